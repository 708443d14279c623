/*
 * Tests the feedback form opened from the Mine tab's tools. Its counter shows how many of 200
 * characters are left, and sending the text finishes the screen with a confirmation toast.
 */
package com.elratix.car.main.tab5.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.main.tab5.MineForms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private FeedbackActivity form;

    @Before
    public void setUp() {
        Host.server();
        MineForms.login("13800000001");
        form = Host.open(MineForms.tapMineRow(R.id.mLayFeedback), FeedbackActivity.class).get();
    }

    private void type(String text) {
        ((EditText) form.findViewById(R.id.mEtAdvice)).setText(text);
    }

    @Test
    public void sentFeedbackIsConfirmedAndClosesTheScreen() {
        type("希望增加更多车型");
        // 8 characters leave 192 of 200; the 13-character text below leaves 187.
        assertEquals("192/200", Host.text(form, R.id.mTvTextNum));
        type("希望增加更多车型的对比功能");
        assertEquals("187/200", Host.text(form, R.id.mTvTextNum));
        form.findViewById(R.id.mTvSubmit).performClick();
        Host.waitFor(form::isFinishing);
        assertEquals("反馈已提交完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTextIsRefusedHereAndBlankTextByTheServer() {
        form.findViewById(R.id.mTvSubmit).performClick();
        // Empty text is refused at once with no request.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        type("   ");
        form.findViewById(R.id.mTvSubmit).performClick();
        // Spaces pass the local check, so no toast shows at first. The same message arrives later
        // from the server's reply.
        assertEquals(0, ShadowToast.shownToastCount());
        Host.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        Host.settle();
        // A refused text leaves the form open.
        assertFalse(form.isFinishing());
    }
}
