/*
 * Empty class with no fields, methods or behaviour.
 */
package com.belnevex.mtsdk.adapter;

public class EmptyHolder {
}
