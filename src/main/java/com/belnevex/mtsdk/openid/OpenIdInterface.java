/*
 * Declares one remote call, getSerID, and the binder machinery to reach it. OpenIdStub.asInterface
 * turns an IBinder into an OpenIdInterface. Its Proxy packs the three string arguments into a
 * Parcel, runs one synchronous transaction and reads back a string.
 */
package com.belnevex.mtsdk.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the HeyTap OpenID service (descriptor "com.heytap.openid.IOpenID"), as used
 * by OppoDeviceIdImpl.
 */
public interface OpenIdInterface extends IInterface {

    String getSerID(String pkgName, String sign, String type) throws RemoteException;

    abstract class OpenIdStub extends Binder implements OpenIdInterface {
        public static final String DESCRIPTOR = "com.heytap.openid.IOpenID";
        /**
         * FIRST_CALL_TRANSACTION is the lowest code open to user calls; the service dispatches on
         * this number, so both sides must use the same one.
         */
        public static final int TRANSACTION_getSerID = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * A binder from this process is returned as it is; a remote one is wrapped in a proxy.
         */
        public static OpenIdInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OpenIdInterface) {
                return (OpenIdInterface) local;
            }
            return new Proxy(obj);
        }

        public static class Proxy implements OpenIdInterface {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getSerID(String pkgName, String sign, String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first so the receiving side can check it against its own
                    // descriptor before it reads the three strings, which it must read in this
                    // same order.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkgName);
                    data.writeString(sign);
                    data.writeString(type);
                    remote.transact(TRANSACTION_getSerID, data, reply, 0);
                    // readException rethrows an exception raised inside the service here, before
                    // the result string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
