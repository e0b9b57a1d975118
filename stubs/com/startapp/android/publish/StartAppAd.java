/*
 * Stand-in for the StartApp ad service's interstitial, which can't be had here: it logs the call
 * and shows nothing.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

	public static void showAd(Context context) {
		Log.i("StartAppAd", "showAd from " + context.getClass().getSimpleName());
	}
}
