package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1 implements Handler.Callback {
    final /* synthetic */ UPSaftyKeyboard this$0;

    UPSaftyKeyboard$1(UPSaftyKeyboard this$0) {
        this.this$0 = this$0;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (this.this$0.showListener != null) {
                    this.this$0.showListener.onShow();
                }
                return true;
            case 1:
                if (this.this$0.hideListener != null) {
                    this.this$0.hideListener.onHide();
                }
                // Runs after the hide listener has been notified, whether or not one is set.
                UPSaftyKeyboard.access$6200(this.this$0);
                return true;
            case 2:
                if (this.this$0.editorChangedListener != null) {
                    // editorIndex is updated only when a listener is registered; with no listener
                    // the index from arg1 is dropped and the field keeps its old value.
                    this.this$0.editorIndex = msg.arg1;
                    this.this$0.editorChangedListener.onEditorChanged(this.this$0.editorIndex);
                }
                return true;
            default:
                // Unhandled codes return false so the Handler's own handleMessage still gets the
                // message.
                return false;
        }
    }
}
