/*
 * Holds two permission name strings as constants in a nested class, so code can refer to them by
 * field.
 */
package com.cyrovo.android.miti;

public final class Manifest {

    public static final class permission {
        
        public static final String RECEIVE_PERMISSION = "com.cyrovo.android.miti.gdt.qq.RECEIVE_PERMISSION";
        
        public static final String SEND_PERMISSION = "com.cyrovo.android.miti.gdt.qq.SEND_PERMISSION";
    }
}
