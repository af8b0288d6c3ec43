/*
 * Stores the game's activity and its display's pixel width and height in static fields, then calls
 * MixAd.init once they are set.
 */
package com.TelvoNo.mix.ae;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 游戏与广告的连接: the game's activity and screen size
 */
public class MixFacade{
	/** 游戏的Activity */
	public static Activity mC = null;
	/** 屏幕宽高 in pixels */
	public static int screenW = 0, screenH = 0;
	/** 从游戏的Activity启动广告 */
	public static void init(Activity a){
		mC = a;
		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
		MixAd.init();
	}
}
