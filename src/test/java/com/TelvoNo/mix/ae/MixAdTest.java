/*
 * Runs MixAd against the stub AdMob and TalkingData classes on a 720 by 1280 dp screen and checks
 * its banner layout, placement and visibility, its choice of ids, the interstitial rate and
 * retries, and teardown. Ad callbacks arrive only as posts to the main looper, so each check calls
 * idle first and then reads the events TCAgent logged. Every test starts from reset because
 * MixAd's settings are static fields that outlive a test, and the static helpers are shared with
 * the other test classes.
 */
package com.TelvoNo.mix.ae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
public class MixAdTest{
	private Activity a;
	private MixAd ad;

	/** Puts MixAd's settings back as a game finds them */
	static void reset(){
		MixAd.usecb = false;
		MixAd.useRid = MixAd.useR2id = -1;
		MixAd.delayMillions = 1433800000000L;
		MixAd.cbk = MixAd.cbs = MixAd.bid = MixAd.iid = "";
		MixAd.rcbk = MixAd.rcbs = MixAd.rbid = MixAd.riid = MixAd.r2bid = MixAd.r2iid = "";
	}

	@Before
	public void setUp(){
		reset();
		MixAd.bid = "b";
		MixAd.iid = "i";
		a = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void start(){
		MixFacade.init(a);
		ad = MixAd.getInstance();
		idle();
	}

	/**
	 * Runs every pending main-looper post, which is where the stubs deliver onAdLoaded,
	 * onAdFailedToLoad and onAdOpened.
	 */
	static void idle(){
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The TalkingData events so far, as "id/label" */
	static List<String> events(){
		return ShadowLog.getLogsForTag("TCAgent").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	/** The last child of the last view laid over the content */
	static View banner(Activity a){
		ViewGroup content = a.findViewById(android.R.id.content);
		// The ad layout is the content's newest child and the banner is that layout's newest
		// child; this fails if MixAd has added no layout.
		ViewGroup layout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		return layout.getChildAt(layout.getChildCount() - 1);
	}

	@Test
	public void setupLaysBannerOverContent(){
		start();
		View b = banner(a);
		ViewGroup.LayoutParams lp = ((View) b.getParent()).getLayoutParams();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.height);
		// 320 by 50 is AdSize.BANNER's dp size times the density of 1 these qualifiers give.
		assertEquals(320, b.getLayoutParams().width);
		assertEquals(50, b.getLayoutParams().height);
	}

	private void loadsWith(int useRid, int useR2id){
		MixAd.useRid = useRid;
		MixAd.useR2id = useR2id;
		// Cleared so the events checked below come only from this load.
		ShadowLog.clear();
		start();
		ad.showB();
		ad.showI(1f);
		idle();
		assertTrue(events().containsAll(List.of("onAdLoaded/Banner", "onAdLoaded/插屏")));
	}

	@Test
	public void choosesIdsByUseRid(){
		// Only the id set that should be chosen is filled and the others stay empty, so a wrong
		// choice makes the stub load fail as an invalid request and no onAdLoaded event appears:
		// useRid -1 takes bid and iid, useRid 0 with useR2id -1 takes rbid and riid, and both 0
		// take r2bid and r2iid.
		loadsWith(-1, 0);
		MixAd.bid = MixAd.iid = "";
		MixAd.rbid = "rb";
		MixAd.riid = "ri";
		loadsWith(0, -1);
		MixAd.rbid = MixAd.riid = "";
		MixAd.r2bid = "r2b";
		MixAd.r2iid = "r2i";
		loadsWith(0, 0);
	}

	@Test
	public void showBLoadsAndShowsBanner(){
		start();
		ad.showB();
		idle();
		assertTrue(events().contains("onAdLoaded/Banner"));
		View b = banner(a);
		assertEquals(View.VISIBLE, b.getVisibility());
		assertEquals(View.VISIBLE, ((View) b.getParent()).getVisibility());
	}

	@Test
	public void hideBHidesUntilShowB(){
		start();
		View b = banner(a);
		ad.hideB();
		idle();
		assertEquals(View.INVISIBLE, b.getVisibility());
		assertEquals(View.INVISIBLE, ((View) b.getParent()).getVisibility());
		((AdView) b).loadAd(new AdRequest.Builder().build());
		idle();
		assertEquals(View.INVISIBLE, b.getVisibility());
		ad.showB();
		idle();
		assertEquals(View.VISIBLE, b.getVisibility());
		assertEquals(View.VISIBLE, ((View) b.getParent()).getVisibility());
	}

	@Test
	public void setBannerPosByXYOrMargins() throws Exception{
		start();
		View b = banner(a);
		ad.setBannerPos(MixAd.BannerPos.MIDDLE_BOTTOM);
		// MIDDLE_BOTTOM gives x = (720 - 320) / 2 = 200 and y = 1280 - 50 = 1230; RIGHT_MIDDLE
		// below gives x = 720 - 320 = 400 and y = (1280 - 50) / 2 = 615.
		assertEquals(200f, b.getX(), 0);
		assertEquals(1230f, b.getY(), 0);
		ad.setBannerPos(MixAd.BannerPos.RIGHT_MIDDLE);
		assertEquals(400f, b.getX(), 0);
		assertEquals(615f, b.getY(), 0);
		// Clearing the private mayUseXY flag by reflection makes setBannerPos place the banner by
		// margins instead of X and Y.
		Field f = MixAd.class.getDeclaredField("mayUseXY");
		f.setAccessible(true);
		f.set(ad, false);
		ad.setBannerPos(MixAd.BannerPos.LEFT_TOP);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) b.getLayoutParams();
		// For LEFT_TOP the margins take up the space to the right and below: 720 - 320 = 400 and
		// 1280 - 50 = 1230.
		assertEquals(400, lp.rightMargin);
		assertEquals(1230, lp.bottomMargin);
	}

	@Test
	public void showIByRate(){
		start();
		// A rate of 0 must not even request an interstitial, while 1 requests one and opens it.
		ad.showI(0f);
		idle();
		assertFalse(events().contains("请求广告/插屏"));
		ad.showI(1f);
		idle();
		assertTrue(events().contains("onAdOpened/插屏"));
	}

	@Test
	public void showIRetriesTwiceButNotOnNetworkError(){
		// An empty id makes every stub load fail as an invalid request, so the 3 requests are the
		// first one plus two retries.
		MixAd.iid = "";
		start();
		ad.showI(1f);
		idle();
		assertEquals(3, Collections.frequency(events(), "请求广告/插屏"));
		ShadowLog.clear();
		// With no active network the stub fails with the network error code, and that failure gets
		// no retry, so there is one request only.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ad.showI(1f);
		idle();
		assertEquals(1, Collections.frequency(events(), "请求广告/插屏"));
	}

	@Test
	public void destroyAdsStopsAll(){
		start();
		// Kept because getInstance returns null after destroyAds; every call on the destroyed
		// instance must then log no event.
		MixAd kept = ad;
		kept.destroyAds();
		idle();
		assertNull(MixAd.getInstance());
		assertNull(MixFacade.mC);
		ShadowLog.clear();
		kept.showB();
		kept.hideB();
		kept.showI(1f);
		kept.setBannerPos(MixAd.BannerPos.LEFT_TOP);
		kept.destroyAds();
		idle();
		assertTrue(events().isEmpty());
		assertNull(MixAd.getInstance());
		// init builds a fresh instance after a teardown.
		MixAd.init();
		assertNotNull(MixAd.getInstance());
	}
}
