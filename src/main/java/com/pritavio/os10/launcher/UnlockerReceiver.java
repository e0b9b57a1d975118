/*
 * Reopens SlideLockerActivity when the screen turns on or the user unlocks the device, but only
 * while the stored "lock" preference is true; a missing preference counts as off.
 */
package com.pritavio.os10.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class UnlockerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences sharedPref = context.getSharedPreferences("max",Context.MODE_PRIVATE);
		boolean haslock = sharedPref.getBoolean("lock", false);
		if (haslock) {

			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				Log.d("receiver", "screen on");
				// NEW_TASK lets a receiver context start an activity, and CLEAR_TOP removes any
				// activities above a running lock screen in its task.
				context.startActivity(new Intent(context,SlideLockerActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				Log.d("receiver", "aft activity");
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				Log.d("receiver", "unlock");
				context.startActivity(new Intent(context,SlideLockerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

			}
		}

	}
}
