/* Stand-in for the Chartboost SDK, which can't be had here: logs each interstitial instead of showing an ad. */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

/** A Chartboost session */
public class Chartboost{
	private static String appId, appSignature;
	private static boolean created = false;
	private static ChartboostDelegate delegate;
	public static void startWithAppId(Activity a, String id, String signature){
		appId = id;
		appSignature = signature;
		created = false;
	}
	/**
	 * Empty here, while the real SDK records this setting.
	 */
	public static void setImpressionsUseActivities(boolean use){}
	/**
	 * The level is ignored here, unlike the real SDK, which sets its log level.
	 */
	public static void setLoggingLevel(CBLogging.Level level){}
	public static void setDelegate(ChartboostDelegate d){
		delegate = d;
	}
	public static void onCreate(Activity a){
		created = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
	}
	public static void onDestroy(Activity a){
		created = false;
	}
	public static void showInterstitial(final String location){
		if(created){
			Log.i("Chartboost", "interstitial '" + location + "' for " + appId);
			return;
		}
		final ChartboostDelegate d = delegate;
		if(d != null)
			new Handler(Looper.getMainLooper()).post(() -> d.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED));
	}
}
