/*
 * Drives an account login screen: the view is built and wired in onCreateView, which prefills the
 * username and password of the saved account whose uid matches the stored user id. The password
 * starts hidden with a closed-eye icon, through a toggle flag and a simulated click. A popup lists
 * saved accounts that have a password, sized from the username row's height. login() sends the
 * username and password fields to a phone or account endpoint, depending on whether the username
 * looks like a mobile number. Static accessors let code that holds only a fragment reference read
 * and write the fragment's views and credentials.
 */
package com.belnevex.mtsdk.sdk.module.fragment.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.belnevex.mtsdk.listener.AccountLoginWithAdsCallback;
import com.belnevex.mtsdk.listener.AccountLoginCallback;
import com.belnevex.mtsdk.listener.PasswordFieldWatcher;
import com.belnevex.mtsdk.listener.LoginButtonClickListener;
import com.belnevex.mtsdk.listener.ClearFieldsClickListener;
import com.belnevex.mtsdk.listener.AccountFocusListener;
import com.belnevex.mtsdk.listener.SavedAccountItemClickListener;
import com.belnevex.mtsdk.listener.AccountPopupDismissListener;
import com.belnevex.mtsdk.listener.ClearTextClickListener;
import com.belnevex.mtsdk.listener.ClearIconVisibilityWatcher;
import com.belnevex.mtsdk.listener.ClearIconFocusListener;
import com.belnevex.mtsdk.network.MeritApiClient;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.util.CoreUtil;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountLoginFragment extends BaseFragment implements View.OnClickListener {
    public ImageView moreButton, iv_close, showPasswordButton, clearUsernameButton, clearPasswordButton, ivCheck, iv_back;
    public LinearLayout usernameLayout, passwordLayout;
    public EditText usernameEdit, passwordEdit;
    public String username;
    public String password;
    public View view;
    public TextView tvPlUrl, tvPyUrl;
    public LinearLayout llkefu;
    public Button loginButton;

    public TextView eyu_forgot_password_text, eyu_register_text;
    public boolean viewReady;
    /**
     * Created once per fragment instance with this fragment as its argument, and added to the
     * username field only, in onCreateView.
     */
    public TextWatcher mTextWatcher = new PasswordFieldWatcher(AccountLoginFragment.this);

    public static EditText getPasswordEdit(AccountLoginFragment fragment) {
        return fragment.passwordEdit;
    }

    public static EditText getUsernameEdit(AccountLoginFragment fragment) {
        return fragment.usernameEdit;
    }

    public static PopupWindow getPopupWindow(AccountLoginFragment fragment) {
        return fragment.window;
    }

    public static ImageView getMoreButton(AccountLoginFragment fragment) {
        return fragment.moreButton;
    }

    public static void finishHostActivity(AccountLoginFragment fragment) {
        fragment.finishActivity();
    }

    public static void closeHostActivity(AccountLoginFragment fragment) {
        fragment.finishActivity();
    }

    public static ImageView getClearUsernameButton(AccountLoginFragment fragment) {
        return fragment.clearUsernameButton;
    }

    public static ImageView getIvCheck(AccountLoginFragment fragment) {
        return fragment.ivCheck;
    }

    public static Button getLoginButton(AccountLoginFragment fragment) {
        return fragment.loginButton;
    }

    public static String getUsername(AccountLoginFragment fragment) {
        return fragment.username;
    }

    public static String getPassword(AccountLoginFragment fragment) {
        return fragment.password;
    }

    public static void performLogin(AccountLoginFragment fragment) {
        fragment.login();
    }

    public static UserAccountAdapter getAdapter(AccountLoginFragment fragment) {
        return fragment.adapter;
    }

    public static void updateMoreButton(AccountLoginFragment fragment) {
        fragment.refreshMoreButton();
    }

    /**
     * Stores the value on the fragment and hands the same value back, so a caller can assign and
     * use it in one expression. login() reads these fields, not the EditTexts, so they must be set
     * before performLogin is called.
     */
    public static String setUsername(AccountLoginFragment fragment, String username) {
        fragment.username = username;
        return username;
    }

    public static String setPassword(AccountLoginFragment fragment, String password) {
        fragment.password = password;
        return password;
    }

    /**
     * 账号有效性校验
     */
    public boolean isValidAccount(String account) {
        // A null or empty account is rejected before the regex runs.
        if (!TextUtils.isEmpty(account)) {
            // Six to twenty characters, each a digit, an ASCII letter, '-', '_', '@' or '.'.
            // Because of the ^ and $ anchors, find() matches the whole string: "user_01" passes,
            // "abc12" fails at five characters, and "user 001" fails on the space.
            String pattern = "^[-0-9a-zA-Z_@.]{6,20}$";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(account);
            if (m.find()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Created lazily on the first showAccountDropDown call, together with adapter, and reused for
     * every later open.
     */
    public PopupWindow window;
    public UserAccountAdapter adapter;

    public final void login() {
        // The username decides the endpoint: when MeritTool.isMobile accepts it, the phone-login
        // call and its callback are used; otherwise the account-login call is used. Both take the
        // cached username and password fields.
        if (MeritTool.isMobile(username)) {
            AccountLoginWithAdsCallback callback = new AccountLoginWithAdsCallback(this);
            MeritApiClient.networkWithPhoneLogin(getActivity(), username, password, callback);
        } else {
            AccountLoginCallback callback = new AccountLoginCallback(this);
            MeritApiClient.networkWithAccountLogin(getActivity(), username, password, "", "1", callback);
        }
    }

    public void applyInitialState() {
        Log.e("1", "----processLogic----");
        // The remember checkbox starts ticked only when the stored flag is non-empty and CoreUtil
        // does not report a local direct login.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString(NetWorkConst.kEYU_IVCHECK)) && !CoreUtil.getIsLocalDirectLogin(getActivity())) {
            ivCheck.setSelected(true);
        }
        clearUsernameButton.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);
        iv_close.setVisibility(View.GONE);
        clearUsernameButton.setVisibility(View.GONE);
        clearPasswordButton.setVisibility(View.GONE);

        // Together with the performClick below, this relies on onCreateView having set
        // passwordVisible to true and on setListener having run first. The click toggles the flag
        // to false, so the field ends masked with the closed-eye icon. firstClickTime is still 0
        // at this point, so the one-second debounce in onClick lets the click through.
        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        showPasswordButton.performClick();
    }

    public final void refreshMoreButton() {
        JSONArray userinfoInSP = MeritTool.getUserinfoInSP();
        if (moreButton != null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the row does
            // not shift when the saved list is empty.
            if (userinfoInSP.length() == 0) {
                moreButton.setVisibility(View.INVISIBLE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public final List<UserLocal> loadLocalAccounts() {
        Log.e(NetWorkConst.EYUTAG, "进入逻辑处理");
        List<UserLocal> userinfoInSP = MeritUserManager.getUserinfoInSP();
        // Removal goes through the iterator so the list can be edited while it is walked; accounts
        // saved without a password are dropped and never appear in the popup.
        Iterator<UserLocal> iterator = userinfoInSP.iterator();
        while (iterator.hasNext()) {
            UserLocal local = iterator.next();
            try {
                if (TextUtils.isEmpty(local.password)) {
                    iterator.remove();
                }
            } catch (Exception e) {
                Log.e(NetWorkConst.EYUTAG, "JSONObject " + e.toString());
                e.printStackTrace();
            }
        }
        // Only hides the button and never shows it, so it can only hide a button that
        // refreshMoreButton showed because it counted entries without a password.
        if (userinfoInSP.size() == 0) {
            moreButton.setVisibility(View.INVISIBLE);
        }
        return userinfoInSP;
    }

    public final void showAccountDropDown() {
        moreButton.setImageResource(ResourceUtil.getDrawableId(getActivity(), "merit_down_arrow_up"));
        // The adapter data and the popup width are taken only when the popup is first built. A
        // later open reuses the same list, and the width stays that of the username row at that
        // moment.
        if (window == null) {
            View layout = View.inflate(getActivity(), ResourceUtil.getLayoutId(getActivity(), "merit_window_account_drop_down"), null);
            window = new PopupWindow(getActivity());
            adapter = new UserAccountAdapter(getActivity());
            adapter.replaceData(loadLocalAccounts());
            ListView listView = layout.findViewById(ResourceUtil.getId(getActivity(), "lv_account_list"));
            listView.setBackgroundColor(Color.WHITE);
            listView.setOnItemClickListener(new SavedAccountItemClickListener(this));
            // An empty TextView footer adds a blank row under the last account.
            listView.addFooterView(new TextView(getActivity()));
            listView.setAdapter(adapter);
            window.setContentView(layout);
            window.setAnimationStyle(0);
            window.setWidth(usernameLayout.getWidth());
            window.setOutsideTouchable(true);
            window.setOnDismissListener(new AccountPopupDismissListener(this));
        }
        // The height fits at most three rows plus a fifth of one row as a margin. With a row
        // height of 120 px and 5 accounts, this gives 120*3 + 24 = 384. With 2 accounts it gives
        // 264, and with none only 24.
        int itemCount = Math.min(adapter.getCount(), 3);
        window.setHeight((int) (usernameLayout.getHeight() * itemCount + usernameLayout.getHeight() * 0.2));
        window.showAsDropDown(usernameLayout);
    }


    public boolean passwordVisible;

    /**
     * Returns early when the fragment is not attached, because the resource lookup needs the
     * activity. passwordVisible true means plain text with the open-eye icon, and false means
     * masked text with the closed-eye icon.
     */
    public final void updatePasswordVisibility() {
        if (getActivity() == null) {
            return;
        }
        if (passwordVisible) {
            showPasswordButton.setImageResource(ResourceUtil.getDrawableId(getActivity(), "eyu_eye_y_con"));
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            showPasswordButton.setImageResource(ResourceUtil.getDrawableId(getActivity(), "eyu_eye_h_con"));
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
    /**
     * Holds the time of the last click that passed the one-second debounce in onClick; it starts
     * at 0, so the first click always passes.
     */
    public long firstClickTime;
    @Override
    public void onClick(View view) {
        // The checkbox is handled before the debounce, so every tap on it toggles both its
        // selected state and the persisted flag: "1" when ticked, "" when unticked. The tap is
        // then also stamped as the latest click for the checks below.
        if (view.getId()== ResourceUtil.getId(getActivity(),"ivCheck")){
            if (ivCheck.isSelected()){
                ivCheck.setSelected(false);
                SPUtils.getInstance().put(NetWorkConst.kEYU_IVCHECK,"");
            }else {
                ivCheck.setSelected(true);
                SPUtils.getInstance().put(NetWorkConst.kEYU_IVCHECK,"1");
            }
        }
        // Two taps less than 1000 ms apart: the second is ignored for all the buttons below.
        if ((System.currentTimeMillis() - this.firstClickTime) < 1000) return;
        this.firstClickTime = System.currentTimeMillis();
        if (view.getId() == ResourceUtil.getId(getContext(), "eyu_iv_back")) {//按钮
            // Both back and close pop the fragment back stack, returning to whatever fragment was
            // below this one.
            getFragmentManager().popBackStack();
        } else if (view.getId() == ResourceUtil.getId(getContext(), "eyu_iv_close")) {//按钮
            getFragmentManager().popBackStack();
        } else if (view.getId() == ResourceUtil.getId(getContext(), "eyu_iv_showcode")) {//按钮
            Log.e("-----", "-----ivShowCode.setOnClickListener-----");
            passwordVisible = !passwordVisible;
            updatePasswordVisibility();
        } else if (view.getId() == ResourceUtil.getId(getContext(), "eyu_login_iv_more")) {//按钮
            Log.e("eyu", "加载更多");
            showAccountDropDown();
        } else if (view.getId() == ResourceUtil.getId(getActivity(), "llkefu")) {
            FaqHelper.openbyUrl(getActivity(), MeritTool.getUUID(GameSDKApi.gameActivity), "游客", FaqHelper.gmUrl);
        } else if (view.getId() == ResourceUtil.getId(getActivity(), "tvPlUrl")) {
            GameSDKApi.openPurposeUrl(getActivity(), GameSDKApi.getProtocolUrl(), true);
        } else if (view.getId() == ResourceUtil.getId(getActivity(), "tvPyUrl")) {
            GameSDKApi.openPurposeUrl(getActivity(), GameSDKApi.getPrivacyUrl(), true);
        } else if (view.getId() == ResourceUtil.getId(getActivity(), "tvChecklist")) {
            GameSDKApi.openPurposeUrl(getActivity(), MeritTool.getShareCheckUrl(), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and every view id are looked up by resource name through ResourceUtil at
        // runtime, not through generated R constants.
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "merit_activity_account_login"), container, false);
        iv_back = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_back"));
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_close"));
        moreButton = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_login_iv_more"));
        // Sets the arrow's visibility early. The finally block below sets it again from the same
        // saved list.
        refreshMoreButton();
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_close"));
        eyu_forgot_password_text = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_forgot_password_text"));
        eyu_register_text = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_register_text"));
        usernameLayout = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_login_ll_username"));
        passwordLayout = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_login_ll_userPwd"));
        usernameEdit = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_login_et_username"));
        clearUsernameButton = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_account_delete"));
        passwordEdit = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_login_et_userPwd"));
        loginButton = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_login_btnLogin"));
        showPasswordButton = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_showcode"));
        ivCheck = view.findViewById(ResourceUtil.getId(getActivity(), "ivCheck"));
        tvPlUrl = view.findViewById(ResourceUtil.getId(getActivity(), "tvPlUrl"));
        tvPyUrl = view.findViewById(ResourceUtil.getId(getActivity(), "tvPyUrl"));
        llkefu = view.findViewById(ResourceUtil.getId(getActivity(), "llkefu"));
        TextView tvChecklist = view.findViewById(ResourceUtil.getId(getActivity(), "tvChecklist"));

        tvChecklist.setOnClickListener(this);

        viewReady = true;
        // Set true so that the simulated click in applyInitialState flips it to false and masks
        // the password.
        passwordVisible = true;
        updatePasswordVisibility();
        clearPasswordButton = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_password_delete"));
        passwordEdit.clearFocus();
        usernameEdit.addTextChangedListener(mTextWatcher);
        // Each bindClearButton call sets the field's focus listener. For the username field,
        // setListener later replaces it with AccountFocusListener, because a View holds a single
        // OnFocusChangeListener. Text watchers, by contrast, accumulate, so the username field
        // keeps both mTextWatcher and the clear-icon watcher.
        bindClearButton(usernameEdit, clearUsernameButton);
        bindClearButton(passwordEdit, clearPasswordButton);
        JSONArray userinfoInSP = MeritTool.getUserinfoInSP();
        JSONObject jsonObject = new JSONObject();
        try {
            // Every saved entry is checked. When several share the stored uid and have a password,
            // the last one fills the fields.
            for (int i = 0; i < userinfoInSP.length(); i++) {
                jsonObject = userinfoInSP.getJSONObject(i);
                // getString throws if an entry lacks uid, password or account. The catch then ends
                // the whole loop, leaving the fields as filled so far.
                if (jsonObject.getString("uid").equals(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID)) && !TextUtils.isEmpty(jsonObject.getString("password"))) {
                    usernameEdit.setText(jsonObject.getString("account"));
                    passwordEdit.setText(jsonObject.getString("password"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception. It counts every saved entry, including ones without a
            // password, which the popup later filters out.
            if (userinfoInSP.length() == 0) {
                moreButton.setVisibility(View.INVISIBLE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
        }
        // Listeners must be attached before applyInitialState, whose performClick is dispatched to
        // this fragment's onClick only once showPasswordButton has its listener.
        setListener();
        applyInitialState();
        return view;
    }

    public void setListener() {
        moreButton.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        showPasswordButton.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        llkefu.setOnClickListener(this);
        ivCheck.setOnClickListener(this);
        tvPlUrl.setOnClickListener(this);
        tvPyUrl.setOnClickListener(this);
        // The login button, the username clear button and the username focus change go to
        // dedicated listener classes. The other views listed here go to this fragment's onClick.
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
        clearUsernameButton.setOnClickListener(new ClearFieldsClickListener(this));
        usernameEdit.setOnFocusChangeListener(new AccountFocusListener(this));
    }


    public void bindClearButton(EditText editText, ImageView clearButton) {
        // The clear icon starts hidden. Afterwards, only the listeners registered below change its
        // visibility, since they are the only code given the icon.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new ClearTextClickListener(this, editText));
        editText.addTextChangedListener(new ClearIconVisibilityWatcher(this, editText, clearButton));
        editText.setOnFocusChangeListener(new ClearIconFocusListener(this, editText, clearButton));
    }

}
