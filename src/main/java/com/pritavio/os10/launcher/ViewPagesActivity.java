/*
 * Runs the launcher's home screen: a status strip with carrier name, clock and battery icon, a
 * themed background, a paged grid of app icons and a fixed four-icon dock. onCreate wires the
 * views, registers the battery receiver and hands the slow work to doLongStartupTasks, which fills
 * the shared DataModelManager singleton on a worker thread: installed apps plus built-in
 * shortcuts, then empty pages of four rows, then placement. When the worker ends it messages the
 * static longTaskHandler, which builds the pager adapter and binds the indicator. The handler
 * reads the static mPager and indicator, so onCreate must assign them before the work starts. Back
 * presses and some dock taps show a rating dialog or an interstitial ad.
 */
package com.pritavio.os10.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.pritavio.os10.launcher.datamodel.DataModelManager;
import com.pritavio.os10.launcher.datamodel.Icon;
import com.pritavio.os10.launcher.datamodel.Page;
import com.pritavio.os10.launcher.datamodel.Row;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Home-screen activity; its static pager fields are shared with the static handler that finishes
 * start-up.
 */
public class ViewPagesActivity extends Activity {

	/**
	 * Assigned in onCreate and written back in onPause, so onPause depends on onCreate having run
	 * first.
	 */
	private SharedPreferences preferences = null;

	/**
	 * Static so that the static longTaskHandler can reach it; it is set in onCreate before the
	 * worker thread is started.
	 */
	private static CirclePageIndicator indicator;

	private static ViewPager mPager;

	/**
	 * Replaced with a fresh adapter each time longTaskHandler receives a message.
	 */
	private static MyPagerAdapter mAdapter;

	private TextView netWorkName;

	/**
	 * Index into ThemesActivity.mImageIds for the background; it defaults to 0 when no value has
	 * been saved.
	 */
	private int selectedResult;

	private TextView time;

	private int numOfExitClicks;

	private ImageView iconBattery;

	/**
	 * Last level read from ACTION_BATTERY_CHANGED, or 0 when the intent carries no level extra.
	 */
	private int batteryLevel;
	
	private ImageView iconNetwork;
	
	View notificationTray;
	
	
	 /**
	  * Receives the single message sent once background loading ends and builds the adapter from
	  * the data model as it stands by then. Its views are touched on the thread that owns the
	  * handler's looper, not on the worker.
	  */
	 private static Handler longTaskHandler = new Handler() {
	        public void handleMessage(Message msg) {
	        	
	        	 mAdapter = new MyPagerAdapter();
	     		mPager.setAdapter(mAdapter);
	     		indicator.setViewPager(mPager);
	        }
	    };
		
	/**
	 * Order matters: the window feature is requested before setContentView, the custom title is
	 * set after it, and the pager and indicator are assigned before doLongStartupTasks so the
	 * handler finds them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts a window feature request before content is set; the custom title
		// layout is applied after setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main);
		// The slide-lock screen is launched on top at once, so the home screen below keeps loading
		// while it is shown.
		startActivity(new Intent(this, SlideLockerActivity.class));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.window_title);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		numOfExitClicks = 0;
		
		
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		iconNetwork = (ImageView) findViewById(R.id.icon_network);
		iconNetwork.setImageResource(R.drawable.network);
		netWorkName = (TextView) findViewById(R.id.network_title);
		netWorkName.setText(getPhoneServiceProvider());

		
		iconBattery = (ImageView) findViewById(R.id.icon_battery);

		time = (TextView) findViewById(R.id.time_text);
		time.setText(getPresentTime());

		notificationTray = findViewById(R.id.notification_tray);
		// Every touch event on the tray tries to expand the system status bar; returning false
		// leaves the event unconsumed.
		notificationTray.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onDragNotification();
				return false;
			}
		});
				
		// Reads the saved background index from the private "Share" file; that index picks the
		// drawable set on the main layout.
		preferences = getSharedPreferences("Share", MODE_PRIVATE);
		selectedResult = preferences.getInt("SELECTED_BACKGROUND", 0);

		findViewById(R.id.main_menu_layout).setBackgroundResource(
				ThemesActivity.mImageIds[selectedResult]);
		// ACTION_BATTERY_CHANGED is sticky, so the receiver usually fires right away with the
		// current level and sets the icon.
		registerReceiver(mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		mPager = (ViewPager) findViewById(R.id.pager);

		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		final float density = getResources().getDisplayMetrics().density;
		// The radius is given in pixels, so 4 dp is scaled by density; at density 2.0 that is 8
		// px.
		indicator.setRadius(4 * density);

		// singleton data model
		DataModelManager.getInstance().setMainActivity(this);
		// The dock is built here on the main thread; only the grid data is loaded in the
		// background.
		initBottomIconsBar();
		doLongStartupTasks();
	}
	
    /**
     * The dialog stays up while the worker fills the model; the handler message is sent whether
     * the work succeeded or threw, so the pager is still built from whatever pages and apps exist.
     */
    private void doLongStartupTasks() {
    	final ProgressDialog dialog = ProgressDialog.show(this, "Please wait",
			"Retrieving user apps...", true);
		dialog.setCancelable(true);
        new Thread() {
            public void run() {
                try{
            		// Apps are collected only while the singleton holds none, so a second onCreate
            		// reuses the list already loaded.
            		if (DataModelManager.getInstance().getAppsSize() <= 0) {
            			retrieveInstalledApps();
            		}
            		// Pages must exist before placement, because defaultAppPlacement puts icons
            		// into them.
            		initDataModel();
            		defaultAppPlacement();
                } catch (Exception e) {
                    Log.i("your_app_tag", e.toString());
                    dialog.dismiss();
                }

                // dismiss the progressdialog
                if (dialog != null && dialog.isShowing())
                	dialog.dismiss();

                // build the pager adapter on the UI thread
                longTaskHandler.sendEmptyMessage(0);
            }
      }.start();
    }
	
	/**
	 * Looks up the StatusBarManager class and its expand method by reflection and calls it on the
	 * "statusbar" service. Any failure (class or method absent, access refused) is caught and
	 * turned into a toast.
	 */
	private void onDragNotification(){
	     try {
	    	    Object sbservice = getSystemService("statusbar");
	    	    Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
	    	    Method showsb = statusbarManager.getMethod("expand");
	    	    showsb.invoke(sbservice);
	     } catch(Exception e) {
	    	 Toast.makeText(getApplicationContext(), "Ops, seems your phone is not supported!!", Toast.LENGTH_LONG).show();
	     }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options_menu, menu);
		return true;

	}

	/**
	 * Settings opens the theme picker and finishes this activity; share sends a plain-text
	 * chooser; rate opens the store listing. Any other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.item_settings:
			Intent themesIntent = new Intent(this, ThemesActivity.class);
			startActivity(themesIntent);
			// Finishing here makes onDestroy run, which unregisters the battery receiver and
			// detaches the view tree.
			finish();
			System.gc();
			return true;
		case R.id.item_share:
			Intent sharingIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareSub = "iOS 7 Launcher Theme";
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					shareSub);
			String shareBody = "Hey, check out this cool app: https://market.android.com/details?id=com.example.iphone.launcher";
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
			return true;
		case R.id.item_rate:
			Intent rateIntent = new Intent(Intent.ACTION_VIEW);
			rateIntent.setData(Uri
					.parse("market://details?id=com.example.iphone.launcher"));
			startActivity(rateIntent);
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	
	/**
	 * Creates one page per 16 apps, each with rows numbered 1 to 4, so four icons per row. With 35
	 * apps, roundUp(35, 16) gives 3, so pages 1 to 3 are added. With no apps, no pages are added.
	 */
	private void initDataModel() {
		int nrOfPagesRequired = roundUp(
				DataModelManager.getInstance().getAppsSize(), 16);
		for (int i = 1; i <= nrOfPagesRequired; i++) {
			Page newPage = new Page(i);
			for (int j = 1; j <= 4; j++) {
				Row newRow = new Row(j);
				newPage.addRow(j, newRow);
			}
			DataModelManager.getInstance().addPage(i, newPage);
		}

	}
	
	/**
	 * Hands each collected icon to the data model for placement, following the map's iteration
	 * order.
	 */
	private void defaultAppPlacement(){
		for (Icon app : DataModelManager.getInstance().getAppsMap().values()) {
			DataModelManager.getInstance().placeApp(app);
		}
	}
	
	private void initAppsViewsAndListeners(){
		DataModelManager.getInstance().initPageViews();
	}

	/**
	 * Builds the dock: four Icon layouts added left to right inside a centred horizontal bar, each
	 * with a click handler. The 6 given to setMargins is in raw pixels, not density-scaled.
	 */
	protected void initBottomIconsBar() {
		LinearLayout bottombar = (LinearLayout) findViewById(R.id.bottom_bar);
		LayoutParams bottombarParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottombarParams.gravity = Gravity.CENTER;
		bottombarParams.setMargins(6, 6, 6, 6);
		bottombar.setLayoutParams(bottombarParams);
		bottombar.setOrientation(LinearLayout.HORIZONTAL);
		bottombar.setGravity(Gravity.CENTER);

		Icon phoneIcon = new Icon();
		phoneIcon.setLabel("Phone");
		phoneIcon.setIcon(R.drawable.phone);
		LinearLayout phone = phoneIcon.getIconLayout(bottombar);
		phone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onPhoneClick(arg0);
			}
		});
		bottombar.addView(phone);

		Icon mailIcon = new Icon();
		mailIcon.setLabel("Mail");
		mailIcon.setIcon(R.drawable.mail);
		LinearLayout mail = mailIcon.getIconLayout(bottombar);
		mail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onMailClick(arg0);
			}
		});
		bottombar.addView(mail);

		Icon safariIcon = new Icon();
		safariIcon.setLabel("Safari");
		safariIcon.setIcon(R.drawable.safari);
		LinearLayout safari = safariIcon.getIconLayout(bottombar);
		safari.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onSafariClick(arg0);
			}
		});
		bottombar.addView(safari);

		Icon musicIcon = new Icon();
		musicIcon.setLabel("Music");
		musicIcon.setIcon(R.drawable.music);
		LinearLayout music = musicIcon.getIconLayout(bottombar);
		music.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onMusicClick(arg0);
			}
		});
		bottombar.addView(music);

	}
	


	/**
	 * Integer ceiling division for positive divisors: (17 + 15) / 16 = 2, (16 + 15) / 16 = 1, (0 +
	 * 15) / 16 = 0.
	 */
	public int roundUp(int num, int divisor) {
		return (num + divisor - 1) / divisor;
	}
	
	
	/**
	 * Adds to the data model one Icon per installed package that passes the flag test and has a
	 * version name, then 25 built-in shortcuts with fixed slots. These fill page 1 as a full 4×4
	 * grid and page 2 up to row 3, slot 1.
	 */
	private void retrieveInstalledApps(){
		
		PackageManager pm = getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		for (PackageInfo p : packs) {
			// Packages without a version name are skipped before their flags are read.
			if (p.versionName == null) {
				continue;
			}

			if ((p.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 1
					&& (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
				// Installed apps get label, package and ApplicationInfo but no page, row or slot,
				// so where they land is left to placeApp.
				Icon application = new Icon();
				application.setLabel(pm.getApplicationLabel(p.applicationInfo).toString());
				application.setPackage(p.packageName);
				application.setAppInfo(p.applicationInfo);
				DataModelManager.getInstance().addApp(application);
			}
		}

		// DEFAULT APPS
		Icon app1 = new Icon();
		app1.setLabel("Messages");
		app1.setIcon(R.drawable.messages);
		app1.setPage(1);
		app1.setRow(1);
		app1.setRowIndex(1);
		app1.setPackage("MESSAGES");
		DataModelManager.getInstance().addApp(app1);

		Icon app2 = new Icon();
		app2.setLabel("Calender");
		app2.setIcon(R.drawable.calendar);
		app2.setPage(1);
		app2.setRow(1);
		app2.setRowIndex(2);
		app2.setPackage("CALENDAR");
		DataModelManager.getInstance().addApp(app2);

		Icon app3 = new Icon();
		app3.setLabel("Photos");
		app3.setIcon(R.drawable.photos);
		app3.setPage(1);
		app3.setRow(1);
		app3.setRowIndex(3);
		app3.setPackage("PHOTOS");
		DataModelManager.getInstance().addApp(app3);

		Icon app4 = new Icon();
		app4.setLabel("Camera");
		app4.setIcon(R.drawable.camera00);
		app4.setPage(1);
		app4.setRow(1);
		app4.setRowIndex(4);
		app4.setPackage("CAMERA");
		DataModelManager.getInstance().addApp(app4);

		Icon app5 = new Icon();
		app5.setLabel("Weather");
		app5.setIcon(R.drawable.weather);
		app5.setPage(1);
		app5.setRow(2);
		app5.setRowIndex(1);
		app5.setPackage("WEATHER");
		DataModelManager.getInstance().addApp(app5);

		Icon app6 = new Icon();
		app6.setLabel("Clock");
		app6.setIcon(R.drawable.clock);
		app6.setPage(1);
		app6.setRow(2);
		app6.setRowIndex(2);
		app6.setPackage("CLOCK");
		DataModelManager.getInstance().addApp(app6);

		Icon app7 = new Icon();
		app7.setLabel("Maps");
		app7.setIcon(R.drawable.maps);
		app7.setPage(1);
		app7.setRow(2);
		app7.setRowIndex(3);
		app7.setPackage("MAPS");
		DataModelManager.getInstance().addApp(app7);

		Icon app8 = new Icon();
		app8.setLabel("Videos");
		app8.setIcon(R.drawable.videos);
		app8.setPage(1);
		app8.setRow(2);
		app8.setRowIndex(4);
		app8.setPackage("VIDEOS");
		DataModelManager.getInstance().addApp(app8);

		Icon app9 = new Icon();
		app9.setLabel("Notes");
		app9.setIcon(R.drawable.notes);
		app9.setPage(1);
		app9.setRow(3);
		app9.setRowIndex(1);
		app9.setPackage("NOTES");
		DataModelManager.getInstance().addApp(app9);

		Icon app10 = new Icon();
		app10.setLabel("Lockscreen");
		app10.setIcon(R.drawable.lockscreen);
		app10.setPage(1);
		app10.setRow(3);
		app10.setRowIndex(2);
		app10.setPackage("LOCKSCREEN");
		DataModelManager.getInstance().addApp(app10);

		Icon app11 = new Icon();
		app11.setLabel("iThemes");
		app11.setIcon(R.drawable.ithemes);
		app11.setPage(1);
		app11.setRow(3);
		app11.setRowIndex(3);
		app11.setPackage("ITHEMES");
		DataModelManager.getInstance().addApp(app11);

		Icon app12 = new Icon();
		app12.setLabel("Game Center");
		app12.setIcon(R.drawable.gamecenter);
		app12.setPage(1);
		app12.setRow(3);
		app12.setRowIndex(4);
		app12.setPackage("GAMECENTER");
		DataModelManager.getInstance().addApp(app12);

		Icon app13 = new Icon();
		app13.setLabel("Settings");
		app13.setIcon(R.drawable.settings);
		app13.setPage(1);
		app13.setRow(4);
		app13.setRowIndex(1);
		app13.setPackage("SETTINGS");
		DataModelManager.getInstance().addApp(app13);

		Icon app14 = new Icon();
		app14.setLabel("Newsstand");
		app14.setIcon(R.drawable.newsstand);
		app14.setPage(1);
		app14.setRow(4);
		app14.setRowIndex(2);
		app14.setPackage("NEWSSTAND");
		DataModelManager.getInstance().addApp(app14);

		Icon app15 = new Icon();
		app15.setLabel("App Store");
		app15.setIcon(R.drawable.appstore);
		app15.setPage(1);
		app15.setRow(4);
		app15.setRowIndex(3);
		app15.setPackage("APPSTORE");
		DataModelManager.getInstance().addApp(app15);

		Icon app16 = new Icon();
		app16.setLabel("PassBook");
		app16.setIcon(R.drawable.passbook);
		app16.setPage(1);
		app16.setRow(4);
		app16.setRowIndex(4);
		app16.setPackage("PASSBOOK");
		DataModelManager.getInstance().addApp(app16);

		// PAGE TWO
		Icon app17 = new Icon();
		app17.setLabel("Contacts");
		app17.setIcon(R.drawable.contacts);
		app17.setPage(2);
		app17.setRow(1);
		app17.setRowIndex(1);
		app17.setPackage("CONTACTS");
		DataModelManager.getInstance().addApp(app17);

		Icon app18 = new Icon();
		app18.setLabel("ToDO List");
		app18.setIcon(R.drawable.photo_booth);
		app18.setPage(2);
		app18.setRow(1);
		app18.setRowIndex(2);
		app18.setPackage("INSTASQUARE");
		DataModelManager.getInstance().addApp(app18);

		Icon app19 = new Icon();
		app19.setLabel("Compass");
		app19.setIcon(R.drawable.compass);
		app19.setPage(2);
		app19.setRow(1);
		app19.setRowIndex(3);
		app19.setPackage("COMPASS");
		DataModelManager.getInstance().addApp(app19);

		Icon app20 = new Icon();
		app20.setLabel("Market");
		app20.setIcon(R.drawable.ibooks);
		app20.setPage(2);
		app20.setRow(1);
		app20.setRowIndex(4);
		app20.setPackage("IBOOKS");
		DataModelManager.getInstance().addApp(app20);

		Icon app21 = new Icon();
		app21.setLabel("Facebook");
		app21.setIcon(R.drawable.facebook);
		app21.setPage(2);
		app21.setRow(2);
		app21.setRowIndex(1);
		app21.setPackage("FACEBOOK");
		DataModelManager.getInstance().addApp(app21);

		Icon app22 = new Icon();
		app22.setLabel("Twitter");
		app22.setIcon(R.drawable.twitter);
		app22.setPage(2);
		app22.setRow(2);
		app22.setRowIndex(2);
		app22.setPackage("TWITTER");
		DataModelManager.getInstance().addApp(app22);

		Icon app23 = new Icon();
		app23.setLabel("Skype");
		app23.setIcon(R.drawable.skype);
		app23.setPage(2);
		app23.setRow(2);
		app23.setRowIndex(3);
		app23.setPackage("SKYPE");
		DataModelManager.getInstance().addApp(app23);

		Icon app24 = new Icon();
		app24.setLabel("Instagram");
		app24.setIcon(R.drawable.instagram);
		app24.setPage(2);
		app24.setRow(2);
		app24.setRowIndex(4);
		app24.setPackage("INSTAGRAM");
		DataModelManager.getInstance().addApp(app24);

		Icon app25 = new Icon();
		app25.setLabel("Shazam");
		app25.setIcon(R.drawable.shazam);
		app25.setPage(2);
		app25.setRow(3);
		app25.setRowIndex(1);
		app25.setPackage("SHAZAM");
		DataModelManager.getInstance().addApp(app25);
	
	}
	
	
	/**
	 * Only the first press of back, not auto-repeats, shows the rating dialog and an ad; that
	 * press never reaches the superclass. All other keys fall through to it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			showRateApp();
			showADNetwork();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The button roles are swapped: the positive button, labelled "NO", only dismisses, while the
	 * negative button, labelled "Yeah;-)", opens the store listing first.
	 */
	private void showRateApp() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setMessage(
				"If you enjoy this app we will appreciate if you rate it on Google Play."
						+ "Do you want to give the app a good rating?").setTitle(
				"iLauncher Theme");
		alertBuilder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		alertBuilder.setNegativeButton("Yeah;-)", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=com.example.os10.launcher"));
				startActivity(intent);
				arg0.dismiss();
			}
		});
		alertBuilder.create();
		alertBuilder.show();
	}

	private void showADNetwork() {

		showStartAppInterstitial();
		
	}

	/**
	 * Operator names longer than 12 characters are cut to their first 13; a 20-character name
	 * returns characters 0 to 12, a 13-character name comes back whole.
	 */
	private CharSequence getPhoneServiceProvider() {
		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String phoneService = tManager.getNetworkOperatorName();
		if (phoneService.length() > 12) {
			return phoneService.subSequence(0, 13);
		}

		return phoneService;
	}

	/**
	 * Formats the current time in 12-hour form with the locale's AM/PM marker, so 14:05 becomes
	 * "02:05 PM". It is read once, in onCreate.
	 */
	private CharSequence getPresentTime() {
		Date now = new Date();
		// Format the date

		SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
		String formattedDateString = formatter.format(now);
		return formattedDateString;
	}

	private void setBatteryLifeResource(int id) {
		iconBattery.setImageResource(id);
	}

	/**
	 * Maps the level to one of four icons in bands of 25: 30 picks battery_50, 76 picks
	 * battery_100. A level of 0 or less matches no band, so the icon is left as it was.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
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

	/**
	 * Saves selectedResult under the "CATEGORY" key; commit writes synchronously before the
	 * activity is paused.
	 */
	@Override
	protected void onPause() {
		Editor editor = preferences.edit();
		editor.putInt("CATEGORY", selectedResult);
		editor.commit();
		super.onPause();
	}

	/**
	 * The receiver registered in onCreate is removed here; the view tree is then walked to drop
	 * drawable callbacks.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBatInfoReceiver);
		unbindDrawables(findViewById(R.id.main_menu_layout));
		System.gc();
	}

	/**
	 * Goes depth-first: each child's background callback is cleared before its parent group
	 * removes its children. Without this, drawables would keep references to views that are gone.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
	
	/**
	 * The Safari dock icon opens no browser; it only shows an interstitial ad.
	 */
	public void onSafariClick(View v) {
		showStartAppInterstitial();
	}

	/**
	 * Opens the dialer; if starting it throws, for example when no activity handles the intent, an
	 * interstitial is shown instead.
	 */
	public void onPhoneClick(View v) {

		try {
			Intent i = new Intent(Intent.ACTION_DIAL);
			startActivity(i);
			return;
		}catch(Exception e) {
			showStartAppInterstitial();
		}
	}

	/**
	 * Starts a media search; on any exception from startActivity it falls back to an interstitial
	 * ad.
	 */
	public void onMusicClick(View v) {

		try {
			Intent intent = new Intent(MediaStore.INTENT_ACTION_MEDIA_SEARCH);
			startActivity(intent);
			return;
		}catch(Exception e) {
			showStartAppInterstitial();
		}
	}

	/**
	 * Targets one mail app's conversation list by explicit class name, so on devices without that
	 * app the start fails and the ad fallback runs.
	 */
	public void onMailClick(View v) {

		try {
			Intent mailClient = new Intent(Intent.ACTION_VIEW);
			mailClient.setClassName("com.google.android.gm",
					"com.google.android.gm.ConversationListActivity");
			startActivity(mailClient);
			return;
		}catch(Exception e) {
			showStartAppInterstitial();
		}
	}
	
	/**
	 * Single entry point for interstitial ads, used by the back key, the Safari icon and the dock
	 * fallbacks.
	 */
	private void showStartAppInterstitial() {
		
		StartAppAd.showAd(this); 
	}

}
