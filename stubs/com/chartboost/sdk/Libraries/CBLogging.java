/* Stand-in for the Chartboost SDK, which can't be had here. */
package com.chartboost.sdk.Libraries;

public class CBLogging{
	/**
	 * Only ALL is defined here; the real Level enum has more values.
	 */
	public enum Level{ ALL }
}
