/*
 * Wraps logcat so output appears only while a static debug switch is on. Lines are tagged
 * "game_custom", or "game_custom_" plus the caller's tag. initLog turns the switch on when a
 * marker file exists in external storage under Android/gyoo. That file is named by the MD5 hex
 * string of "testlog". setDebug can also set the switch directly. Every showLogX overload ends in
 * showLog with a level constant. The Object variants append the value's text to the message first.
 */
package com.belnevex.mtsdk.sdk.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.EncryptUtils;

import java.io.File;

/**
 * 日志处理类
 */
public class MeritCLog {

    /**
     * Messages are printed in pieces of at most this many characters, each as its own log call.
     */
    public static final int LOG_MAX_LENGTH = 3000;
    public static final String TAG = "game_custom";
    public static final String SDCARD_DIR_ANDROID = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator;
    public static final String SDCARD_DIR_BLACK = SDCARD_DIR_ANDROID + "gyoo"
            + File.separator;
    /**
     * EncryptUtils computes the file name as the hex MD5 of the fixed word.
     */
    public static final String SDCARD_FILE_TEST_LOG = SDCARD_DIR_BLACK + EncryptUtils.encryptMD5ToString("testlog");



    public static String getObjectToString(Object obj) {
        // The spaces separate the value from the preceding text, and a null value prints as " null
        // ".
        return obj == null ? " null " : " " + obj.toString() + " ";
    }

    public static void initLog() {
        try {
            // Only the file's existence matters. If the check throws, the switch keeps its
            // previous value.
            setDebug(new File(SDCARD_FILE_TEST_LOG).exists());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean DBEUG = false;

    public static boolean isDebug() {
        return DBEUG;
    }

    public static void setDebug(boolean DBEUG) {
        MeritCLog.DBEUG = DBEUG;
    }

    public static void showLog(int type, String tag, String msg) {
        if (isDebug()) {
            String aTag = TAG; //默认的tag
            // A null or empty tag keeps the default tag and leaves the message without a prefix.
            if (!TextUtils.isEmpty(tag)) {
                aTag = aTag + "_" + tag;
                msg = tag + " : " + msg;
            }
            do {
                // With no tag, msg must not be null, or msg.length() throws. With a tag, a null
                // msg becomes the text "tag : null".
                assert msg != null;
                // A 7000-character message prints as 3000, 3000 and 1000 characters. An empty
                // message still prints one empty line.
                int max = Math.min(msg.length(), LOG_MAX_LENGTH);
                String chunk = msg.substring(0, max);
                // A type outside these six constants prints nothing, but the loop still consumes
                // the message.
                switch (type) {
                    case Log.VERBOSE:
                        Log.v(aTag, chunk);
                        break;
                    case Log.DEBUG:
                        Log.d(aTag, chunk);
                        break;
                    case Log.INFO:
                        Log.i(aTag, chunk);
                        break;
                    case Log.WARN:
                        Log.w(aTag, chunk);
                        break;
                    case Log.ERROR:
                        Log.e(aTag, chunk);
                        break;
                    case Log.ASSERT:
                        Log.wtf(aTag, chunk);
                        break;
                }
                try {
                    // After the last piece, substring returns "", which ends the loop.
                    msg = msg.substring(max);
                } catch (Exception exception) {
                    msg = null;
                }
            } while (!TextUtils.isEmpty(msg));
        }
    }

    public static void showLogD(String msg) {
        // With a String argument, Java picks the (String, String) overload, so this logs with no
        // tag.
        showLogD(null, msg);
    }

    public static void showLogE(String msg) {
        showLogE(null, msg);
    }

    public static void showLogI(String msg) {
        showLogI(null, msg);
    }

    public static void showLogV(String msg) {
        showLogV(null, msg);
    }

    public static void showLogW(String msg) {
        showLogW(null, msg);
    }

    public static void showLogD(String tag, Object value) {
        // The log has no tag. The first argument becomes the message text, followed by the value.
        showLogD(null, tag, value);
    }

    public static void showLogE(String tag, Object value) {
        showLogE(null, tag, value);
    }

    public static void showLogI(String tag, Object value) {
        showLogI(null, tag, value);
    }

    public static void showLogV(String tag, Object value) {
        showLogV(null, tag, value);
    }

    public static void showLogW(String tag, Object value) {
        showLogW(null, tag, value);
    }

    public static void showLogD(String tag, String msg) {
        showLog(Log.DEBUG, tag, msg);
    }

    public static void showLogE(String tag, String msg) {
        showLog(Log.ERROR, tag, msg);
    }

    public static void showLogI(String tag, String msg) {
        showLog(Log.INFO, tag, msg);
    }

    public static void showLogV(String tag, String msg) {
        showLog(Log.VERBOSE, tag, msg);
    }

    public static void showLogW(String tag, String msg) {
        showLog(Log.WARN, tag, msg);
    }

    public static void showLogD(String tag, String msg, Object value) {
        // The value is appended after msg, so a null value logs as msg plus " null ".
        showLog(Log.DEBUG, tag, msg + getObjectToString(value));
    }

    public static void showLogE(String tag, String msg, Object value) {
        showLog(Log.ERROR, tag, msg + getObjectToString(value));
    }

    public static void showLogI(String tag, String msg, Object value) {
        showLog(Log.INFO, tag, msg + getObjectToString(value));
    }

    public static void showLogV(String tag, String msg, Object value) {
        showLog(Log.VERBOSE, tag, msg + getObjectToString(value));
    }

    public static void showLogW(String tag, String msg, Object value) {
        showLog(Log.WARN, tag, msg + getObjectToString(value));
    }

}
