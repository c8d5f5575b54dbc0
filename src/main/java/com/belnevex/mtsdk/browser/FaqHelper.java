/*
 * Builds the FAQ and user-centre URLs from the stored user id, account and game id, then opens
 * them in MeritFaqActivity or an outside browser. openFAQPage and openbyUrl both build through
 * getUrl and hand the result to open. Every launch goes through start, so contexts that are not an
 * Activity still work. openByAction skips URL building and leaves page choice to the activity.
 */
package com.belnevex.mtsdk.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.FAQ.MeritFaqActivity;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Starts MeritFaqActivity, either with a "url" extra (URL mode) or an "actionName" extra (menu
 * mode), and builds the FAQ site URLs. The page fields are paths under NetHostConst.FAQ_URL, which
 * is read on every call:
 * <pre>
 * getUrl:      FAQ_URL + page (or page alone when it is a full URL) + "?uid=" + uid + "&amp;name=" + name + "&amp;game_id=" + MeritHeader.gameId
 * openFAQPage: getUrl(uid, name, type) + "&amp;role_id=" + roleId + "&amp;role_name=" + roleName
 *              + "&amp;sid=" + serverId + "&amp;lang=" + lang     (type is "faq" or "custom")
 * </pre>
 * Every value is URL-encoded (UTF-8); null gives "".
 */
public class FaqHelper {

    /**
     * These page fields are public and mutable, so a change made by any caller affects every later
     * getUrl.
     */
    public static String gmUrl = "gm";//客服
    public static String bbsUrl = "bbs";//论坛
    public static String giftUrl = "gift";//礼包
    public static String couponUrl = "coupon";//优惠券
    public static String cmsUrl = "cms";//文章

    /**
     * Page URL for this user; it already holds a query, so callers append with "&amp;". page is a
     * path under FAQ_URL or a full base URL (MeritTool.getH5url passes SDKH5_URL).
     */
    public static String getUrl(Context context, String uid, String name, String page) {
        // page must not be null, since startsWith is called on it. Example: uid "12", name "a b"
        // and page "gm" give FAQ_URL + "gm?uid=12&name=a+b&game_id=" followed by the encoded game
        // id.
        return (page.startsWith("http") ? "" : NetHostConst.FAQ_URL) + page + "?uid=" + encode(uid) + "&name=" + encode(name) + "&game_id=" + encode(MeritHeader.gameId);
    }

    /**
     * inApp opens the url in MeritFaqActivity; otherwise a browser chooser is offered if anything
     * can handle it.
     */
    public static void open(Context context, String url, boolean inApp) {
        if (inApp) {
            Intent intent = new Intent(context, MeritFaqActivity.class);
            intent.putExtra("url", url);
            start(context, intent);
        } else {
            // A malformed url or a failed start is swallowed, and the caller gets no signal.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // resolveActivity is null when no app can handle the URL. Nothing opens in that
                // case.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    // The chooser title asks the user to pick a browser.
                    start(context, Intent.createChooser(intent, "请选择浏览器"));
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static void openbyUrl(Context context, String uid, String name, String page) {
        open(context, getUrl(context, uid, name, page), true);
    }

    /**
     * Opens the menu with the given entry selected: account, gift, msg, gm, coupon, article, bbs
     * or share.
     */
    public static void openByAction(Context context, String action) {
        Intent intent = new Intent(context, MeritFaqActivity.class);
        intent.putExtra("actionName", action);
        start(context, intent);
    }

    /**
     * The argument order is GameSDKApi's (its log names them role id, role name, server id and
     * language). Without a stored user id, the device UUID and "游客" are sent, as GmManager does.
     */
    public static void openFAQPage(Context context, String roleId, String roleName, String serverId, String lang, boolean inAppBrowser, String type) {
        String uid = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
        String name = SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT);
        // An empty stored id means nobody is logged in. The name is replaced along with the uid,
        // so the UUID is always sent with the guest label.
        if (TextUtils.isEmpty(uid)) {
            uid = MeritTool.getUUID(context);
            name = "游客";
        }
        // type goes through getUrl as the page, so a full http URL passed as type is also
        // accepted.
        String url = getUrl(context, uid, name, type) + "&role_id=" + encode(roleId) + "&role_name=" + encode(roleName) + "&sid=" + encode(serverId) + "&lang=" + encode(lang);
        open(context, url, inAppBrowser);
    }

    /**
     * Contexts that are not an Activity (application, dialogs, float view) need a new task.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String encode(String value) {
        try {
            // UTF-8 is always supported, so the catch exists only to meet the checked exception.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
