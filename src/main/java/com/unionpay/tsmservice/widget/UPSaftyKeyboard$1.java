/*
 * Dispatches keyboard messages by code: 0 fires the show listener, 1 fires the hide listener and
 * then a keyboard step, and 2 records and reports a new editor index.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1 implements Handler.Callback {
    final UPSaftyKeyboard keyboard;

    UPSaftyKeyboard$1(UPSaftyKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (this.keyboard.showListener != null) {
                    this.keyboard.showListener.onShow();
                }
                return true;
            case 1:
                if (this.keyboard.hideListener != null) {
                    this.keyboard.hideListener.onHide();
                }
                // Runs whether or not a hide listener is set.
                UPSaftyKeyboard.access$6200(this.keyboard);
                return true;
            case 2:
                if (this.keyboard.editorChangedListener != null) {
                    // arg1 is stored only when a listener exists; otherwise editorIndex keeps its
                    // old value.
                    this.keyboard.editorIndex = msg.arg1;
                    this.keyboard.editorChangedListener.onEditorChanged(this.keyboard.editorIndex);
                }
                return true;
            default:
                return false;
        }
    }
}
