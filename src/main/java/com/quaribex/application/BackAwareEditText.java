/*
 * An EditText that, when the back key is released, notifies an optional BackPressedListener before
 * the input method handles the key, then leaves the result to normal key dispatch.
 */
package com.quaribex.application;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class BackAwareEditText extends EditText {
    private BackPressedListener mOnImeBack;
 
    public BackAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
 
    // Only the release is matched, so one back press calls the listener once instead of on both
    // down and up.
    if ( (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) ) {
           if (mOnImeBack != null) mOnImeBack.onImeBack(this);
        }
        return super.dispatchKeyEvent(event);
    }
 
    public void setBackPressedListener(BackPressedListener listener) {
         mOnImeBack = listener;
    }

    public interface BackPressedListener {
        public void onImeBack(BackAwareEditText ctrl);
    }


}
