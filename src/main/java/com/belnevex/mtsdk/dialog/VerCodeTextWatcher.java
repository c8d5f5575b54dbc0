/*
 * Keeps the per-digit TextViews of a VerCodeInputView in step with its EditText. After each edit
 * it reads the EditText's full text and blocks long-press and hides the cursor while any text
 * exists. It fires the view's completion listener once the text reaches the required digit count,
 * then writes one character into each box.
 */
package com.belnevex.mtsdk.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.belnevex.mtsdk.sdk.widget.VerCodeInputView;

public class VerCodeTextWatcher implements TextWatcher {

    public final VerCodeInputView verCodeInputView;

    public VerCodeTextWatcher(VerCodeInputView verCodeInputView) {
        this.verCodeInputView = verCodeInputView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content;
        // Reads the EditText directly rather than the Editable argument; a null text is treated as
        // empty.
        if (null == VerCodeInputView.getEditText(verCodeInputView).getText()) {
            content = "";
        } else {
            content = VerCodeInputView.getEditText(verCodeInputView).getText().toString();
        }
        //有内容时禁止长按并隐藏光标
        if (content.length() > 0) {
            VerCodeInputView.getEditText(verCodeInputView).setLongClickable(false);
            VerCodeInputView.getEditText(verCodeInputView).setCursorVisible(false);
        } else {
            VerCodeInputView.getEditText(verCodeInputView).setLongClickable(true);
            VerCodeInputView.getEditText(verCodeInputView).setCursorVisible(true);
        }
        // Fires on every edit where the length is at least the digit count, and before the boxes
        // are updated, so the listener runs before the last box shows its character.
        if (null != verCodeInputView.listener && content.length() >= VerCodeInputView.getInputNum(verCodeInputView)) {
            verCodeInputView.listener.onComplete(content);
        }
        for (int i = 0, len = VerCodeInputView.getTextViews(verCodeInputView).size(); i < len; i++) {
            //每次都取TextView然后进行字符设置
            TextView tv = VerCodeInputView.getTextViews(verCodeInputView).get(i);
            //设置所有的背景
            tv.setSelected(false);
            // Example with four boxes and text "12": boxes 0 and 1 show "1" and "2", box 2 is
            // cleared and selected as the next slot, and box 3 is cleared. When the text fills
            // every box, none is selected.
            if (i < content.length()) {
                //第i个空间需要设置的字符
                tv.setText(String.valueOf(content.charAt(i)));
            } else {
                //清空没有内容的TextView
                tv.setText("");
                //设置当前获焦的背景
                if (i == content.length()) {
                    tv.setSelected(true);
                }
            }
        }

    }


}
