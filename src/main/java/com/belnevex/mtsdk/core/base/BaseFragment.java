/*
 * Base class for login fragments that sit in the host activity's "contentFrame" container.
 * replaceFragmentToActivity swaps the shown fragment through the fragment manager and can keep the
 * old one on the back stack, and finishActivity closes the host activity to end the flow.
 */
package com.belnevex.mtsdk.core.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belnevex.mtsdk.activity.ResourceUtil;

/**
 * Base of the login fragments. They all live in the host activity's "contentFrame" view and end
 * the login flow by finishing that activity.
 */
public class BaseFragment extends Fragment {

    /**
     * Replaces whatever fragment "contentFrame" holds. With addToBackStack, popBackStack brings the
     * previous fragment back.
     */
    public void replaceFragmentToActivity(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The container id is looked up by name at run time through ResourceUtil, so the host
        // layout must define a view with the id "contentFrame".
        transaction.replace(ResourceUtil.getId(getActivity(), "contentFrame"), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // Same commit as MeritBaseSupportActivity.addFragmentToActivity.
        transaction.commitAllowingStateLoss();
    }

    public void finishActivity() {
        // getActivity returns null once the fragment is detached; the check makes the call do
        // nothing in that case.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
