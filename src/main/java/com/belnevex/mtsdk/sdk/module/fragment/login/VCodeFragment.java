/*
 * Runs the SMS-code step for a phone number passed in through newInstance arguments. onCreateView
 * attaches a VerCodeCompleteListener to the code input and calls performClick on the send button,
 * so a code is requested as soon as the screen is built. Each accepted send starts an
 * SmsCountDownTimer, which keeps the button unclickable and shows the remaining seconds until it
 * re-enables the button on finish. A VCodeSendCallback receives the request result. The static
 * accessors give the listener classes the code input, phone number, send button and
 * activity-finishing, and onDestroy cancels any running timer.
 */
package com.belnevex.mtsdk.sdk.module.fragment.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.BaseFragment;
import com.belnevex.mtsdk.listener.VCodeSendCallback;
import com.belnevex.mtsdk.listener.VerCodeCompleteListener;
import com.belnevex.mtsdk.network.MeritApiClient;
import com.belnevex.mtsdk.sdk.widget.VerCodeInputView;

public class VCodeFragment extends BaseFragment implements View.OnClickListener {
    public TextView tvPhone;
    public TextView eyu_getsms_code;
    public VerCodeInputView vCodeView;
    public ImageView iv_back;
    public ImageView iv_close;
    public View view;

    /**
     * Read from the "phonenum" argument in onCreate; a null or empty number passed to newInstance
     * ends up as "".
     */
    public String phoneNumber;

    /**
     * 60秒
     */
    private final long DEFAULT_TIME_COUNTDOWN = 1000 * 60;
    /**
     * 1秒
     */
    private final long COUNTDOWN_INTERVAL = 1000;
    public SmsCountDownTimer countDownTimer;

    public static VerCodeInputView getCodeInputView(VCodeFragment fragment) {
        return fragment.vCodeView;
    }

    public static void closeActivity(VCodeFragment fragment) {
        fragment.finishActivity();
    }

    public static String getPhoneNumber(VCodeFragment fragment) {
        return fragment.phoneNumber;
    }

    public static TextView getSmsCodeButton(VCodeFragment fragment) {
        return fragment.eyu_getsms_code;
    }

    /**
     * The key is stored only for a non-empty number, and onCreate's default of "" covers the
     * missing key.
     */
    public static VCodeFragment newInstance(String phoneNumber) {
        VCodeFragment fragment = new VCodeFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(phoneNumber)) {
            bundle.putString("phonenum", phoneNumber);
        }
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("phonenum", "");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "merit_fragment_vcode"), container, false);
        iv_back = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_back"));
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_close"));

        tvPhone = view.findViewById(ResourceUtil.getId(getActivity(), "tvPhone"));
        eyu_getsms_code = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_getsms_code"));
        vCodeView = view.findViewById(ResourceUtil.getId(getActivity(), "vCodeView"));

        iv_close.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);
        eyu_getsms_code.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        if (!TextUtils.isEmpty(phoneNumber)) {
            tvPhone.setText(phoneNumber);
        }

        vCodeView.setOnCompleteListener(new VerCodeCompleteListener(VCodeFragment.this));
        // performClick runs onClick synchronously. On the first call firstClickTime is still 0, so
        // the debounce passes, and either the timer starts and the request is sent, or the
        // invalid-number toast shows.
        eyu_getsms_code.performClick();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    public long firstClickTime;
    @Override
    public void onClick(View v) {
        // Ids here are resolved with getContext(), while the views were found with getActivity();
        // both name the same resources.
        if (v.getId() == ResourceUtil.getId(getContext(), "eyu_iv_back")) {
            getFragmentManager().popBackStack();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "eyu_getsms_code")) {
            // Only the send button is debounced, with 2000 ms; back clicks are never dropped.
            if(System.currentTimeMillis() - firstClickTime < 2000){
                return;
            }
            firstClickTime = System.currentTimeMillis();
            // An invalid number starts no timer and sends no request.
            if(MeritTool.isMobile(phoneNumber)){
                // Each accepted send starts a new 60,000 ms timer ticking every 1,000 ms, in place
                // of one still running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new SmsCountDownTimer(DEFAULT_TIME_COUNTDOWN, COUNTDOWN_INTERVAL);
                countDownTimer.start();
                //获取验证码请求
                VCodeSendCallback callback = new VCodeSendCallback(VCodeFragment.this);
                MeritApiClient.networkWithGetSMSCode(getActivity(), phoneNumber, "", callback);
            }else {
                if (getActivity()!=null){
                    MeritTool.toast(getActivity(),"请输入正确的手机号码",false);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this cancel, a tick or finish arriving after the fragment is detached would call
        // getActivity(), which can then return null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * An inner class, so its callbacks update this fragment's send button directly.
     */
    private class SmsCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            eyu_getsms_code.setText("重新获取");
            eyu_getsms_code.setClickable(true);
            eyu_getsms_code.setBackgroundResource(ResourceUtil.getDrawableId(getActivity(), "merit_recharge_shape_yellow"));
            eyu_getsms_code.setTextColor(getActivity().getResources().getColor(ResourceUtil.getColorId(getActivity(), "c_eyuyellow")));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            eyu_getsms_code.setClickable(false);
            eyu_getsms_code.setBackgroundResource(ResourceUtil.getColorId(getActivity(), "transparent"));
            eyu_getsms_code.setTextColor(Color.parseColor("#C8C8C8"));
            eyu_getsms_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
