/*
 * Shows banner and interstitial ads over the activity held in MixFacade.mC, using either
 * Chartboost or AdMob depending on the static usecb switch. init creates the shared instance. The
 * constructor probes View for setX/setY, measures the standard banner and posts setupAds to the UI
 * thread, which starts a Chartboost session or builds an AdMob banner inside a full-window
 * RelativeLayout plus an interstitial. showB, hideB, showI and setBannerPos each run their work on
 * the UI thread, and destroyAds releases the ads and clears both instance and MixFacade.mC. The
 * static keys, IDs and useRid/useR2id must be set before init, because setup reads them only once.
 */
package com.TelvoNo.mix.ae;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tendcloud.tenddata.TCAgent;

import java.lang.reflect.Method;
import java.util.Random;

/**
 * 广告混合辅助类
 */
public class MixAd{
	/**
	 * Null until init runs and again after destroyAds, so results of getInstance must be checked
	 * for null.
	 */
	public static MixAd instance = null;
	public static void init() {
		instance = new MixAd();
	}
	public MixAd() {
		mayUseXY = false;
		// mayUseXY becomes true when View exposes a public setX or setY; without them,
		// setBannerPos falls back to positioning the banner with layout margins.
		Method[] ms = View.class.getMethods();
		for(int i = ms.length-1; i >= 0; i--){
			String mn = ms[i].getName();
			if(mn.equals("setX") || mn.equals("setY")){
				mayUseXY = true;
				break;
			}
		}
		// With no activity, bW and bH stay 0 and setupAds also does nothing, so the instance never
		// shows ads.
		if(MixFacade.mC != null){
			bW = AdSize.BANNER.getWidthInPixels(MixFacade.mC);
			bH = AdSize.BANNER.getHeightInPixels(MixFacade.mC);
		}
		// Setup runs later on the UI thread, so bView and iA stay null for a while; showB, hideB
		// and setBannerPos return early until then.
		setupAds();
	}
	/** 是否使用chartboost广告 */
	public static boolean usecb = false;
	/** 启用备份 chartboost key 的时间 in Millis Seconds */
	public static long delayMillions = 1433800000000L;
	/** chartboost key/签名, admob banner/插屏 ID */
	public static String cbk="", cbs="", bid="", iid="";
	/** 备份 chartboost key/签名, admob banner/插屏 ID */
	public static String rcbk="", rcbs="", rbid="", riid="";
	/** 备份2 admob banner/插屏 ID */
	public static String r2bid="", r2iid="";
	/** for log */
	public static String tag = "BufferQuaue";
	/** for auto set id */
	public static int useRid = -1, useR2id = -1;
	public String testId = "success";
	/** Banner广告 */
	private AdView bView = null;
	/** 插屏广告 */
	private InterstitialAd iA = null;
	private Random rand = new Random();
	/**
	 * Counts consecutive interstitial load failures. It is reset on a successful load and on every
	 * showI request, which limits retries per request.
	 */
	private int iAFailedTimes = 0;
	/**
	 * Banner size in pixels, used both for the banner's layout size and in the positioning
	 * arithmetic.
	 */
	private int bW = 0, bH = 0;
	private boolean mayUseXY = false;
	public static MixAd getInstance(){
		return instance;
	}
	/** 广告所在容器 */
	private RelativeLayout layout = null;
	/**
	 * layoutLP fills the window; bLP has the fixed banner size, and its margins hold the position
	 * when mayUseXY is false.
	 */
	private RelativeLayout.LayoutParams layoutLP = null,bLP = null;
	/** 初始化广告 */
	private void setupAds(){
		if(MixFacade.mC != null){
			MixFacade.mC.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Log.i(tag, "setup ad now");
					try {
						// Any exception thrown by SDK setup is logged and swallowed, so the app
						// keeps running without ads.
						if(usecb){
							setupCBA();
							Log.i(tag, "setup chartboost completed");
						}else{
							setupAA();
							Log.i(tag, "setup admob completed");
						}
					} catch (Exception e) {
						Log.i(tag, "setup ad error, msg as follow: ");
						e.printStackTrace();
					}
				}
			});
		}
	}
	/** 初始化admob广告 */
	private void setupAA() {
		layout = new RelativeLayout(MixFacade.mC);
		layoutLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The container is attached once here; bringToFront attaches it again if it has been
		// detached.
		MixFacade.mC.addContentView(layout, layoutLP);
		bView = new AdView(MixFacade.mC);
		setBId();
		bView.setAdSize(AdSize.BANNER);
		bView.setVisibility(View.VISIBLE);
		bLP = new RelativeLayout.LayoutParams(bW, bH);
		bView.setLayoutParams(bLP);
		bView.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if(bView != null){
					Log.i(tag, "banner onAdLoaded");
					TCAgent.onEvent(MixFacade.mC, "onAdLoaded", "Banner");
					// A refresh while hidden by hideB leaves the banner hidden.
					if(bView.getVisibility() == View.VISIBLE)
						bringToFront();
				}
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				Log.i(tag, "banner onAdClosed");
				TCAgent.onEvent(MixFacade.mC, "onAdClosed", "Banner");
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				Log.i(tag, "banner onAdOpened");
				TCAgent.onEvent(MixFacade.mC, "onAdOpened", "Banner");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				Log.i(tag, "banner onAdLeftApplication");
				TCAgent.onEvent(MixFacade.mC, "onAdLeftApplication", "Banner");
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				Log.i(tag, "banner onAdFailedToLoad");
				TCAgent.onEvent(MixFacade.mC, "onAdFailedToLoad", "Banner");
			}
		});
		// The banner is attached now, but no ad is requested until showB.
		layout.addView(bView);
		/* ------- banner 设置完毕 ------- */
		iA = new InterstitialAd(MixFacade.mC);
		setIId();
		iA.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.i(tag, "interstitial onAdLoaded");
				TCAgent.onEvent(MixFacade.mC, "onAdLoaded", "插屏");
				// A success resets the counter, so the next run of failures gets a full retry
				// budget again.
				iAFailedTimes = 0;
				if(iA != null){
					Log.i(tag, "banner onAdFailedToLoad");
					// Each successful load is shown at once, so any load request, including a
					// retry, ends in a display.
					iA.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				Log.i(tag, "interstitial onAdFailedToLoad");
				TCAgent.onEvent(MixFacade.mC, "onAdFailedToLoad", "插屏");
				// The check happens before the increment. The first failure (count 0) and the
				// second (count 1) each retry, and the third (count 2) stops, so one request makes
				// at most three attempts. A network error never retries.
				if(iAFailedTimes < 2 && i != AdRequest.ERROR_CODE_NETWORK_ERROR){
					loadI();
				}
				iAFailedTimes ++ ;
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				Log.i(tag, "interstitial onAdClosed");
				TCAgent.onEvent(MixFacade.mC, "onAdClosed", "插屏");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				Log.i(tag, "interstitial onAdLeftApplication");
				TCAgent.onEvent(MixFacade.mC, "onAdLeftApplication", "插屏");
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				Log.i(tag, "interstitial onAdOpened");
				TCAgent.onEvent(MixFacade.mC, "onAdOpened", "插屏");
			}
		});
	}
	/** 初始化chartboost广告 */
	private void setupCBA() {
		// The backup Chartboost key is used only when useRid is non-negative and the clock has
		// reached delayMillions. Otherwise the primary key is used.
		if(useRid < 0 || System.currentTimeMillis() < delayMillions)
			Chartboost.startWithAppId(MixFacade.mC, cbk, cbs);
		else{
			Chartboost.startWithAppId(MixFacade.mC, rcbk, rcbs);
		}
		// Configured after startWithAppId and before onCreate, so the session starts with the
		// delegate and logging level already in place.
		Chartboost.setImpressionsUseActivities(false);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.setDelegate(new ChartboostDelegate(){
			@Override
			public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
				Log.i(tag, "INTERSTITIAL '" + location + "' REQUEST FAILED - " + error.name());
			}
		});
		Chartboost.onCreate(MixFacade.mC);
	}
	/** 显示Banner广告 */
	public void showB(){
		if(MixFacade.mC == null || bView == null)
			return;
		MixFacade.mC.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Log.i(tag, "load banner");
				// Calling bringToFront before the request makes showB unhide a banner that hideB
				// had hidden.
				bringToFront();
				bView.loadAd(new AdRequest.Builder().build());
				TCAgent.onEvent(MixFacade.mC, "请求广告", "Banner");
			}
		});
	}
	/** 隐藏Banner广告 */
	public void hideB(){
		if(MixFacade.mC == null || bView == null)
			return;
		MixFacade.mC.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Log.i(tag, "hide banner");
				// Both the container and the banner are hidden. onAdLoaded checks the banner's
				// visibility, so a later refresh keeps it hidden.
				layout.setVisibility(View.INVISIBLE);
				bView.setVisibility(View.INVISIBLE);
				TCAgent.onEvent(MixFacade.mC, "隐藏广告", "Banner");
			}
		});
	}
	/** 显示插屏 */
	public void showI(final float rate){
		if(MixFacade.mC == null)
			return;
		// rate is a probability. nextFloat is in [0, 1), so a rate of 0.3 shows on about 30% of
		// calls, 1 or more always passes, and 0 or less never does.
		if(rand.nextFloat() < rate){
			MixFacade.mC.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(usecb){
						Chartboost.showInterstitial("Default");
						Log.i(tag, "show or load chartboost iA");
					}else if(iA != null){
						// Each request starts with a fresh retry budget for the failure listener.
						iAFailedTimes = 0;
						if(iA.isLoaded()){
							iA.show();
							Log.i(tag, "show iA now");
							TCAgent.onEvent(MixFacade.mC, "展示广告", "插屏");
						}else{
							// The interstitial is not ready yet, so a load is requested;
							// onAdLoaded then shows it when the load succeeds.
							loadI();
						}
					}
				}
			});
		}
	}
	/** 加载插屏 */
	private void loadI(){
		if(MixFacade.mC == null || iA == null)
			return;
		MixFacade.mC.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				iA.loadAd(new AdRequest.Builder().build());
				Log.i(tag, "load iA");
				TCAgent.onEvent(MixFacade.mC, "请求广告", "插屏");
			}
		});
	}
	/** 设置插屏ID */
	private void setIId(){
		// Picks the unit ID: primary when useRid < 0, otherwise the backup when useR2id < 0,
		// otherwise the second backup. For example, useRid=0 and useR2id=-1 selects riid.
		if(iA != null)
			if(useRid < 0)
				iA.setAdUnitId(iid);
			else if(useR2id < 0)
				iA.setAdUnitId(riid);
			else iA.setAdUnitId(r2iid);
	}
	/** 设置Banner广告ID */
	private void setBId(){
		// Uses the same priority as setIId. Called before the first loadAd, so the chosen ID is in
		// place for every banner request.
		if(bView != null)
			if(useRid < 0)
				bView.setAdUnitId(bid);
			else if(useR2id < 0)
				bView.setAdUnitId(rbid);
			else bView.setAdUnitId(r2bid);
	}
	/** 摧毁广告 */
	public void destroyAds(){
		// With no activity there is no UI thread to post to, so the references are dropped without
		// calling destroy on the banner.
		if(MixFacade.mC == null){
			if(bView != null)
				bView = null;
			if(iA != null)
				iA = null;
			instance = null;
			return;
		}
		// After this runs, MixFacade.mC is null, so every public method here returns early until a
		// new activity and init.
		MixFacade.mC.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(bView != null){
					bView.destroy();
					bView = null;
					Log.i(tag, "destroy banner now");
				}
				if(iA != null){
					iA = null;
					Log.i(tag, "destroy iA now");
				}
				if(usecb){
					Chartboost.onDestroy(MixFacade.mC);
				}
				instance = null;
				MixFacade.mC = null;
			}
		});
	}
	/** Banner广告位置 */
	public void setBannerPos(final BannerPos pos){
		if(MixFacade.mC == null || bView == null)
			return;
		MixFacade.mC.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// When mayUseXY is true, the banner is moved by translation. Otherwise its margins
				// are set within the full-window container.
				if(mayUseXY) {
					switch(pos){
					case LEFT_TOP:
						bView.setX(0);
						bView.setY(0);
						break;
					case MIDDLE_TOP:
						// Centred horizontally. For example, with screenW 720 and bW 320, X = (720
						// - 320) * 0.5 = 200.
						bView.setX((MixFacade.screenW - bW) * 0.5f);
						bView.setY(0);
						break;
					case RIGHT_TOP:
						bView.setX((MixFacade.screenW - bW));
						bView.setY(0);
						break;
					case LEFT_MIDDLE:
						bView.setX(0);
						bView.setY((MixFacade.screenH - bH) * 0.5f);
						break;
					case MIDDLE_MIDDLE:
						bView.setX((MixFacade.screenW - bW) * 0.5f);
						bView.setY((MixFacade.screenH - bH) * 0.5f);
						break;
					case RIGHT_MIDDLE:
						bView.setX((MixFacade.screenW - bW));
						bView.setY((MixFacade.screenH - bH) * 0.5f);
						break;
					case LEFT_BOTTOM:
						bView.setX(0);
						bView.setY((MixFacade.screenH - bH));
						break;
					case MIDDLE_BOTTOM:
						bView.setX((MixFacade.screenW - bW) * 0.5f);
						bView.setY((MixFacade.screenH - bH));
						break;
					case RIGHT_BOTTOM:
						bView.setX((MixFacade.screenW - bW));
						bView.setY((MixFacade.screenH - bH));
						break;
					default:
						break;
					}
				}else {
					switch(pos){
					case LEFT_TOP:
						// The left and right margins add up to screenW - bW, and the top and
						// bottom margins to screenH - bH, which leaves exactly the banner size.
						// With an odd difference, integer halving leaves one spare pixel.
						bLP.setMargins(0, 0, MixFacade.screenW - bW, MixFacade.screenH - bH);
						break;
					case MIDDLE_TOP:
						bLP.setMargins((MixFacade.screenW - bW) / 2, 0, (MixFacade.screenW - bW) / 2, MixFacade.screenH - bH);
						break;
					case RIGHT_TOP:
						bLP.setMargins(MixFacade.screenW - bW, 0, 0, MixFacade.screenH - bH);
						break;
					case LEFT_MIDDLE:
						bLP.setMargins(0, (MixFacade.screenH - bH) / 2, MixFacade.screenW - bW, (MixFacade.screenH - bH) / 2);
						break;
					case MIDDLE_MIDDLE:
						bLP.setMargins((MixFacade.screenW - bW) / 2, (MixFacade.screenH - bH) / 2, (MixFacade.screenW - bW) / 2, (MixFacade.screenH - bH) / 2);
						break;
					case RIGHT_MIDDLE:
						bLP.setMargins(MixFacade.screenW - bW, (MixFacade.screenH - bH) / 2, 0, (MixFacade.screenH - bH) / 2);
						break;
					case LEFT_BOTTOM:
						bLP.setMargins(0, MixFacade.screenH - bH, MixFacade.screenW - bW, 0);
						break;
					case MIDDLE_BOTTOM:
						bLP.setMargins((MixFacade.screenW - bW) / 2, MixFacade.screenH - bH, (MixFacade.screenW - bW) / 2, 0);
						break;
					case RIGHT_BOTTOM:
						bLP.setMargins(MixFacade.screenW - bW, MixFacade.screenH - bH, 0, 0);
						break;
					default:
						break;
					}
					// Setting the params again makes the layout re-measure with the new margins.
					bView.setLayoutParams(bLP);
				}
				// This also makes the banner visible again, so moving a hidden banner unhides it.
				bringToFront();
			}
		});
	}
	/** 广告置于最前面 */
	public void bringToFront(){
		// Must run on the UI thread after setupAA has built layout and bView.
		if(layout.getParent() == null)
			MixFacade.mC.getWindow().addContentView(layout, layoutLP);
		// The banner is removed and added again with bLP so the current margins apply and it
		// becomes the last child, drawn on top.
		if(bView.getParent()!= null)
			layout.removeView(bView);
		layout.addView(bView, bLP);
		layout.setVisibility(View.VISIBLE);
		bView.setVisibility(View.VISIBLE);
		// Raises the container above other content views in the window, then the banner within it.
		layout.bringToFront();
		layout.bringChildToFront(bView);
	}
	/**
	 * Banner广告位置
	 */
	public static enum BannerPos{
		/** 左上角*/
		LEFT_TOP,
		/** 中上角*/
		MIDDLE_TOP,
		/** 右上角*/
		RIGHT_TOP,
		/** 左中角*/
		LEFT_MIDDLE,
		/** 中中角*/
		MIDDLE_MIDDLE,
		/** 右中角*/
		RIGHT_MIDDLE,
		/** 左下角*/
		LEFT_BOTTOM,
		/** 中下角*/
		MIDDLE_BOTTOM,
		/** 右下角*/
		RIGHT_BOTTOM
	}
}
