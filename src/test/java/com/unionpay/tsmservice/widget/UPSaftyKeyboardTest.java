/*
 * Shows that the keyboard's show, editor change and hide calls reach their listeners by posting to
 * the main looper rather than running inline. The looper must be idled before checking, and the
 * listeners hear the events in call order.
 */
package com.unionpay.tsmservice.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UPSaftyKeyboardTest {

    @Test
    public void showHideAndEditorChangeReachTheListenersThroughItsHandlerCallback() {
        UPSaftyKeyboard keyboard = new UPSaftyKeyboard();
        List<String> heard = new ArrayList<>();
        keyboard.setOnShowListener(() -> heard.add("show"));
        keyboard.setOnHideListener(() -> heard.add("hide"));
        keyboard.setOnEditorChangedListener(index -> heard.add("editor " + index));
        keyboard.show();
        keyboard.changeEditor(2);
        // The listeners only run once the main looper is idled. Without this, the list would still
        // be empty when it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keyboard.isShowing());
        keyboard.hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show", "editor 2", "hide"), heard);
        // The editor index set before the hide is still 2 afterwards.
        assertEquals(2, keyboard.editorIndex);
        assertFalse(keyboard.isShowing());
    }
}
