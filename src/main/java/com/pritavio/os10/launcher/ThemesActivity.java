/*
 * Shows the wallpapers in mImageIds as equal-width tiles side by side. A tap on a tile stores that
 * tile's index, starts ViewPagesActivity afresh, and closes this screen.
 */
package com.pritavio.os10.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

/**
 * Wallpaper picker. The chosen index is stored as "SELECTED_BACKGROUND" in the "Share"
 * preferences, which the home and lock screens read.
 */
public class ThemesActivity extends Activity {

	/**
	 * The stored preference is a position in this array, so reordering or removing entries changes
	 * which image a stored index means.
	 */
	public static int[] mImageIds = { R.drawable.background_0, R.drawable.background_1,
			R.drawable.background_2 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themes);
		LinearLayout themesList = (LinearLayout) findViewById(R.id.themes_list);
		for (int i = 0; i < mImageIds.length; i++) {
			// A final copy of the loop index for the anonymous listener to capture, since it
			// cannot read the changing loop variable.
			final int index = i;
			View wallpaper = new View(this);
			wallpaper.setBackgroundResource(mImageIds[i]);
			wallpaper.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					selectBackground(index);
				}
			});
			// Width 0 with weight 1 splits the row evenly: three images get a third of the width
			// each, less their 8-pixel margins.
			LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			params.setMargins(8, 8, 8, 8);
			themesList.addView(wallpaper, params);
		}
	}

	/**
	 * The launcher finished when it opened this screen, so it is started afresh to show the new
	 * wallpaper.
	 */
	private void selectBackground(int index) {
		Editor editor = getSharedPreferences("Share", MODE_PRIVATE).edit();
		editor.putInt("SELECTED_BACKGROUND", index);
		// commit writes synchronously, so the value is stored before the launcher started next
		// reads it.
		editor.commit();
		startActivity(new Intent(this, ViewPagesActivity.class));
		finish();
	}
}
