/*
 * Gathers hardware and platform facts about the running Android device and packs them into a
 * device report. A static block sets model flags from Build.MODEL and Build.ID once at class load.
 * The probe methods read /proc and /sys files through a shell cat or a FileReader, or query system
 * services through AppEngine's context, and return a default value instead of throwing.
 * reportDeviceInfo calls most probes, collects their strings into a QABReq map, serializes it with
 * JCE and writes the bytes to the file from FileUtils.getQabFile.
 */
package com.tencent.mtt.device;

import MTT.QABReq;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.qq.taf.jce.JceOutputStream;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class DeviceInfo {
    /**
     * The static block sets at most one model flag, the one of the first test that matches; isMiui
     * is set separately from Build.ID.
     */
    public static boolean isWildfire       = false;
    public static boolean isChacha         = false;
    public static boolean isMiui           = false;  // MIUI
    public static boolean isMeizuM9        = false;
    public static boolean isZteN882e       = false;
    public static boolean isGalaxyS        = false;
    public static boolean isXt800          = false;
    public static boolean isS5360          = false;
    public static boolean isS5830          = false;
    public static boolean isM040           = false;
    public static boolean isXperiaE15i     = false;
    public static boolean isU20i           = false;
    public static boolean isHtcHero        = false;
    public static boolean isZteV880        = false;
    public static boolean isUnlistedModel  = false;
    /**
     * Evaluated once at class load from the string SDK field; true below API level 4.
     */
    public static boolean isLegacySdk      = Integer.parseInt(Build.VERSION.SDK) < 4;
    
    /**
     * -1 means not yet read; getSdkVersion fills it on first call.
     */
    private static int sdkVersion = -1;
    
    static {
        // Lowercased so tests ignore case; the else-if chain lets only the first matching test set
        // a flag, and equals tests need the whole name, e.g. "HTC Hero " trims to "htc hero" and
        // matches, but "htc hero x" does not.
        String model = Build.MODEL.trim().toLowerCase();
        	
        if (model.contains("wildfire")) {
        	isWildfire = true;
        } else if (model.contains("chacha")) {
        	isChacha = true;
        } else if (model.contains("e15i")) {
        	isXperiaE15i = true;
        } else if (model.contains("u20i")) {
        	isU20i = true;
        } else if (model.equals("m9")) {
        	isMeizuM9 = true;
        } else if (model.equals("htc hero")) {
        	isHtcHero = true;
        } else if (model.equals("zte-u v880")) {
        	isZteV880 = true;
        } else if (model.contains("zte n882e")) {
        	isZteN882e = true;
        } else if (model.contains("gt-i9000")) {
        	isGalaxyS = true;
        } else if (model.contains("xt800")) {
        	isXt800 = true;
        } else if (model.contains("s5360")) {
        	isS5360 = true;
        } else if (model.contains("s5830")) {
        	isS5830 = true;
        } else if (model.contains("m040")) {
        	isM040 = true;
        }
        
        // MIUI
        String id = Build.ID.trim().toLowerCase();
        // Checked apart from the model chain, so isMiui can be set together with a model flag.
        if (id.contains("miui")) {
        	isMiui = true;
        }
    }
    
    public static int getDisplayDpi() {
    	// Starts at the default so an exception or an unlisted density keeps it.
    	int dpi = DisplayMetrics.DENSITY_DEFAULT;
    	
    	try {
            DisplayMetrics dm = new DisplayMetrics();
            // A null context or service throws here, and the catch leaves the default in place.
            WindowManager wm = (WindowManager)(AppEngine.getInstance().getContext()).getSystemService(Context.WINDOW_SERVICE);
            Display disp = wm.getDefaultDisplay();
            disp.getMetrics(dm);
            
    		// Density is compared exactly except for the low bucket: 0.75 gives DENSITY_LOW and
    		// 2.0 gives DENSITY_XHIGH, but 1.33 or 3.0 match nothing and leave DENSITY_DEFAULT.
    		if(dm.density == 1) {
    			dpi = DisplayMetrics.DENSITY_DEFAULT;
    		} else if(dm.density <= 0.75) {
    			dpi = DisplayMetrics.DENSITY_LOW;
    		} else if(dm.density == 1.5) {
    			dpi = DisplayMetrics.DENSITY_HIGH;
    		} else if(dm.density == 2) {
    			dpi = DisplayMetrics.DENSITY_XHIGH;
    		}
    		
    	} catch (Throwable e) {
			e.printStackTrace();
		}
    	
    	return dpi;
    }
    
    public static String getCpuModel() {
    	String model = "";
    	BufferedReader buffer = null;
    	
    	try {
    		// The CPU info is read as the standard output of a shell cat process.
    		java.lang.Process process = Runtime.getRuntime().exec("/system/bin/cat /proc/cpuinfo");
    		
            InputStream inputStream = process.getInputStream();
            buffer = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = buffer.readLine()) != null) {
            	// Case-sensitive: the first line containing "Processor" wins and the text after
            	// its first ':' is kept without leading spaces, e.g. "Processor\t: ARMv7 rev 2"
            	// gives "ARMv7 rev 2"; with no ':' indexOf gives -1, so the whole line is kept.
            	if (line.contains("Processor")) {
                    model = TextUtils2.trimLeadingSpaces(line.substring(line.indexOf(":") + 1)); // CPU Model
                    break;
            	}
            }
    	} catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        	e.printStackTrace();
        } finally {
        	if (null != buffer) {
        		try {
                	buffer.close();
                } catch (IOException e) {
                	e.printStackTrace();
                }
        	}
        }
    	
    	// Empty when no such line exists or reading fails.
    	return model;
    }
    
	public static boolean hasArmv7() {
		boolean has = false;
		BufferedReader buffer = null;

		try {
			java.lang.Process process = Runtime.getRuntime().exec(
					"/system/bin/cat /proc/cpuinfo");

			InputStream inputStream = process.getInputStream();
			buffer = new BufferedReader(new InputStreamReader(
					inputStream));
			String line = null;
			while ((line = buffer.readLine()) != null) {
				// Any line mentioning armv7 in any case counts, not only the Processor line.
				if (-1 != line.toLowerCase().indexOf("armv7")) {
					has = true;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (null != buffer) {
				try {
					buffer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return has;
	}

    /**
     * 判断手机是否root
     * @return boolean    是否Root
     */
    public static boolean hasSuperUserApp(Context context) {    	
    	// A null context returns false without probing.
    	boolean isRoot = false;
        boolean retval = false;
        
        if (context != null) {
            File f = new File("/data/data/root");
            try {
                // If createNewFile returns without an IOException, whether it made the file or
                // found one already there, the device counts as rooted and the package list is
                // skipped.
                f.createNewFile();
                if (f.exists()) f.delete();
                retval = true;
            } catch (IOException ioe) {
            	String[] packages = {
            		"com.noshufou.android.su",
            		"com.miui.uac",
            		"eu.chainfire.supersu",
            		"com.lbe.security.miui"
            		};
                // Otherwise root is assumed when PackageInfoHelper finds any listed package; the
                // first hit ends the search.
                for (String pkg : packages) {
                	if (null != PackageInfoHelper.getPackageInfo(pkg, context)) {
                		retval = true;
                    	break;
                	}
                	
                }
            }
            isRoot = retval;
        }
        return isRoot;
    }
    
    public static int getSdkVersion() {
    	// Parsed once and cached; later calls return the stored value.
    	if (-1 == sdkVersion) {
        	sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        }
        
        return sdkVersion;
    }
    
    /**
     * 获取CPU频率
     * @return
     */
    public static String getCpuMaxFreq() {
    	String freq = "";
    	java.lang.Process process = null;
    	BufferedReader buffer = null;
    	
    	try {
    		// The file holds one number, which is trimmed, parsed and divided by 1024 with integer
    		// division, e.g. "1024000" gives "1000"; a missing line or non-numeric text leaves the
    		// empty string.
    		process = Runtime.getRuntime().exec("/system/bin/cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            InputStream inputStream = process.getInputStream();
            buffer = new BufferedReader(new InputStreamReader(inputStream));
            String line = buffer.readLine();
            if (line != null) {
            	int freq_i = Integer.parseInt(line.trim()) / 1024; // CPU Freq
                freq = freq_i + "";
            }
    	} catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        	e.printStackTrace();
        } finally {
        	if (null != buffer) {
        		try {
                	buffer.close();
                	buffer = null;
                } catch (IOException e) {
                	e.printStackTrace();
                }
        	}
        }
    	
    	return freq;
    }
    
    public static boolean hasSuBinary() {
		boolean has = false;

		final String[] paths = { "/system/bin/", "/system/xbin/",
				"/system/sbin/", "/sbin/", "/vendor/bin/" };
		try {
			for (String pathTo : paths) {
				File f = new File(pathTo + "su");
				// Stops at the first listed directory that contains an entry named su.
				if (null != f && f.exists()) {
					has = true;

					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return has;
	}
    
    public static boolean isRooted(Context context) {
    	// Both checks must pass; hasSuBinary is not run when hasSuperUserApp returns false.
    	return (hasSuperUserApp(context) && hasSuBinary());
    }
    
    /**
     * 
     * 获取内存总量大小，单位是MB
     * @return
     */
    public static String getTotalMemory() {
    	String memory = "";
    	
    	BufferedReader bufferedReader = null;
        String fileName = "/proc/meminfo"; 

        try { 
            FileReader fileReader = new FileReader(fileName); 
            bufferedReader = new BufferedReader(fileReader, 8192); 
            String line = null;
            while((line = bufferedReader.readLine()) != null) {
            	// The text after the MemTotal label is kept, e.g. "MemTotal:   2048000 kB" becomes
            	// "2048000 kB", and the number before 'k' divided by 1024 gives "2000".
            	int index = line.indexOf("MemTotal:");
                if (-1 != index) {
                	memory = line.substring(index + "MemTotal:".length());
                    memory = memory.trim();
                    // A value with no 'k' is returned as trimmed text; a non-numeric prefix
                    // throws, and the catch leaves memory holding that trimmed text.
                    if (!TextUtils2.isBlank(memory) && memory.contains("k")) {
                    	index = memory.indexOf("k");
                    	memory = Integer.parseInt(memory.substring(0, index).trim()) / 1024 + ""; // 单位转换：kB ==> MB
                    }
                    break;
                }
            }
        } catch (IOException e) { 
        	e.printStackTrace();
        } catch (Throwable e) {
        	e.printStackTrace();
        } finally {
        	if (null != bufferedReader) {
        		try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
    	return memory;
    }
    
    /**
     * 提交QAB数据
     * @return
     */
    public static boolean reportDeviceInfo() {
    	QABReq deviceInfo = new QABReq();
    	HashMap<String, String> map = new HashMap<String, String>();
    	map.put("mod", getModelName());
    	
    	String manu = "";
		try {
			// MANUFACTURER is read by reflection; if any reflective step throws, manu stays empty
			// and the report is still built.
			Class<?> clazz = Class.forName("android.os.Build");
			Object obj = clazz.newInstance();
			Field field = clazz.getField("MANUFACTURER");
			manu = field.get(obj).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		map.put("manu", manu);
		map.put("net", getPhoneTypeName());
    	map.put("serv", getNetworkTypeName());
    	map.put("reso", EngineManager.getInstance().getWupManager().getWidth()
				+ "*" + EngineManager.getInstance().getWupManager().getHeight());
    	map.put("dpi", getDisplayDpi() + "");
    	map.put("cpu", getCpuMaxFreq());
    	map.put("pum", getCpuModel());
    	// Computed once and used for both the map and the settings store, so the two hold the same
    	// value.
    	boolean hasArmv7 = hasArmv7();
    	map.put("arm7", hasArmv7 ? "1" : "0");
    	AppEngine.getInstance().getSettingsStore().setArmv7(hasArmv7);
    	map.put("ram", getTotalMemory());
    	map.put("os", "Android" + Build.VERSION.RELEASE);
    	map.put("osv", Build.VERSION.RELEASE);
    	map.put("gps", hasGpsProvider() ? "1" : "0");
    	map.put("wifi", hasNetworkProvider() ? "1" : "0");
    	map.put("root", (isRooted(AppEngine.getInstance().getContext())) ? "1" : "0");
    	
    	deviceInfo.setUserBase(null);
    	deviceInfo.setQabMap(map);
    	
    	// Strings are encoded as UTF-8 when the request writes itself to the stream.
    	JceOutputStream output = new JceOutputStream();
		output.setServerEncoding("UTF-8");
		deviceInfo.writeTo(output);
		
		byte[] deviceBytes = output.toByteArray();
		// The QAB-created setting is set only when the write succeeds; the method returns true
		// either way.
		if (FileUtils.writeBytesToFile(FileUtils.getQabFile(), deviceBytes)) {
			AppEngine.getInstance().getSettingsStore().setQabCreated(true);
		}

    	return true;
    }
    
    public static String getModelName() {
    	// Removes spaces, '|', '/', '_' and '&' and pads a space on each side, e.g. "GT I9000"
    	// gives " GTI9000 ".
    	return " " + Build.MODEL.replaceAll("[ |\\/|\\_|\\&|\\|]", "") + " ";
    }
    
    /**
     * location gps
     * @return
     * 是否有GPS定位
     */
	private static boolean hasGpsProvider() {
		// False when the location service or its provider list is unavailable; otherwise true when
		// the GPS provider is among all providers.
		boolean hasGps = false;

		LocationManager locationManager = (LocationManager) AppEngine
				.getInstance().getContext()
				.getSystemService(Context.LOCATION_SERVICE);
		if (null == locationManager) {
			return hasGps;

		}

		List<String> providers = locationManager.getAllProviders();
		if (null == providers) {
			return hasGps;
		}

		boolean hasNetworkProvider = providers
				.contains(LocationManager.GPS_PROVIDER);
		hasGps = hasNetworkProvider;

		return hasGps;
	}
    
	public static String getAppPackageName() {
        return "com.tencent.qbx";
	}
	
	/**
	 * location network
	 * @return
	 * 是否有网络定位
	 */
	private static boolean hasNetworkProvider() {
		boolean hasNetworkProvider = false;

		LocationManager locationManager = (LocationManager) AppEngine
				.getInstance().getContext()
				.getSystemService(Context.LOCATION_SERVICE);
		if (null == locationManager) {
			return hasNetworkProvider;

		}
		
		List<String> providers = locationManager.getAllProviders();
		if (null == providers) {
			return hasNetworkProvider;
		}

		// True only when the network location provider is among all providers.
		hasNetworkProvider = providers
				.contains(LocationManager.NETWORK_PROVIDER);

		return hasNetworkProvider;
	}
	
	private static String getPhoneTypeName()
	{
		// Any phone type other than CDMA reports "GSM".
		String phonetypename = "GSM";
		TelephonyManager phoneMgr = EngineManager.getInstance().getWupManager().getTelephonyManager();
		int type = phoneMgr.getPhoneType();
		if (type == TelephonyManager.PHONE_TYPE_GSM)
		{
			phonetypename = "GSM";
		}
		else if (type == TelephonyManager.PHONE_TYPE_CDMA)
		{
			phonetypename = "CDMA";
		}
		return phonetypename;
	}
	
	private static String getNetworkTypeName()
	{
		// Any network type not listed below falls back to "GPRS".
		String networkname = "GPRS";
		TelephonyManager phoneMgr = EngineManager.getInstance().getWupManager().getTelephonyManager();
		int type = phoneMgr.getNetworkType();
		if (type == TelephonyManager.NETWORK_TYPE_GPRS)
		{
			networkname = "GPRS";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_EDGE)
		{
			networkname = "EDGE";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_UMTS)
		{
			networkname = "UMTS";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_HSDPA)
		{
			networkname = "HSDPA";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_HSUPA)
		{
			networkname = "HSUPA";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_HSPA)
		{
			networkname = "HSPA";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_CDMA)
		{
			networkname = "CDMA";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_EVDO_0)
		{
			networkname = "CDMAEVDO0";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_EVDO_A)
		{
			networkname = "CDMAEVDOA";
		}
		else if (type == TelephonyManager.NETWORK_TYPE_1xRTT)
		{
			networkname = "CDMA1xRTT";
		}			
		
		return networkname;
	}
}
