/* Stand-in for the AdMob SDK, which can't be had here. */
package com.google.android.gms.ads;

import android.content.Context;

/** An ad's size in dp */
public class AdSize{
	public static final AdSize BANNER = new AdSize(320, 50);
	private final int width, height;
	/**
	 * Private here, while the real AdSize has a public width-and-height constructor.
	 */
	private AdSize(int width, int height){
		this.width = width;
		this.height = height;
	}
	public int getWidthInPixels(Context c){
		return Math.round(width * c.getResources().getDisplayMetrics().density);
	}
	public int getHeightInPixels(Context c){
		return Math.round(height * c.getResources().getDisplayMetrics().density);
	}
}
