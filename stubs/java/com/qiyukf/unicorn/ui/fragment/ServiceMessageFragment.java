// Stand-in for the Qiyu customer-service SDK (not served by any registry): the chat page as an androidx Fragment, its title bar above an empty message area.
package com.qiyukf.unicorn.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class ServiceMessageFragment extends Fragment {

    /** The bar shown at the top; the rest of the page is the empty message area. */
    public View titleBar;

    public ServiceMessageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(titleBar);
        return page;
    }
}
