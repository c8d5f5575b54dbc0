// Stand-in for the Qiyu customer-service SDK (not served by any registry): the chat page as a blank androidx Fragment.
package com.qiyukf.unicorn.ui.fragment;

import androidx.fragment.app.Fragment;

public class ServiceMessageFragment extends Fragment {

    public ServiceMessageFragment() {
    }
}
