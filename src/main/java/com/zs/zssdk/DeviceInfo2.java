/*
 * Static helpers that read device, app, network, locale and screen properties from Android system
 * services, package data and manifest metadata, and return them mostly as strings, with null when
 * the context is null or the value can't be read. startReport hands the context, app key and user
 * id to a ReportThread and starts it on its own thread. Several helpers build on one another:
 * getIpAddress2 uses getNetworkType and intToIp, and getLastLocation first calls
 * hasLocationPermission. The only shared state is the private "sdkUserInfo" preferences file,
 * where saveUserId writes the "userid" key and getUserId reads it back.
 */
package com.zs.zssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo2 {
	public static void startReport(Context context, String appKey, String userid) {
		new ReportThread(context, appKey, userid).start();
	}
	/**
	 * The string "power" is the value of Context.POWER_SERVICE; a null context gives false instead
	 * of a lookup.
	 */
	public static boolean isScreenOn2(Context context) {
		boolean mIsScreenOn = false;
		if (context != null) {
			PowerManager powerManager = (PowerManager) context.getSystemService("power");
			mIsScreenOn = powerManager.isScreenOn();
		}
		
		return mIsScreenOn;
	}
	/**
	 * Both arguments are millisecond timestamps as decimal strings; the result is the whole number
	 * of seconds from the first to the second, e.g. "1000" and "4500" give "3", since the integer
	 * division truncates. A null argument or a difference under one second gives null, and a later
	 * first time gives a negative count.
	 */
	public static String secondsBetween(String timeString, String timeString2) {
		String secondsBetween = null;
		if (null != timeString) {
			if (null == timeString2) {
				return secondsBetween;
			}
			long seconds = (Long.valueOf(timeString2) - Long.valueOf(timeString))/1000;
			if (0 == seconds) {
				return null;
			}
			secondsBetween = String.valueOf(seconds);
		}
		return secondsBetween;
	}
	/**
	 * The int holds the first octet in its lowest byte, e.g. 0x0100A8C0 gives 192.168.0.1.
	 */
	public static String intToIp(int i) {  
	       return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." +  (i >> 24 & 0xFF);  
	}
	/**
	 * Reads the character two places after the first colon, so for a string shaped like
	 * {"key":"{...}"} it skips the opening quote of the value and returns true when the value text
	 * starts with a brace; this is the shape wrapJsonValue expects.
	 */
	public static boolean isWrappedJson(String s) {
		int colon = s.indexOf(":");
		char c = s.charAt(colon + 2);
		if (c == '{') {
			return true;
		}
		return false;
	}
	
	/**
	 * Null and empty maps both give null rather than "{}", so callers can tell "nothing to send"
	 * apart from an empty object.
	 */
	public static String mapToJson(Map<String, String> map) {
		String json = null;
		if (null != map) {
			if (map.isEmpty()) {
				return json;
			}
			Set<String> keys = map.keySet();
			JSONObject obj = new JSONObject();
			for (String key : keys) {
				try {
					obj.put(key, map.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			json = obj.toString();
		}
		return json;
	}
	/**
	 * Flag 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions; the loop only
	 * checks what the manifest requests, not whether the user granted it at run time.
	 */
	public static boolean hasLocationPermission(Context context) {
		if (null != context) {
			try {
				PackageManager packageManager = context.getPackageManager();
				PackageInfo packageInfo = packageManager.getPackageInfo(packageManager.getPackageInfo(context.getPackageName(), 0).packageName,
						4096);
				// Either coarse or fine location is enough to return true.
				for (String permission : packageInfo.requestedPermissions) {
					if (null != permission) {
						if ((permission.equals("android.permission.ACCESS_COARSE_LOCATION")))
							return true;
						if (permission.equals("android.permission.ACCESS_FINE_LOCATION"))
							return true;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
	/**
	 * The key is taken from index 2 up to the character before the colon, and the value from two
	 * past the colon up to two before the end, dropping the surrounding quotes and closing brace;
	 * the value text is then parsed as a nested object so the result holds an object, not a
	 * string. Input that doesn't parse returns null.
	 */
	public static String wrapJsonValue(String s) {
		JSONObject json = new JSONObject();
		try {
			int colon = s.indexOf(":");
			int start = 2;
			int end = colon - 1;
			String key = s.substring(start, end);
			String val = s.substring(colon + 2, s.length() - 2);
			JSONObject json2 = new JSONObject(val);
			json.put(key, json2);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static boolean isNetworkAvailable(Context context) {
		boolean isNetworkAvailable = false;
		if (null != context) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (null != networkInfo) {
				isNetworkAvailable = networkInfo.isAvailable();
			}
		}
		return isNetworkAvailable;
	}
	/**
	 * Both parameters are ignored; the result is always the current wall-clock time in
	 * milliseconds as a string.
	 */
	public static String getTimestamp(Context context, boolean update) {
		return String.valueOf(System.currentTimeMillis());
	}
	/**
	 * Any exception from the telephony service, such as a missing phone-state permission, is
	 * swallowed and gives null.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			if (null != context) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (null != telephonyManager)
					deviceId = telephonyManager.getDeviceId();
			}
		} catch (Exception e) {
			//nop
		}
		return deviceId;
	}
	public static String getMacAddress(Context context) {
		String macString = null;
		try {
			if (null != context) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (null != wifiManager) {
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					if (null != wifiInfo)
						macString = wifiInfo.getMacAddress();
				}
			}
		} catch (Exception e) {
			//nop
		}
		return macString;
	}
	/**
	 * A null number from getLine1Number throws inside the try and ends up as null, the same as an
	 * empty string.
	 */
	public static String getPhoneNumber(Context context) {
		String numberString = null;
		try {
			if (null != context) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (null != telephonyManager) {
					String line1Number = telephonyManager.getLine1Number();
					if (line1Number.length() != 0)
						numberString = line1Number;
				}
			}
		} catch (Exception e) {
			//nop
		}
		return numberString;
	}
	/**
	 * Only the "network" provider is read, and only when it exists and is enabled; the result is
	 * the cached last fix, which may be null or old.
	 */
	public static Location getLastLocation(Context context) {
		Location location = null;
		if (null != context) {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (hasLocationPermission(context)) {
				if (locationManager.getAllProviders().contains("network"))
					if (locationManager.isProviderEnabled("network"))
						location = locationManager.getLastKnownLocation("network");
			}
		}
		return location;
	}
	/**
	 * commit writes synchronously, so a following getUserId sees the new value; the argument is
	 * returned whether or not it was stored.
	 */
	public static String saveUserId(Context context, String userid) {
		if (null != context) {
			SharedPreferences mSharedPreferences = context.getSharedPreferences("sdkUserInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor mSharedPreferencesEditor = mSharedPreferences.edit();
			mSharedPreferencesEditor.putString("userid", userid);
			mSharedPreferencesEditor.commit();
		}
		return userid;
	}
	public static String getUserId(Context context) {
		if (null != context) {
			SharedPreferences mSharedPreferences = context.getSharedPreferences("sdkUserInfo", Context.MODE_PRIVATE);
			 return mSharedPreferences.getString("userid", null);
		}
		return null;
	}
	public static String getPackageName(Context context) {
		if (null != context) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				if (null != packageInfo)
					return packageInfo.packageName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	public static String getLanguage() {
		Locale locale = Locale.getDefault();
		if (null == locale) {
			return null;
		}
		return locale.getLanguage();
	}
	
	public static String getCountry() {
		Locale locale = Locale.getDefault();
		if (null == locale) {
			return null;
		}
		return locale.getCountry();
	}
	
	/**
	 * Arguments false and 0 (TimeZone.SHORT) ask for the short standard-time name, ignoring
	 * daylight saving.
	 */
	public static String getTimeZoneName() {
		String timeZoneName;
		TimeZone timeZone = TimeZone.getDefault();
		if (null == timeZone) {
			return null;
		}
		timeZoneName = timeZone.getDisplayName(false, 0);
		return timeZoneName;
	}
	
	/**
	 * Wi-Fi gives "wifi"; for mobile, the subtype codes are TelephonyManager network types: GPRS,
	 * EDGE, CDMA, 1xRTT and iDEN map to "2G", the UMTS, EVDO, HSPA-family and eHRPD codes to "3G",
	 * unknown (0) leaves null, and any other code, e.g. 13 for LTE, falls to "4G". Other
	 * connection types give null.
	 */
	public static String getNetworkType(Context context) {
		String networkType = null;
		if (null != context) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (null != networkInfo) {
				
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
					networkType = "wifi";
				if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					switch (networkInfo.getSubtype()) {
						case 1: 
						case 2: 
						case 4: 
						case 7: 
						case 11: 
							networkType = "2G";
							break;
						case 3: 
						case 5: 
						case 6: 
						case 8: 
						case 9: 
						case 10: 
						case 12: 
						case 14: 
						case 15: 
							networkType = "3G";
							break;
						case 0: 
							break;
						default: 
							networkType = "4G";
							break;
					}
				}
			}
		}
		return networkType;
	}
	public static String getVersionCode(Context context) {
		if (null != context) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
				return String.valueOf(packageInfo.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	public static String getVersionName(Context context) {
		if (null != context) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
				return packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static String getAppKey(Context context) {
		if (null != context) {
			try {
				// Flag 128 is PackageManager.GET_META_DATA, needed so metaData holds the manifest
				// meta-data entries read here.
				return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.get("ZSSDK_APPKEY").toString();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static String getChannel(Context context) {
		if (null != context) {
			try {
				return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.get("ZSSDK_CHANNEL").toString();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * On Wi-Fi the address comes from WifiInfo in intToIp's byte order; otherwise the first
	 * address on any interface that is neither loopback nor link-local is returned, which may be
	 * IPv4 or IPv6 depending on enumeration order.
	 */
	public static String getIpAddress2(Context context) {
		if (null != context) {
			if ("wifi".equals(getNetworkType(context))) {
				try {
					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					return intToIp(wifiInfo.getIpAddress());
				} catch (Exception e) {
					//no op
				}
				return null;
			}
			
			try {
				for (Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces(); networkInterfaces
						.hasMoreElements();) {
					Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement()
							.getInetAddresses();
					while (inetAddresses.hasMoreElements()) {
						InetAddress inetAddress = inetAddresses.nextElement();
						if ((inetAddress.isLoopbackAddress())
								|| (inetAddress.isLinkLocalAddress()))
							continue;
						String ipAddress = inetAddress.getHostAddress();
						return ipAddress;
					}
					
				}
			} catch (SocketException e) {
				Log.e("WifiPrefer IpAddress", e.toString());
				 e.printStackTrace();
			}
			return null;
		}
		return null;
	}
	
	/**
	 * Height comes first, so a 1080-wide, 1920-tall portrait display gives "1920*1080"; the values
	 * swap when the screen rotates.
	 */
	public static String getScreenResolution(Context context) {
		if (null != context) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			int width =display.getWidth();
			int height = display.getHeight();
			return String.valueOf(height) + "*" + String.valueOf(width);
		}
		return null;
	}
}
