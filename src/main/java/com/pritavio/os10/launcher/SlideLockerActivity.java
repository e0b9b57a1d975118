/*
 * Shows a full-screen lock screen with a clock, date, carrier name, battery icon and a wallpaper
 * chosen in preferences, and closes itself with a sound and vibration when the sliding drawer is
 * opened. onCreate wires the views and registers a battery receiver and, when the "lock"
 * preference is on, an UnlockerReceiver for screen-on and user-present broadcasts. onResume starts
 * two background threads: one asks clockHandler to redraw the time each second, and the other
 * walks a white highlight across five label views. Both threads loop while runIt holds, onPause
 * clears it, and onDestroy unregisters the receivers.
 */
package com.pritavio.os10.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SlideLockerActivity extends Activity {

	ImageView lockBackground;

	String[] days = { "Saturday", "Sunday", "Monday", "Tuesday", "Wednesday",
			"Thursday", "Friday" };

	String[] months = { "January", "February", "March", "April", "May", "June",
			"July", "August", "September", "October", "November", "December" };

	private SharedPreferences preferences = null;
	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;

	ImageView iconBattery = null;
	TextView clock = null;
	TextView date = null;
	MultiDirectionSlidingDrawer slidingUnlocker;

	TextView netWorkName;
	ImageView iconNetwork;
	TextView prev, curr;

	/**
	 * Created with the activity on the UI thread, so its messages run there and may touch the text
	 * views. Hours are not padded and midnight shows as 24, so 0:05 prints "24:05" and 9:07 prints
	 * "9:07". The date reads like "Monday, March 5", with the weekday from the default locale and
	 * the month from the months array.
	 */
	Handler clockHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Date thisdate = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(thisdate);
			String min = String.valueOf(cal.get(Calendar.MINUTE));
			int hr = cal.get(Calendar.HOUR_OF_DAY);
			clock.setText(((hr == 0) ? 24 : hr) + ":"
					+ ((min.length() > 1) ? min : ("0" + min)));
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			date.setText(sayDayName(thisdate) + ", " + months[month] + " " + day);
		}
	};

	Thread timer;
	Thread glint;
	/**
	 * Loop flag for the clock and glint threads, set in onResume and cleared in onPause.
	 */
	boolean runIt = true;

	UnlockerReceiver mReceiver = new UnlockerReceiver();
	private int batteryLevel;
	private int selectedResult;
	TextView time;

	/**
	 * Returns the full weekday name in the default locale, or an empty string if formatting
	 * throws.
	 */
	public static String sayDayName(Date d) {
		DateFormat f = new SimpleDateFormat("EEEE"); // the day of the week
														// spelled out
														// completely
		String s = "";
		try {
			s = f.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.locker_window_title);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		appSharedPrefs = getSharedPreferences("max", Activity.MODE_PRIVATE);
		prefsEditor = appSharedPrefs.edit();
		// Defaults to true here, so a first launch behaves as locked.
		boolean haslock = appSharedPrefs.getBoolean("lock", true);
		// Stored so that UnlockerReceiver, which reads a missing key as off, acts on it too.
		prefsEditor.putBoolean("lock", haslock).commit();

		if (haslock) {

			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			try {
				// Registered only while the lock preference is on; unregisterListener copes with
				// the case where it never was.
				registerReceiver(mReceiver, filter);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		slidingUnlocker = (MultiDirectionSlidingDrawer) findViewById(R.id.unlocker);
		slidingUnlocker
				.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
					@Override
					public void onDrawerOpened() {

						playUnlockSound();
						startVibration();
						// Finishing the activity is the unlock itself; the sound and vibration are
						// started just before it.
						finish();

					}
				});

		preferences = getSharedPreferences("Share", Context.MODE_PRIVATE);
		selectedResult = preferences.getInt("SELECTED_BACKGROUND", 0);
		// Index 1 maps to background_1 here, and every other stored value, including the default
		// 0, indexes ThemesActivity.mImageIds.
		if (selectedResult == 1) {
			findViewById(R.id.lock_wallpaper).setBackgroundResource(
					R.drawable.background_1);

		} else {
			findViewById(R.id.lock_wallpaper).setBackgroundResource(
					ThemesActivity.mImageIds[selectedResult]);
		}

		iconNetwork = (ImageView) findViewById(R.id.icon_network);
		iconNetwork.setImageResource(R.drawable.signal_blue_100);
		netWorkName = (TextView) findViewById(R.id.network_title);
		netWorkName.setText(getPhoneServiceProvider());
		iconBattery = (ImageView) findViewById(R.id.icon_battery);
		clock = (TextView) findViewById(R.id.clock);

		clock.setTypeface(Typeface.createFromAsset(getAssets(), "Vera.ttf"));

		date = (TextView) findViewById(R.id.date);

		ImageView camera = (ImageView) findViewById(R.id.camera);
		camera.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, "");
				startActivityForResult(cameraIntent, 1);

			}
		});

		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state at once
		// and the icon is set without waiting for a change.
		registerReceiver(mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	/**
	 * Nulls mReceiver after the first unregister so later calls do nothing, and swallows the
	 * IllegalArgumentException thrown when the receiver was never registered.
	 */
	private void unregisterListener() {
		try {
			if (null != mReceiver) {
				unregisterReceiver(mReceiver);
				mReceiver = null;
			}
		} catch (IllegalArgumentException e) {
		}
	}

	public void playUnlockSound() {

		// Each call makes a new player, which releases itself once playback completes.
		MediaPlayer mp = MediaPlayer.create(this,
				R.raw.iphone_lock_sound);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mp.start();
	}

	public void startVibration() {
		Vibrator vibrator = (Vibrator) this
				.getSystemService(Context.VIBRATOR_SERVICE);

		// Wait 0 ms, vibrate 200 ms, pause 100 ms, vibrate 200 ms; no repeat.
		long[] pattern = new long[] { 0, 200, 100, 200 };
		vibrator.vibrate(pattern, -1);
	}

	private CharSequence getPhoneServiceProvider() {

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperatorName = telephonyManager.getNetworkOperatorName();
		// Names longer than 12 characters are cut to their first 13, so a 20-character name shows
		// 13 characters and no name shows more than 13.
		if (networkOperatorName.length() > 12)
			return networkOperatorName.subSequence(0, 13);
		return networkOperatorName;

	}

	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing level reads as 0, which matches no range and leaves the icon unchanged.
			// For example, 60 falls in 51 to 75 and shows battery_75, and 26 shows battery_50.
			batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			if (batteryLevel > 0 && batteryLevel <= 25) {
				setBatteryLifeResource(R.drawable.battery_25);
			}
			if (batteryLevel > 25 && batteryLevel <= 50) {
				setBatteryLifeResource(R.drawable.battery_50);
			}
			if (batteryLevel > 50 && batteryLevel <= 75) {
				setBatteryLifeResource(R.drawable.battery_75);
			}
			if (batteryLevel > 75) {
				setBatteryLifeResource(R.drawable.battery_100);
			}

		}
	};

	private void setBatteryLifeResource(int id) {
		iconBattery.setImageResource(id);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Lets both threads leave their loops at their next check of the flag.
		runIt = false;

	}

	@Override
	protected void onResume() {
		super.onResume();
		runIt = true;
		// Closes the drawer so a resumed lock screen starts out locked again.
		slidingUnlocker.close();

		// An interrupted clock or glint thread ends, so a quick pause and resume leaves one of each.
		if (null != timer && timer.isAlive())
			timer.interrupt();
		timer = new Thread(new Runnable() {
			@Override
			public void run() {
				while (runIt) {
					clockHandler.sendEmptyMessage(0);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		timer.start();

		if (null != glint && glint.isAlive())
			glint.interrupt();
		// Cycles a highlight over five label views. Each step grays the previous view, turns the
		// next one white and sizes it, then waits 400 ms. After the fifth view, that view is
		// grayed and the thread waits 300 ms before starting over, so one sweep takes 5 × 400 +
		// 300 = 2300 ms.
		glint = new Thread(new Runnable() {
			int i;

			@Override
			public void run() {
				while (runIt) {
					for (i = 0; i < 5; i++) {

						// prev and curr are fields shared with the posted runnables, which read
						// them when they run on the UI thread, not when they are posted.
						prev = curr;
						if (null != prev) {
							prev.post(new Runnable() {
								@Override
								public void run() {
									prev.setTextColor(0xFFC8C8C8);
								}
							});
						}
						if (i == 0)
							curr = (TextView) findViewById(R.id.sli);
						if (i == 1)
							curr = (TextView) findViewById(R.id.de);
						if (i == 2)
							curr = (TextView) findViewById(R.id.to);
						if (i == 3)
							curr = (TextView) findViewById(R.id.unl);
						if (i == 4)
							curr = (TextView) findViewById(R.id.ock);

						curr.post(new Runnable() {
							@Override
							public void run() {
								curr.setTextColor(Color.WHITE);
								// Larger text on wider screens.
								DisplayMetrics metrics = new DisplayMetrics();
								getWindowManager().getDefaultDisplay()
										.getMetrics(metrics);
								if (metrics.widthPixels > 475)
									curr.setTextSize(24);
								else
									curr.setTextSize(18);
							}
						});

						try {
							Thread.sleep(400);
						} catch (InterruptedException e) {
							return;
						}
					}
					curr.post(new Runnable() {
						@Override
						public void run() {
							curr.setTextColor(0xFFC8C8C8);
						}
					});
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		glint.start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first Back press returns false without reaching the superclass handler, while repeats
		// and every other key get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 ? false : super.onKeyDown(
				keyCode, event);
	}

	/**
	 * Recolors curr white on the UI thread when sent any message; grayColor below does the same
	 * for prev in gray.
	 */
	Handler whiteColor = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			curr.setTextColor(Color.WHITE);
		}
	};

	Handler grayColor = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			prev.setTextColor(0xFFC8C8C8);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers were registered in onCreate and are released here. The lock receiver goes
		// through unregisterListener because it may never have been registered.
		unregisterReceiver(mBatInfoReceiver);
		unregisterListener();
	}

}
