/* Stand-in for the Chartboost SDK, which can't be had here. */
package com.chartboost.sdk.Model;

/**
 * Only SESSION_NOT_STARTED exists here, where the real impression error enum lists many.
 */
public class CBError{
	/** The errors the stand-in reports */
	public enum CBImpressionError{ SESSION_NOT_STARTED }
}
