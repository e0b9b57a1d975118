/*
 * Tests the lock screen as reached from a real launcher start. Each test launches the home screen,
 * takes the intent the home screen started next, and builds SlideLockerActivity from it. It then
 * checks the clock, date, wallpaper, battery icon, glowing slide text, unlock gesture, camera
 * button, back key and screen-on receiver. The clock and glint run on their own threads, so tests
 * sleep real time and then idle the main looper to run what those threads posted.
 */
package com.pritavio.os10.launcher;

import static com.pritavio.os10.launcher.ViewPagesActivityTest.resourceOf;
import static com.pritavio.os10.launcher.ViewPagesActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SlideLockerActivityTest {

	private ActivityController<SlideLockerActivity> lock;

	private SlideLockerActivity activity;

	/** Opens the lock screen that the launcher starts at startup. */
	@Before
	public void openFromLauncher() throws Exception {
		Device.prepare();
		// The first activity the launcher starts is the lock screen, so the lock screen is built
		// from the very intent the launcher sent.
		Intent started = shadowOf(Device.launch().get()).getNextStartedActivity();
		lock = Robolectric.buildActivity(SlideLockerActivity.class, started).setup();
		activity = lock.get();
	}

	/** Pausing stops the clock and glint threads. */
	@After
	public void pause() {
		lock.pause();
	}

	@Test
	public void opensWithWallpaperFontDateBatteryAndLitWords() throws Exception {
		// No wallpaper has been chosen in a fresh run, so the first image of
		// ThemesActivity.mImageIds is expected.
		assertEquals(ThemesActivity.mImageIds[0], resourceOf(activity.findViewById(R.id.lock_wallpaper)));
		TextView clock = (TextView) activity.findViewById(R.id.clock);
		// The clock is expected to use a custom font, not the default typeface.
		assertNotEquals(Typeface.DEFAULT, clock.getTypeface());
		int lit = 0;
		// Polls for up to 30 rounds of 100 ms, about 3 s, until exactly one of the five words of
		// the slide text is fully opaque white.
		for (int tries = 0; tries < 30 && lit != 1; tries++) {
			tick(100);
			lit = 0;
			for (int id : new int[] { R.id.sli, R.id.de, R.id.to, R.id.unl, R.id.ock }) {
				lit += ((TextView) activity.findViewById(id)).getCurrentTextColor() == 0xFFFFFFFF ? 1 : 0;
			}
		}
		assertEquals(1, lit);
		// One or two digits for the hour and two for the minutes, with no AM or PM.
		assertTrue(text(clock).matches("\\d{1,2}:\\d\\d"));
		// Full weekday, month name and day of month, in the default locale and time zone.
		assertEquals(new SimpleDateFormat("EEEE, MMMM d").format(new Date()), text(activity.findViewById(R.id.date)));
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40));
		shadowOf(Looper.getMainLooper()).idle();
		// Level 40 falls in the band drawn with battery_50, the same band the home screen test
		// checks.
		assertEquals(R.drawable.battery_50,
				shadowOf(((ImageView) activity.findViewById(R.id.icon_battery)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void clockShowsHourZeroAs24WithPaddedMinutes() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		long now = System.currentTimeMillis();
		// A zone in which it is now 00:05.
		TimeZone.setDefault(new SimpleTimeZone((int) (5 * 60000 - now % 86400000L), "test"));
		try {
			// Lets over a second of real time pass before running what the clock thread posted, so
			// the shown time is read under the new zone.
			tick(1100);
			assertEquals("24:05", text(activity.findViewById(R.id.clock)));
		} finally {
			// The default zone is JVM-wide, so it is put back even when the assertion fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void slidingTheHandleOpenUnlocks() {
		List<DataSource> sounds = new ArrayList<>();
		// Replaces the provider set in Device.prepare with one that also records each data source,
		// so the sounds played on unlock can be counted.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			return new ShadowMediaPlayer.MediaInfo(150, 0);
		});
		View drawer = activity.findViewById(R.id.unlocker);
		View handle = activity.findViewById(R.id.unlocker_handle);
		// The touch starts at the centre of the handle, in the drawer's coordinates.
		float y = handle.getTop() + handle.getHeight() / 2f;
		float x = handle.getLeft() + handle.getWidth() / 2f;
		long start = SystemClock.uptimeMillis();
		drawer.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 20 ms apart take x from the handle's centre to 0 in tenths: step 5 is at half
		// of x.
		for (int step = 1; step <= 10; step++) {
			drawer.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * step, MotionEvent.ACTION_MOVE,
					x - x * step / 10, y, 0));
		}
		// The finger lifts at x 0 after 220 ms, so the drawer sees a leftward drag over the whole
		// distance.
		drawer.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, 0, y, 0));
		// Advances the looper one second, so the drawer's animation and the work it triggers on
		// opening can finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// No delay, then 200 ms on, 100 ms off and 200 ms on.
		assertArrayEquals(new long[] { 0, 200, 100, 200 }, shadowOf(vibrator).getPattern());
		// Exactly one sound source was prepared during the unlock.
		assertEquals(1, sounds.size());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cameraButtonAsksForAPicture() {
		activity.findViewById(R.id.camera).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void freshBackPressIsSwallowed() {
		// A full down and up pair of the back key, as the system delivers it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void screenOnBringsTheLockBackOnlyWhileItIsStored() {
		Application app = RuntimeEnvironment.getApplication();
		// With the lock state stored, the screen-on broadcast starts SlideLockerActivity again.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SlideLockerActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Clearing the "max" preferences removes the stored state that the receiver checks.
		app.getSharedPreferences("max", Context.MODE_PRIVATE).edit().clear().commit();
		// The receiver is called directly, not through a broadcast, so only its own check is
		// exercised.
		new UnlockerReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Lets the clock and glint threads run for a while, then runs what they posted. */
	private static void tick(long millis) throws InterruptedException {
		// A real sleep is needed because the clock and glint work on their own threads; idle then
		// runs on the main thread whatever they posted in the meantime.
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
