/* Stand-in for the Chartboost SDK, which can't be had here. */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/** Receives Chartboost's events */
public abstract class ChartboostDelegate{
	/**
	 * The stub declares only this one callback, where the real delegate has many.
	 */
	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error){}
}
