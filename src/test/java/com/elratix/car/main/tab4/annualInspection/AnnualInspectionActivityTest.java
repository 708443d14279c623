/*
 * Builds the annual-inspection screen on its own, checks its title, fills the date field through
 * Host.pickDate and checks that the back icon finishes the activity.
 */
package com.elratix.car.main.tab4.annualInspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elratix.car.Host;
import com.elratix.car.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnnualInspectionActivityTest {

    @Test
    public void theDatePickerFillsTheDateFieldAndBackCloses() {
        AnnualInspectionActivity inspection = Robolectric.buildActivity(AnnualInspectionActivity.class).setup().get();
        TextView time = inspection.findViewById(R.id.mTvTime);
        assertEquals("年检预约", Host.text(inspection, R.id.mTvTitle));
        // The month argument is zero-based, as in DatePicker: 10 shows as "11", and day 9 is
        // padded to "09".
        Host.pickDate(time, 2032, 10, 9);
        assertEquals("2032-11-09", time.getText().toString());
        inspection.findViewById(R.id.mIvTitleBack).performClick();
        assertTrue(inspection.isFinishing());
    }
}
