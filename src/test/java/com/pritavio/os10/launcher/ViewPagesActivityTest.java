/*
 * Tests the home screen after a launch from the manifest. It covers the title row, the wallpaper,
 * the lock screen start, and where icons sit on the pages. It also covers what tapping icons, dock
 * buttons, menu items, the back key and the notification tray does, and which battery icon each
 * band shows. Started activities are read one at a time from the shadow's queue in start order, so
 * the lock screen started at launch comes first. Ads are detected through log entries under the
 * StartAppAd tag.
 */
package com.pritavio.os10.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritavio.os10.launcher.datamodel.DataModelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewPagesActivityTest {

	private Activity home;

	@Before
	public void launch() throws Exception {
		Device.prepare();
		home = Device.launch().get();
	}

	@Test
	public void homeScreenShowsTitleRowWallpaperAndStartsLockScreen() {
		// The carrier name set in Device.prepare shows cut to its first 13 characters.
		assertEquals("Pritavio Wire", text(home.findViewById(R.id.network_title)));
		// The home screen's clock is 12-hour with AM or PM, unlike the lock screen's clock.
		assertTrue(text(home.findViewById(R.id.time_text)).matches("\\d\\d:\\d\\d [AP]M"));
		assertEquals(ThemesActivity.mImageIds[0], resourceOf(home.findViewById(R.id.main_menu_layout)));
		// The first activity the launch starts is the lock screen.
		assertEquals(SlideLockerActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void pagesHoldBuiltInsInTheirSlotsAndAppsInTheFirstFreeOnes() {
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		// 25 built-ins, the two apps and the launcher itself: 28 icons on 2 pages.
		assertEquals(2, pager.getAdapter().getCount());
		// Built-in icons sit at fixed slots, given as page, row and slot, each counted from 1.
		assertEquals("Messages", label(1, 1, 1));
		assertEquals("Camera", label(1, 1, 4));
		assertEquals("PassBook", label(1, 4, 4));
		assertEquals("Contacts", label(2, 1, 1));
		assertEquals("Shazam", label(2, 3, 1));
		// The installed apps follow the last built-in on page 2, in the next free slots of row 3.
		assertEquals("Chess", label(2, 3, 2));
		assertEquals("Notepad", label(2, 3, 3));
	}

	@Test
	public void tappingAnIconTakesItsAction() {
		slot(2, 3, 3).performClick();
		assertEquals("com.example.notepad", nextStarted().getComponent().getPackageName());
		// The built-in keys at page 1, row 3 open the lock screen and the themes screen.
		slot(1, 3, 2).performClick();
		assertEquals(SlideLockerActivity.class.getName(), nextStarted().getComponent().getClassName());
		slot(1, 3, 3).performClick();
		assertEquals(ThemesActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The log is cleared first, so only an ad shown by this tap counts.
		ShadowLog.clear();
		slot(1, 2, 1).performClick();
		assertFalse(ShadowLog.getLogsForTag("StartAppAd").isEmpty());
	}

	@Test
	public void dockOpensDialerAndAd() {
		ViewGroup dock = (ViewGroup) home.findViewById(R.id.bottom_bar);
		// Dock children by index: 0 dials, 3 opens media search, and 2 shows an ad.
		dock.getChildAt(0).performClick();
		assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
		dock.getChildAt(3).performClick();
		assertEquals(MediaStore.INTENT_ACTION_MEDIA_SEARCH, nextStarted().getAction());
		ShadowLog.clear();
		dock.getChildAt(2).performClick();
		assertFalse(ShadowLog.getLogsForTag("StartAppAd").isEmpty());
	}

	@Test
	public void optionsMenuOpensPickerSharesAndRates() {
		shadowOf(home).clickMenuItem(R.id.item_share);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent travels inside the chooser as its EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey, check out this cool app"));
		shadowOf(home).clickMenuItem(R.id.item_rate);
		// Rating opens a URI with the market scheme.
		assertEquals("market", nextStarted().getData().getScheme());
		shadowOf(home).clickMenuItem(R.id.item_settings);
		assertEquals(ThemesActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Opening the themes screen also finishes the home screen, which is why ThemesActivity
		// starts the home screen again.
		assertTrue(home.isFinishing());
	}

	@Test
	public void backShowsRateDialogAndAd() {
		ShadowLog.clear();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(ShadowLog.getLogsForTag("StartAppAd").isEmpty());
		// The back key both logs an ad and shows a dialog, whose negative button leads to the
		// market.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market", nextStarted().getData().getScheme());
		assertFalse(home.isFinishing());
	}

	@Test
	public void touchingTheTrayShowsNotSupportedHere() {
		long now = SystemClock.uptimeMillis();
		home.findViewById(R.id.notification_tray)
				.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Any touch on the tray shows this toast.
		assertEquals("Ops, seems your phone is not supported!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void batteryIconFollowsTheLevelBands() {
		// One level from each band, paired with the icon expected for it.
		int[][] bands = { { 10, R.drawable.battery_25 }, { 40, R.drawable.battery_50 },
				{ 60, R.drawable.battery_75 }, { 90, R.drawable.battery_100 } };
		for (int[] band : bands) {
			RuntimeEnvironment.getApplication().sendBroadcast(
					new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", band[0]));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(band[1], shadowOf(((ImageView) home.findViewById(R.id.icon_battery)).getDrawable())
					.getCreatedFromResId());
		}
	}

	private Intent nextStarted() {
		return shadowOf(home).getNextStartedActivity();
	}

	private static View slot(int page, int row, int slot) {
		ViewGroup pageView = DataModelManager.getInstance().getPageView(page);
		// Rows and slots are counted from 1 and children from 0: page 1, row 3, slot 2 is child 1
		// of child 2.
		return ((ViewGroup) pageView.getChildAt(row - 1)).getChildAt(slot - 1);
	}

	private static String label(int page, int row, int slot) {
		// Child 1 of an icon layout is its label; an empty slot is a plain view and fails the
		// cast.
		return text(((ViewGroup) slot(page, row, slot)).getChildAt(1));
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static int resourceOf(View view) {
		// The resource id that the view's background drawable was created from, as recorded by
		// Robolectric.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
