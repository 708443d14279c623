/*
 * Stand-in for the payment SDK's UPSaftyKeyboard (a payment keyboard stand-in, not the SDK): it
 * holds the listeners that its handler callback UPSaftyKeyboard$1 reads, and posts show (0),
 * hide (1) and editor-change (2, index in arg1) messages to a main-looper handler whose callback
 * is UPSaftyKeyboard$1. No key input is rebuilt. It declares no anonymous class, since that would
 * take the name UPSaftyKeyboard$1.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Looper;

public class UPSaftyKeyboard {
    OnShowListener showListener;
    OnHideListener hideListener;
    OnEditorChangedListener editorChangedListener;
    int editorIndex;
    private boolean showing;
    private final Handler handler = new Handler(Looper.getMainLooper(), new UPSaftyKeyboard$1(this));

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangedListener {
        void onEditorChanged(int index);
    }

    public void setOnShowListener(OnShowListener listener) {
        showListener = listener;
    }

    public void setOnHideListener(OnHideListener listener) {
        hideListener = listener;
    }

    public void setOnEditorChangedListener(OnEditorChangedListener listener) {
        editorChangedListener = listener;
    }

    public void show() {
        showing = true;
        handler.sendEmptyMessage(0);
    }

    public void hide() {
        handler.sendEmptyMessage(1);
    }

    public void changeEditor(int index) {
        handler.obtainMessage(2, index, 0).sendToTarget();
    }

    public boolean isShowing() {
        return showing;
    }

    /** Runs after the hide listener: the keyboard counts as hidden from here on. */
    static void access$6200(UPSaftyKeyboard keyboard) {
        keyboard.showing = false;
    }
}
