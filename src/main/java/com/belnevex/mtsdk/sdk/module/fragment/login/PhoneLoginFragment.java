/*
 * Runs the phone-number login screen. onCreateView binds views by resource name, restores the
 * agreement checkbox from SPUtils and fills the saved-account adapter through
 * refreshAccountAdapter, which filters stored accounts with loadAccountList. Every click goes
 * through onClick, which shares one debounce timestamp. Phone login and guest login both require
 * the checkbox to be selected. Phone login pushes a VCodeFragment for the entered number, and
 * guest login sends a request whose result goes to a PhoneLoginCallback. The static accessors give
 * the listener classes, which are built with this fragment, its adapter, input box, popup, arrow
 * button and activity-finishing.
 */
package com.belnevex.mtsdk.sdk.module.fragment.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.adapter.UserAccountAdapter;
import com.belnevex.mtsdk.browser.FaqHelper;
import com.belnevex.mtsdk.core.base.BaseFragment;
import com.belnevex.mtsdk.core.base.bean.UserLocal;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;
import com.belnevex.mtsdk.listener.PhoneLoginCallback;
import com.belnevex.mtsdk.listener.PhonePopupDismissListener;
import com.belnevex.mtsdk.listener.PhoneSavedAccountItemClickListener;
import com.belnevex.mtsdk.network.MeritApiClient;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.util.CoreUtil;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

import java.util.Iterator;
import java.util.List;

public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener {
    public TextView eyu_center_title;
    public ImageView iv_back;
    public ImageView iv_close;
    public ImageView ivMore;
    public RelativeLayout llUser;
    public EditText etUserName;
    public Button btnOk;
    public ImageView ivCheck;
    public TextView tvPlUrl;
    public TextView tvPyUrl;
    public TextView tvChecklist;
    public View view;
    /**
     * Stays null until the first showAccountDropDown, which builds it once and reuses it for every
     * later opening.
     */
    public PopupWindow window;
    /**
     * Created and filled once, by the first refreshAccountAdapter call that runs while the
     * fragment has an activity.
     */
    public UserAccountAdapter adapter;
    public LinearLayout llGuest;
    public LinearLayout llkefu;
    public LinearLayout llLoginOld;

    /**
     * These static accessors let the listener classes holding this fragment finish its activity
     * and reach its adapter, username input, popup and arrow button, and let them re-run
     * refreshAccountAdapter.
     */
    public static void closeActivity(PhoneLoginFragment fragment) {
        fragment.finishActivity();
    }

    public static UserAccountAdapter getAdapter(PhoneLoginFragment fragment) {
        return fragment.adapter;
    }

    public static EditText getUserNameInput(PhoneLoginFragment fragment) {
        return fragment.etUserName;
    }

    public static void refreshAdapterOf(PhoneLoginFragment fragment) {
        fragment.refreshAccountAdapter();
    }

    public static PopupWindow getPopupWindow(PhoneLoginFragment fragment) {
        return fragment.window;
    }

    public static ImageView getMoreButton(PhoneLoginFragment fragment) {
        return fragment.ivMore;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up by resource name through ResourceUtil, so the layout must define
        // each of these names; otherwise findViewById returns null and the setOnClickListener
        // calls below throw.
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "merit_fragment_phone_login"), container, false);
        eyu_center_title = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_center_title"));
        eyu_center_title.setText("手机登录");
        iv_back = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_back"));
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_close"));
        ivMore = view.findViewById(ResourceUtil.getId(getActivity(), "ivMore"));
        llUser = view.findViewById(ResourceUtil.getId(getActivity(), "llUser"));
        llGuest = view.findViewById(ResourceUtil.getId(getActivity(), "llGuest"));
        llkefu = view.findViewById(ResourceUtil.getId(getActivity(), "llkefu"));
        llLoginOld = view.findViewById(ResourceUtil.getId(getActivity(), "llLoginOld"));
        etUserName = view.findViewById(ResourceUtil.getId(getActivity(), "etUserName"));
        btnOk = view.findViewById(ResourceUtil.getId(getActivity(), "btnOk"));
        ivCheck = view.findViewById(ResourceUtil.getId(getActivity(), "ivCheck"));
        tvPlUrl = view.findViewById(ResourceUtil.getId(getActivity(), "tvPlUrl"));
        tvPyUrl = view.findViewById(ResourceUtil.getId(getActivity(), "tvPyUrl"));
        tvChecklist = view.findViewById(ResourceUtil.getId(getActivity(), "tvChecklist"));
        tvChecklist.setOnClickListener(this);
        ivCheck.setOnClickListener(this);
        tvPlUrl.setOnClickListener(this);
        tvPyUrl.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        llGuest.setOnClickListener(this);
        llkefu.setOnClickListener(this);
        llLoginOld.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // The close button is hidden on this screen, so the back button, handled at the end of
        // onClick, is the only way out besides the login actions.
        iv_close.setVisibility(View.GONE);
        //检查默认勾选，只要SP中对应的值不为空即为勾选状态
        //但开启本地直接登录时，则不默认勾选，需要用户手动勾选。
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString(NetWorkConst.kEYU_IVCHECK)) && !CoreUtil.getIsLocalDirectLogin(getActivity())) {
            ivCheck.setSelected(true);
        }

        // This must run before the branch below, because refreshAccountAdapter sets the arrow's
        // visibility; the else branch then hides the arrow with GONE regardless of how many saved
        // accounts exist.
        refreshAccountAdapter();
        // In account mode the back button is hidden and the old-account login entry is shown;
        // otherwise the saved-account dropdown cannot be reached.
        if (CoreUtil.getIsAccount(getActivity())) {
            iv_back.setVisibility(View.GONE);
            llLoginOld.setVisibility(View.VISIBLE);
        }else{
            ivMore.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Removes entries in place from the list returned by getUserinfoInSP, keeping only those whose
     * account passes MeritTool.isMobile and whose password is empty. For example, a mobile-format
     * account with password "x" and a non-mobile account with an empty password are both removed.
     * If testing an entry throws, remove is skipped and that entry stays in the list.
     */
    public final List<UserLocal> loadAccountList() {
        Log.e(NetWorkConst.EYUTAG,"进入逻辑处理");
        List<UserLocal> accountLocalData = MeritUserManager.getUserinfoInSP();


        Iterator<UserLocal> iterator = accountLocalData.iterator();
        while (iterator.hasNext()) {
            UserLocal value = iterator.next();
            try {
                if (MeritTool.isMobile(value.account) && TextUtils.isEmpty(value.password)) {  //只保留未设置密码的手机号账号
                    continue;
                }
                iterator.remove();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // INVISIBLE keeps the arrow's layout space, unlike the GONE used in onCreateView.
        if (accountLocalData.size() == 0) {
            ivMore.setVisibility(View.INVISIBLE);
        }
        return accountLocalData;
    }

    /**
     * Switches the arrow to its up drawable, builds the popup on the first call only, and then
     * sizes and shows it under llUser.
     */
    public final void showAccountDropDown() {
        ivMore.setImageResource(ResourceUtil.getDrawableId(getActivity(), "merit_down_arrow_up"));
        if (window == null) {
            View drawDownViewContent = View.inflate(getActivity(), ResourceUtil.getLayoutId(getActivity(), "merit_window_account_drop_down"), null);
            window = new PopupWindow(getActivity());
            ListView lvAccountList = drawDownViewContent.findViewById(ResourceUtil.getId(getActivity(), "lv_account_list"));


            lvAccountList.setBackgroundColor(Color.parseColor("#FFFFFF"));

            lvAccountList.setOnItemClickListener(new PhoneSavedAccountItemClickListener(PhoneLoginFragment.this));

            // An empty TextView is added as a footer before setAdapter, because older platform
            // versions require footers to be added before the adapter is set.
            TextView t = new TextView(getActivity());
            lvAccountList.addFooterView(t);
            lvAccountList.setAdapter(adapter);

            window.setContentView(drawDownViewContent);
            window.setAnimationStyle(0);
            // The width is read from llUser only when the window is first built, so later width
            // changes of llUser are not reflected.
            window.setWidth(llUser.getWidth());
            window.setOutsideTouchable(true);
            window.setOnDismissListener(new PhonePopupDismissListener(PhoneLoginFragment.this));
        }
        //动态设置windowHeight
        int maxShowItemCount = 3;//最多只显示三个记录
        int itemCount = Math.min(adapter.getCount(), maxShowItemCount);
        // The height is recomputed on every opening as min(count, 3) rows at llUser's height plus
        // 20%. For example, with llUser 100 px tall and 5 saved accounts, the height is 3*100 + 20
        // = 320 px; with no accounts it is 20 px.
        int winHeightShould = (int) (itemCount * llUser.getHeight() + llUser.getHeight() * 0.2);//出于美观 窗口应该比item数量*item高度大些
        window.setHeight(winHeightShould);

        window.showAsDropDown(llUser);
    }

    /**
     * Only the first call loads the account list. Later calls just set the arrow to VISIBLE or
     * INVISIBLE from the adapter's current count.
     */
    public final void refreshAccountAdapter() {
        if (adapter == null && getActivity() != null) {
            adapter = new UserAccountAdapter(getActivity());
            adapter.replaceData(loadAccountList());
        }

        if (adapter.getCount() <= 0) {
            ivMore.setVisibility(View.INVISIBLE);
        }else{
            ivMore.setVisibility(View.VISIBLE);
        }
    }
    /**
     * One timestamp shared by all click targets in onClick, used to drop clicks that come within
     * 1000 ms of the last accepted one.
     */
    public long firstClickTime;
    @Override
    public void onClick(View v) {
        // The checkbox toggle runs before the debounce check, so it is never dropped. It stores
        // "1" or "" under the key that onCreateView reads, where any non-empty value counts as
        // checked.
        if(v.getId() == ResourceUtil.getId(getActivity(),"ivCheck")){
            if(ivCheck.isSelected()){
                ivCheck.setSelected(false);
                SPUtils.getInstance().put(NetWorkConst.kEYU_IVCHECK,"");
            }else{

                ivCheck.setSelected(true);
                SPUtils.getInstance().put(NetWorkConst.kEYU_IVCHECK,"1");
            }

        }
        // Dropped clicks leave the stamp unchanged. For example, clicks at 0, 600 and 1000 ms are
        // accepted, dropped and accepted. A checkbox tap also reaches this point and stamps the
        // time, so a login tap within 1000 ms of checking the box is ignored.
        if(System.currentTimeMillis() - firstClickTime < 1000){
            return;
        }
        firstClickTime = System.currentTimeMillis();
        if (v.getId() == ResourceUtil.getId(getActivity(), "tvPlUrl")) {
            GameSDKApi.openPurposeUrl(getActivity(), GameSDKApi.getProtocolUrl(), true);
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "tvPyUrl")) {
            GameSDKApi.openPurposeUrl(getActivity(), GameSDKApi.getPrivacyUrl(), true);
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "tvChecklist")) {
            GameSDKApi.openPurposeUrl(getActivity(), NetWorkConst.KShareCheckURL, true);
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "btnOk")) {
            MeritCLog.showLogI("onClick");
            if (!ivCheck.isSelected()) {
                MeritTool.toast(getActivity(),"请勾选同意《用户协议》、《隐私协议》及《第三方信息共享清单》即可进入游戏",false);
                return;
            }
            // The number is trimmed before checking. Empty input and input that fails isMobile
            // each show their own toast, and only a valid number moves on to the code screen.
            String phone = etUserName.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    MeritTool.toast(getActivity(), "请输入手机号码", false);
                }else{
                    if (MeritTool.isMobile(phone)) {
                        replaceFragmentToActivity(VCodeFragment.newInstance(phone), true);
                    } else {
                        MeritTool.toast(getActivity(), "手机号码错误，请检查您的手机号码", false);
                    }
                }


        } else if (v.getId() == ResourceUtil.getId(getActivity(), "llGuest")) {

            MeritCLog.showLogI("游客登陆");
            if (!ivCheck.isSelected()) {
                MeritTool.toast(getActivity(),"请勾选同意《用户协议》、《隐私协议》及《第三方信息共享清单》即可进入游戏",false);
                return;
            }
            // The guest request uses GameSDKApi.gameActivity rather than this fragment's activity,
            // and its outcome is handled by the callback.
            PhoneLoginCallback callback = new PhoneLoginCallback(PhoneLoginFragment.this);

            MeritApiClient.networkWithCustomer(GameSDKApi.gameActivity, callback);
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "ivMore")) {
            MeritCLog.showLogI("更多点击");
            showAccountDropDown();
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "llkefu")) {
            // Customer service opens without the checkbox gate, identified by the UUID derived
            // from the game activity.
            FaqHelper.openbyUrl(getActivity(), MeritTool.getUUID(GameSDKApi.gameActivity), "游客", FaqHelper.gmUrl);
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "llLoginOld")) {
            replaceFragmentToActivity(new AccountLoginFragment(), true);
        } else if (v.getId() == iv_back.getId()) {
            getFragmentManager().popBackStack();
        }
    }
}
