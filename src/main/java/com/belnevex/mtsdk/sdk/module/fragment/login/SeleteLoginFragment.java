/*
 * Runs the login-choice screen: it lists saved accounts, fills the first one into a read-only
 * username field, builds extra login entries from a stored JSON list, and routes each tap to
 * guest, saved-account, one-click phone, WXAPP or DYAPP login, a protocol page, or support.
 * onCreateView must run first, because every other method reads the view fields it assigns. The
 * adapter, currentUser, popup window, pendingLoginView and click-guard fields are shared state.
 * Listener and callback objects built with this fragment reach that state through the static
 * accessors at the end, and each success path calls finishActivity.
 */
package com.belnevex.mtsdk.sdk.module.fragment.login;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.browser.FaqHelper;
import com.belnevex.mtsdk.core.base.BaseFragment;
import com.belnevex.mtsdk.core.base.bean.UserLocal;
import com.belnevex.mtsdk.core.base.util.GsonUtil;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;
import com.belnevex.mtsdk.listener.AccountItemClickListener;
import com.belnevex.mtsdk.listener.SelectLoginPopupDismissListener;
import com.belnevex.mtsdk.listener.ClearInputClickListener;
import com.belnevex.mtsdk.listener.DouyinAuthHandler;
import com.belnevex.mtsdk.listener.LastChannelLoginCallback;
import com.belnevex.mtsdk.listener.LoginCallback;
import com.belnevex.mtsdk.listener.SelectLoginClearIconWatcher;
import com.belnevex.mtsdk.listener.StringListTypeToken;
import com.belnevex.mtsdk.listener.VerifyCodeCallback;
import com.belnevex.mtsdk.listener.WechatAuthHandler;
import com.belnevex.mtsdk.network.MeritApiClient;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritFactory;
import com.belnevex.mtsdk.sdk.out.MeritPtImp;
import com.belnevex.mtsdk.sdk.plugin.onekey.DyLogin;
import com.belnevex.mtsdk.sdk.plugin.onekey.ShanyanManager;
import com.belnevex.mtsdk.sdk.plugin.onekey.WXLogin;
import com.belnevex.mtsdk.sdk.util.CoreUtil;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

/**
 * Every click target, whether found by layout id or built at runtime by loginItem, goes to the
 * single onClick below.
 */
public class SeleteLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * A reusable plain View whose tag is set to a lowercase channel name, so onClick can be called
     * with it and match the tag-based branches; outside classes read and replace it through
     * getChannelView and setChannelView.
     */
    public View pendingLoginView;

    public View view;
    public ImageView iv_back;
    public ImageView iv_close;
    public PopupWindow window;

    public LinearLayout llGuest;
    public LinearLayout llLoginPhone;
    public LinearLayout llCheck;
    public LinearLayout llOtherLogin;
    public LinearLayout llDyApp;
    public LinearLayout llkefu;

    public EditText etUserName;

    public Button btnOk;
    public ImageView ivCheck;
    public TextView tvPlUrl;
    public TextView tvPyUrl;
    public TextView tvChecklist;

    public UserAccountAdapter adapter;
    public ImageView ivMore;
    public RelativeLayout llUser;
    public ImageView ivIcon;
    public ImageView ivAccountDelete;

    /**
     * The saved account now shown in etUserName, taken from the first adapter item or set through
     * setHistoryLogin. When it is null, btnOk works from the typed text instead.
     */
    public UserLocal currentUser = null;

    public SeleteLoginFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reads the saved accounts and keeps those this screen can log in again. For example, a number
     * accepted by MeritTool.isMobile with an empty password stays, the same number with password
     * "x" is dropped, and a non-mobile account stays only when its channel is WXAPP or DYAPP.
     */
    public final List<UserLocal> loadAccounts() {
        Log.e(NetWorkConst.EYUTAG, "SeleteLoginFragment进入逻辑处理");
        List<UserLocal> userinfoInSP = MeritUserManager.getUserinfoInSP();
        try {
            Iterator<UserLocal> iterator = userinfoInSP.iterator();
            while (iterator.hasNext()) {
                UserLocal localUser = iterator.next();
                Log.i(NetWorkConst.EYUTAG, localUser.lastLoginChannel + "");
                // Keep phone accounts without a saved password and WeChat/Douyin accounts
                if ((!MeritTool.isMobile(localUser.account) || !TextUtils.isEmpty(localUser.password))
                        && !"DYAPP".equals(localUser.lastLoginChannel) && !"WXAPP".equals(localUser.lastLoginChannel)) {
                    Log.i(NetWorkConst.EYUTAG, "clear:" + localUser.lastLoginChannel);
                    // Removal goes through the iterator because removing from the list inside the
                    // loop would make the iterator fail.
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            // Any exception only stops the filtering, so the list comes back filtered up to that
            // entry.
            e.printStackTrace();
        }

        if (userinfoInSP.size() == 0) {
            ivMore.setVisibility(View.INVISIBLE);
        }

        return userinfoInSP;
    }

    /**
     * The adapter is built and filled only on the first call that has an activity; later calls
     * only reset the arrow. With isCheckCurrent true, the first account becomes currentUser, its
     * name and icon are shown, and the field is disabled so that name can't be edited.
     */
    public final void refreshAccountList(boolean isCheckCurrent) {
        if (adapter == null && getActivity() != null) {
            adapter = new UserAccountAdapter(getActivity());
            adapter.replaceData(loadAccounts());
            if (adapter.getCount() > 0) {
                UserLocal userLocal = adapter.getItem(0);
                if (userLocal != null && isCheckCurrent) {
                    currentUser = userLocal;
                    etUserName.setText(adapter.getName(userLocal));
                    adapter.setImage(getActivity(), ivIcon, userLocal);
                    etUserName.setEnabled(false);
                }

            }
        }
        // This runs on every call, so the arrow shows exactly when the adapter has entries.
        // INVISIBLE, rather than GONE, keeps its space in the layout.
        if (adapter.getCount() <= 0) {
            ivMore.setVisibility(View.INVISIBLE);
        } else {
            ivMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layouts and ids are looked up by resource name at runtime through ResourceUtil, so every
        // name here must exist in the host app's resources.
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "merit_fragment_selete_login"), container, false);
        iv_back = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_back"));
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_close"));
        ivMore = view.findViewById(ResourceUtil.getId(getActivity(), "ivMore"));
        llUser = view.findViewById(ResourceUtil.getId(getActivity(), "llUser"));
        llGuest = view.findViewById(ResourceUtil.getId(getActivity(), "llGuest"));
        llLoginPhone = view.findViewById(ResourceUtil.getId(getActivity(), "llLoginPhone"));
        llCheck = view.findViewById(ResourceUtil.getId(getActivity(), "llCheck"));
        llOtherLogin = view.findViewById(ResourceUtil.getId(getActivity(), "llOtherLogin"));
        llDyApp = view.findViewById(ResourceUtil.getId(getActivity(), "llDYAPP"));
        llkefu = view.findViewById(ResourceUtil.getId(getActivity(), "llkefu"));
        etUserName = view.findViewById(ResourceUtil.getId(getActivity(), "etUserName"));
        ivIcon = view.findViewById(ResourceUtil.getId(getActivity(), "ivIcon"));
        btnOk = view.findViewById(ResourceUtil.getId(getActivity(), "btnOk"));
        ivCheck = view.findViewById(ResourceUtil.getId(getActivity(), "ivCheck"));
        tvPlUrl = view.findViewById(ResourceUtil.getId(getActivity(), "tvPlUrl"));
        tvPyUrl = view.findViewById(ResourceUtil.getId(getActivity(), "tvPyUrl"));
        tvChecklist = view.findViewById(ResourceUtil.getId(getActivity(), "tvChecklist"));
        ivAccountDelete = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_account_delete"));

        ivCheck.setOnClickListener(this);
        tvPlUrl.setOnClickListener(this);
        tvPyUrl.setOnClickListener(this);
        tvChecklist.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        llGuest.setOnClickListener(this);
        llkefu.setOnClickListener(this);
        llLoginPhone.setOnClickListener(this);

        // Back and close are hidden, so this screen has neither of those exits.
        iv_back.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);

        bindClearIcon(etUserName, ivAccountDelete);

        // The agreement box starts ticked only when a non-empty kEYU_IVCHECK value was saved
        // (onClick stores "1" or "") and CoreUtil.getIsLocalDirectLogin returns false.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString(NetWorkConst.kEYU_IVCHECK))
                && !CoreUtil.getIsLocalDirectLogin(getActivity())) {
            ivCheck.setSelected(true);
        }

        // This must follow the view lookups, because it writes etUserName, ivIcon and ivMore.
        refreshAccountList(true);

        // The one-click phone row shows only when both flags are true; onClick checks the same two
        // flags again before starting it.
        if (!SdkManager.getInstance().oneClickStatus ||
                !ShanyanManager.getInstance().isInit) {
            llLoginPhone.setVisibility(View.GONE);
        }
        // KEY_LOGINSET holds a JSON array of strings, parsed with the StringListTypeToken type.
        // The count passed to loginItem is the full list size, including blank or unknown names.
        // For example, ["wxapp","guest","dyapp","x"] gives count 4, so three icon-style entries
        // are added and "x" is skipped because loginItem returns null.
        if (llDyApp != null) {
            String loginSet = SPUtils.getInstance()
                    .getString(NetWorkConst.KEY_LOGINSET);
            Type listTypeToken = new StringListTypeToken(this)
                    .getType();
            List<String> loginsets = GsonUtil.getGson().fromJson(loginSet,
                    listTypeToken);
            // Clearing first drops any children defined in the layout, so only the stored list
            // decides what entries appear.
            llOtherLogin.removeAllViews();
            if (loginsets != null) {
                int count = loginsets.size();
                for (String loginset : loginsets) {
                    if (!TextUtils.isEmpty(loginset)) {
                        View viewItem = loginItem(getActivity(), loginset, count);
                        if (viewItem != null) {
                            llOtherLogin.addView(viewItem);
                        }
                    }
                }
            }
        }
        return view;
    }

    /**
     * Time of the last click that got past the 500 ms guard in onClick. lastClickViewId holds that
     * view's int id in a long.
     */
    public long firstClickTime;
    public long lastClickViewId;

    /**
     * The guest row is made unclickable before the request goes out, so repeated taps can't start
     * a second one. This request uses GameSDKApi.gameActivity, not getActivity. btnOk also calls
     * this for a saved non-mobile name.
     */
    public final void loginAsGuest() {
        llGuest.setClickable(false);
        LoginCallback eyuCallback = new LoginCallback(this);
        MeritApiClient.networkWithCustomer(GameSDKApi.gameActivity,
                eyuCallback);
    }

    @Override
    public void onClick(View v) {
        // The agreement toggle skips the click guard, so quick toggles always register. It saves
        // "1" or "" for the next onCreateView and reports "loginPriCheck" only when the box is
        // ticked.
        if (v.getId() == ResourceUtil.getId(getActivity(), "ivCheck")) {
            if (ivCheck.isSelected()) {
                ivCheck.setSelected(false);
                SPUtils.getInstance().put(NetWorkConst.kEYU_IVCHECK, "");
            } else {
                ivCheck.setSelected(true);
                MeritFactory.getInstance().reportToServer(getActivity(), "loginPriCheck", null);
                SPUtils.getInstance().put(NetWorkConst.kEYU_IVCHECK, "1");
            }
        } else {
            // Ignore repeated clicks on the same view within 500 ms
            if (System.currentTimeMillis() - firstClickTime < 500 && v.getId() == lastClickViewId) {
                return;
            } else {
                firstClickTime = System.currentTimeMillis();
                lastClickViewId = v.getId();
            }
        }

        // Hides the soft keyboard before any action. Any exception here, including one from a null
        // activity, is ignored so the click is still handled.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }


        // Views from the layout match by resolved id. Entries from loginItem match by the
        // lowercase tag it set.
        if (v.getId() == ResourceUtil.getId(getActivity(), "tvPlUrl")) {
            GameSDKApi.openPurposeUrl(getActivity(), GameSDKApi.getProtocolUrl(), true);
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "tvPyUrl")) {
            GameSDKApi.openPurposeUrl(getActivity(), GameSDKApi.getPrivacyUrl(), true);
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "tvChecklist")) {
            GameSDKApi.openPurposeUrl(getActivity(), NetWorkConst.KShareCheckURL, true);
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "btnOk")) {
            MeritCLog.showLogI("btnOk onClick");
            if (!ivCheck.isSelected()) {
                MeritTool.toast(getActivity(), "请勾选同意《用户协议》《隐私协议》及《第三方信息共享清单》即可进入游戏", false);
                ObjectAnimator animator = ObjectAnimator.ofInt(llCheck,
                        "backgroundResource", ResourceUtil.getDrawableId(getActivity(), "merit_recharge_shape_warn"),
                        ResourceUtil.getDrawableId(getActivity(), "merit_recharge_shape_trans"),
                        ResourceUtil.getDrawableId(getActivity(), "merit_recharge_shape_warn"),
                        ResourceUtil.getDrawableId(getActivity(), "merit_recharge_shape_trans"));
                animator.setDuration(1000);
                animator.start();
                return;
            }

            // A saved WXAPP or DYAPP account logs in again with its stored account, token, channel
            // and uid, with empty strings for the other arguments. The result goes to
            // LastChannelLoginCallback.
            String lastLoginChannel = currentUser != null ? currentUser.lastLoginChannel : null;
            if ("WXAPP".equals(lastLoginChannel) || "DYAPP".equals(lastLoginChannel)) {
                if (currentUser != null) {
                    LastChannelLoginCallback eyuCallback = new LastChannelLoginCallback(this);
                    MeritApiClient.networkWithregLoginByCode(getActivity(),
                            currentUser.account, "", currentUser.token, currentUser.lastLoginChannel,
                            currentUser.uid, "", eyuCallback);
                } else {
                    if (getActivity() != null && currentUser != null) {
                        try {
                            if ("WXAPP".equals(currentUser.lastLoginChannel) || "DYAPP".equals(currentUser.lastLoginChannel)) {
                                if (pendingLoginView == null) {
                                    pendingLoginView = new View(getActivity());
                                }
                                pendingLoginView.setTag(currentUser.lastLoginChannel.toLowerCase());
                                onClick(pendingLoginView);
                            }
                        } catch (Throwable e) {
                        }
                    }
                }
            } else {
                // For all other cases the trimmed name decides the path: empty shows a "no saved
                // account" toast, a mobile number logs in with a saved token or asks for a code,
                // and any other name logs in as guest only if it is a saved account.
                String name = etUserName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    MeritTool.toast(getActivity(), "当前没有历史登录账号，请输入手机号登录或者快速游玩！", false);
                } else if (MeritTool.isMobile(name)) {
                    // findUser only sees what loadAccounts kept, so a number saved with a password
                    // is not found and goes to VCodeFragment for a code. A found number logs in by
                    // token with the literal channel argument "2".
                    UserLocal userLocal = adapter.findUser(name);
                    if (userLocal != null) {
                        VerifyCodeCallback eyuCallback = new VerifyCodeCallback(this, name);
                        MeritApiClient.networkWithregLoginByCode(getActivity(),
                                userLocal.account, "", userLocal.token, "2",
                                userLocal.uid, "", eyuCallback);
                    } else {
                        MeritPtImp.getInstance().reportToServer(getActivity(), "loginClick", null);
                        replaceFragmentToActivity(
                                VCodeFragment.newInstance(name), true);
                    }
                } else {
                    // A non-mobile name is only found if loadAccounts kept it. The login then goes
                    // through loginAsGuest instead of using the account's own token.
                    UserLocal userLocal = adapter.findUser(name);
                    if (userLocal != null) {
                        loginAsGuest();
                    } else {
                        MeritTool.toast(getActivity(), "账户错误，请选择其他登录方式登录", false);
                    }
                }

            }
            return;
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "llGuest")
                || v.getId() == ResourceUtil.getId(getActivity(), "llGuest2")
                || "GUEST".toLowerCase().equals(v.getTag())) {

            MeritCLog.showLogI("游客登陆");
            if (!ivCheck.isSelected()) {
                MeritTool.toast(getActivity(), "请勾选同意《用户协议》《隐私协议》及《第三方信息共享清单》即可进入游戏", false);
                ObjectAnimator animator = ObjectAnimator.ofInt(llCheck,
                        "backgroundResource", ResourceUtil.getDrawableId(getActivity(), "merit_recharge_shape_warn"),
                        ResourceUtil.getDrawableId(getActivity(), "merit_recharge_shape_trans"),
                        ResourceUtil.getDrawableId(getActivity(), "merit_recharge_shape_warn"),
                        ResourceUtil.getDrawableId(getActivity(), "merit_recharge_shape_trans"));
                animator.setDuration(1000);
                animator.start();
                return;
            }

            // loginAsGuest turns the guest row off, so taps on it can't start another request
            // while this one runs.
            loginAsGuest();
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "ivMore")
                || v.getId() == ResourceUtil.getId(getActivity(), "llUserClick")) {

            MeritCLog.showLogI("更多点击");
            // Both the arrow and a row with the id "llUserClick" open the saved-account list.
            showAccountDropDown();
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "llkefu")) {
            // Opens the support page with the device UUID and the literal label "游客" (guest), then
            // reports "loginGm". The agreement box is not checked here.
            FaqHelper.openbyUrl(getActivity(), MeritTool.getUUID(GameSDKApi.gameActivity), "游客", FaqHelper.gmUrl);
            MeritFactory.getInstance().reportToServer(getActivity(), "loginGm", null);
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "llLoginPhone")
                || "one_click_chuanglan".toLowerCase().equals(v.getTag())) {
            // The flags are checked again here because the one-click entry built by loginItem is
            // not hidden by onCreateView's check. When either flag is false, a "failed to load"
            // toast appears.
            if (SdkManager.getInstance().oneClickStatus &&
                    ShanyanManager.getInstance().isInit) {
                MeritFactory.getInstance().reportToServer(getActivity(), "oneClickPhone", null);
                ShanyanManager.getInstance().goAuth(getActivity(), true, null);
            } else {
                MeritTool.toast(getActivity(), "加载失败，请选择其他登录方式", false);
            }
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "llDYAPP")
                || "DYAPP".toLowerCase().equals(v.getTag())) {
            Log.i(NetWorkConst.EYUTAG, "llDYAPP onclick");
            if (!ivCheck.isSelected()) {
                MeritTool.toast(getActivity(), "请勾选同意《用户协议》《隐私协议》及《第三方信息共享清单》即可进入游戏", false);
                ObjectAnimator animator = ObjectAnimator.ofInt(llCheck,
                        "backgroundResource", ResourceUtil.getDrawableId(getActivity(), "merit_recharge_shape_warn"),
                        ResourceUtil.getDrawableId(getActivity(), "merit_recharge_shape_trans"),
                        ResourceUtil.getDrawableId(getActivity(), "merit_recharge_shape_warn"),
                        ResourceUtil.getDrawableId(getActivity(), "merit_recharge_shape_trans"));
                animator.setDuration(1000);
                animator.start();
                return;
            }
            // The app id comes from the string resource MERIT_ZJDY_APPID; an empty id does nothing
            // and shows nothing. Catching Throwable covers Errors as well as exceptions, and these
            // are only logged.
            try {
                String appId = getActivity().getString(
                        ResourceUtil.getStringId(getActivity(), "MERIT_ZJDY_APPID"));
                if (!TextUtils.isEmpty(appId)) {
                    // init runs again on every click, before getInstance is used.
                    DyLogin.init(getActivity(), appId);
                    DyLogin.getInstance().login(getActivity(),
                            new DouyinAuthHandler(this));
                }
            } catch (Throwable e) {
                Log.e(NetWorkConst.EYUTAG, "DyLogin:" + e.getMessage());
            }
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "llWXAPP")
                || "WXAPP".toLowerCase().equals(v.getTag())) {
            Log.i(NetWorkConst.EYUTAG, "llWXAPP onclick");
            if (!ivCheck.isSelected()) {
                MeritTool.toast(getActivity(), "请勾选同意《用户协议》《隐私协议》及《第三方信息共享清单》即可进入游戏", false);
                ObjectAnimator animator = ObjectAnimator.ofInt(llCheck,
                        "backgroundResource", ResourceUtil.getDrawableId(getActivity(), "merit_recharge_shape_warn"),
                        ResourceUtil.getDrawableId(getActivity(), "merit_recharge_shape_trans"),
                        ResourceUtil.getDrawableId(getActivity(), "merit_recharge_shape_warn"),
                        ResourceUtil.getDrawableId(getActivity(), "merit_recharge_shape_trans"));
                animator.setDuration(1000);
                animator.start();
                return;
            }
            // Same flow as DYAPP, using the MERIT_TXWX_APPID string resource and WXLogin.
            try {
                String wxid = getActivity().getString(
                        ResourceUtil.getStringId(getActivity(), "MERIT_TXWX_APPID"));
                if (!TextUtils.isEmpty(wxid)) {
                    WXLogin.init(getActivity(), wxid);
                    WXLogin.getInstance().doLogin(new WechatAuthHandler(this));
                }
            } catch (Throwable e) {
                Log.e(NetWorkConst.EYUTAG, "WXLogin" + e.getMessage());
            }

        }
    }


    /**
     * The popup is built once and reused. Its width comes from llUser when it is first created (0
     * if llUser has not been laid out yet), and its height is recomputed on every call. For
     * example, with llUser 100 px tall: 5 accounts give 3*100 + 20 = 320 px, and 0 accounts give
     * 20 px.
     */
    public final void showAccountDropDown() {
        // The arrow switches to its "up" image while the list is open.
        ivMore.setImageResource(ResourceUtil.getDrawableId(getActivity(), "merit_down_arrow_up"));
        if (window == null) {
            View popupWindowView = View.inflate(getActivity(), ResourceUtil.getLayoutId(getActivity(), "merit_window_account_drop_down"), null);
            window = new PopupWindow(getActivity());
            window.setContentView(popupWindowView);
            ListView lvAccount = popupWindowView.findViewById(ResourceUtil.getId(getActivity(), "lv_account_list"));
            lvAccount.setBackgroundColor(Color.WHITE);
            lvAccount.setOnItemClickListener(new AccountItemClickListener(this));
            // An empty TextView footer adds one blank row after the accounts.
            lvAccount.addFooterView(new TextView(getActivity()));
            lvAccount.setAdapter(adapter);
            window.setAnimationStyle(0);
            window.setWidth(llUser.getWidth());
            // The transparent background goes with setOutsideTouchable below, so a tap outside the
            // list closes the popup and the dismiss listener runs.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOnDismissListener(new SelectLoginPopupDismissListener(this));
        }
        // Show at most three accounts
        int itemCount = Math.min(adapter.getCount(), 3);

        window.setHeight(llUser.getHeight() * itemCount + (int) (llUser.getHeight() * 0.2));
        window.setOutsideTouchable(true);
        window.showAsDropDown(llUser);
    }

    /**
     * The clear icon starts hidden. The click listener and the text watcher both get the field,
     * and the watcher also gets the icon it controls.
     */
    public void bindClearIcon(EditText et_value, ImageView clearIcon) {
        clearIcon.setVisibility(View.GONE);
        clearIcon.setOnClickListener(new ClearInputClickListener(this, et_value));
        et_value.addTextChangedListener(new SelectLoginClearIconWatcher(this, et_value, clearIcon));
    }

    /**
     * Builds one entry for a login-set name. A count of 3 or less uses the item layout with the
     * "_iconbg" drawables, and a larger count uses the itemimg layout with the "_icon" drawables.
     * Unknown names return null, and inflating with a null parent drops the root view's XML layout
     * params.
     */
    public View loginItem(Activity ac, String setName, int count) {
        LayoutInflater inflater = (LayoutInflater) ac
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        ImageView image = null;
        if (count <= 3) {
            view = inflater.inflate(ResourceUtil.getLayoutId(ac, "merit_fragment_selete_login_item"),
                    null);
            image = view.findViewById(ResourceUtil.getId(ac, "imgIcon"));
        } else {
            view = inflater.inflate(ResourceUtil.getLayoutId(ac, "merit_fragment_selete_login_itemimg"),
                    null);
            image = view.findViewById(ResourceUtil.getId(ac, "imgIcon"));
        }
        // An id of its own, so the click guard tells the entries apart.
        view.setId(View.generateViewId());
        // Names are compared with the lowercase forms, so a stored "DYAPP" in capitals matches
        // nothing and yields null. The tag set here is what onClick matches.
        if ("DYAPP".toLowerCase().equals(setName)) {
            view.setTag("DYAPP".toLowerCase());
            view.setOnClickListener(this);
            if (count <= 3) {
                image.setImageResource(ResourceUtil.getDrawableId(ac,
                        "merit_login_dy_iconbg"));
            } else {

                image.setImageResource(ResourceUtil.getDrawableId(ac,
                        "merit_login_dy_icon"));
            }
        } else if ("WXAPP".toLowerCase().equals(setName)) {
            view.setTag("WXAPP".toLowerCase());
            view.setOnClickListener(this);
            if (count <= 3) {
                image.setImageResource(ResourceUtil.getDrawableId(ac,
                        "merit_login_wx_iconbg"));
            } else {
                image.setImageResource(ResourceUtil.getDrawableId(ac,
                        "merit_login_wx_icon"));
            }
        } else if ("GUEST".toLowerCase().equals(setName)) {
            view.setTag("GUEST".toLowerCase());
            view.setOnClickListener(this);
            if (count <= 3) {
                image.setImageResource(ResourceUtil.getDrawableId(ac,
                        "merit_login_guest_iconbg"));
            } else {
                image.setImageResource(ResourceUtil.getDrawableId(ac,
                        "merit_login_guest_icon"));
            }
        } else if ("one_click_chuanglan".toLowerCase().equals(setName)) {
            view.setTag("one_click_chuanglan".toLowerCase());
            view.setOnClickListener(this);
            if (count <= 3) {
                image.setImageResource(ResourceUtil.getDrawableId(ac,
                        "merit_login_phone_iconbg"));
            } else {
                image.setImageResource(ResourceUtil.getDrawableId(ac,
                        "merit_login_phone_icon"));
            }
            return view;
        } else {
            return null;
        }
        return view;
    }

    /**
     * These static accessors let the listener and callback classes built with this fragment read
     * and change its state without using the fields directly.
     */
    public static UserAccountAdapter getAccountAdapter(SeleteLoginFragment fragment) {
        return fragment.adapter;
    }

    public static EditText getAccountEdit(SeleteLoginFragment fragment) {
        return fragment.etUserName;
    }

    public static ImageView getAccountIcon(SeleteLoginFragment fragment) {
        return fragment.ivIcon;
    }

    /**
     * This calls loadAccounts again, which re-reads storage and may hide the arrow. It does not
     * return the adapter's current list.
     */
    public static List<UserLocal> getAccountList(SeleteLoginFragment fragment) {
        return fragment.loadAccounts();
    }

    public static PopupWindow getAccountPopup(SeleteLoginFragment fragment) {
        return fragment.window;
    }

    public static ImageView getArrowView(SeleteLoginFragment fragment) {
        return fragment.ivMore;
    }

    public static View getChannelView(SeleteLoginFragment fragment) {
        return fragment.pendingLoginView;
    }

    /**
     * Replaces pendingLoginView and returns the same view so the caller can keep using it.
     */
    public static View setChannelView(SeleteLoginFragment fragment, View view) {
        fragment.pendingLoginView = view;
        return view;
    }

    public static UserLocal getHistoryLogin(SeleteLoginFragment fragment) {
        return fragment.currentUser;
    }

    /**
     * Sets the account that btnOk will use next; the name shown in etUserName is not changed here.
     */
    public static UserLocal setHistoryLogin(SeleteLoginFragment fragment, UserLocal user) {
        fragment.currentUser = user;
        return user;
    }

    /**
     * The guest row: loginAsGuest makes it unclickable and LoginCallback makes it clickable again.
     */
    public static LinearLayout getGuestButton(SeleteLoginFragment fragment) {
        return fragment.llGuest;
    }

    /**
     * Moves the double-click guard's start time; a time 800 ms back lets the next tap through at
     * once.
     */
    public static long setPopupDismissTime(SeleteLoginFragment fragment, long time) {
        fragment.firstClickTime = time;
        return time;
    }

    /**
     * Lets outside classes move to the code screen through the fragment's own
     * replaceFragmentToActivity.
     */
    public static void showFragment(SeleteLoginFragment fragment, VCodeFragment vCodeFragment, boolean addToBackStack) {
        fragment.replaceFragmentToActivity(vCodeFragment, addToBackStack);
    }

    /**
     * All five success hooks below do the same thing: they close the host activity through
     * finishActivity.
     */
    public static void onLoginSuccess(SeleteLoginFragment fragment) {
        fragment.finishActivity();
    }

    public static void onWechatLoginSuccess(SeleteLoginFragment fragment) {
        fragment.finishActivity();
    }

    public static void onDouyinLoginSuccess(SeleteLoginFragment fragment) {
        fragment.finishActivity();
    }

    public static void onVerifyCodeLoginSuccess(SeleteLoginFragment fragment) {
        fragment.finishActivity();
    }

    public static void onLastChannelLoginSuccess(SeleteLoginFragment fragment) {
        fragment.finishActivity();
    }
}
