/*
 * Keeps a local SQLite table of order reports, each row holding an order ID, amount, item, user,
 * error count and a retry-time string. getSqlManager builds one shared instance whose field
 * initializer opens the writable database at once, which makes Android run onCreate and create the
 * report_order table on first use. Callers add rows with addReportOrder, read them back through
 * OrderReportTable.convertToListEntity, overwrite the error count with updateReportOrder, and
 * remove rows by order ID or by error-count threshold. Every query method works on the single
 * eyuDb handle.
 */
package com.belnevex.mtsdk.sdk.plugin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.sdk.plugin.db.entity.OrderReportEnter;
import com.belnevex.mtsdk.sdk.plugin.db.table.OrderReportTable;

import java.util.ArrayList;

public class SqlLiteManager extends SQLiteOpenHelper {

    /**
     * Shared instance, set once by getSqlManager and then reused, so the Context passed to any
     * later call is ignored.
     */
    public static SqlLiteManager sqlManager;
    /**
     * Version handed to SQLiteOpenHelper; raising it above the stored version makes Android call
     * onUpgrade with the old value.
     */
    public static int dbversion = 1;
    //创建数据库必须依赖context
    public SQLiteDatabase eyuDb = getWritableDatabase();

    public static synchronized SqlLiteManager getSqlManager(Context context) {
        if (sqlManager == null) {
            sqlManager = new SqlLiteManager(context, "eyudbpay");
        }
        return sqlManager;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Passing 0 is what makes dbCreate run the CREATE statement on a fresh database.
        dbCreate(sqLiteDatabase, 0);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // i is the old version, so only an old version of 0 creates the table; an upgrade from 1
        // to a higher number changes nothing.
        dbCreate(sqLiteDatabase, i);
    }

    private void dbCreate(SQLiteDatabase database, int version) {
        if (version == 0) {
            database.execSQL(OrderReportTable.CREATETABLE);
        }
    }

    public SqlLiteManager(Context context, String name) {
        this(context, name, null, dbversion);
    }

    public SqlLiteManager(Context context, String name,   SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    /**
     * 添加上报订单
     */
    public void addReportOrder(String sdkOrderID, int amount, String itemId, int error_count, String error_can_time) {
        ContentValues cv = new ContentValues();
        cv.put(OrderReportTable.SDK_ORDER_ID, sdkOrderID);
        cv.put(OrderReportTable.ERROR_COUNT, error_count);
        cv.put(OrderReportTable.ERROR_CANTIME, error_can_time);
        cv.put(OrderReportTable.AMOUNT, amount);
        cv.put(OrderReportTable.ITEM_ID, itemId);
        // The user is read at insert time, so a row keeps the login name current when it was
        // added.
        cv.put(OrderReportTable.USER_ID, MeritTool.getUserLoginName());
        // There is no uniqueness check, so adding the same sdkOrderID twice makes two rows, which
        // getReportOrder resolves by taking the newest.
        eyuDb.insert(OrderReportTable.TABLENAME, null, cv);
    }

    /**
     * 获取所有的上报订单
     */
    public ArrayList<OrderReportEnter> getReportOrderList() {
        // Rows with error_count up to and including 10 are listed, newest id first; a row at
        // exactly 10 is both listed here and removed by clear10TryOrder.
        String sql = OrderReportTable.ERROR_COUNT + "<=10";

        String orderBy = "id DESC";
        Cursor query = eyuDb.query(OrderReportTable.TABLENAME, null, sql, null, null, null, orderBy);
        // Gives null, not an empty list, when no row matches.
        ArrayList<OrderReportEnter> orderReportEnters = OrderReportTable.convertToListEntity(query);
        return orderReportEnters;
    }

    /**
     * 获取上报的订单
     */
    public OrderReportEnter getReportOrder(String sdkOrderId) {
        String sql = OrderReportTable.SDK_ORDER_ID + "=?";
        String orderBy = "id DESC";
        // With duplicate order IDs, id DESC puts the latest row first; rows with id 4 and 7 for
        // one order return the row with id 7.
        Cursor query = eyuDb.query(OrderReportTable.TABLENAME, null, sql, new String[]{String.valueOf(sdkOrderId)}, null, null, orderBy);
        ArrayList<OrderReportEnter> orderReportEnters = OrderReportTable.convertToListEntity(query);
        if (null != orderReportEnters && orderReportEnters.size() > 0) {
            return orderReportEnters.get(0);
        }
        return null;
    }

    /**
     * 删除报错10次的订单
     */
    public void clear10TryOrder() {
        String sql = OrderReportTable.ERROR_COUNT + ">=" + 10;
        eyuDb.delete(OrderReportTable.TABLENAME, sql, null);
    }

    /**
     * 删除报错2次的订单
     */
    public void clear2TryOrder() {
        String sql = OrderReportTable.ERROR_COUNT + ">=" + 2;
        eyuDb.delete(OrderReportTable.TABLENAME, sql, null);
    }


    /**
     * Returns the number of rows removed, 0 when none matched; deleteReportOrder does the same
     * delete without the count.
     */
    public int deleteOrder(String sdkOrderID) {
        String where = OrderReportTable.SDK_ORDER_ID + "=?";
        String[] whereValue = {sdkOrderID};
        int delete = eyuDb.delete(OrderReportTable.TABLENAME, where, whereValue);
        return delete;
    }

    public void deleteReportOrder(String sdkOrderID) {
        String where = OrderReportTable.SDK_ORDER_ID + "=?";
        String[] whereValue = {sdkOrderID};
        eyuDb.delete(OrderReportTable.TABLENAME, where, whereValue);
    }


    public void updateReportOrder(String sdkOrderID, int error_count, String error_can_time) {
        ContentValues cv = new ContentValues();
        cv.put(OrderReportTable.ERROR_COUNT, error_count);
        // An empty or null time keeps the stored value while the error count is always
        // overwritten; ("A", 3, "") sets the count to 3 and leaves the time unchanged.
        if (!TextUtils.isEmpty(error_can_time))
            cv.put(OrderReportTable.ERROR_CANTIME, error_can_time);
        eyuDb.update(OrderReportTable.TABLENAME, cv, OrderReportTable.SDK_ORDER_ID + "=? ", new String[]{sdkOrderID});
    }

}
