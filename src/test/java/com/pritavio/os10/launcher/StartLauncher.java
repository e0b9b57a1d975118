/*
 * Runs the launcher start end to end and reports it as text and as a picture. After Device.prepare
 * and Device.launch, it prints the activity, the title row and the battery icon. It then steps the
 * pager through every page and prints each row's labels, followed by the dock and the activity
 * started next. Finally it draws the window's decor view into a bitmap, which native graphics mode
 * renders for real, and writes it as a PNG.
 */
package com.pritavio.os10.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritavio.os10.launcher.datamodel.DataModelManager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app on its host as Android would, prints what the screen shows and
 * saves a picture of it. Run with mvn -q test -Dtest=StartLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

	@Test
	public void start() throws Exception {
		Device.prepare();
		Activity home = Device.launch().get();
		System.out.println("Screen: " + home.getClass().getSimpleName());
		// The battery is printed as the name of the resource its image was created from.
		System.out.println("Title row: " + text(home, R.id.network_title) + " | " + text(home, R.id.time_text)
				+ " | battery " + home.getResources().getResourceEntryName(
						shadowOf(((android.widget.ImageView) home.findViewById(R.id.icon_battery)).getDrawable()).getCreatedFromResId()));
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		int pages = pager.getAdapter().getCount();
		for (int p = 1; p <= pages; p++) {
			// Jumping without animation and then idling lets the pager instantiate the page before
			// its view is read.
			pager.setCurrentItem(p - 1, false);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Page " + p + " of " + pages + " (indicator at " + (pager.getCurrentItem() + 1) + ")");
			// The rows are read from the model's page view, which is the same view the pager
			// attached.
			ViewGroup page = DataModelManager.getInstance().getPageView(p);
			for (int k = 0; k < page.getChildCount(); k++) {
				System.out.println("  row " + (k + 1) + ": " + labels((ViewGroup) page.getChildAt(k)));
			}
		}
		// Returns to page 1 so that the picture shows the first page.
		pager.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Dock: " + labels((ViewGroup) home.findViewById(R.id.bottom_bar)));
		// The intent is used without a check, so this throws if nothing was started.
		System.out.println("Started next: " + shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		View screen = home.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/launcher.png");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The labels of a row of icon views; an empty slot shows as "-". */
	private static String labels(ViewGroup row) {
		StringBuilder line = new StringBuilder();
		for (int j = 0; j < row.getChildCount(); j++) {
			View slot = row.getChildAt(j);
			// Icon layouts are view groups whose second child is the label; empty slots are plain
			// views and print as "-".
			line.append(j > 0 ? " | " : "").append(slot instanceof ViewGroup
					? ((TextView) ((ViewGroup) slot).getChildAt(1)).getText() : "-");
		}
		return line.toString();
	}
}
