/*
 * Builds a test panel in which every button routes through one click listener to a single SDK
 * call, and each callback's JSON or error is shown both as a toast and in the message view.
 * onCreate starts the welcome screen, wires the buttons, then initializes the SDK and registers a
 * user-switch callback that reruns login. A successful login stores the token and uid in fields
 * that the payment and account-URL actions read later. Permission results, activity results, new
 * intents and back presses are handed to FenreRenApi, and the back press can end the whole
 * process.
 */
package com.belnevex.demo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenreren.domesticsdk.FenreRenApi;
import com.fenreren.domesticsdk.callbacks.JWApiCallback;
import com.fenreren.domesticsdk.callbacks.JWBoolCallback;
import com.fenreren.domesticsdk.entities.JWPayModel;
import com.belnevex.mtsdk.MeritReportEventName;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.entities.MeritPayModel;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Demo screen that drives the SDK: init, login, payment, event reporting and support pages. Every
 * lifecycle event is also forwarded to FenreRenApi.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Result display. jumpToShow checks it for null because findViewById returns null when the
     * named id is not in the layout.
     */
    TextView tvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and ids are resolved by name through ResourceUtil. The layout must be set before
        // the lookups in initView, or findViewById finds nothing.
        setContentView(ResourceUtil.getLayoutId(this, "activity_main"));

        FenreRenApi.startWelcome(this);

        // initView runs before init so that tvMessage is already bound if one of init's callbacks
        // calls jumpToShow.
        initView();
        init();
    }

    /**
     * Kept as fields, unlike the other buttons, which exist only as locals inside initView.
     */
    private Button jumpConfig;
    private Button jumpUrl;
    /**
     * Each button gets its own MyClickListener instance, but all of them share the same id
     * dispatch, so adding a button means adding both a lookup here and a branch in onClick. A name
     * missing from the layout makes findViewById return null, and the setOnClickListener call on
     * it then throws NullPointerException.
     */
    private void initView() {
        tvMessage = findViewById(ResourceUtil.getId(this, "tvMessage"));
        Button initButton = findViewById(ResourceUtil.getId(this, "Initbutton"));
        initButton.setOnClickListener(new MyClickListener());
        Button customLoginButton = findViewById(ResourceUtil.getId(this, "CustomLoginButton"));
        customLoginButton.setOnClickListener(new MyClickListener());
        Button inpurchesButton = findViewById(ResourceUtil.getId(this, "InpurchesButton"));
        inpurchesButton.setOnClickListener(new MyClickListener());
        Button inpurchesButton2 = findViewById(ResourceUtil.getId(this, "Inpurches2Button"));
        inpurchesButton2.setOnClickListener(new MyClickListener());
        Button GetProviceButton = findViewById(ResourceUtil.getId(this, "GetProviceButton"));
        GetProviceButton.setOnClickListener(new MyClickListener());
        Button ReportEventButton = findViewById(ResourceUtil.getId(this, "ReportEventButton"));
        ReportEventButton.setOnClickListener(new MyClickListener());
        Button FAQButton = findViewById(ResourceUtil.getId(this, "FAQButton"));
        FAQButton.setOnClickListener(new MyClickListener());
        Button customerServiceButton = findViewById(ResourceUtil.getId(this, "TestOne"));
        customerServiceButton.setOnClickListener(new MyClickListener());
        Button ysdkLoginButton = findViewById(ResourceUtil.getId(this, "TestTwo"));
        ysdkLoginButton.setOnClickListener(new MyClickListener());
        Button SwithButton = findViewById(ResourceUtil.getId(this, "SwithButton"));
        SwithButton.setOnClickListener(new MyClickListener());
        Button crashTestButton = findViewById(ResourceUtil.getId(this, "Test3"));
        crashTestButton.setOnClickListener(new MyClickListener());
        Button jumpAd = findViewById(ResourceUtil.getId(this, "jumpAd"));
        jumpAd.setOnClickListener(new MyClickListener());

        jumpConfig = findViewById(ResourceUtil.getId(this, "jumpConfig"));
        jumpUrl = findViewById(ResourceUtil.getId(this, "jumpUrl"));
        jumpConfig.setOnClickListener(new MyClickListener());
        jumpUrl.setOnClickListener(new MyClickListener());
    }


    /**
     * Shows the same text twice: as a short toast, and as the message view's text, which each
     * later call overwrites.
     */
    private void jumpToShow(String passin) {
        Toast.makeText(this, passin,Toast.LENGTH_SHORT).show();
        if (tvMessage != null) {
            tvMessage.setText(passin);
        }
    }

    /**
     * Sets a fixed user id on the chat library, then embeds its service-message fragment, topped
     * by the inflated header layout, in the LLmessage container of this screen.
     */
    private void showServiceChat() {

        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = "123456";
        Unicorn.setUserInfo(userInfo);

        ConsultSource source = new ConsultSource("", "", "custom information string");

        // Inflated with a null parent, so the root's XML layout parameters are not applied at
        // inflation.
        RelativeLayout rlTopService = (RelativeLayout) LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "merit_qy_top"), null);
        ServiceMessageFragment newFragement = Unicorn.newServiceFragment("", source, rlTopService);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes any fragment already in LLmessage, so tapping again swaps in a fresh
        // chat fragment instead of stacking a second one.
        transaction.replace(ResourceUtil.getId(this, "LLmessage"), newFragement);
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, at the cost of this change not being restored.
        transaction.commitAllowingStateLoss();

    }

    /**
     * Calls a QQ login in a library this class does not link against, so every class, method and
     * enum constant is found by name at run time.
     */
    private void ysdkLogin() {
        Class ePlatform = null;
        Class<?> YSDKApi = null;
        try {
            ePlatform = Class.forName("com.tencent.ysdk.framework.common.ePlatform");
            YSDKApi = Class.forName("com.tencent.ysdk.api.YSDKApi");
            // The method is looked up as public login(ePlatform) and invoked with a null receiver,
            // which requires it to be static.
            Method loginMethod = YSDKApi.getMethod("login", ePlatform);
            // Resolves the enum constant named QQ. A name not in the enum throws
            // IllegalArgumentException, which is caught below like the other lookup failures.
            Enum type = Enum.valueOf(ePlatform.asSubclass(ePlatform), "QQ");
            loginMethod.invoke(null, type);
        } catch (Exception e) {
            // Any failure, including the library being absent from the build, only prints a stack
            // trace, so the button then does nothing visible.
            e.printStackTrace();
        }
    }

    /**
     * Set only by a successful login, so both stay null until then. pay and payWithFixedOrder send
     * uid as it is, even when null.
     */
    private  String loginToken;
    private  String uid;
    /**
     * Starts the SDK login. The success handler takes loginToken from data and uid from data.user.
     */
    private void login() {
        Log.e("1","----------");
        JWApiCallback loginback = new JWApiCallback() {
            public void EyuApiSuccessCallBack(JSONObject EyuApiResult) {
                Log.i("登录成功的回调", EyuApiResult.toString());
                jumpToShow(EyuApiResult.toString());

                // Both reads use getString, which throws when a key is missing. If data.user is
                // absent, neither field changes. If only uid is absent, the token is updated but
                // uid keeps its previous value, which leaves the pair mismatched.
                try {
                    JSONObject remessage = EyuApiResult.getJSONObject("data");
                    JSONObject userIfo =  remessage.getJSONObject("user");

                    loginToken = remessage.getString("loginToken");
                    uid = userIfo.getString("uid");
                }catch (Exception e){
                    Log.i("EyuGameSDK","uid " + e.getMessage());
                }

                // Runs whether or not parsing succeeded. The failure handler never calls
                // hideLoading.
                MeritTool.hideLoading(MainActivity.this);

            }

            public void EyuApiFailCallBack(Error EyuApiError) {
                EyuApiError.getMessage();
                Log.i("登录失败的回调", EyuApiError.toString());
            }
        };
        FenreRenApi.login(this, loginback, false, false);
    }


    /**
     * Called from onCreate and again by the Init button, so each tap repeats both the
     * initialization and the user-switch registration.
     */
    private void init() {
        JWApiCallback initback = new JWApiCallback() {
            public void EyuApiSuccessCallBack(JSONObject EyuApiResult) {
                Log.i("这里成功的回调", EyuApiResult.toString());
                jumpToShow(EyuApiResult.toString());
                MeritTool.hideLoading(MainActivity.this);
            }

            public void EyuApiFailCallBack(Error EyuApiError) {
                EyuApiError.getMessage();
                Log.i("这里失败的回调", EyuApiError.toString());
            }
        };
        FenreRenApi.init(this, initback, "4", "sanxiao", "eyugame");

        // When the SDK reports a user switch, login runs again so that loginToken and uid are
        // replaced with the new account's values. A failure here is ignored.
        JWApiCallback SwithUserback = new JWApiCallback() {
            public void EyuApiSuccessCallBack(JSONObject EyuApiResult) {
                login();
            }

            public void EyuApiFailCallBack(Error EyuApiError) {

            }
        };

        FenreRenApi.swithUser(SwithUserback);
    }

    /**
     * Builds the same fields as pay, but with a constant cpOrderId of 111111 and a non-empty
     * remark, so repeated taps carry an identical order id.
     */
    private void payWithFixedOrder() {
        MeritPayModel paymode = new MeritPayModel();
        HashMap<String, String> payParams = new HashMap();
        payParams.put("cpOrderId", "111111");
        payParams.put("roleId", "111111");
        payParams.put("itemId", "triple.app.credit1");
        payParams.put("serverId", "2");
        payParams.put("uid", uid);
        payParams.put("remark", "EYUGAMESDK");
        paymode.setPayModelWithMap(payParams);


        // Both outcomes are logged and shown, so the screen always reflects the latest payment
        // result.
        JWApiCallback payback = new JWApiCallback() {
            public void EyuApiSuccessCallBack(JSONObject EyuApiResult) {
                Log.e("支付成功收到回调", EyuApiResult.toString());
                jumpToShow(EyuApiResult.toString());
            }

            public void EyuApiFailCallBack(Error EyuApiError) {
                Log.e("支付失败收到回调", EyuApiError.toString());
                jumpToShow(EyuApiError.toString());
            }
        };

        FenreRenApi.Pay(this, payback);
    }

    private void pay() {
        JWPayModel paymode = new JWPayModel();
        HashMap<String, String> payParams = new HashMap();

        // The current time in milliseconds as a decimal string, so taps in different milliseconds
        // carry different order ids, unlike payWithFixedOrder.
        payParams.put("cpOrderId", String.valueOf(System.currentTimeMillis()));
        payParams.put("roleId", "111111");
        payParams.put("itemId", "triple.app.credit1");
        payParams.put("serverId", "2");
        payParams.put("uid", uid);
        payParams.put("remark", "");
        paymode.setPayModelWithMap(payParams);


        JWApiCallback payback = new JWApiCallback() {
            public void EyuApiSuccessCallBack(JSONObject EyuApiResult) {
                Log.e("支付成功收到回调", EyuApiResult.toString());
                jumpToShow(EyuApiResult.toString());
            }

            public void EyuApiFailCallBack(Error EyuApiError) {
                Log.e("支付失败收到回调", EyuApiError.toString());
                jumpToShow(EyuApiError.toString());
            }
        };

        FenreRenApi.Pay(this, payback);
    }

    /**
     * Reports a custom role-creation event with three fixed test key-value pairs.
     */
    private void report() {
        HashMap<String, String> eventMap = new HashMap();
        eventMap.put("test1", "test1");
        eventMap.put("test2", "test2");
        eventMap.put("test3", "test3");
        FenreRenApi.reportToServer(this, MeritReportEventName.EYU_CUSTOM_CREATE_ROLE, eventMap);
    }

    /**
     * Opens the custom page and then the FAQ page with identical arguments, one call right after
     * the other.
     */
    private void faq() {
        FenreRenApi.openCustomPage(this, "111111", "sampleUser", "1", "EN", true);
        FenreRenApi.openFAQPage(this, "111111", "sampleUser", "1", "EN", true);
    }


    private void getProtol() {

    }

    /**
     * Logs how many results arrived and passes every permission result this activity receives to
     * the SDK unchanged.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("EyuGameSDK", "grantResults.length == " + grantResults.length);

        FenreRenApi.OnPermissionResponse(this, requestCode, permissions, grantResults);
    }


    /**
     * Each lifecycle override from here on calls super first and then the matching FenreRenApi
     * hook.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FenreRenApi.onDestory(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FenreRenApi.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FenreRenApi.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FenreRenApi.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FenreRenApi.onStop(this);
    }

    /**
     * Only the SDK sees the new intent. setIntent is not called, so getIntent still returns the
     * intent that started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FenreRenApi.onIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FenreRenApi.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * super.onBackPressed is not called, so back never finishes the activity by itself; the SDK's
     * exit flow decides.
     */
    @Override
    public void onBackPressed() {
        FenreRenApi.exit(this, new JWBoolCallback() {
            @Override
            public void EyuBoolSuccessCallBack(boolean result) {
                // Ends the whole process at once rather than finishing the activity, so onDestroy
                // and the other later lifecycle hooks do not run.
                System.exit(0);
            }

            // A failed or declined exit keeps the app running with nothing else done.
            @Override
            public void EyuBoolFailCallBack(boolean result) {

            }
        });

    }

    /**
     * Inner rather than static so that it can call the activity's private actions. On each click
     * it resolves the candidate ids by name in turn and runs the first branch whose id matches.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == ResourceUtil.getId(MainActivity.this, "Initbutton")) {
                init();
            } else if (v.getId() == ResourceUtil.getId(MainActivity.this, "CustomLoginButton")) {
                login();
            } else if (v.getId() == ResourceUtil.getId(MainActivity.this, "InpurchesButton")) {
                pay();
            } else if (v.getId() == ResourceUtil.getId(MainActivity.this, "Inpurches2Button")) {
                payWithFixedOrder();
            } else if (v.getId() == ResourceUtil.getId(MainActivity.this, "ReportEventButton")) {
                report();
            } else if (v.getId() == ResourceUtil.getId(MainActivity.this, "FAQButton")) {
                faq();
            } else if (v.getId() == ResourceUtil.getId(MainActivity.this, "GetProviceButton")) {
                getProtol();
            } else if (v.getId() == ResourceUtil.getId(MainActivity.this, "TestOne")) {
                showServiceChat();
            } else if (v.getId() == ResourceUtil.getId(MainActivity.this, "TestTwo")) {
                ysdkLogin();
            } else if (v.getId() == ResourceUtil.getId(MainActivity.this, "Test3")) {
                // Dereferencing this null string throws NullPointerException, so the branch ends
                // here and the account URL below is never built.
                String str = null;
                str.toLowerCase();

                if (!TextUtils.isEmpty(loginToken)) {
                    // The URL takes uid from FenreRenApi.getUserUid rather than the uid field, and
                    // appendQueryParameter percent-encodes each value.
                    Uri.Builder uriBuilder = Uri.parse("https://passport.example/h5/up_account.php").buildUpon();
                    uriBuilder.appendQueryParameter("uid", FenreRenApi.getUserUid());
                    uriBuilder.appendQueryParameter("gameId", "4");
                    uriBuilder.appendQueryParameter("role", "test");
                    uriBuilder.appendQueryParameter("server", "12");
                    uriBuilder.appendQueryParameter("token", loginToken);
                    Log.i("EyuGameSDK", uriBuilder.toString());
                    FenreRenApi.openPurposeUrl(MainActivity.this, uriBuilder.toString(), false);
                }

            } else if (v.getId() == ResourceUtil.getId(MainActivity.this, "SwithButton")) {
                // Logs out with an empty string argument. loginToken and uid are not cleared here,
                // so they keep the last login's values.
                FenreRenApi.logout(MainActivity.this, "");
            }
            else if(v.getId() == ResourceUtil.getId(MainActivity.this, "jumpConfig")) {

            }else if(v.getId() == ResourceUtil.getId(MainActivity.this, "jumpUrl")) {
                // Raw map of server and role fields, here the fixed values 1 to 6 plus the
                // position CHAT and an empty ext, sent to fetch an activity configuration.
                HashMap jumpurl = new HashMap<String,String>();

                jumpurl.put("server_id", "1");
                jumpurl.put("server_name","2");
                jumpurl.put("role_id", "3");
                jumpurl.put("role_name", "4");
                jumpurl.put("role_level", "5");
                jumpurl.put("vip_level", "6");
                jumpurl.put("position", "CHAT");
                jumpurl.put("ext", "");

                FenreRenApi.getActivityConfig(MainActivity.this, jumpurl, new JWApiCallback() {
                    @Override
                    public void EyuApiSuccessCallBack(JSONObject EyuApiResult) {
                        jumpToShow(EyuApiResult.toString());
                        // Opens data.url in the SDK's activity web view. A missing data or url key
                        // is caught and dropped, which leaves only the toast shown above.
                        try {
                            JSONObject remessage = EyuApiResult.getJSONObject("data");
                            String strUrl = remessage.getString("url");
                            FenreRenApi.openActivityWeb(MainActivity.this,strUrl,true);
                        }catch (Exception e){
                        }
                    }

                    @Override
                    public void EyuApiFailCallBack(Error EyuApiError) {
                        jumpToShow(EyuApiError.toString());

                    }
                });
            }else if(v.getId() == ResourceUtil.getId(MainActivity.this, "jumpAd")) {
            }
        }

    }
}
