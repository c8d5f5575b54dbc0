// Stand-in for the Qiyu customer-service SDK (not served by any registry): the chat page, its title and the configured top bar above an empty message area.
package com.qiyukf.unicorn.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

public class ServiceMessageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        ServiceMessageFragment page = new ServiceMessageFragment();
        page.titleBar = Unicorn.options.imPageViewConfig.adViewProvider.getAdview(this);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
    }
}
