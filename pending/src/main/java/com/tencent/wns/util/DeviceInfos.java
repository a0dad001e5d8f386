/*
 * Builds the device description string that the client reports, plus a hashed device ID, from
 * telephony, build, display, network and preference data. getDeviceInfo fills a shared
 * DeviceRecorder parameter set once, from a cached file and static device facts. On each rebuild
 * it adds per-call fields such as the IMSI, the hashed ID from getID and the area, applies
 * client-specific overrides, saves the set and caches its string form. getID hashes the IMEI, a
 * build-derived digit string, the Android ID and a MAC address from getMacAddress, and caches the
 * result in a static field.
 */
package com.tencent.wns.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.milevio.core.DeviceRecorder;
import com.milevio.core.QueryParams;
import com.milevio.core.cache.CacheManager;
import com.milevio.core.util.ContextHolder;
import com.milevio.core.common.util.CountryInfo;
import com.milevio.core.util.DeviceInfo;
import com.tencent.base.AppContext;
import com.tencent.base.os.ExecHelper;
import com.tencent.base.os.net.NetworkState;
import com.tencent.base.os.net.NetworkStateListener;
import com.tencent.component.logger.AppLogger;
import com.tencent.component.language.LanguageUtil;
import com.tencent.country.CountryUtil;
import com.tencent.wns.data.Client;
import com.tencent.wns.service.WnsGlobal;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;

public final class DeviceInfos implements NetworkStateListener {
    /**
     * Created when the class loads, so getInstance only returns it; the constructor registers the
     * instance with ExecHelper.ExecHelperTask.
     */
    private static DeviceInfos instance = new DeviceInfos();

    private String productType;

    /**
     * Last string built by getDeviceInfo; volatile so reads see the latest value, while rebuilds
     * run under the instance lock.
     */
    private volatile String cachedDeviceInfo = null;

    private long lastUpdateTime = 0;

    /**
     * Sent as the "area" parameter; in client mode 2 the parameter set gets the country ID
     * instead, and this field itself is not changed.
     */
    private String area = "0";

    /**
     * Public and writable from outside; used as the IMEI fallback in getID, as the "q" parameter
     * and as a fallback for "i".
     */
    public String imei = "N/A";
    
    /**
     * Null or empty means not yet computed, so a failed attempt that stores "" is retried on the
     * next call.
     */
    private static volatile String cachedUdid = null;
    
    private DeviceInfos() {
        ExecHelper.ExecHelperTask.register(this);
    }

    public static synchronized DeviceInfos getInstance() {
        return instance;
    }
    
    /**
     * 返回UDID
     */
    public static String getID() {
    	if (!TextUtils.isEmpty(cachedUdid)) {
    		return cachedUdid;
    	}
    	// Any exception in the steps below stores "" and returns it.
    	try {
			TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			
			String imei = null;
			// The hardware IMEI is read only with the phone-state permission; if it is unavailable
			// or empty, the public imei field is used instead, which is "N/A" by default.
			if (ContextCompat.checkSelfPermission(AppContext.getContext(), "android.permission.READ_PHONE_STATE")
					== PackageManager.PERMISSION_GRANTED) {
	            try {
	                imei = tm.getDeviceId();
	            } catch (Exception ignored) {
	            }
	        }
			
			if (TextUtils.isEmpty(imei)) {
				imei = DeviceInfos.getInstance().imei;
			}

			String tmDevice = "";
			String androidId = "";
			
			// The prefix "35" is followed by thirteen digits, each the length of a Build field
			// modulo 10; a BOARD of length 17 gives digit 7, so the result is 15 characters.
			tmDevice = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + 
						(Build.CPU_ABI.length() % 10) +(Build.DEVICE.length() % 10) + 
						(Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + 
						(Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + 
						(Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + 
						(Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + 
						(Build.USER.length() % 10);
			
	        androidId = android.provider.Settings.Secure.getString(AppContext.getContext().getContentResolver(),
					          android.provider.Settings.Secure.ANDROID_ID);

			// A null MAC from all three lookups becomes the literal text "null" before
			// concatenation.
			String hardWareAddress = DeviceInfos.getInstance().getMacAddress();
			if (hardWareAddress == null) {
				hardWareAddress = "null";
			}

	        String clientId = imei + tmDevice + androidId + hardWareAddress;
	        MessageDigest digest = null;
	        try {
	            // Without MD5 the raw concatenation is returned unhashed and not cached, so the
	            // next call tries again.
	            digest = MessageDigest.getInstance("MD5");
	        } catch (NoSuchAlgorithmException E) {
	            E.printStackTrace();
	            return clientId;
	        }
	        digest.update(clientId.getBytes(), 0, clientId.length());
	        byte[] digestData = digest.digest();
	        String udid = "";
	        // Each byte is masked to 0..255 and written as two hex digits: 0x0A becomes "0a" and
	        // 0xF3 becomes "f3". The 16 bytes give 32 characters, which are upper-cased before
	        // caching.
	        for (int iDigestData = 0; iDigestData < digestData.length; iDigestData++) {
	        	int c = digestData[iDigestData] & 0x000000FF;
		         if (c <= 0x0F ) {
		               udid += "0";
		         }

		         udid += Integer.toHexString( c );
	        }

	        cachedUdid = udid.toUpperCase();
    	} catch (Exception ex) {
    		cachedUdid = "";
    	}
    	
    	return cachedUdid;
    }

    /**
     * Returns false when the permission check itself throws, after logging the exception, as well
     * as when the permission is denied.
     */
    private static boolean checkPermission(Context context, String permission) {
    	int res;
    	try {
    		res = ContextCompat.checkSelfPermission(context, permission);
		} catch (Exception e) {
			Log.i("DeviceInfos", "check permission exception:" + e);
			return false;
		}
    	
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Treats null, empty, "N/A" and any casing of "unknown" as missing, so the "UnKnown"
     * placeholder used below for the Google ID is never written.
     */
    private static boolean isUnknown(String value) {
    	return TextUtils.isEmpty(value) ||
			   value.equals("N/A") ||
			   value.equalsIgnoreCase("unknown");
    }
    
    /**
     * Returns the cached string unless forceUpdate is set or nothing non-empty is cached. With no
     * application context it returns whatever is cached, possibly null.
     */
    public synchronized String getDeviceInfo(boolean forceUpdate) {
        String imsi = null;
    	
    	if (cachedDeviceInfo != null &&
    		cachedDeviceInfo.length() > 0 &&
    		!forceUpdate) {
    		return cachedDeviceInfo;
    	}

        Context context = AppContext.getContext();

        if (context == null) {
        	return cachedDeviceInfo;
        }
        
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Without the phone-state permission, or if the lookup throws or returns empty, the IMSI
        // is sent as "N/A".
        if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
            try {
                imsi = telephonyManager.getSubscriberId();
            } catch (Exception e) {
            }
        }

        if (TextUtils.isEmpty(imsi)) {
            imsi = "N/A";
        }
        
        DeviceRecorder deviceRecorder = DeviceRecorder.Holder.getInstance();
        
        // On the first call in the process, the parameter set is seeded from the cached device
        // file, and the static device facts are written and saved once. Later calls only refresh
        // the network info and the Android ID.
        if (deviceRecorder.params == null) {
            CacheManager.Holder.getInstance();
            String deviceCache = CacheManager.readCache("/statistic/device.txt");
            deviceRecorder.params = new QueryParams(deviceCache);
            QueryParams params = deviceRecorder.params;
            
            Context statContext = ContextHolder.getContext();
            DisplayMetrics dm = DeviceInfo.getDisplayMetrics(statContext);
            
            params.putAndMark("i", DeviceInfo.getImei("N/A"), true);
            params.putAndMark("m", Build.MODEL, true);
            params.putAndMark("o", Build.VERSION.RELEASE, true);
            params.putAndMark("a", Build.VERSION.SDK_INT + "", true);
            params.putAndMark("sc", DeviceInfo.isSdCardMounted() ? "1" : "0", true);
            params.putAndMark("sd", "0", true);
            params.putAndMark("p", dm.widthPixels + "*" + dm.heightPixels, true);
            params.putAndMark("f", Build.MANUFACTURER, true);
            params.putAndMark("d", dm.density + "", true);
            params.putAndMark("pid", statContext.getPackageName(), true);
            params.putAndMark("rom", DeviceInfo.getBuildDescription(), true);
            params.putAndMark("sig", DeviceInfo.getSignatureHash(statContext), true);
            params.putAndMark("mac", DeviceInfo.getMacAddress(), true);
            DeviceRecorder.Holder.getInstance();
            params.putAndMark("sdk", "0.0.1", true);
            params.putAndMark("cn", CountryInfo.getCn() + "", true);
            params.putAndMark("cf", CountryInfo.getCf() + "", true);
            params.putAndMark("mem", DeviceInfo.getTotalMemory() + "", true);
            params.putAndMark("ca", Build.CPU_ABI, true);
            String[] hardwareInfo = DeviceInfo.getCpuInfo();
            // The first two entries of getCpuInfo's array become "pc" and "hd".
            params.putAndMark("pc", hardwareInfo[0], true);
            params.putAndMark("hd", hardwareInfo[1], true);
            params.putAndMark("opgl", DeviceInfo.getGlEsVersion() + "", true);
            params.putAndMark("voice", DeviceInfo.isTalkBackEnabled(), true);
            params.addNetworkInfo();
            params.addAndroidId();
            DeviceRecorder.save(params);
        } else {
            QueryParams params = deviceRecorder.params;
            params.addNetworkInfo();
            params.addAndroidId();
        }

        // Per-call fields are written after seeding, so each rebuild carries the current imei,
        // productType, hashed ID, area and IMSI.
        QueryParams params = deviceRecorder.params;
        params.putAndMark("q", imei == null ? "N/A" : imei, true);
        params.putAndMark("pt", productType == null ? "null" : productType, true);
        params.putAndMark("udid", DeviceInfos.getID(), true);
        params.putAndMark("area", area, true);
        params.putAndMark("imsi", imsi, true);

        // If the device lookup left "i" unknown, it falls back to the imei field, or to "N/A" when
        // that field is empty.
        if (isUnknown(params.get("i"))) {
            params.put("i", (TextUtils.isEmpty(imei) ? "N/A" : imei));
        }
        
        Client client = WnsGlobal.getClient();
        // Client mode 2 may replace an unknown "i" with a Google ID, and it adds the user language
        // and the country ID. Any exception here is logged and the fields already set are kept.
        if (client != null && client.clientMode == 2) {
        	try {
        		if (isUnknown(params.get("i"))) {
        			String googleId = null;
        			// The Google ID is read from the preferences file named after the package and
        			// cached only when non-empty, so an empty stored value is looked up again on
        			// each rebuild.
        			if (null != cachedGoogleId) {
        				googleId = cachedGoogleId;
        			} else {
        				String preference_files = AppContext.getContext().getPackageName() + "_preferences";
        				SharedPreferences preference = AppContext.getContext().getSharedPreferences(preference_files, 0);
        				if (null != preference) {
        					googleId = preference.getString("pre_google_id", "");
        					if (!googleId.equals("")) {
        						cachedGoogleId = googleId;
        					} else {
        						googleId = "UnKnown";
        					}
        				} else {
        					googleId = "UnKnown";
        				}
        			}
        			
        			if (!isUnknown(googleId)) {
        				params.put("i", googleId);
        			}
        		}
        		
        		String lang = LanguageUtil.getUserLanguage(AppContext.getContext());
    			if (!TextUtils.isEmpty(lang)) {
    				params.put("lang", lang);
    			}
    			
    			String area = CountryUtil.getCountryId();
    			if (!TextUtils.isEmpty(area)) {
    				params.put("area", area);
    			}
    			
    			AppLogger.i("DeviceInfos", "lang:" + lang + ", area:" + area);
        	} catch (Exception ex) {
        		Log.e("DeviceInfos", "send lang and area exception occur!!");
        		ex.printStackTrace();
        	}
        }
		// For app ID 1000438, the public static overrides replace manufacturer and model when set.
		// The TV box flag and device type are always added, with "no" and "" when unset.
		if (client != null && (client.appId == 1000438)) {
        	// manufacturer
        	if (!TextUtils.isEmpty(DeviceInfos.customManufacturer)) {
        		params.put("f", DeviceInfos.customManufacturer);
        	}

        	// model
        	if (!TextUtils.isEmpty(DeviceInfos.customModel)) {
        		params.put("m", DeviceInfos.customModel);
        	}
        	
        	params.put("tvbs", DeviceInfos.tvBoxSupported ? "yes" : "no");
        	
        	String deviceTypeInfo = (TextUtils.isEmpty(DeviceInfos.tvDeviceType)) ? "" : DeviceInfos.tvDeviceType;
        	params.put("tvdt", deviceTypeInfo);
        }
		
        DeviceRecorder.Holder.getInstance();
        // Saved after all overrides are applied; its string form then becomes the cached result.
        DeviceRecorder.save(params);
        
        cachedDeviceInfo = params.toString();

        return cachedDeviceInfo;
    }
    
    /**
     * 获取Mac地址  (无线网络)
     */
    private String getMacAddress() {
    	// Tries three sources in turn and returns the first usable lower-case MAC, or null: the
    	// wlan0 sysfs files, then the wlan0 network interface, then WifiManager when a location
    	// permission is granted.
    	String result = null;
    	
    	// 直连读文件
    	try {
	    	String[] macSystemFiles = {
		    	"/sys/class/net/wlan0/address",
		    	"/sys/devices/virtual/net/wlan0/address" };
	    	
	    	for (String filePath : macSystemFiles) {
	    		String macAddress = readSysFile(filePath);
	    		if (macAddress != null) {
	    			result = macAddress.trim();
	    			// Empty values and the placeholder 02:00:00:00:00:00 are rejected, so the next
	    			// file or source is tried.
	    			if (result.length() != 0 && !"02:00:00:00:00:00".equals(result)) {
	    				return result.toLowerCase();
	    			}
	    		}
	    	}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	// 通过网络接口读取
    	try {
            for (NetworkInterface iter : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only wlan0 is considered; its address is returned without the placeholder check
                // that the other two sources apply.
                if (!iter.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = iter.getHardwareAddress();
                if (macBytes == null) {
                    continue;
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte is written as two upper-case hex digits and a colon, so bytes 0A
                    // 1B give "0A:1B:". The trailing colon is then dropped and the text
                    // lower-cased.
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                result = res1.toString().toLowerCase();
               
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    	// Wi-Fi获取, 需要Location权限
        if (ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
        		== PackageManager.PERMISSION_GRANTED
        	|| ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
        		== PackageManager.PERMISSION_GRANTED) {
            try {
                WifiManager wifi = (WifiManager) AppContext.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                result = info.getMacAddress();
                if (result != null && !"02:00:00:00:00:00".equals(result)) {
                    return result.toLowerCase();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return null;
    }
    
    /**
     * 从系统文件读取特定参数
     */
    private static String readSysFile(String file) {
		// Returns only the first line of the file, or null if the file is empty, missing or
		// unreadable. Every error is swallowed, and the reader is closed in finally.
		String content = null;

		BufferedReader reader = null;

		/* read the file */
		try {
			String line = null;
			reader = new BufferedReader(new FileReader(file));

			while ((line = reader.readLine()) != null) {
				if (line != null) {
					content = line;
				}
				
				// just need first line
				break;
			}
		} catch (Throwable e) {
		} finally {
			/* close-up and clear */
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}

			reader = null;
		}
		return content;
	}

    /**
     * Process-wide cache of a non-empty Google ID read from preferences; it is never cleared.
     */
    private static String cachedGoogleId = null;

	@Override
	public void onNetworkStateChanged(NetworkState oldState,
			NetworkState newState) {
	}

	/**
	 * Public hooks set from outside this class; getDeviceInfo reads these four only for app ID
	 * 1000438.
	 */
	public static volatile String customManufacturer = null;
	
	public static volatile String customModel = null;
	
	public static volatile boolean tvBoxSupported = false;
	
	public static volatile String tvDeviceType = null;
}
