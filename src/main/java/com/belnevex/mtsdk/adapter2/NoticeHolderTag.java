package com.belnevex.mtsdk.adapter2;

/**
 * Declares no fields or methods. The notice adapter uses its own private holder.
 */
public class NoticeHolderTag {
}
