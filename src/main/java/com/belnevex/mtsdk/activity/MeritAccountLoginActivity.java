/*
 * Chooses the first login screen after the base activity has set up the window. An account-login
 * fragment is shown when CoreUtil reports an account. Otherwise, one-click authorization through
 * ShanyanManager starts when it is enabled and no user token is saved, and the login-choice
 * fragment appears in every other case. Fragments go into the contentFrame container of
 * merit_fragment_base, and getResources keeps layouts from growing with large system font
 * settings.
 */
package com.belnevex.mtsdk.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.adapter.LoginFragmentListener;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.module.fragment.login.PhoneLoginFragment;
import com.belnevex.mtsdk.sdk.module.fragment.login.SeleteLoginFragment;
import com.belnevex.mtsdk.sdk.plugin.onekey.ShanyanManager;
import com.belnevex.mtsdk.sdk.util.CoreUtil;

public class MeritAccountLoginActivity extends MeritBaseSupportActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs the base class's orientation hook and window setup, which must come
        // before setContentView because requestWindowFeature fails once content exists.
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "merit_fragment_base"));
        // On re-creation the fragment manager restores fragments added earlier, so adding again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            if (CoreUtil.getIsAccount(this)) {
                // 账户名登陆
                PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
                addFragmentToActivity(getSupportFragmentManager(),
                        phoneLoginFragment, ResourceUtil.getId(this, "contentFrame"));
            } else {
                // 无已保存的用户 token 时走一键登陆
                if (SdkManager.getInstance().oneClickStatus && SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN).equals("")) {
                    // No fragment is added on this path; LoginFragmentListener gets this activity
                    // to act on the result.
                    ShanyanManager.getInstance().goAuth(this, false, new LoginFragmentListener(this));
                } else {
                    // Also used when one-click login is off, even if no token is saved.
                    SeleteLoginFragment seleteLoginFragment = new SeleteLoginFragment();
                    addFragmentToActivity(getSupportFragmentManager(),
                            seleteLoginFragment, ResourceUtil.getId(this, "contentFrame"));
                }

            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null) {
                // Only scales above 1 are capped, e.g. 1.3 becomes 1.0 while 0.85 is kept; the
                // change is written back into these Resources so later inflation uses it.
                if (configuration.fontScale > 1d) {
                    configuration.fontScale = 1.0f;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }
            }
        }
        return resources;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
