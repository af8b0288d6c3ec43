/* Stand-in for the TalkingData SDK, which can't be had here: logs each event instead of sending it. */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/** Records the game's events */
public class TCAgent{
	/**
	 * The context is ignored here, though TalkingData's SDK uses it.
	 */
	public static void onEvent(Context c, String eventId, String label){
		Log.i("TCAgent", eventId + "/" + label);
	}
}
