package com.tencent.mtt.hosts;

import com.tencent.mtt.device.CommonUtils;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.StreamUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.UrlUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class HostWhitelist {
   private static Map hosts = new HashMap();

	public static void initialize() {
		reset();
		prepare();
	}

	// Returns true when the host file was read completely, false on empty content or a read error.
	public static boolean loadHosts() {
		boolean bResult = false;

       File file = FileUtils.getParticularUrlsFile();
       if (file != null && file.exists()) {
           InputStream inputStream = null;
           try {
               inputStream = FileUtils.openFileForRead(file);
               byte[] bytes = inputStream != null ? StreamUtils.toByteArray(inputStream) : null;
               // If the stream cannot be opened, bytes is null, the String constructor throws, and
               // the catch turns this into a false result.
               String content = new String(bytes, "UTF-8");
               if (content == null || content.length() == 0) {
                   return bResult;
               }
               // Lines are split only on CRLF, so a file with bare LF line ends becomes a single
               // entry, kept only if it is under 100 characters.
               String[] lines = content.split("\r\n");
               if (lines == null || lines.length < 1) {
                   return bResult;
               }
               for (String host : lines) {
                   if (!TextUtils2.isBlank(host)) {
                       if (host.startsWith("http://")) {
                           host = host.substring("http://".length());
                       }
                       if (!hosts.containsKey(host)) {
                           // Duplicates are skipped, and entries of 100 or more characters are
                           // dropped without an error, though the load still returns true.
                           if (host.length() < 100) {
                               hosts.put(host, "");
                           }
                       }
                   }
               }
               bResult = true;
           } catch (Exception exception) {
               exception.printStackTrace();
               bResult = false;
           } finally {
               if (inputStream != null) {
                   try {
                       inputStream.close();
                   } catch (Exception exception) {
                       exception.printStackTrace();
                   }
               }
           }
       }

       return bResult;
	}

	public static void prepare() {
	}

	private static void warmUp() {
	}

	public static boolean isListed(String url) {
		boolean bResult = false;
        // Invalid URLs are refused before any host extraction or lookup.
        if (!UrlUtils.isValidUrl(url)) {
            return false;
        }
        String trimmedUrl = url;
        if (url.startsWith("http://")) {
            trimmedUrl = url.substring("http://".length());
        }
        String host = CommonUtils.extractHost(url);
        bResult = hosts.containsKey(host) || hosts.containsKey(trimmedUrl) || UrlUtils.isIpAddress(host);
		return bResult;
	}

	public static void reset() {
		hosts = new HashMap();
	}

   static {
       // Runs once, when the class is first used, so the first isListed call sees the map after
       // this load, or an empty map if the load failed.
       initialize();
       warmUp();
       loadHosts();
   }
}
