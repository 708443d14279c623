/*
 * Opens the after-sale screen directly and checks its title and that the back arrow finishes it.
 */
package com.elratix.car.main.tab1.afterSale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elratix.car.Host;
import com.elratix.car.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AfterSaleActivityTest {

    @Test
    public void opensWithItsTitleAndBackClosesIt() {
        AfterSaleActivity afterSale = Robolectric.buildActivity(AfterSaleActivity.class).setup().get();
        assertEquals("售后服务", Host.text(afterSale, R.id.mTvTitle));
        // The back arrow in the title bar finishes the activity instead of starting another one.
        afterSale.findViewById(R.id.mIvTitleBack).performClick();
        assertTrue(afterSale.isFinishing());
    }
}
