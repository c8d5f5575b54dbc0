/*
 * Queries a content provider on the calling thread and calls the getter within the same call, so
 * doGet blocks until the query ends; supportOAID falls back to "0" when the property is unset.
 */
package com.belnevex.mtsdk.sdk.plugin.oaid.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belnevex.mtsdk.sdk.plugin.oaid.IDeviceId;
import com.belnevex.mtsdk.sdk.plugin.oaid.IOAIDGetter;
import com.belnevex.mtsdk.sdk.plugin.oaid.SystemUtils;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

/**
 * Reads the OAID from the vivo identifier content provider and passes it to the getter; an empty
 * string means no OAID.
 */
public class VivoDeviceIdImpl implements IDeviceId {

    public Context context;

    public VivoDeviceIdImpl(Context context) {
        this.context = context;
    }

    @Override
    public void doGet(final IOAIDGetter getter) {
        String oaid = "";
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // Only the first row is read; a null cursor or an empty result leaves oaid as the
            // empty string.
            if (cursor != null && cursor.moveToNext()) {
                oaid = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Exception e) {
            // Any exception from the query or the read is logged, and the getter is still called
            // with the default.
            MeritCLog.showLogI("VivoDeviceIdImpl Exception:" + e.toString());
        }
        // A NULL column value is also mapped to the empty string, so the getter never receives
        // null.
        getter.onOAIDGetComplete(oaid == null ? "" : oaid);
    }

    @Override
    public boolean supportOAID() {
        // The system property is "1" on vivo builds that provide the identifier service.
        return SystemUtils.sysProperty("persist.sys.identifierid.supported", "0").equals("1");
    }
}
