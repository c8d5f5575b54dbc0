/*
 * Helpers for fetching images over HTTP. checkURL tests a link against a scheme-prefixed pattern.
 * One downloadImgByUrl streams the response body into a file, and the other decodes it into a
 * Bitmap scaled down for a target ImageView. Failures are printed and turned into false or null
 * rather than thrown.
 */
package com.belnevex.mtsdk.core.base.load;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belnevex.mtsdk.sdk.util.MeritCLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FloatUtil {
    /** 输出Log **/
    public static void ShowLog(String msg) {
        MeritCLog.showLogV(msg);
    }

    // 检验URL
    public static boolean checkURL(String packetURL) {
        if (TextUtils.isEmpty(packetURL)) {
            return false;
        }
        String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern patt = Pattern.compile(regex);
        Matcher matcher = patt.matcher(packetURL);
        if (!matcher.matches()) {
            ShowLog("您输入的URL地址不正确" + packetURL);
            return false;
        }
        return true;
    }

    /**
     * Copies the body to the file in 512-byte chunks and returns true once the stream ends. A
     * malformed URL or a failed connection or write returns false instead. Both streams are closed
     * in finally either way.
     */
    public static boolean downloadImgByUrl(String urlStr, File file) {
        InputStream input = null;
        FileOutputStream output = null;
        boolean result;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            input = conn.getInputStream();
            output = new FileOutputStream(file);
            byte[] buffer = new byte[512];

            int len;
            // read returns -1 at end of stream. The last chunk may be shorter than 512 bytes, so
            // only len bytes are written.
            while((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }

            output.flush();
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            result = false;
        } finally {
            if(input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }

            if(output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }

        }

        return result;
    }
    /**
     * Decodes the image from one buffered stream in two passes: the first reads only its pixel
     * bounds, and the second does the real decode. The second pass uses the inSampleSize that
     * FloatImageSize.caculateInSampleSize computes from those bounds and from the view size. Any
     * exception returns null.
     */
    public static Bitmap downloadImgByUrl(String urlStr, ImageView imageView) {
        BufferedInputStream in = null;
        Bitmap result;
        try {
            Bitmap bitmap = null;
            URL url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream());
            // Marks the buffered stream so it can be rewound after the bounds-only pass. The limit
            // covers whatever that pass reads: available() counts only the bytes already arrived.
            in.mark(Integer.MAX_VALUE);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, opts);
            FloatImageSize.ImageSize imageSize = FloatImageSize.getImageViewSize(imageView);
            opts.inSampleSize = FloatImageSize.caculateInSampleSize(opts, imageSize.width, imageSize.height);
            opts.inJustDecodeBounds = false;
            // Rewinds to the mark so the second decode starts at the image's first byte. Without
            // this, the decoder would see only the bytes left over after the bounds pass.
            in.reset();
            bitmap = BitmapFactory.decodeStream(in, null, opts);
            urlConnection.disconnect();
            return bitmap;
        } catch (Exception exception) {
            exception.printStackTrace();
            result = null;
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }

        }

        return result;
    }

}
