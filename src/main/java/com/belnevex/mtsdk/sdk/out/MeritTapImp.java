/*
 * Decides at startup whether the installed app needs an update, from a JSON config with optional
 * "force" and "latest" entries that each hold a "ver". Below the force version, a dialog lets the
 * user exit, which kills the process, or update, which reflectively calls a static
 * update(Activity, Boolean, Class) with true. In that case the listener is not called here.
 * Otherwise, below the latest version, the same call is made with false, and the listener is
 * invoked from finally. Reflection failures are logged or ignored, so when the class cannot be
 * loaded the update step is just skipped.
 */
package com.belnevex.mtsdk.sdk.out;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.dialog.MessageDialog;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class MeritTapImp {

    /**
     * 弹出更新弹框，并回调进入游戏
     * @param activity
     * @param versionConfig 版本更新配置json
     * @param tappinit 初始化完成回调
     */
    public static void update(Activity activity, String versionConfig, PermissionActivity.RequestListener tappinit) {
        // Turns false only when the forced-update dialog is shown; every other path, including the
        // early return and any exception, reaches finally with true.
        boolean isCallBack = true;
        try {
            // An empty or "[]" config returns here, but finally still runs the listener.
            if (TextUtils.isEmpty(versionConfig) || "[]".equals(versionConfig)) return;
            JSONObject jsonObject = new JSONObject(versionConfig);
            String appVersionName = AppUtils.getAppVersionName(AppUtils.getAppPackageName());
            if (ParserJsonUtils.hasAndNotNull(jsonObject, "force")){
                JSONObject force = jsonObject.getJSONObject("force");
                // Compared part by part, numbers as numbers: 1.10.0 is newer than 1.9.0.
                int comparble = compareVersion(appVersionName, force.getString("ver"));
                // comparble 小于0，说明安装包版本低于强制更新版本，则显示更新
                if (comparble < 0){
                    // The listener is held back while the forced dialog is up; neither dialog
                    // button calls it from this method.
                    isCallBack = false;
                    MessageDialog dialog = new MessageDialog(activity){
                        @Override
                        public void onClick(View v) {
                            super.onClick(v);
                            // Exit finishes the activity, then kills the process and the VM so the
                            // game cannot continue on the old version.
                            if (v.getId() == ResourceUtil.getId(getContext(),"btnCannel")){
                                //强制更新，不更新直接关闭app
                                activity.finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }else if (v.getId() == ResourceUtil.getId(getContext(),"btnOk")){
                                try {
                                    // The class is looked up by name at click time; the listener
                                    // is passed as its Class object, not as the instance.
                                    Class clazz = Class.forName("com.belnevex.rhsdk.MeritTapUtil");
                                    Method updateMethod = clazz.getMethod("update", Activity.class, Boolean.class, Class.class);
                                    updateMethod.invoke(null, activity, true, tappinit.getClass());
                                } catch (Exception e) {
                                    Log.i(NetWorkConst.EYUTAG, "" + e.getMessage());
                                }catch (NoClassDefFoundError error){
                                    Log.i(NetWorkConst.EYUTAG, "" + error.getMessage());
                                }
                            }
                        }
                    };
                    dialog.msg = "全新版本已发布，请更新后进入游戏";
                    dialog.strBtnOk = "更新";
                    dialog.strBtnCannel = "退出";
                    dialog.show();
                }else{
                    // A force entry that is not newer still lets the optional latest check run.
                    if (ParserJsonUtils.hasAndNotNull(jsonObject, "latest")){
                        JSONObject latest = jsonObject.getJSONObject("latest");
                        int comp_latest = compareVersion(appVersionName, latest.getString("ver"));
                        if(comp_latest < 0){
                            try {
                                Class clazz = Class.forName("com.belnevex.rhsdk.MeritTapUtil");
                                Method updateMethod = clazz.getMethod("update", Activity.class, Boolean.class, Class.class);
                                updateMethod.invoke(null, activity, false, tappinit.getClass());
                            } catch (Exception e) {
                                // do nothing
                            }catch (NoClassDefFoundError error){
                                // do nothing
                            }
                        }
                    }
                }
            }else{
                if (ParserJsonUtils.hasAndNotNull(jsonObject, "latest")){
                    JSONObject latest = jsonObject.getJSONObject("latest");
                    int comparble = compareVersion(appVersionName, latest.getString("ver"));
                    // comparble 小于0，说明安装包版本低于最新版本，则提示更新
                    if (comparble < 0){
                        try {
                            Class clazz = Class.forName("com.belnevex.rhsdk.MeritTapUtil");
                            Method updateMethod = clazz.getMethod("update", Activity.class, Boolean.class, Class.class);
                            updateMethod.invoke(null, activity, false, tappinit.getClass());
                        } catch (Exception e) {
                            // do nothing
                        }catch (NoClassDefFoundError error){
                            // do nothing
                        }
                    }
                }
            }
        } catch (Exception e) {
        }finally {
            if (isCallBack) {
                tappinit.onRequestCallback();
            }
        }
    }

    /** Below 0 when version a is older than b. Parts split at dots; two numeric parts compare as numbers. */
    private static int compareVersion(String a, String b) {
        // Missing trailing parts count as "0", so "1.2" and "1.2.0" compare equal; "1.10.0"
        // against "1.9.0" ties on 1, then 10 beats 9 and the result is positive.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            // A part that is not all digits on both sides falls back to string order; an all-digit
            // part too long for a long throws, which update's outer catch turns into calling the
            // listener directly.
            int d = p.matches("\\d+") && q.matches("\\d+") ? Long.compare(Long.parseLong(p), Long.parseLong(q)) : p.compareTo(q);
            if (d != 0) return d;
        }
        return 0;
    }
}
