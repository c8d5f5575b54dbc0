/*
 * Collects a player's name and ID-card number, checks them locally and posts them, encrypted with
 * a timestamp, to the idcard add endpoint on the user host. IdCardAddHandler handles the reply.
 * The dialog has two panels: the form, and a quit panel that the close icon swaps in when no
 * apiCallback is set. From the quit panel the player can return to the form or go to the account
 * login screen. onCreate also highlights a notice title in the tip text and shows an optional
 * reward strip read from shared preferences, and most steps report an event to the server.
 */
package com.belnevex.mtsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.MeritAccountLoginActivity;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.browser.FaqHelper;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.bean.MeritBaseDataRequest;
import com.belnevex.mtsdk.core.base.bean.RealNameInfo;
import com.belnevex.mtsdk.core.base.load.ImageLoader;
import com.belnevex.mtsdk.core.base.util.GsonUtil;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.crypto.CryptoUtil;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritFactory;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.MyOkHttp;

import java.util.HashMap;

import org.json.JSONObject;

public class RealNameDialog extends Dialog implements View.OnClickListener {

    public Button btnOk;
    public EditText etName;
    public EditText etNum;
    public ImageView ivClose;
    public TextView tvTitle;
    public TextView tvGm;
    public TextView tvNextExit;
    public Button btnNextOk;
    public TextView tvTip;
    public TextView tvReward;
    public LinearLayout llReward,llQuit,llAll;
    public ImageView ivIcon;

    /**
     * Reward data handed over by the caller; IdCardAddHandler sends a reward or opens the help
     * dialog only when it is non-null.
     */
    public JSONObject rewardJson;
    public RealNameInfo realNameInfo;
    /**
     * Per-dialog switch that, like the global MeritHeader flag, hides the close icon, but only
     * when apiCallback is set.
     */
    public boolean isForceRealName=false;


    /**
     * Set by callers that want the verified response; when present, the close icon dismisses
     * directly instead of showing the quit panel.
     */
    public MeritApiCallback apiCallback;

    public RealNameDialog(@NonNull Context context) {
        super(context, ResourceUtil.getStyleId(context, "eyu_base_Dialog"));
    }

    /**
     * Static accessor the response handler uses to re-enable the button.
     */
    public static Button getBtnOk(RealNameDialog dialog) {
        return dialog.btnOk;
    }

    /***
     * 查找子串在字符串中的起止位置
     */
    public final int[] getStartEnd(String str, String textStr) {
        int[] startEnd = new int[2];
        // When the substring is absent, start is -1 and end is its length minus one, so callers
        // must test start before using the pair; searching bc in abcd gives 1 and 3.
        int start = str.indexOf(textStr);
        int end = start + textStr.length();
        startEnd[0] = start;
        startEnd[1] = end;
        return startEnd;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "btnOk")) {
            String name=etName.getText().toString().trim();
            String idcard=etNum.getText().toString().trim();
            if(TextUtils.isEmpty(name)){
                MeritTool.toast(getContext(),"请输入名字",false);
                return;
            }
            if(TextUtils.isEmpty(idcard)){
                MeritTool.toast(getContext(),"请输入身份证",false);
                return;
            }
            // Only length is checked here: fewer than 18 characters is rejected.
            if(idcard.length()<18){
                MeritTool.toast(getContext(),"请输入正确的身份证",false);
                return;
            }
            // Disabled until IdCardAddHandler answers, so repeated taps do not send duplicate
            // submissions.
            if(btnOk!=null)
                btnOk.setEnabled(false);
            if (GameSDKApi.gameActivity != null) {
                MeritFactory.getInstance().reportToServer(GameSDKApi.gameActivity, "dentifyClick",null);
            }

            MyOkHttp myOkHttp = new MyOkHttp();


            // The same timestamp goes into ts and into encryptTS for the payload d.
            String timestamp = String.valueOf(System.currentTimeMillis());
            HashMap map = new HashMap();
            MeritBaseDataRequest meritBaseDataRequest = new MeritBaseDataRequest().create(getContext());
            try {
                meritBaseDataRequest.user.user_id = MeritTool.getUserLoginName();
                meritBaseDataRequest.data.put("idcard", idcard);
                meritBaseDataRequest.data.put("name", name);
                map.put("ts", timestamp);
                map.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(meritBaseDataRequest), timestamp));
            } catch (Exception e) {
                Logger.i("networkCheckLogin" + e.getMessage());
            }
            myOkHttp.post()
                    .url(NetHostConst.USER_URL + "fcm/idcard/add")
                    .params(map)
                    .enqueue(new IdCardAddHandler(this));

        } else if (v.getId() == ResourceUtil.getId(getContext(), "ivClose")) {
            // Without a callback the form is swapped for the quit panel instead of closing.
            if(apiCallback!=null){
                dismiss();
            }else{
                llAll.setVisibility(View.GONE);
                llQuit.setVisibility(View.VISIBLE);
                MeritFactory.getInstance().reportToServer(GameSDKApi.gameActivity, "dentifyBack",null);
            }

        } else if (v.getId() == ResourceUtil.getId(getContext(), "tvGm")) {
            FaqHelper.openbyUrl(getContext(), MeritTool.getUUID(GameSDKApi.gameActivity),"游客",FaqHelper.gmUrl);
            MeritFactory.getInstance().reportToServer(GameSDKApi.gameActivity, "dentifyGm",null);
        }else if (v.getId() == ResourceUtil.getId(getContext(), "btnNextOk")) {
            llAll.setVisibility(View.VISIBLE);
            llQuit.setVisibility(View.GONE);
            MeritFactory.getInstance().reportToServer(GameSDKApi.gameActivity, "dentifyAgain",null);
        }else if (v.getId() == ResourceUtil.getId(getContext(), "tvNextExit")) {
            MeritFactory.getInstance().reportToServer(GameSDKApi.gameActivity, "dentifyExit",null);
            // Exiting opens the account login activity before dismissing this dialog.
            Intent intent = new Intent(getContext(), MeritAccountLoginActivity.class);
            getContext().startActivity(intent);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "merit_dialog_eyu_dentify"));
        llAll=findViewById(ResourceUtil.getId(getContext(), "llAll"));
        llQuit=findViewById(ResourceUtil.getId(getContext(), "llQuit"));
        tvNextExit=findViewById(ResourceUtil.getId(getContext(), "tvNextExit"));
        btnNextOk=findViewById(ResourceUtil.getId(getContext(), "btnNextOk"));
        tvTitle=findViewById(ResourceUtil.getId(getContext(), "tvTitle"));
        tvTip=findViewById(ResourceUtil.getId(getContext(), "tvTip"));
        etName=findViewById(ResourceUtil.getId(getContext(), "etName"));
        etNum=findViewById(ResourceUtil.getId(getContext(), "etNum"));
        btnOk=findViewById(ResourceUtil.getId(getContext(), "btnOk"));
        ivClose=findViewById(ResourceUtil.getId(getContext(), "ivClose"));
        ivIcon=findViewById(ResourceUtil.getId(getContext(), "ivIcon"));
        tvReward=findViewById(ResourceUtil.getId(getContext(), "tvReward"));
        llReward=findViewById(ResourceUtil.getId(getContext(), "llReward"));

        tvGm = (TextView) findViewById(ResourceUtil.getId(getContext(), "tvGm"));
        tvGm.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvGm.getPaint().setAntiAlias(true);//抗锯齿
        tvGm.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvNextExit.setOnClickListener(this);
        btnNextOk.setOnClickListener(this);
        // Back presses are ignored, so the player leaves only through the panel buttons or a
        // successful submit.
        setCancelable(false);

        if (tvTip != null) {

            // The notice title inside the regulation string is coloured red; if the string does
            // not contain it, setSpan leaves the text plain.
            String text = getContext().getString(ResourceUtil.getStringId(getContext(), "eyu_login_state_regulation"));
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            setSpan(style, getStartEnd(text, "《关于防止未成年人沉迷网络游戏的通知》"));//变色
            tvTip.setText(style);
        }
        // Reward info is a JSON string cached in shared preferences; an empty value means no strip
        // is shown.
        String rewardInfo=SPUtils.getInstance().getString(NetWorkConst.KEY_REALNAME_REWARD,"");
        if(TextUtils.isEmpty(rewardInfo)){
            llReward.setVisibility(View.GONE);
        }else{
            try {
                JSONObject reward=new JSONObject(rewardInfo);
                int status=0;
                String icon="";
                String name="";
                String count="";
                // Each field is read only when present and non-null, so partial JSON keeps the
                // defaults. Only status 1 shows the strip, and malformed JSON is swallowed,
                // leaving the strip as the layout set it.
                if(ParserJsonUtils.hasAndNotNull(reward,"status"))
                    status=reward.getInt("status");
                if(ParserJsonUtils.hasAndNotNull(reward,"icon"))
                    icon=reward.getString("icon");
                if(ParserJsonUtils.hasAndNotNull(reward,"name"))
                    name=reward.getString("name");
                if(ParserJsonUtils.hasAndNotNull(reward,"count"))
                    count=reward.getString("count");
                if(1==status){
                    llReward.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(icon, ivIcon, true);
                    tvReward.setText("");
                    // The count is enlarged 1.3 times and followed by the name, so count 50 and
                    // name gold show a larger 50 followed by gold.
                    SpannableString ss = new SpannableString(count);
                    ss.setSpan(new RelativeSizeSpan(1.3f), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvReward.append(ss);
                    tvReward.append(name);

                }else{
                    llReward.setVisibility(View.GONE);
                }
            }catch (Exception e){}

        }

    }

    /**
     * Colours the span only when the start index is valid, which skips the -1 that getStartEnd
     * returns for a missing substring.
     */
    public final void setSpan(SpannableStringBuilder style, int[] startEnd) {
        if (startEnd[0] >= 0) {
            ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.parseColor("#ff0000"));
            style.setSpan(fcsRed, startEnd[0], startEnd[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void show() {
        super.show();
        if (GameSDKApi.gameActivity != null) {
            MeritFactory.getInstance().reportToServer(GameSDKApi.gameActivity, "dentifyStart",null);
        }
        // Close visibility is set only when apiCallback exists, and either force flag hides it.
        // Without a callback the icon keeps its layout visibility and opens the quit panel.
        if(apiCallback!=null){
            if(MeritHeader.isForceRealName){
                ivClose.setVisibility(View.GONE);
            }else if(isForceRealName){
                ivClose.setVisibility(View.GONE);
            }else{
                ivClose.setVisibility(View.VISIBLE);
            }

        }

    }
}
