/*
 * Reads single values from the asset eyudom.properties, loading the file again on every call.
 * getFloatY parses "floaty" and defaults to 0.5. getMainCompany parses "miancompany" and defaults
 * to 0. A missing file, missing key or unparsable value is caught and printed, and the default is
 * kept.
 */
package com.belnevex.mtsdk.sdk.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class PropUtil {
    public static float getFloatY(Context context) {
        float mFloatY = 0.5f;
        Properties pro = new Properties();
        try {
            InputStream in = context.getAssets()
                    .open("eyudom.properties");
            pro.load(in);
            in.close();
            String fileY = pro.getProperty("floaty");
            // A missing key makes getProperty return null, and parseFloat(null) throws
            // NullPointerException. The catch then keeps 0.5.
            mFloatY = Float.parseFloat(fileY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mFloatY;
    }

    public static int getMainCompany(Context context) {
        Properties pro = new Properties();
        int mainCompany = 0;
        try {
            InputStream in = context.getAssets()
                    .open("eyudom.properties");
            pro.load(in);
            in.close();
            String fileMainCompany = pro.getProperty("miancompany");
            // Integer.parseInt rejects both null and values like "2.0" with NumberFormatException,
            // leaving 0.
            mainCompany = Integer.parseInt(fileMainCompany);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainCompany;
    }
}
