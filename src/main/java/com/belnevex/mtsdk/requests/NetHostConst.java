/*
 * Builds base URLs by joining the scheme, a subdomain label, HOST and COM when the class is
 * initialised. Because each URL is computed once at that point, assigning a new HOST or COM later
 * does not change the URLs already built. COM ends with "/", so every composed URL ends with a
 * slash.
 */
package com.belnevex.mtsdk.requests;

public class NetHostConst {
    public static String HTTP = "http://";
    public static String HTTPS = "https://";

    public  static String USER     = "user";
    public  static String FAQAPI    = "faqapi";
    public  static String SDKLOG    = "sdklog";
    public  static String SDKPAY    = "sdkpay";
    public  static String SDKAPI    = "sdkapi";
    public  static String SDKMANAGE = "sdkmanage";
    public  static String HOST      = ".vendornet";
    public  static String COM       = ".example/";

    public  static String MANAGEURL  = HTTPS + SDKMANAGE + HOST + COM;
    public  static String SDKAPI_URL  = HTTPS + SDKAPI + HOST + COM;
    public  static String USER_URL  = HTTPS + USER + HOST + COM;
    public  static String PAY_URL  = HTTPS + SDKPAY + HOST + COM;
    public  static String LOG_URL  = HTTPS + SDKLOG + HOST + COM;
    /**
     * The label here is a literal rather than FAQAPI, so the FAQ host differs from the FAQAPI
     * label.
     */
    public  static String FAQ_URL  = HTTPS + "faq" + HOST + COM;
    public  static String HD_URL  = HTTPS + "hd" + HOST + COM;

    public static String SDKH5_URL = HTTPS + "user-core" + HOST + COM;
    public static String MANAGEWEB_URL = HTTPS + "sdkmanageweb" + HOST + COM;
    /**
     * Skips HOST and COM and uses its own full host.
     */
    public static String PASSPORT_URL = HTTPS + "passport.example/";

    public static String PLATFROM = "vendor/";

}
