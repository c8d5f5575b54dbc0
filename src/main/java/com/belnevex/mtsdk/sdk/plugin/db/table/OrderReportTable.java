/*
 * Names the report_order table and its columns, holds the CREATE statement SqlLiteManager runs on
 * first open, and turns a query cursor into OrderReportEnter objects. The column constants are
 * used by both the schema and the readers, so renaming one changes the table and every query
 * together.
 */
package com.belnevex.mtsdk.sdk.plugin.db.table;

import android.database.Cursor;

import com.belnevex.mtsdk.sdk.plugin.db.entity.OrderReportEnter;

import java.util.ArrayList;

public class OrderReportTable {

    public static final String TABLENAME = "report_order";

    public static final String ERROR_COUNT = "error_count";
    public static final String ERROR_CANTIME = "error_can_time";
    public static final String SDK_ORDER_ID = "sdk_order_id";
    public static final String AMOUNT = "amount";
    public static final String ITEM_ID = "item_id";
    public static final String USER_ID = "uid";

    /**
     * id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert and newer rows normally sort
     * first under id DESC; "if not exists" lets the statement run again without failing.
     */
    public static final String CREATETABLE = "create table if not exists "
            + TABLENAME
            + " ("
            + "id"
            + " INTEGER PRIMARY KEY,"
            + SDK_ORDER_ID + " varchar(100),"
            + ERROR_COUNT+" int DEFAULT 0 ,"
            + AMOUNT+" int DEFAULT 0 ,"
            + USER_ID+" varchar(100),"
            + ITEM_ID+" varchar(100),"
            + ERROR_CANTIME+" varchar(100)"
            + ")";

    /**
     * Reads every row of c into a list and closes any non-null cursor in the finally block;
     * returns null, never an empty list, for a null cursor, zero rows or any exception while
     * reading.
     */
    public static ArrayList<OrderReportEnter> convertToListEntity(Cursor c) {
        if (c == null) {
            if (c != null) {
                c.close();
            }
            return null;
        }
        try {
            int count = c.getCount();
            if (count == 0) {
                return null;

            }
            if (c.moveToFirst()) {
                ArrayList<OrderReportEnter> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    OrderReportEnter entity = new OrderReportEnter();
                    // Column indexes are looked up by name on each row, so the cursor must carry
                    // all six columns; SqlLiteManager queries pass null as the column list, which
                    // selects them all.
                    entity.count = c.getInt(c.getColumnIndex(ERROR_COUNT));
                    entity.canTime = c.getString(c.getColumnIndex(ERROR_CANTIME));
                    entity.sdkOrderId = c.getString(c.getColumnIndex(SDK_ORDER_ID));
                    entity.uid = c.getString(c.getColumnIndex(USER_ID));
                    entity.itemId = c.getString(c.getColumnIndex(ITEM_ID));
                    entity.amount = c.getInt(c.getColumnIndex(AMOUNT));
                    list.add(entity);
                    c.moveToNext();
                }
                return list;
            } else {
                return null;
            }

        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }




}
