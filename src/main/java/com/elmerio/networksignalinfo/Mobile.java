/*
 * Shows a mobile-network screen with operator names, radio network type, cell id and area code,
 * country and network codes, the WLAN address, phone type, device id and a live signal-strength
 * gauge. onViewCreated reads the one-shot values from TelephonyManager and registers
 * MyPhoneStateListner for signal-strength changes. Each callback turns the reported ASU value into
 * a percentage for gaugeView and into dBm for the labels. The tm and mp fields keep the manager
 * and listener so that onDestroyView can unregister that same listener. Two helpers walk the
 * network interfaces for a local address, and ExternalIP fetches a public address over HTTP in the
 * background.
 */
package com.elmerio.networksignalinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.List;

public class Mobile extends Fragment{
	
	/**
	 * Gauge that the signal listener moves to a 0–100 percentage on each update.
	 */
	GaugeView gaugeView;
	/**
	 * Kept so onDestroyView can pass the same listener instance back with LISTEN_NONE.
	 */
	MyPhoneStateListner mp;
	TextView netOperator, simOperator, netType, netStrength, asu, dbm, 
			dataState, roaming, lac, cellId, mnc, mcc, country_code, ip, external_ip, 
			phone_type, device_id;
	
	/**
	 * Shared by onViewCreated, the signal callback, which checks the network type on every update,
	 * and onDestroyView.
	 */
	TelephonyManager tm;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mobile, container, false);
		initView(v);
		adMobBannerAd(v);
		return v;
	}
	
	@Override
	public void onViewCreated(View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		/*------- To get signal strength -------------*/
		mp = new MyPhoneStateListner();
		tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// The listener is created here on the main thread, so its callbacks arrive on the main
		// thread and may change views directly.
		tm.listen(mp,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		// The neighbouring cells are only printed and are not shown on screen.
		List<NeighboringCellInfo> neighbors = tm.getNeighboringCellInfo();
		int networkType = tm.getNetworkType();
		
		String netOperatorname = tm.getNetworkOperatorName();
		// Network types with no case here, such as GSM or TD-SCDMA, leave the label with its
		// layout text.
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			netType.setText("1xRTT");
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			netType.setText("CDMA");
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			netType.setText("EDGE");
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			netType.setText("eHRPD");
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			netType.setText("EVDO rev. 0");
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			netType.setText("EVDO rev. A");
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			netType.setText("EVDO rev. B");
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			netType.setText("GPRS");
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			netType.setText("HSDPA");
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			netType.setText("HSPA");
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			netType.setText("HSPA+");
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			netType.setText("HSUPA");
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			netType.setText("iDen");
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			netType.setText("LTE");
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			netType.setText("UMTS");
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			netType.setText("Unknown");
			break;
		}
		netOperator.setText(netOperatorname);
		simOperator.setText(tm.getSimOperatorName());
		
		System.out.println("Jordan size " + neighbors.size());
		
		for(NeighboringCellInfo n: neighbors){
			System.out.println("Jordan cellinfo " + n.getCid());
			System.out.println("Jordan cellinfo " + n.getLac());
			System.out.println("Jordan cellinfo " + n.getPsc());
			System.out.println("Jordan cellinfo " + n.getRssi());
		}
		if(tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
			
		    // The cast to GsmCellLocation is guarded by the GSM phone-type check; a null location
		    // leaves the cell id and LAC labels unchanged.
		    GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();

		    if(location != null) {
		    	cellId.setText(String.valueOf(location.getCid()));
		    	lac.setText(String.valueOf(location.getLac()) + " (LAC - Local Area Code)");
		    }
		}
		String networkOperator = tm.getNetworkOperator();
			// operator code is MCC (3 digits) followed by MNC; empty when there is no network
			if (networkOperator != null && networkOperator.length() > 3) {
				System.out.println("Jordan " + networkOperator);
				// Splits off the first three digits as MCC and the rest as MNC: "23415" gives 234
				// and 15, and "310026" gives 310 and 26 because parseInt drops leading zeros.
				int mcc_int = Integer.parseInt(networkOperator.substring(0, 3));
			    int mnc_int = Integer.parseInt(networkOperator.substring(3));
			    mcc.setText(String.valueOf(mcc_int) + " (MCC - Mobile Country Code)");
			    mnc.setText(String.valueOf(mnc_int) + " (MNC - Mobile Network Code)");
			}
			
		country_code.setText(tm.getNetworkCountryIso());
		
		WifiManager wm = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		
		ip.setText(Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress()) + " (WLAN IP)");
		
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		cm.getActiveNetworkInfo();
		
		 int phonetype = tm.getPhoneType();
		 
		 String phonetypeName = null;
		 // Only CDMA, GSM and NONE are named; any other phone type leaves phonetypeName null when
		 // it is passed to setText.
		 switch (phonetype)
		    {
		        case (TelephonyManager.PHONE_TYPE_CDMA): 
		        	phonetypeName="CDMA";
		        break;
		        case (TelephonyManager.PHONE_TYPE_GSM)      : phonetypeName="GSM";
		        break;
		        case (TelephonyManager.PHONE_TYPE_NONE) : phonetypeName="NONE";
		        break;
		    }
		 
		 phone_type.setText(phonetypeName);
		 device_id.setText(tm.getDeviceId());
	}
	
	@Override
	public void onDestroyView() {
		// Removes the signal listener added in onViewCreated.
		tm.listen(mp, PhoneStateListener.LISTEN_NONE);
		super.onDestroyView();
	}
	
	/**
	 * Returns the host address of the first non-loopback address on any interface, which may be
	 * IPv6; returns null when none is found or a SocketException occurs.
	 */
	public static String getMobileIP() {
		    try {
		        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
		            NetworkInterface intf = en.nextElement();
		            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
		                InetAddress inetAddress = enumIpAddr.nextElement();
		                if (!inetAddress.isLoopbackAddress()) {
		                	String s = inetAddress.getHostAddress();
		                	System.out.println("Jordan ip " + s);
		                	return s;
		                }
		                
		            }
		        }
		    } catch (SocketException ex) {
		        Log.e("TAG", "Exception in Get IP Address: " + ex.toString());
		    }
		    return null;
		}
	
	/**
	 * Like getMobileIP but skips every non-IPv4 address, so it returns the first non-loopback IPv4
	 * address; any exception is logged and null is returned.
	 */
	public String getLocalIpAddress() {
	    try {
	         for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	              NetworkInterface intf = en.nextElement();
	              for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                   InetAddress inetAddress = enumIpAddr.nextElement();
	                   if (!inetAddress.isLoopbackAddress()) {
	                        if(inetAddress instanceof Inet4Address) {
	                            return inetAddress.getHostAddress();
	                        }
	                   }
	              }
	         }
	    } catch(Exception e) {
	         Log.e("IP Address", e.toString());
	    }
	    return null;
	}
	
	/**
	 * doInBackground runs on a worker thread, so the blocking HTTP read stays off the UI thread;
	 * only the first response line is read, and it is printed rather than returned.
	 */
	private class ExternalIP extends AsyncTask<Void, Void, String> {

	    @Override
	    protected String doInBackground(Void... urls) {
	    	
	    	System.out.println("Jordan started");
	        try {
	            URL whatismyip = new URL("http://automation.whatismyip.com/n09230945.asp");
	            URLConnection connection = whatismyip.openConnection();
	            connection.addRequestProperty("Protocol", "Http/1.1");
	            connection.addRequestProperty("Connection", "keep-alive");
	            connection.addRequestProperty("Keep-Alive", "1000");
	            connection.addRequestProperty("User-Agent", "Web-Agent");

	            BufferedReader in = new BufferedReader(new InputStreamReader(
	                    connection.getInputStream()));

	            String ip = in.readLine();
	            System.out.println("Jordan ip " + ip);
	        } catch (Exception e) {
	        	System.out.println("Jordan ip error " + e);
	        }
	        
	        return null;
	    }

	    /**
	     * Runs on the UI thread with whatever doInBackground returned.
	     */
	    @Override
	    protected void onPostExecute(String result) {
	    	System.out.println("Jordan result");
	        Log.d("ExternalIP", result);
	    }

	}
	/**
	 * Updates the gauge and labels from two sources: on LTE, a reflectively called
	 * getLteSignalStrength; otherwise, the GSM signal strength.
	 */
	public class MyPhoneStateListner extends PhoneStateListener {
		/* Get the Signal strength from the received signal */
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {

			super.onSignalStrengthsChanged(signalStrength);
		    /* Update the signal strength value*/
		    
			    	if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
			    		try{
			    	    // The method is looked up by name among SignalStrength's public methods;
			    	    // if none matches, the loop ends with no update, and any exception from
			    	    // the lookup or the call is caught and leaves the views unchanged.
			    	    final Method[] methods = SignalStrength.class.getMethods();
			    	    for (final Method mthd : methods) {
			    	        if (mthd.getName().equals("getLteSignalStrength")) {
			    	        	System.out.println("Jordan enterring loop");
			    	            final int LTEsignalStrength = (int)mthd.invoke(signalStrength);
			    	            System.out.println("Jordan LTE signalStrength = " + LTEsignalStrength);
			    	            // 99 means the LTE strength is unknown, so, as for GSM, the update is skipped.
			    	            if (LTEsignalStrength == 99) {
			    	                break;
			    	            }
			    	            int LTEpercent =  calculateSignalStrengthInPercent(LTEsignalStrength);
			    	            gaugeView.setTargetValue(LTEpercent);
			    		    	asu.setText(String.valueOf(LTEsignalStrength));
			    		    	// ASU is converted to dBm as 2 × ASU − 113, so 20 ASU shows as
			    		    	// -73.
			    		    	dbm.setText(String.valueOf((LTEsignalStrength * 2) - 113));
			    		    	netStrength.setText(LTEsignalStrength + " ASU");
			    	            break;
			    	        }
			    	    }
			    		}
			    		catch (Exception ex){
			    		    
			    		}
			    	    	
			    	}
			    	else{
		    			// The null check and the value 99, which means the GSM strength is
		    			// unknown, both skip the update.
		    			if (signalStrength != null && signalStrength.getGsmSignalStrength() != 99){
		    	        int signalStrengthPercent =  calculateSignalStrengthInPercent(signalStrength.getGsmSignalStrength());
		    	        System.out.println("Jordan signalStrengthPercent " + signalStrengthPercent);
		    	        System.out.println("Jordan signalStrength " + signalStrength);
		    	        gaugeView.setTargetValue(signalStrengthPercent);
		    	    	asu.setText(String.valueOf(signalStrength.getGsmSignalStrength()));
		    	    	dbm.setText(String.valueOf((signalStrength.getGsmSignalStrength() * 2) - 113));
		    	    	netStrength.setText(signalStrength.getGsmSignalStrength() + " ASU");
		    		}
			    	}
			
		}
		
		/**
		 * Maps ASU onto 0–31 as a percentage with float division and truncation: 15 gives (int)(15
		 * / 31 × 100) = 48, 31 gives 100 and 0 gives 0.
		 */
		private int calculateSignalStrengthInPercent(
				int signalStrength) {
			float minSignalStrength = 0.0f;
			float maxSignalStrength = 31.0f;
			float signalStrengthDifference = maxSignalStrength - minSignalStrength;
		     
			int value = (int) (signalStrength/signalStrengthDifference * 100);
		    
			return value;
		}
	}
	
	/**
	 * Binds the gauge and labels by id from R.layout.mobile; it must run before onViewCreated,
	 * whose code and listener write to these fields.
	 */
	public void initView(View v){
		gaugeView = (GaugeView) v.findViewById(R.id.gauge_view1);
		
		netOperator = (TextView)v.findViewById(R.id.netOperator);
		simOperator = (TextView)v.findViewById(R.id.simOperator);
		netType = (TextView)v.findViewById(R.id.netType);
		netStrength = (TextView)v.findViewById(R.id.netStrength);
		dataState = (TextView)v.findViewById(R.id.dataState);
		cellId = (TextView)v.findViewById(R.id.cellid);
		lac = (TextView)v.findViewById(R.id.lac);
		mnc = (TextView)v.findViewById(R.id.mnc);
		mcc = (TextView)v.findViewById(R.id.mcc);
		 
		country_code = (TextView)v.findViewById(R.id.countrycode);
		ip = (TextView)v.findViewById(R.id.ip);
		external_ip = (TextView)v.findViewById(R.id.externalip);
		roaming = (TextView)v.findViewById(R.id.roaming);
		phone_type = (TextView)v.findViewById(R.id.phonetype);
		device_id = (TextView)v.findViewById(R.id.deviceid);
		asu = (TextView)v.findViewById(R.id.asu);
		dbm = (TextView)v.findViewById(R.id.dbm);
	}
	
/**
 * Builds a banner AdView in code with the unit id from My_Prefs, adds it to the myAdd container
 * and makes it visible only once an ad has loaded.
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
