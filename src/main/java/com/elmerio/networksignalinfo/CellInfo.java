/*
 * Shows a device-information screen with build and telephony identifiers, screen size, a live
 * uptime clock, battery details and a banner ad. onCreateView inflates the layout, binds every
 * label through initview and adds the banner. onViewCreated then fills the fixed values once,
 * starts a one-second uptime timer and registers a battery broadcast receiver. Each receiver
 * callback refreshes the battery labels and the circular level bar. Both the timer task and the
 * receiver write to the view fields, so initview must have run before either starts.
 */
package com.elmerio.networksignalinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.natasa.progressviews.CircleSegmentBar;
import com.natasa.progressviews.utils.OnProgressViewListener;
import com.natasa.progressviews.utils.ShapeType;

import java.util.Timer;
import java.util.TimerTask;

public class CellInfo extends Fragment implements OnProgressViewListener{
	
	/**
	 * Labels bound once by initview from R.layout.cellinfo; onViewCreated, the timer task and the
	 * battery receiver all write to them.
	 */
	TextView manufacturer, phoneno, model, brand, android_version, 
			imei, imsi, fingerprint,
			bootloader, build_id, serial, height, width,
			systemUptime, batt_status, batt_tech, batt_temp, batt_voltage;
	
	
	/**
	 * Obtained in onViewCreated and used there to read the IMEI and IMSI values.
	 */
	TelephonyManager tm;
	/**
	 * Last battery percentage as text, used both as the bar's progress value and as its label.
	 */
	String btry_level;
	CircleSegmentBar circleSegmentBar;
	/**
	 * Created by setMobileUpTime and cancelled in onDestroyView; the field keeps the same instance
	 * reachable for both.
	 */
	Timer myTimer;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View v = inflater.inflate(R.layout.cellinfo, container, false);
		initview(v);
		adMobBannerAd(v);
		return v;
	}
	
	
	@Override
	public void onViewCreated(View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		 tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		   
		   String manuf = Build.MANUFACTURER;
		   String str_brand = Build.BRAND;
		   
		   // Only the first character is upper-cased and the rest lower-cased, so "SAMSUNG"
		   // becomes "Samsung" and "google" becomes "Google".
		   manuf = manuf.substring(0, 1).toUpperCase() + manuf.substring(1).toLowerCase();
		   str_brand = str_brand.substring(0, 1).toUpperCase() + str_brand.substring(1).toLowerCase();
		   
		   
		   manufacturer.setText(manuf);
		   brand.setText(str_brand);
		   // Shows the device codename and the model name joined by a slash.
		   model.setText(Build.DEVICE + "/" + Build.MODEL);
		  
		   android_version.setText(Build.VERSION.RELEASE);
		   fingerprint.setText(Build.FINGERPRINT);
		   bootloader.setText(Build.BOOTLOADER);
		   build_id.setText(Build.ID);
		   serial.setText(Build.SERIAL);
		   imei.setText(tm.getDeviceId());
		   imsi.setText(tm.getSubscriberId());
		   
		   
		   // getSize fills the Point with the default display's width and height in pixels.
		   Display display = getActivity().getWindowManager().getDefaultDisplay();
		    Point size = new Point();
		    display.getSize(size);
		    int i_width = size.x;
		    int i_height = size.y;
		    
		    width.setText(String.valueOf(i_width) + " Pixels");
		    height.setText(String.valueOf(i_height) + " Pixels");
			// The timer and receiver start only here, after the labels have been bound and the
			// static values written.
			setMobileUpTime();
			registerBatteryLevelReceiver();
			
			// Styles the level bar that the battery receiver fills; this fragment's
			// progress-listener callbacks do nothing.
			circleSegmentBar.setType(ShapeType.CIRCLE);
			circleSegmentBar.setLinearGradientProgress(true);
			circleSegmentBar.setBackgroundColor(Color.LTGRAY);
			circleSegmentBar.setProgressColor(Color.GREEN);
			circleSegmentBar.setOnProgressViewListener(this);
	}

	@Override
	public void onDestroyView() {
		// Stops what onViewCreated started, before the fragment loses its activity.
		myTimer.cancel();
		getActivity().unregisterReceiver(battery_receiver);
		super.onDestroyView();
	}

	/**
	 * Looks up each label by its id in the inflated layout, so it must be given the view built
	 * from R.layout.cellinfo; an id absent from that layout leaves its field null.
	 */
	public void initview(View v){
		manufacturer = (TextView)v.findViewById(R.id.ci_Manufacturer);
		 phoneno = (TextView)v.findViewById(R.id.phoneno);
		 brand = (TextView)v.findViewById(R.id.brand);
		 model = (TextView)v.findViewById(R.id.devicemodel);
		 imei = (TextView)v.findViewById(R.id.imei);
		 imsi = (TextView)v.findViewById(R.id.imsi);
		 android_version = (TextView)v.findViewById(R.id.android);
		 bootloader = (TextView)v.findViewById(R.id.bootloader);
		 build_id = (TextView)v.findViewById(R.id.buildid);
		 serial = (TextView)v.findViewById(R.id.serial);
		 fingerprint = (TextView)v.findViewById(R.id.fingerprint);
		 width = (TextView)v.findViewById(R.id.width);
		 height = (TextView)v.findViewById(R.id.height);
		 systemUptime = (TextView)v.findViewById(R.id.systemuptime);
		 
		 batt_status = (TextView)v.findViewById(R.id.battStatus);
		 batt_tech = (TextView)v.findViewById(R.id.battTech);
		 batt_temp = (TextView)v.findViewById(R.id.battTemp);
		 batt_voltage = (TextView)v.findViewById(R.id.battVolt);
		 circleSegmentBar = (CircleSegmentBar)v.findViewById(R.id.battProgress);
	}
	
	/**
	 * Starts a Timer that refreshes the uptime label every 1000 ms, with the first run right away;
	 * onDestroyView cancels it.
	 */
	public void setMobileUpTime(){
		myTimer = new Timer();
		myTimer.scheduleAtFixedRate(new TimerTask() {   
			  @Override   
			  public void run() {
				  // Timer runs its task on a background thread, so each tick posts the work to the
				  // UI thread, the only thread allowed to change views.
				  getActivity().runOnUiThread(new Runnable() {	
					@Override
					public void run() {
						 // uptime in milliseconds, split into days, hours, minutes and seconds
						 long diff =  SystemClock.uptimeMillis();
						 StringBuffer text = new StringBuffer("");
						 
						    // The day part is always written and the hour, minute and second parts
						    // only when the remainder exceeds that unit; for 90,062,000 ms the
						    // text is "1 days  1:1:2  " (1 day, then 3,662,000 ms gives 1 hour,
						    // 62,000 ms gives 1 minute, 2,000 ms gives 2 seconds).
						    if (diff > DateUtils.DAY_IN_MILLIS) {
						      text.append(diff / DateUtils.DAY_IN_MILLIS).append(" days  ");
						      diff %= DateUtils.DAY_IN_MILLIS;
						    }
						    else
						    	text.append(" 0 days  ");
						    if (diff > DateUtils.HOUR_IN_MILLIS) {
						      text.append(diff / DateUtils.HOUR_IN_MILLIS).append(":");
						      diff %= DateUtils.HOUR_IN_MILLIS;
						    }
						    if (diff > DateUtils.MINUTE_IN_MILLIS) {
						      text.append(diff / DateUtils.MINUTE_IN_MILLIS).append(":");
						      diff %= DateUtils.MINUTE_IN_MILLIS;
						    }
						    if (diff > DateUtils.SECOND_IN_MILLIS) {
						      text.append(diff / DateUtils.SECOND_IN_MILLIS).append("  ");
						      diff %= DateUtils.SECOND_IN_MILLIS;
						    }
						    
						    System.out.println("Jordan uptime " + text.toString());
						    
						    systemUptime.setText(String.valueOf(text));
					}
				});
					
			  }   
			 }, 0, 1000);
	}
	
	private void registerBatteryLevelReceiver() {
	    // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
	    // state on registration without waiting for a change.
	    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	    getActivity().registerReceiver(battery_receiver, filter);
	}

	/**
	 * Reads every battery extra from the broadcast but updates the views only when EXTRA_PRESENT
	 * is true, so without a battery the labels keep their layout text.
	 */
	private BroadcastReceiver battery_receiver = new BroadcastReceiver(){
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
	        String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
	        
	        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
	        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
	        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
	        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
	        int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
	        // The temperature extra is an int in tenths of a degree, so 305 becomes 30.5.
	        float temperature = (float) (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)) / 10;
	        float ftemperature = intent.getFloatExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
	        
	        System.out.println("Jordan temp " + temperature + " " + ftemperature);
	        int level = 0;
	        
	        Log.i("BatteryLevel", intent.getExtras().toString());
	        if (present) {
	            // Scales the raw level to a percentage: level 150 on a scale of 200 gives 75; a
	            // missing level or a scale of 0 leaves it at 0.
	            if (rawlevel >= 0 && scale > 0) {
	                level = (rawlevel * 100) / scale;
	            }
	            btry_level = String.valueOf(level);
	            System.out.println("Jordan battery health " + getHealthString(health));
	            batt_temp.setText(String.valueOf(temperature) + " \u00b0C");
	            batt_voltage.setText(String.valueOf(voltage) + " mV");
	            batt_tech.setText(technology);
	            batt_status.setText(getStatusString(status));
	            // The percentage string is parsed back to a float for the bar, so "75" sets
	            // progress 75.0.
	            circleSegmentBar.setProgress(Float.parseFloat(btry_level));
	            circleSegmentBar.setText(btry_level + " %");
	        } 
	    }
	};
	
	 /**
	  * Maps the plugged extra to "AC" or "USB"; any other value, including -1 for a missing extra,
	  * gives "Unknown".
	  */
	 private String getPlugTypeString(int plugged) {
	        String plugType = "Unknown";

	        switch (plugged) {
	            case BatteryManager.BATTERY_PLUGGED_AC:
	                plugType = "AC";
	                break;
	            case BatteryManager.BATTERY_PLUGGED_USB:
	                plugType = "USB";
	                break;
	        }
	        return plugType;
	    }

	    /**
	     * Only dead, good, overheat, over-voltage and unspecified-failure get names; every other
	     * health code returns "Unknown".
	     */
	    private String getHealthString(int health) {
	        String healthString = "Unknown";

	        switch (health) {
	            case BatteryManager.BATTERY_HEALTH_DEAD:
	                healthString = "Dead";
	                break;
	            case BatteryManager.BATTERY_HEALTH_GOOD:
	                healthString = "Good";
	                break;
	            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
	                healthString = "Over Heat";
	                break;
	            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
	                healthString = "Over Voltage";
	                break;
	            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
	                healthString = "Failure";
	                break;
	        }
	        return healthString;
	    }
	    /**
	     * Only charging, discharging, full and not-charging get names; every other status code
	     * returns "Unknown".
	     */
	    private String getStatusString(int status){
	    	String statusString = "Unknown";
	    	
	    	switch (status) {
	        case BatteryManager.BATTERY_STATUS_CHARGING:
	        	statusString = "Charging";
	            break;
	        case BatteryManager.BATTERY_STATUS_DISCHARGING:
	        	statusString = "Discharging";
	            break;
	        case BatteryManager.BATTERY_STATUS_FULL:
	        	statusString = "Full";
	            break;
	        case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
	        	statusString = "Not Charging";
	            break;
	       
	    }
	    	return statusString;
	    }
	    /**
	     * Only prints the given text to standard output.
	     */
	    private void setBatteryLevelText(String status) {
	       System.out.println("Jordan battery " + status);
	    }


		/**
		 * Required by OnProgressViewListener; the receiver sets the bar's progress directly, so
		 * nothing happens here.
		 */
		@Override
		public void onProgressUpdate(float progress) {
			
			
		}
		
		@Override
		public void onFinish() { }
		
		/**
		 * Builds a banner AdView in code with the unit id from My_Prefs and adds it to the myAdd
		 * container; the view is made visible only once an ad has loaded.
		 */
		private void adMobBannerAd(View v){
			My_Prefs my_prefs = new My_Prefs(getActivity());
			// Create a banner AdView and load a request.
			LinearLayout myAdd = (LinearLayout)v.findViewById(R.id.myAdd);
			  final AdView adView = new AdView(getActivity());		           
			    adView.setAdUnitId(my_prefs.getAddbanner());
			    adView.setAdSize(AdSize.BANNER);
			    myAdd.addView(adView);
			  
				AdListener listener = new AdListener(){
					public void onAdLoaded(){
						// show the banner
						adView.setVisibility(View.VISIBLE);
						super.onAdLoaded();
					} 
			  };
			  
			adView.setAdListener(listener);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
}
