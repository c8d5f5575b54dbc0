/*
 * Gesture listener holding a VerCodeInputView. Its only override, onDoubleTap, returns true, so a
 * detector using it reports double taps as handled without acting on them.
 */
package com.belnevex.mtsdk.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belnevex.mtsdk.sdk.widget.VerCodeInputView;

public class VerCodeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final VerCodeInputView verCodeInputView;
    public VerCodeGestureListener(VerCodeInputView verCodeInputView) {
        this.verCodeInputView = verCodeInputView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // 禁止双击
        return true;
    }
}
