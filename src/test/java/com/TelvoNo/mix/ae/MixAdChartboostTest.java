/*
 * Runs MixAd with usecb on against the stub Chartboost, which logs the app id of each interstitial
 * it is asked for under the tag Chartboost. The tests check which key pair starts the session,
 * that this mode adds no banner view and logs no event, and that a session that never started is
 * reported under MixAd's own tag.
 */
package com.TelvoNo.mix.ae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MixAdChartboostTest{
	private Activity a;

	@Before
	public void setUp(){
		MixAdTest.reset();
		MixAd.usecb = true;
		MixAd.cbk = "k";
		MixAd.cbs = "s";
		MixAd.rcbk = "rk";
		MixAd.rcbs = "rs";
		a = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Starts the ads, asks for an interstitial and returns the last line of the tag's log */
	private String showI(String tag){
		MixFacade.init(a);
		MixAd.getInstance().showI(1f);
		MixAdTest.idle();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// The log keeps lines from earlier calls in the same test, so only the newest line belongs
		// to this call.
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void startsWithKeyByUseRidAndDelay(){
		assertEquals("interstitial 'Default' for k", showI("Chartboost"));
		MixAd.useRid = 0;
		assertEquals("interstitial 'Default' for rk", showI("Chartboost"));
		MixAd.delayMillions = Long.MAX_VALUE;
		assertEquals("interstitial 'Default' for k", showI("Chartboost"));
	}

	@Test
	public void makesNoBanner(){
		MixFacade.init(a);
		MixAd ad = MixAd.getInstance();
		ad.showB();
		ad.hideB();
		ad.setBannerPos(MixAd.BannerPos.LEFT_TOP);
		MixAdTest.idle();
		// No child under the content means no banner layout was laid over it.
		assertEquals(0, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
		assertTrue(MixAdTest.events().isEmpty());
	}

	@Test
	public void showIReportsFailureWithEmptyKeys(){
		MixAd.cbk = MixAd.cbs = "";
		// Empty keys leave the stub session unstarted, so showInterstitial posts
		// didFailToLoadInterstitial with SESSION_NOT_STARTED and MixAd logs that failure.
		assertEquals("INTERSTITIAL 'Default' REQUEST FAILED - SESSION_NOT_STARTED", showI(MixAd.tag));
	}
}
