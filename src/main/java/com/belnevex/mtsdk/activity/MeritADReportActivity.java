/*
 * Test screen whose buttons fire reporting calls: register, purchase, logout, and three role
 * events for creation, login and level-up. Views and click targets are both found by passing
 * resource names to ResourceUtil. Each role button reads the same etRoleCreate text. If that text
 * is not blank, it is parsed as JSON into a string map and sent with GameSDKApi.reportToServer.
 * Otherwise a JSONObject filled from SdkManager's current role fields, with fixed defaults, goes
 * to AdsManager.customEvent.
 */
package com.belnevex.mtsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritReportEventName;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.adapter.ReportMapTypeToken;
import com.belnevex.mtsdk.adapter.LoginReportMapTypeToken;
import com.belnevex.mtsdk.adapter.LevelUpReportMapTypeToken;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.core.base.util.GsonUtil;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritFactory;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MeritADReportActivity extends Activity  implements View.OnClickListener {

    public Button btnReg;
    public Button btnPay;
    public Button btnSwith;
    public Button btnExit;

    public Button btnRoleCreate;
    /**
     * etRoleCreate is the only input field, and the role create, login and level-up branches all
     * read it.
     */
    public EditText etRoleCreate;

    public Button btnLogin;
    public Button btnLvUp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "merit_activity_ad"));
        btnReg = findViewById(ResourceUtil.getId(this,"btnReg"));
        btnPay = findViewById(ResourceUtil.getId(this,"btnPay"));
        btnSwith = findViewById(ResourceUtil.getId(this,"btnSwith"));
        btnExit = findViewById(ResourceUtil.getId(this,"btnExit"));
        btnRoleCreate = findViewById(ResourceUtil.getId(this, "btnRoleCreate"));
        etRoleCreate = findViewById(ResourceUtil.getId(this, "etRoleCreate"));
        btnLogin = findViewById(ResourceUtil.getId(this, "btnLogin"));
        btnLvUp = findViewById(ResourceUtil.getId(this, "btnLvUp"));
        // The first four buttons are used without a null check, so the layout must contain
        // btnSwith, btnReg, btnPay and btnExit; the three role buttons are optional and get no
        // listener when absent.
        btnSwith.setOnClickListener(this);
        btnReg.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        if (btnRoleCreate != null) {
            btnRoleCreate.setOnClickListener(this);
        }
        if (btnLogin != null) {
            btnLogin.setOnClickListener(this);
        }
        if (btnLvUp != null) {
            btnLvUp.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch resolves its name again and compares the result with the clicked view's id;
        // the first match wins, and a view matching none of the names does nothing.
        if (view.getId() == ResourceUtil.getId(this, "btnReg")){
            AdsManager.register("customer", true);
        }else if (view.getId() == ResourceUtil.getId(this, "btnPay")) {
            AdsManager.purchase("1", "1", "1", 1, "1", "1", true, 600, "1");
        }else if (view.getId() == ResourceUtil.getId(this, "btnExit")){
            finish();
        }else if (view.getId() == ResourceUtil.getId(this, "btnSwith")) {
            // finish() only schedules the close, so this activity is still a usable context for
            // the logout call that follows.
            finish();
            MeritFactory.getInstance().logout(this, "");
        }else if (view.getId() == ResourceUtil.getId(this, "btnRoleCreate")){
            // trim() makes whitespace-only input count as empty, which selects the default
            // JSONObject branch below.
            String reportMapStr = etRoleCreate.getText().toString().trim();
            Map<String, String> reportMap = new HashMap<String, String>();
            if (!TextUtils.isEmpty(reportMapStr)){
                try {
                    // If parsing throws, reportMap keeps the empty HashMap created above, and that
                    // empty map is still reported after the catch.
                    reportMap = GsonUtil.getGson().fromJson(reportMapStr, new ReportMapTypeToken(MeritADReportActivity.this).getType());
                    Set<String> keys = reportMap.keySet();
                    for(String key: keys){
                        Object valueObj = reportMap.get(key);
                        // Where the token's type lets Gson keep JSON numbers as Double, they
                        // become integer strings by truncation, e.g. 12.9 gives "12" and -2.5
                        // gives "-2"; values beyond int range clamp, so 3e10 gives "2147483647".
                        // Replacing the value of an existing key is not a structural change, so
                        // writing during the keySet loop does not fail.
                        if(valueObj instanceof Double){
                            double d = (double)valueObj;
                            int i = (int)d;
                            reportMap.put(key, String.valueOf(i));
                        }
                    }
                } catch (Exception e){
                    Log.i(NetWorkConst.EYUTAG, e.getMessage());
                    e.printStackTrace();
                }

                GameSDKApi.reportToServer(this, "custom_create_role", reportMap);
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("money","200");
                    // TextUtils.isEmpty covers both null and "", so each role field falls back
                    // when unset: nickName to "nickName", serverID and roleID to "1"; money, vipLv
                    // and roleLv are always fixed.
                    jsonObject.put("nickName", TextUtils.isEmpty(SdkManager.getInstance().roleName) ? "nickName" : SdkManager.getInstance().roleName);
                    jsonObject.put("serverID", TextUtils.isEmpty(SdkManager.getInstance().serverId) ? "1" : SdkManager.getInstance().serverId);
                    jsonObject.put("roleID", TextUtils.isEmpty(SdkManager.getInstance().roleId) ? "1" : SdkManager.getInstance().roleId);
                    jsonObject.put("vipLv","1");
                    jsonObject.put("roleLv","1");
                    // Android's JSONObject.put removes the key when the value is null, so a null
                    // login name leaves userID out instead of failing.
                    jsonObject.put("userID", MeritTool.getUserLoginName());
                } catch (Exception e){

                }
                // Any exception while filling is ignored, and whatever keys were already put are
                // sent.
                AdsManager.customEvent(this, "role_create", jsonObject);
            }
        }else if (view.getId() == ResourceUtil.getId(this, "btnLogin")) {
            // Reads the same input field as role creation, so text typed for one role button is
            // reused by the others.
            String reportMapStr = etRoleCreate.getText().toString().trim();
            Map<String, String> reportMap = new HashMap<String, String>();
            if (!TextUtils.isEmpty(reportMapStr)){
                try {
                    // Same parse and Double-to-int step as role creation, using
                    // LoginReportMapTypeToken and the EYU_LOGIN event.
                    reportMap = GsonUtil.getGson().fromJson(reportMapStr, new LoginReportMapTypeToken(MeritADReportActivity.this).getType());
                    Set<String> keys = reportMap.keySet();
                    for(String key: keys){
                        Object valueObj = reportMap.get(key);
                        if(valueObj instanceof Double){
                            double d = (double)valueObj;
                            int i = (int)d;
                            reportMap.put(key, String.valueOf(i));
                        }
                    }
                } catch (Exception e){
                    Log.i(NetWorkConst.EYUTAG, e.getMessage());
                    e.printStackTrace();
                }

                GameSDKApi.reportToServer(this, MeritReportEventName.EYU_LOGIN, reportMap);
            } else {
                // Default payload is built exactly as in the role-creation branch; only the event
                // name differs.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("money","200");
                    jsonObject.put("nickName", TextUtils.isEmpty(SdkManager.getInstance().roleName) ? "nickName" : SdkManager.getInstance().roleName);
                    jsonObject.put("serverID", TextUtils.isEmpty(SdkManager.getInstance().serverId) ? "1" : SdkManager.getInstance().serverId);
                    jsonObject.put("roleID", TextUtils.isEmpty(SdkManager.getInstance().roleId) ? "1" : SdkManager.getInstance().roleId);
                    jsonObject.put("vipLv","1");
                    jsonObject.put("roleLv","1");
                    jsonObject.put("userID", MeritTool.getUserLoginName());
                } catch (Exception e){

                }
                AdsManager.customEvent(this, "role_login", jsonObject);
            }
        }else if (view.getId() == ResourceUtil.getId(this, "btnLvUp")) {
            String reportMapStr = etRoleCreate.getText().toString().trim();
            Map<String, String> reportMap = new HashMap<String, String>();
            if (!TextUtils.isEmpty(reportMapStr)){
                try {
                    // Same parse and Double-to-int step, using LevelUpReportMapTypeToken and the
                    // EYU_AF_LEVEL_ACHIEVED event.
                    reportMap = GsonUtil.getGson().fromJson(reportMapStr, new LevelUpReportMapTypeToken(MeritADReportActivity.this).getType());
                    Set<String> keys = reportMap.keySet();
                    for(String key: keys){
                        Object valueObj = reportMap.get(key);
                        if(valueObj instanceof Double){
                            double d = (double)valueObj;
                            int i = (int)d;
                            reportMap.put(key, String.valueOf(i));
                        }
                    }
                } catch (Exception e){
                    Log.i(NetWorkConst.EYUTAG, e.getMessage());
                    e.printStackTrace();
                }

                GameSDKApi.reportToServer(this, MeritReportEventName.EYU_AF_LEVEL_ACHIEVED, reportMap);
            } else {
                // Same default payload as the other two role branches, with the same null and
                // empty fallbacks.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("money","200");
                    jsonObject.put("nickName", TextUtils.isEmpty(SdkManager.getInstance().roleName) ? "nickName" : SdkManager.getInstance().roleName);
                    jsonObject.put("serverID", TextUtils.isEmpty(SdkManager.getInstance().serverId) ? "1" : SdkManager.getInstance().serverId);
                    jsonObject.put("roleID", TextUtils.isEmpty(SdkManager.getInstance().roleId) ? "1" : SdkManager.getInstance().roleId);
                    jsonObject.put("vipLv","1");
                    jsonObject.put("roleLv","1");
                    jsonObject.put("userID", MeritTool.getUserLoginName());
                } catch (Exception e){

                }
                AdsManager.customEvent(this, "role_level_up", jsonObject);
            }
        }
    }
}
