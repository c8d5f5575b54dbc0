/*
 * Shows the base fragment layout, with all other behaviour inherited from
 * MeritBaseSupportActivity.
 */
package com.belnevex.mtsdk.activity;

import android.os.Bundle;

public class MeritUserQuitActivity extends MeritBaseSupportActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "merit_fragment_base"));
    }
}
