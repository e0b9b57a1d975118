/*
 * Follows a wallpaper choice across the app: from the launcher's settings menu to the themes
 * screen, a tap on the third tile, the stored preference, and then a fresh launcher and its lock
 * screen both showing that image.
 */
package com.pritavio.os10.launcher;

import static com.pritavio.os10.launcher.ViewPagesActivityTest.resourceOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThemesActivityTest {

	@Test
	public void chosenWallpaperIsStoredAndShownByAFreshLauncherAndTheLockScreen() throws Exception {
		Device.prepare();
		Activity home = Device.launch().get();
		// Discards the lock screen the launcher started first, so the next started activity read
		// is the themes screen.
		shadowOf(home).getNextStartedActivity();
		shadowOf(home).clickMenuItem(R.id.item_settings);
		Activity themes = Robolectric.buildActivity(ThemesActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		((ViewGroup) themes.findViewById(R.id.themes_list)).getChildAt(2).performClick();
		assertEquals(2, themes.getSharedPreferences("Share", Context.MODE_PRIVATE).getInt("SELECTED_BACKGROUND", 0));

		// The themes screen's restart of ViewPagesActivity, used here to build the fresh home
		// screen.
		Intent restart = shadowOf(themes).getNextStartedActivity();
		Activity freshHome = Robolectric.buildActivity(ViewPagesActivity.class, restart).setup().get();
		Device.waitForPages(freshHome);
		assertEquals(ThemesActivity.mImageIds[2], resourceOf(freshHome.findViewById(R.id.main_menu_layout)));
		// The fresh launcher again starts its lock screen first.
		ActivityController<SlideLockerActivity> lock = Robolectric.buildActivity(SlideLockerActivity.class,
				shadowOf(freshHome).getNextStartedActivity()).setup();
		assertEquals(ThemesActivity.mImageIds[2], resourceOf(lock.get().findViewById(R.id.lock_wallpaper)));
		// Pausing stops the lock screen's threads before the test ends.
		lock.pause();
	}
}
