/*
 * Plain holder for one report_order row as filled by OrderReportTable.convertToListEntity: count
 * carries error_count, canTime the error_can_time string and uid the user column; toString prints
 * all six fields.
 */
package com.belnevex.mtsdk.sdk.plugin.db.entity;

/**
 * 上报的订单实体类
 */
public class OrderReportEnter {

    public String sdkOrderId;
    public String uid;
    public int count;
    /**
     * 商品id
     */
    public String itemId;
    public String canTime;
    public int amount;


    @Override
    public String toString() {
        return "OrderReportEnter{" +
                "sdkOrderId='" + sdkOrderId + '\'' +
                ", uid='" + uid + '\'' +
                ", count=" + count +
                ", itemId=" + itemId +
                ", canTime='" + canTime + '\'' +
                ", amount=" + amount +
                '}';
    }
}
