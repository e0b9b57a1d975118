/*
 * Turns a tapped icon's package name into an action. If the package manager has a launch intent
 * for the name, that app is started. Otherwise the name is matched, ignoring case, against a fixed
 * set of labels, and each label is routed to a private handler that starts a stock app, an in-app
 * screen, a store or web page, or a StartApp advert. Every handler reaches Android through the
 * activity held by DataModelManager, so setMainActivity must have run before the first click
 * arrives here. Exceptions thrown anywhere in the dispatch fall back to an advert.
 */
package com.pritavio.os10.launcher.datamodel;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.pritavio.os10.launcher.SlideLockerActivity;
import com.pritavio.os10.launcher.ThemesActivity;
import com.startapp.android.publish.StartAppAd;

import java.util.List;

/**
* The Class ClickActions manages the actions that go along with user clicks on the icons
*/
public class ClickActions {
	

	/** The instance. */
	private static ClickActions instance=null;
	
	
	/**
	* Instantiates a new click actions.
	*/
	private ClickActions(){
		
	}
	
	/**
	 * Gets the single instance of ClickActions.
	 *
	 * @return single instance of ClickActions
	 */
	public static ClickActions getInstance(){
		// Created on the first call and reused afterwards. The class keeps no other state, so all
		// callers share one dispatcher.
		if(instance==null){
			instance=new ClickActions();
		}
		return instance;
	}
	
	
	/**
	* chooses the correct action to take according to the tapped icon
	*
	* @param packageName
	*/
	public void takeClickActionForApp(String packageName){
				
		// The whole dispatch sits in this try so that a failing handler ends in an advert instead
		// of reaching the click listener. A failure can be an ActivityNotFoundException from an
		// uncaught startActivity, or a null activity. If showStartAppInterstitial itself throws
		// inside the catch, that exception still propagates.
		try{
			
			/** native app - resort to launch it */ 	
			if(packageName!=null){				
				// getLaunchIntentForPackage returns null when no launchable activity exists for
				// the name. That is the usual result for labels such as "CAMERA", and the null
				// sends control into the label matching below.
				Intent launchIntent = DataModelManager.getInstance().getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
				if(launchIntent != null){
					// An installed package is launched directly, and none of the labels are
					// tested.
					DataModelManager.getInstance().getActivity().startActivity(launchIntent);

				}else{
					/** try sending a default intent */
					
							 if(packageName.equalsIgnoreCase("MESSAGES")){
						     // The chain stops at the first matching label. Because the comparison
						     // is case-insensitive, "messages" and "Messages" reach the same
						     // handler.
						     messagesClick();
									
							 }else if(packageName.equalsIgnoreCase("CALENDAR")){
								  calendarClick();
								  	
							 }else if(packageName.equalsIgnoreCase("CAMERA")){
						     cameraClick();
									 	
							 }else if(packageName.equalsIgnoreCase("PHOTOS")){
						     photosClick();
									
							 }else if(packageName.equalsIgnoreCase("YOUTUBE")){
							     youtubeClick(); 							
								
							 }else if(packageName.equalsIgnoreCase("MAPS")){
								 mapsClick();
								
							 }else if(packageName.equalsIgnoreCase("WEATHER")){
						     weatherClick();						
							 
							 }else if(packageName.equalsIgnoreCase("PASSBOOK")){
						     passbookClick();						
								 	
							 }else if(packageName.equalsIgnoreCase("LOCKSCREEN")){
								 lockScreenClick();
								 	
							 }else if(packageName.equalsIgnoreCase("NOTES")){
								 // Two actions run back to back here: the store page is started,
								 // then an advert is requested. If the store launch throws, the
								 // advert comes from the outer catch instead.
								 appPromoClick();
								 showStartAppInterstitial();
									
							 }else if(packageName.equalsIgnoreCase("REMINDERS")){
								 showStartAppInterstitial();
										 
							 }else if(packageName.equalsIgnoreCase("ITHEMES")){
								 ithemesClick();					 	
									
							 }else if(packageName.equalsIgnoreCase("STOCKS")){
								 
							 }else if(packageName.equalsIgnoreCase("NEWSSTAND")){
								 showStartAppInterstitial();							
								
							 }else if(packageName.equalsIgnoreCase("VIDEOS")){
								 showStartAppInterstitial();							
								 
							 }else if(packageName.equalsIgnoreCase("SETTINGS")){
								 settingsClick();							
								 
							 }else if(packageName.equalsIgnoreCase("GAMECENTER")){
								 appPromoClick();	
								 showStartAppInterstitial();
									
							 }else if(packageName.equalsIgnoreCase("CALCULATOR")){
								 calculatorClick();								
								 
							 }else if(packageName.equalsIgnoreCase("APPSTORE")){
								 appPromoClick();
								 showStartAppInterstitial();
								
							 }else if(packageName.equalsIgnoreCase("CLOCK")){
								 clockClick();
								 
							 }else if(packageName.equalsIgnoreCase("TOPAPPS")){
								 showStartAppInterstitial();
							 }else if(packageName.equalsIgnoreCase("CONTACTS")){
								 contactsClick();							 
							 }else if(packageName.equalsIgnoreCase("VOICEMEMOS")){
							     voicememosClick();								
							 }else if(packageName.equalsIgnoreCase("COMPASS")){
								 compassClick();							 
							 }else if(packageName.equalsIgnoreCase("IBOOKS")){
								 ibooksClick();							 			
							 }else if(packageName.equalsIgnoreCase("FACEBOOK")){
								 facebookClick();							 
							 }else if(packageName.equalsIgnoreCase("TWITTER")){
								 twitterClick();
							 }else if(packageName.equalsIgnoreCase("INSTASQUARE")){
								 appPromoClick();
							 }else if(packageName.equalsIgnoreCase("SKYPE")){
								 skypeClick();							 
							 }else if(packageName.equalsIgnoreCase("SIRI")){
								 
							 }else if(packageName.equalsIgnoreCase("SHAZAM")){
								 shazamClick();							 
							 }else if(packageName.equalsIgnoreCase("INSTAGRAM")){
								 appPromoClick();
								 showStartAppInterstitial();
							 }else if(packageName.equalsIgnoreCase("IPOD")){
								 ipodClick();
							 }else if(packageName.equalsIgnoreCase("ITUNES")){
								 showStartAppInterstitial();
							 }else if(packageName.equalsIgnoreCase("FOURSQUARE")){
								 showStartAppInterstitial();
								 }else if(packageName.equalsIgnoreCase("ANGRYBIRDS")){
								 showStartAppInterstitial();
								 
							 }else{
								 // Any name that has no launch intent and matches no label ends
								 // here with an advert.
								 showStartAppInterstitial();
							}

				}
					
		}else{
				// A null package name skips both the launch lookup and the labels.
				showStartAppInterstitial();
			}
					
			}		
			catch(Exception ex){				
					// Reached by any exception from the lookup or a handler, including from
					// handlers that catch only ActivityNotFoundException.
					showStartAppInterstitial();
			}		
	}
	
	
	/**
	 * App promo click.
	 */
	private void appPromoClick(){
		// Opens a store page through a market: URI. If no installed app handles that scheme,
		// startActivity throws before the toast line runs. The dispatcher's catch then shows an
		// advert, and the toast never appears.
		Intent intent= new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.softlogicstudio.todolist"));
        DataModelManager.getInstance().getActivity().startActivity(intent);
        Toast.makeText(DataModelManager.getInstance().getActivity(), "Check out this amazing notepad to-do list app. Its free to download!", Toast.LENGTH_LONG).show();


	}
	
	
	/**
	 * Fingerpring lock click.
	 */
	private void fingerpringLockClick(){
		Intent intent= new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.bitfitlabs.fingerprint.lockscreen"));
        DataModelManager.getInstance().getActivity().startActivity(intent);

	}
	
	
	
	/**
	 * Appstore click.
	 */
	private void appstoreClick(){
		showStartAppInterstitial();
	}
	
	
	
	/**
	 * Ibooks click.
	 */
	private void ibooksClick(){
		// Like several handlers below, this only delegates to the advert, so changing this label's
		// behaviour means editing just this method.
		showStartAppInterstitial();
	}
	
	
	
	/**
	 * Four square click.
	 */
	private void fourSquareClick(){
		showStartAppInterstitial();
	}
	
	
	
	/**
	 * Ipod click.
	 */
	private void ipodClick(){
		showStartAppInterstitial();
	}
	
	
	/**
	 * Instagram click.
	 */
	private void instagramClick(){
		showStartAppInterstitial();
	}
	
	
	/**
	 * Shazam click.
	 */
	private void shazamClick(){
		showStartAppInterstitial();

	}
	
	
	/**
	 * Siri click.
	 */
	private void siriClick(){
		showStartAppInterstitial();

	}
	
	
	/**
	 * Skype click.
	 */
	private void skypeClick(){
		// isPackageExists checks the installed application list first. This guards the
		// launch-intent lookup on the next line.
		boolean packageExists=isPackageExists("com.skype.raider");
		if(packageExists){
			Intent skype = DataModelManager.getInstance().getActivity().getPackageManager().getLaunchIntentForPackage("com.skype.raider");
			// A tel: URI is attached to the launch intent before it is started.
			skype.setData(Uri.parse("tel:5550100"));
			DataModelManager.getInstance().getActivity().startActivity(skype);
		}else{
			// When the package is not installed, the site is opened in whatever app handles http
			// URLs.
			Intent intent = new Intent (Intent.ACTION_VIEW , Uri.parse("http://skype.com"));
		    DataModelManager.getInstance().getActivity().startActivity(intent);  				        
		}

		

	}
	
	
	/**
	 * Twitter click.
	 */
	private void twitterClick(){
		// The advert is requested before the browser intent, so both are started on one tap.
		showStartAppInterstitial();
       	Intent intent = new Intent (Intent.ACTION_VIEW , Uri.parse("http://m.twitter.com"));
        DataModelManager.getInstance().getActivity().startActivity(intent);

	}
	
	
	
	/**
	 * Facebook click.
	 */
	private void facebookClick(){
	      try{
	    	  // The toast is queued before startActivity. If the explicit component is missing,
	    	  // this toast and the one in the catch are both shown.
	    	  Toast.makeText(DataModelManager.getInstance().getActivity(),"Please like our facebook page to get latest news on new free apps.Search for 'exampleapps'", Toast.LENGTH_LONG).show();
		      Intent intent = new Intent("android.intent.category.LAUNCHER");
		      // setClassName targets an exact activity inside the named package. If that package
		      // or class is not present, startActivity throws ActivityNotFoundException, which is
		      // handled below.
		      intent.setClassName("com.facebook.katana", "com.facebook.katana.LoginActivity");
		      DataModelManager.getInstance().getActivity().startActivity(intent);  
	      }catch(ActivityNotFoundException ex){
	    	  Toast.makeText(DataModelManager.getInstance().getActivity(),"Please like our facebook page to get latest news on new free apps.", Toast.LENGTH_LONG).show();		      
	    	  Uri uri = Uri.parse("http://www.facebook.com/exampleapps");
	    	  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		      DataModelManager.getInstance().getActivity().startActivity(intent);		      
	      }
    	
    	
    }
	
	
	/**
	 * Reminders.
	 */
	private void remindersClick(){
		showStartAppInterstitial();
	}
	
	
	/**
	 * Compass click.
	 */
	private void compassClick(){
		showStartAppInterstitial();
	}
	
	
	/**
	 * Voice memos click.
	 */
	private void voicememosClick(){
		try{
			// Request code 1 keeps this result apart from the camera's request code 0 when results
			// return to the main activity.
			Intent intent = new Intent("android.provider.MediaStore.RECORD_SOUND");
			DataModelManager.getInstance().getActivity().startActivityForResult(intent, 1);
		}catch(ActivityNotFoundException ex){
			showStartAppInterstitial();
		}
	}
	
	
	/**
	 * Contacts click.
	 */
	private void contactsClick(){
		// ACTION_PICK with the contact directory type opens a contact picker. Because it is
		// started with startActivity rather than startActivityForResult, no picked contact is
		// delivered back.
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType("vnd.android.cursor.dir/contact");
		DataModelManager.getInstance().getActivity().startActivity(i);

	}
	
	
	//Clock
	private void clockClick(){
		 PackageManager packageManager = DataModelManager.getInstance().getActivity().getPackageManager();
	     Intent alarmClockIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	     // Each row holds a label, a package name and an activity class name; the loop reads only
	     // columns 1 and 2. Order matters, because the first installed row is used.
	     String[][] clockImpls=new String[][] {
	        {"HTC", "com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl" },
	        {"Standard", "com.android.deskclock", "com.android.deskclock.AlarmClock"},
	        {"Froyo", "com.google.android.deskclock", "com.android.deskclock.DeskClock"},
	        {"Motorola", "com.motorola.blur.alarmclock",  "com.motorola.blur.alarmclock.AlarmClock"},
	        {"Sony Ericsson","com.sonyericsson.alarm","com.sonyericsson.alarm.Alarm"},
	        {"Samsung", "com.sec.android.app.clockpackage","com.sec.android.app.clockpackage.ClockPackage"}
	        };
	     boolean foundClockImpl= false;
	     for(int i=0; i<clockImpls.length; i++) {
	         String packageName=clockImpls[i][1];
	         String className=clockImpls[i][2];
	         try {
	         	ComponentName cn = new ComponentName(packageName, className);
	          	// getActivityInfo throws NameNotFoundException when the component is not
	          	// installed. Reaching the next line therefore proves the component exists.
	          	packageManager.getActivityInfo(cn, PackageManager.GET_META_DATA);
	            alarmClockIntent.setComponent(cn);
	             foundClockImpl = true;
	             break;
	             } catch (PackageManager.NameNotFoundException e) {
	            	 // not installed, try the next one
	             }
	     }

	     if(foundClockImpl){
	    	 // FLAG_ACTIVITY_NEW_TASK starts the clock in its own task rather than on top of the
	    	 // launcher's.
	    	 alarmClockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	 DataModelManager.getInstance().getActivity().startActivity(alarmClockIntent);
	     }else{
	    	 showStartAppInterstitial();
	     }

	  			 
	}
	//End Clock
	
	
	/**
	 * calculator.
	 */
	private void calculatorClick(){
		
		// The calculator is addressed by an explicit component. A device without that package
		// throws ActivityNotFoundException, which leads to an advert.
		try{
			  Intent i = new Intent();
              i.setAction(Intent.ACTION_MAIN);
              i.addCategory(Intent.CATEGORY_LAUNCHER);
              i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
              i.setComponent(new ComponentName("com.android.calculator2","com.android.calculator2.Calculator"));
              DataModelManager.getInstance().getActivity().startActivity(i);
		  }catch(ActivityNotFoundException ex){
			  showStartAppInterstitial();
		  }
		  			 
	}
	
	
	/**
	 * lockscreen.
	 */
	private void lockScreenClick(){
		  // Opens an activity from this app, so it does not depend on any other installed package.
		  Intent intent = new Intent(DataModelManager.getInstance().getActivity(), SlideLockerActivity.class);
		  DataModelManager.getInstance().getActivity().startActivity(intent);
		  			 
	}
	
	
	
	/**
	 * Game center click.
	 */
	private void gameCenterClick(){
		showStartAppInterstitial();
	} 
	
	
	
	/**
	 * settings.
	 */
	private void settingsClick(){
		Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
		// FLAG_ACTIVITY_NO_HISTORY keeps the settings screen out of the back stack once the user
		// leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		DataModelManager.getInstance().getActivity().startActivity(intent);
	
	}
	
	
	/**
	 * newstand.
	 */
	private void newstandClick(){
		showStartAppInterstitial();
		
	}
	
	
	/**
	 * ithemes.
	 */
	private void ithemesClick(){
		// Opens the app's own themes screen through an explicit class intent.
		Intent intent = new Intent(DataModelManager.getInstance().getActivity(), ThemesActivity.class);
        DataModelManager.getInstance().getActivity().startActivity(intent);
        
	}
	
	
	
	/**
	 * notes.
	 */
	private void notesClick(){
		showStartAppInterstitial();
	}
	
	
	
	/**
	 * passbook.
	 */
	private void passbookClick(){
		showStartAppInterstitial();
	}
	
	
	
	/**
	 * weather.
	 */
	private void weatherClick(){
		showStartAppInterstitial();
	}
	
	
	
	/**
	 * maps.
	 */
	private void mapsClick(){
		 // Fixed start and destination coordinate pairs are concatenated into the saddr and daddr
		 // query parameters. The resulting http URL is handled by a maps app or a browser,
		 // whichever claims it.
		 Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" + "saddr=" + 20.344 + "," + 34.34 + "&daddr=" + 20.5666 + "," + 45.345));
	     DataModelManager.getInstance().getActivity().startActivity(intent);
		        	
	}
	
	
	/**
	 * youtube.
	 */
	private void youtubeClick(){
		try{
			// The vnd.youtube scheme with a fixed video id is tried first. If no app handles the
			// scheme, the catch falls back to the mobile website.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"+"1FJHYqE0RDg"));
		    DataModelManager.getInstance().getActivity().startActivity(i);
		}catch(ActivityNotFoundException ex){
			Intent intent = new Intent (Intent.ACTION_VIEW , Uri.parse("http://m.youtube.com"));
			DataModelManager.getInstance().getActivity().startActivity(intent);
		}
		     
	}
	
	
	/**
	 * photos.
	 */
	private void photosClick(){
		Intent intentBrowseFiles = new Intent(Intent.ACTION_GET_CONTENT);
		intentBrowseFiles.setType("image/*");
		DataModelManager.getInstance().getActivity().startActivity(intentBrowseFiles);
		        	
	}
	
	
	/**
	 * captures an image.
	 */
	private void cameraClick(){
	
		// Request code 0 returns the capture result to the main activity's result handling.
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		DataModelManager.getInstance().getActivity().startActivityForResult(intent, 0);

	}
	
	
	
	/**
	 * calendar.
	 */
	private void calendarClick(){
		 Intent i = new Intent();
		 ComponentName cn = new ComponentName("com.google.android.calendar","com.android.calendar.LaunchActivity");
		 ComponentName cn2 = new ComponentName("com.android.calendar","com.android.calendar.LaunchActivity");	     
		 
	     // Only the stock calendar component is used. If it is absent, the exception reaches the
	     // dispatcher's catch, which shows an advert.
	     i.setComponent(cn2);
	     DataModelManager.getInstance().getActivity().startActivity(i);
    
	}
	
	
	/**
	 * launches the messages app or choose appropiate messaging client
	 */
	private void messagesClick(){
		Intent intent = new Intent(Intent.ACTION_MAIN);
   		intent.addCategory(Intent.CATEGORY_DEFAULT);
   		// ACTION_MAIN with the mms-sms directory type lets the system resolve whichever messaging
   		// app declares that type. If several declare it, the user may be asked to choose.
   		intent.setType("vnd.android-dir/mms-sms");
   		
   		DataModelManager.getInstance().getActivity().startActivity(intent);
	}
	
	
	/**
	 * Checks if is package exists.
	 *
	 * @param targetPackage the target package
	 * @return true, if package exists
	 */
	public boolean isPackageExists(String targetPackage){
        // Scans the installed application list linearly with a case-sensitive exact match and
        // stops at the first hit. It returns false for null, for empty input or when nothing
        // matches.
        boolean found=false;
        PackageManager pm = DataModelManager.getInstance().getActivity().getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0); 
        for (ApplicationInfo packageInfo : packages) { 
            if(packageInfo.packageName.equals(targetPackage)){
                found=true;
            	break;
            }
        }
        return found;
    }
	
	
	/**
	 * Show start app interstitial.
	 * Displays a Start App advert
	 */
	private void showStartAppInterstitial(){

		// StartAppAd.showAd uses the main activity as its context, so it is affected by a missing
		// activity just like every launch above.
		StartAppAd.showAd(DataModelManager.getInstance().getActivity());     

	}
	
	

}
