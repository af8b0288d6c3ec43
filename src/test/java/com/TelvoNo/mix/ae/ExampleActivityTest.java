/*
 * Starts ExampleActivity on a 720 by 1280 dp screen and checks that its banner loads and sits
 * centred at the bottom.
 */
package com.TelvoNo.mix.ae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
public class ExampleActivityTest{
	@Test
	public void showsBannerAtBottomCentre(){
		// MixAd's settings are static, so they are reset before the activity sets its own ids.
		MixAdTest.reset();
		ShadowLog.stream = System.out;
		ExampleActivity a = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		MixAdTest.idle();
		assertTrue(MixAdTest.events().contains("onAdLoaded/Banner"));
		View b = MixAdTest.banner(a);
		// With the 320 by 50 banner, x = (720 - 320) / 2 = 200 and y = 1280 - 50 = 1230.
		assertEquals(200f, b.getX(), 0);
		assertEquals(1230f, b.getY(), 0);
	}
}
