/*
 * Reads the OUID from the HeyTap OpenID service. doGet binds to the service, onServiceConnected
 * passes the binder to realGetOUID, and getSerID is called with the app's package name and the
 * SHA1 fingerprint of its signing certificate. The fingerprint is computed once and cached in
 * sign. Failure paths give the getter an empty string, and each connection is unbound after its
 * answer. supportOAID checks that the service's package is installed.
 */
package com.belnevex.mtsdk.sdk.plugin.oaid.impl;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.belnevex.mtsdk.openid.OpenIdInterface;
import com.belnevex.mtsdk.sdk.plugin.oaid.IDeviceId;
import com.belnevex.mtsdk.sdk.plugin.oaid.IOAIDGetter;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

import java.lang.reflect.Method;
import java.security.MessageDigest;

public class OppoDeviceIdImpl implements IDeviceId {

    public Context context;
    /**
     * Cached fingerprint: 40 lowercase hex characters, two for each of the 20 SHA1 bytes. It stays
     * null until the first successful realGetOUID call and is reused afterwards.
     */
    public String sign;

    public OppoDeviceIdImpl(Context context) {
        this.context = context;
    }

    @SuppressLint("PackageManagerGetSignatures")
    private String realGetOUID(IBinder iBinder) {
        String pkg = context.getPackageName();
        try {
            if (null == sign) {
                PackageInfo pi = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
                byte[] array = pi.signatures[0].toByteArray();

                MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                byte[] digestBytes = messageDigest.digest(array);

                // Lowercase hex of the SHA1 digest of the first signing certificate
                StringBuilder builder = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // OR-ing with 0x100 forces three hex digits so that substring(1, 3) keeps a
                    // leading zero. For example, byte 0x0A gives 0x10A, so "10a" becomes "0a".
                    // Byte -1 gives 0xFF | 0x100 = "1ff", which becomes "ff".
                    builder.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
                }
                sign = builder.toString();
            }

            // The static asInterface is found reflectively and invoked with a null receiver,
            // turning the raw binder into an OpenIdInterface proxy.
            Method asInterface = OpenIdInterface.OpenIdStub.class.getDeclaredMethod("asInterface", IBinder.class);
            OpenIdInterface openIDInterface = (OpenIdInterface) asInterface.invoke(null, iBinder);
            if (openIDInterface != null) {
                return openIDInterface.getSerID(pkg, sign, "OUID");
            } else {
                throw new RuntimeException("IOpenID is null");
            }
        } catch (Throwable e) {
            // Checked exceptions such as NameNotFoundException or NoSuchAlgorithmException pass
            // through unchanged, so the caller's catch (Exception) still receives them.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void doGet(final IOAIDGetter getter) {
        // The explicit component makes this intent target only that one service class.
        final Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        try {
            boolean bindResult = context.bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    MeritCLog.showLogI("HeyTap IdentifyService connected");
                    try {
                        final String ouid = realGetOUID(iBinder);
                        // A null or empty OUID is treated as a failure and goes through the same
                        // empty-string path as an exception.
                        if (ouid == null || ouid.length() == 0) {
                            throw new RuntimeException("HeyTap OUID get failed");
                        }
                        getter.onOAIDGetComplete(ouid);
                    } catch (Exception e) {
                        MeritCLog.showLogI(e.toString());
                        getter.onOAIDGetComplete("");
                    } finally {
                        // Unbinding in finally releases the connection whether the lookup
                        // succeeded or threw.
                        context.unbindService(this);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    // Only logs here; the getter is answered from onServiceConnected or from
                    // doGet's catch, not from this method.
                    MeritCLog.showLogI("HeyTap IdentifyService disconnected");
                }
            }, Context.BIND_AUTO_CREATE);

            // bindService returns false when the service cannot be bound; the catch below logs
            // this and completes the getter with an empty string, meaning no OAID.
            if (!bindResult) {
                throw new RuntimeException("HeyTap IdentifyService bind failed");
            }

        } catch (Exception e) {
            // Also reached if bindService itself throws, for example a SecurityException.
            MeritCLog.showLogE(e.toString());
            getter.onOAIDGetComplete("");
        }
    }

    @Override
    public boolean supportOAID() {
        try {
            // A missing package makes getPackageInfo throw NameNotFoundException, which leads to
            // the false below.
            return context.getPackageManager().getPackageInfo("com.heytap.openid", 0) != null;
        } catch (Exception e) {
            MeritCLog.showLogE(e.toString());
        }
        return false;

    }

    // Rethrows any throwable unchecked, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler sees no checked
        // exception. The return type lets callers write throw sneakyThrow(e), which tells the
        // compiler the method ends there.
        throw (T) thrown;
    }
}
