/*
 * Opens the vehicle-registration screen and taps each of its six rows in turn. For each row it
 * checks the booking screen that opens: its type extra, its title, and that its back icon finishes
 * only the booking. A second test opens one booking and checks its date picker: the chosen date is
 * written as yyyy-MM-dd, the dialog closes, and the picker's range runs from today to the end of
 * 2050.
 */
package com.elratix.car.main.tab4.vehicle;

import static com.elratix.car.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.main.tab1.subscribe.SubscribeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class VehicleActivityTest {
    /**
     * ROWS and TITLES are index-aligned: the row at index i opens a booking with type i + 1 and
     * title TITLES[i].
     */
    private static final int[] ROWS = {R.id.mLayTemporary, R.id.mLayShangHai, R.id.mLayShangHaiC, R.id.mLayLargeCar,
            R.id.mLayTransfer, R.id.mLayRecord};
    private static final String[] TITLES = {"新车临牌在线预约", "新车沪牌在线预约", "新车沪C牌在线预约", "新车大车上牌在线预约",
            "二手车过户在线预约", "二手车转籍在线预约"};
    private VehicleActivity vehicle;

    @Before
    public void setUp() {
        vehicle = Robolectric.buildActivity(VehicleActivity.class).setup().get();
    }

    /**
     * Clicks the row and picks up the SubscribeActivity it started.
     */
    private SubscribeActivity booking(int row) {
        vehicle.findViewById(ROWS[row]).performClick();
        return Host.open(vehicle, SubscribeActivity.class).get();
    }

    @Test
    public void eachRowOpensItsBookingWithTheMatchingTitleAndBackCloses() {
        assertEquals("汽车上牌服务中心", text(vehicle, R.id.mTvTitle));
        for (int i = 0; i < ROWS.length; i++) {
            SubscribeActivity booking = booking(i);
            // The type extra runs from 1 to 6 in the order of ROWS, with 0 as the default if it is
            // missing.
            assertEquals(i + 1, booking.getIntent().getIntExtra("type", 0));
            assertEquals(TITLES[i], text(booking, R.id.mTvTitle));
            booking.findViewById(R.id.mIvTitleBack).performClick();
            assertTrue(booking.isFinishing());
        }
        // Finishing every booking leaves the vehicle screen open, and only its own back icon
        // finishes it.
        assertFalse(vehicle.isFinishing());
        vehicle.findViewById(R.id.mIvTitleBack).performClick();
        assertTrue(vehicle.isFinishing());
    }

    @Test
    public void theBookingDateComesFromThePickerBetweenTodayAndTheEndOf2050() {
        // Index 4 is the transfer row, which opens the booking with type 5.
        SubscribeActivity booking = booking(4);
        // The month is zero-based, so 4 shows as "05".
        DatePicker picker = Host.pickDate(booking.findViewById(R.id.mTvTime), 2031, 4, 6);
        assertEquals("2031-05-06", text(booking, R.id.mTvTime));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Today is compared as a formatted day, because the picker's minimum is a time in
        // milliseconds that need not equal the current instant.
        assertEquals(day.format(Calendar.getInstance().getTime()), day.format(picker.getMinDate()));
        assertEquals("2050-12-31", day.format(picker.getMaxDate()));
    }
}
