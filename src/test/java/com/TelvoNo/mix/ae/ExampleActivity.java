/*
 * Shows the order a game follows: set the banner and interstitial ids, call MixFacade.init, then
 * place and show the banner; onDestroy tears the ads down.
 */
package com.TelvoNo.mix.ae;

import android.app.Activity;
import android.os.Bundle;

/** A game's activity that shows the ads */
public class ExampleActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		MixAd.bid = "example-banner";
		MixAd.iid = "example-interstitial";
		MixFacade.init(this);
		MixAd.getInstance().setBannerPos(MixAd.BannerPos.MIDDLE_BOTTOM);
		MixAd.getInstance().showB();
	}
	@Override
	protected void onDestroy(){
		// Called before super.onDestroy, so the ads are torn down while the activity still exists.
		MixAd.getInstance().destroyAds();
		super.onDestroy();
	}
}
