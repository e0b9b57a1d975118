/*
 * Sets up the fake device that the launcher tests run on, and starts the launcher the way the
 * system would. prepare must run before launch, so the carrier name, installed packages and
 * battery broadcast exist when the activity first reads them. launch then resolves the launch
 * intent from the manifest, drives that activity through its lifecycle, and waits in waitForPages
 * for the pages that are loaded in the background.
 */
package com.pritavio.os10.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The device's part of a run under Robolectric: a carrier, two installed apps, media that plays,
 * and the launch of the manifest's launcher activity as Android would.
 */
public class Device {

	/**
	 * Pairs of package name and label; each pair becomes an installed package with a launchable
	 * main activity.
	 */
	static final String[][] APPS = { { "com.example.notepad", "Notepad" }, { "com.example.chess", "Chess" } };

	static void prepare() {
		Context context = RuntimeEnvironment.getApplication();
		// The home screen test expects this name cut to its first 13 characters, "Pritavio Wire".
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkOperatorName("Pritavio Wireless Network");
		ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
		for (String[] app : APPS) {
			PackageInfo info = new PackageInfo();
			info.packageName = app[0];
			info.versionName = "1.0";
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = app[0];
			info.applicationInfo.name = app[1];
			// Labels are styled text, as a label resource can give.
			SpannableString label = new SpannableString(app[1]);
			label.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), 0);
			info.applicationInfo.nonLocalizedLabel = label;
			packageManager.installPackage(info);
			ComponentName main = new ComponentName(app[0], app[0] + ".MainActivity");
			// The component with a MAIN and LAUNCHER filter is what makes the package show up in a
			// query for launchable activities.
			packageManager.addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			packageManager.addIntentFilterForActivity(main, filter);
		}
		// Sent as sticky, so a receiver registered later for ACTION_BATTERY_CHANGED still gets
		// level 80 at once.
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
		// Every media source reports a 150 ms duration and no preparation delay, so sounds the app
		// plays can be prepared and played under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
	}

	/** Starts the launcher from the manifest's launch intent and waits for its pages. */
	static ActivityController<? extends android.app.Activity> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolved from the MAIN and LAUNCHER filter in the app's own manifest, so the test starts
		// whichever activity the manifest names.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends android.app.Activity> start = Class.forName(intent.getComponent().getClassName())
				.asSubclass(android.app.Activity.class);
		// setup runs the activity through create, start, post-create, resume and visible.
		ActivityController<? extends android.app.Activity> controller = Robolectric.buildActivity(start, intent).setup();
		waitForPages(controller.get());
		return controller;
	}

	/** Idles the main looper until the startup thread's pages are in the pager, 5 s at most. */
	static void waitForPages(android.app.Activity home) throws InterruptedException {
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		// Runs at most 500 rounds of a 10 ms sleep plus a looper idle, about 5 s. It returns
		// silently on timeout, so a missing adapter only fails later in the caller.
		for (int i = 0; i < 500 && pager.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
