/*
 * Manages the app's file locations and file input and output from static helpers. Path getters
 * resolve against the app's private files directory (mostly a "data" subfolder) or a top folder on
 * external storage, and create missing directories as they go. Start page and URL-list files are
 * read and written while holding the shared fileLock. Image, snapshot, thumbnail and banner
 * helpers all pass through writeBytesToFile or writePngFile and openFileForRead. Opening a local
 * file picks a handler by extension: a PDF plugin, the skin manager, an image viewer, or a system
 * VIEW intent.
 */
package com.tencent.mtt.device;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import com.tencent.mtt.R;
import com.tencent.mtt.ads.carousel.StartPageParser;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.http.MimeType;
import com.tencent.mtt.engine.image.ImageFetcher;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.image.model.ImageData;
import com.tencent.mtt.plugin.PluginManager;
import com.tencent.mtt.plugin.PluginState;
import com.tencent.mtt.ui.imageviewer.ImageViewerDialog;
import com.tencent.mtt.ui.tip.TipHelper;
import com.tencent.mtt.userdata.UserSettingManager;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils
  {
    /**
     * Maps an extension to a MIME type and is filled by the static block. The keys jpg and jpeg
     * share one MimeType instance, and so do html and htm.
     */
    private static HashMap<String, MimeType> mimeTypes = new HashMap();
    /**
     * Maps a lowercase extension, without its dot, to an icon drawable id. getIconIdForName
     * lowercases before the lookup, so "Song.MP3" finds the "mp3" entry. getFileDirPathByName also
     * reuses this map to choose a storage folder.
     */
    private static HashMap<String, Integer> iconResIds = new HashMap();
    /**
     * Serializes writeStartPageFile, readStartPageText, openStartPageStream and
     * writeParticularUrls across threads. Each of these methods takes the lock before its try
     * block and releases it in finally.
     */
    private static Lock fileLock = new ReentrantLock();
    // Matches names ending in a copy counter, e.g. "name(2)"
    private static Pattern duplicateNamePattern = Pattern.compile("^(.*)\\((\\d+)\\)$", 2);
    // Characters that are not allowed in file names
    private static Pattern illegalCharPattern = Pattern.compile("[\\\\\\/\\:\\*\\?\\\"\\|\\<\\>]", 2);

    /**
     * Runs once when the class loads. Any extension not listed here gets null from these maps, and
     * getIconIdForName turns that null into -1.
     */
    static
    {
      MimeType html = new MimeType("text", "html", "utf-8");
      mimeTypes.put("html", html);
      mimeTypes.put("htm", html);
      mimeTypes.put("txt", new MimeType("text", "plain", "utf-8"));
      mimeTypes.put("css", new MimeType("text", "css", "utf-8"));
      mimeTypes.put("js", new MimeType("text", "javascript", "utf-8"));
      mimeTypes.put("png", new MimeType("image", "png", "binary"));
      MimeType jpeg = new MimeType("image", "jpeg", "binary");
      mimeTypes.put("jpg", jpeg);
      mimeTypes.put("jpeg", jpeg);
      mimeTypes.put("gif", new MimeType("image", "gif", "binary"));
      iconResIds.put("mid", Integer.valueOf(R.drawable.filesystem_icon_music));
      iconResIds.put("wav", Integer.valueOf(R.drawable.filesystem_icon_music));
      iconResIds.put("voc", Integer.valueOf(R.drawable.filesystem_icon_music));
      iconResIds.put("mp3", Integer.valueOf(R.drawable.filesystem_icon_music));
      iconResIds.put("ape", Integer.valueOf(R.drawable.filesystem_icon_music));
      iconResIds.put("wma", Integer.valueOf(R.drawable.filesystem_icon_music));
      iconResIds.put("ogg", Integer.valueOf(R.drawable.filesystem_icon_music));
      iconResIds.put("amr", Integer.valueOf(R.drawable.filesystem_icon_music));
      iconResIds.put("m4a", Integer.valueOf(R.drawable.filesystem_icon_music));
      iconResIds.put("mp4", Integer.valueOf(R.drawable.filesystem_icon_movie));
      iconResIds.put("flv", Integer.valueOf(R.drawable.filesystem_icon_movie));
      iconResIds.put("avi", Integer.valueOf(R.drawable.filesystem_icon_movie));
      iconResIds.put("3gp", Integer.valueOf(R.drawable.filesystem_icon_movie));
      iconResIds.put("mov", Integer.valueOf(R.drawable.filesystem_icon_movie));
      iconResIds.put("asf", Integer.valueOf(R.drawable.filesystem_icon_movie));
      iconResIds.put("wmv", Integer.valueOf(R.drawable.filesystem_icon_movie));
      iconResIds.put("mkv", Integer.valueOf(R.drawable.filesystem_icon_movie));
      iconResIds.put("mpeg", Integer.valueOf(R.drawable.filesystem_icon_movie));
      iconResIds.put("jpg", Integer.valueOf(R.drawable.filesystem_icon_photo));
      iconResIds.put("jpeg", Integer.valueOf(R.drawable.filesystem_icon_photo));
      iconResIds.put("gif", Integer.valueOf(R.drawable.filesystem_icon_photo));
      iconResIds.put("png", Integer.valueOf(R.drawable.filesystem_icon_photo));
      iconResIds.put("bmp", Integer.valueOf(R.drawable.filesystem_icon_photo));
      iconResIds.put("apk", Integer.valueOf(R.drawable.filesystem_icon_apk));
      iconResIds.put("xls", Integer.valueOf(R.drawable.filesystem_icon_file));
      iconResIds.put("doc", Integer.valueOf(R.drawable.filesystem_icon_file));
      iconResIds.put("docx", Integer.valueOf(R.drawable.filesystem_icon_file));
      iconResIds.put("wps", Integer.valueOf(R.drawable.filesystem_icon_file));
      iconResIds.put("txt", Integer.valueOf(R.drawable.filesystem_icon_file));
      iconResIds.put("ppt", Integer.valueOf(R.drawable.filesystem_icon_file));
      iconResIds.put("pptx", Integer.valueOf(R.drawable.filesystem_icon_file));
      iconResIds.put("rar", Integer.valueOf(R.drawable.filesystem_icon_rar));
      iconResIds.put("zip", Integer.valueOf(R.drawable.filesystem_icon_rar));
      iconResIds.put("qbs", Integer.valueOf(R.drawable.filesystem_icon_qbs));
      iconResIds.put("pdf", Integer.valueOf(R.drawable.filesystem_icon_pdf));
    }

    /**
     * Asks Environment for the external storage root without checking whether storage is mounted.
     */
    public static File getExternalStorageRoot()
    {
      return Environment.getExternalStorageDirectory();
    }

    /**
     * When external storage is mounted, returns a hidden ".cache" folder inside the app's top
     * external folder and creates both levels. Otherwise it falls back to the app's internal cache
     * directory.
     */
    public static File getDefaultCacheDir()
    {
      File sdcard = getExternalStorageRoot();
      if ((sdcard != null) && ("mounted".equals(Environment.getExternalStorageState()))) {
      	return getOrCreateSubDir(getOrCreateSubDir(sdcard, "OneBrowser"), ".cache");
      }

      return getAppCacheDir();
    }

    public static File getAppCacheDir()
    {
      return AppEngine.getInstance().getContext().getCacheDir();
    }

    public static File getDataRootDir()
    {
      return AppEngine.getInstance().getFilesDir();
    }

    /**
     * The folder name is read from a string resource, so the path can differ between device
     * languages. The folder is created if it is missing, but a failed mkdirs is not reported.
     */
    public static File getResourceDir()
    {
      File result = new File(getOneBrowserDir(), ResourceUtils.getString(R.string.folder_downloads));

      if (!result.exists()) {
    	result.mkdirs();
      }
      return result;
    }

    /**
     * Uses a hidden ".TempShare" folder on external storage when it is mounted, and a visible
     * "TempShare" folder under the internal data dir otherwise. In both cases the folder is
     * created when missing.
     */
    public static File getTempShareDir() {
      File result = null;
      if (isExternalStorageReady()) {
    	result = new File(getOneBrowserDir(), ".TempShare");
      } else {
    	result = new File(getDataDir(), "TempShare");
      }
      if (!result.exists()) {
    	result.mkdirs();
      }
      return result;
    }

    /**
     * The block size is cast to long before multiplying, so the product is computed in 64 bits.
     * For example, 4096-byte blocks × 1,000,000 blocks gives 4,096,000,000, which is past the int
     * range.
     */
    public static long getAvailableStorageBytes() {
    	StatFs stats = new StatFs(getExternalStorageRoot().getAbsolutePath());
        return (long) stats.getBlockSize() * stats.getAvailableBlocks();
    }

    /**
     * Measures free space on the volume that holds the internal data dir. restat refreshes the
     * figures for that path before they are read.
     */
    public static long getDataDirAvailableBytes()
    {
      String path = getDataDir().getAbsolutePath();
      StatFs stats = new StatFs(path);
      stats.restat(path);
      // Holding the block count as a long makes the multiplication below 64-bit as well.
      long availableBlocks = stats.getAvailableBlocks();
      return stats.getBlockSize() * availableBlocks;
    }

    /**
     * Returns the generic file icon's intrinsic width and height, in pixels.
     */
    public static Size getDefaultIconSize()
    {
      Drawable icon = ResourceUtils.getDrawable(R.drawable.filesystem_icon_file);
      return new Size(icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
    }

    /**
     * The hash is joined to the fixed suffix with no separator. For example, "ab12" becomes
     * "ab12mttappstart.dat" in the data dir.
     */
    public static File getDataFileByName(String urlHash)
    {
      return new File(getDataDir(), urlHash + "mttappstart.dat");
    }

    public static File getQabFile() {
    	 return new File(getDataDir(), "qab");
    }

    public static File getStatFile() {
    	 return new File(getDataDir(), "stat.dat");
    }

    public static File getEntryStatFile() {
    	 return new File(getDataDir(), "entrystat.dat");
    }

    /**
     * Returns null for a blank name. Otherwise it returns a File in the apps folder, which gets
     * created, but the file itself is not checked for existence.
     */
    public static File getApkFileByName(String name) {
    	if (TextUtils2.isBlank(name)) {
    		return null;
    	}
      return new File(getApkDir(), name);
    }

    /**
     * Returns null for a blank path, or when the package manager throws while it parses the
     * archive. The numeric flag argument selects which package details are filled in.
     */
    public static PackageInfo getPackageArchiveInfo(String filePath) {
    	PackageManager pm = null;
    	PackageInfo packageInfo = null;
    	if (!TextUtils2.isBlank(filePath)) {
    		pm = AppEngine.getInstance().getContext().getPackageManager();
            try {
            	packageInfo = pm.getPackageArchiveInfo(filePath, 4161);
            } catch (NullPointerException e) {
            	e.printStackTrace();
            } catch (Exception e) {
              e.printStackTrace();
            }
    	}
        return packageInfo;
    }

    /**
     * getDir creates an app-private folder whose parent is the app's data root, so the result is
     * <data root>/shared_prefs/<spName>. The file itself is not created. A blank name returns
     * null.
     */
    public static File getSharedPrefsFile(Context context, String spName)
    {
      File dir = null;
      if (TextUtils2.isBlank(spName)) {
    	  return dir;
      }
      dir = context.getDir("shared_prefs", Context.MODE_PRIVATE);
      dir = new File(dir.getParentFile(), "shared_prefs");
      dir = new File(dir, spName);
      return dir;
    }

    /**
     * Returns null when root or name is null or the name is empty. Otherwise it returns the child
     * path and calls mkdirs when the child is absent. A failed mkdirs is not reported, so the
     * returned File may not exist.
     */
    public static File getOrCreateSubDir(File root, String fileName) {
    	  File file = null;
        if ((root == null) || (fileName == null) || (fileName.length() == 0)) {
        	return file;
        }
        file = new File(root, fileName);
        if (!file.exists()) {
        	file.mkdirs();
        }
        return file;
    }

    /**
     * Most fixed-name getters below resolve against this folder, so each of their calls can create
     * it.
     */
    public static File getDataDir()
    {
      return getOrCreateSubDir(getDataRootDir(), "data");
    }

    /**
     * The suffix is appended straight after v with no separator. The two getters below do the
     * same.
     */
    public static File getTabFile(String v)
    {
      return new File(getDataDir(), v + "actab");
    }

    public static File getPromptWordFile(String v)
    {
      return new File(getDataDir(), v + "acpromptword.dat");
    }

    public static File getAcadvFile(String v)
    {
      return new File(getDataDir(), v + "acadv.dat");
    }

    public static File getWupFile()
    {
      return new File(getDataDir(), "wup.dat");
    }

    public static File getSearchFile()
    {
      return new File(getDataDir(), "search.dat");
    }

    public static File getUserInfoFile()
    {
      return new File(getDataDir(), "user.inf");
    }

    /**
     * Builds the same "data/splash420.inf" path as getSplashInfoFile, but starts from the given
     * context's files directory rather than AppEngine's.
     */
    public static File getSplashFile(Context context) {
    	File file = null;
    	file = getOrCreateSubDir(context.getFilesDir(), "data");
        file = new File(file, "splash420.inf");
        return file;
    }

    public static File getSplashInfoFile()
    {
      return new File(getDataDir(), "splash420.inf");
    }

    public static File getStartPageFile()
    {
      return new File(getDataDir(), "startpage.dat");
    }

    public static File getParticularUrlsFile() {
    	return new File(getDataDir(), "particularurls.dat");
    }

    /**
     * Sits directly under the files root rather than inside "data". The library folder below does
     * the same.
     */
    public static File getPluginDir()
    {
      return getOrCreateSubDir(getDataRootDir(), "plugin");
    }

    public static File getX5LibDir()
    {
      return getOrCreateSubDir(getDataRootDir(), "X5lib");
    }

    /**
     * getOrCreateSubDir has already tried mkdirs, so the check below repeats that attempt once.
     */
    public static File getSkinsDir()
    {
      File result = getOrCreateSubDir(getDataDir(), "skins");

      if (!result.exists()) {
    	result.mkdirs();
      }
      return result;
    }

    public static File getSkinConfigCacheDir() {
    	return getOrCreateSubDir(getDataDir(), "skin_config_cache");
    }

    public static File getLogFile()
    {
      return new File(getOneBrowserDir(), "log.dat");
    }

    public static File getRecentDir()
    {
      return getOrCreateSubDir(getDataDir(), "recent");
    }

    /**
     * Snapshots can live in two places. findSnapshotFile looks in getSnapshotDir first and falls
     * back to this cache folder.
     */
    public static File getSnapshotCacheDir()
    {
      return getOrCreateSubDir(UserSettingManager.getUserDir(AppEngine.getInstance().getContext()), "snapshot");
    }

    public static File getSnapshotDir()
    {
      return getOrCreateSubDir(UserSettingManager.getUserDataDir(AppEngine.getInstance().getContext()), "snapshot");
    }

    /**
     * The app's top folder on external storage, created if missing. The mount state is not
     * checked, so mkdirs can fail and leave a File that does not exist. Most external folder
     * getters build on this one.
     */
    public static File getOneBrowserDir()
    {
      File dir = new File(getExternalStorageRoot(), "OneBrowser");
      if (!dir.exists()) {
    	dir.mkdirs();
      }
      return dir;
    }

    /**
     * Unlike the localized folders below, this hidden folder uses a fixed name.
     */
    public static File getDownloadDir() {
    	File result = new File(getOneBrowserDir(), ".Download");

    	if (!result.exists()) {
    	  result.mkdirs();
    	}
        return result;
    }

    /**
     * The folder name comes from a localized string, and the folder is created on demand. The four
     * getters that follow work the same way with their own strings.
     */
    public static File getApkDir() {
    	File result = new File(getOneBrowserDir(), ResourceUtils.getString(R.string.folder_apps));

    	if (!result.exists()) {
    		result.mkdirs();
    	}
        return result;
    }

    public static File getQbsDir() {
    	File result  = new File(getOneBrowserDir(), ResourceUtils.getString(R.string.folder_skins));

    	if (!result.exists()) {
    		result.mkdirs();
    	}
        return result;
    }

    public static File getDocDir() {
    	File result = new File(getOneBrowserDir(), ResourceUtils.getString(R.string.folder_documents));

    	if (!result.exists()) {
    		result.mkdirs();
    	}
        return result;
    }

    public static File getPictureDir() {
    	File local = new File(getOneBrowserDir(), ResourceUtils.getString(R.string.folder_pictures));

    	if (!local.exists()) {
    		local.mkdirs();
    	}
        return local;
    }

    public static File getMediaDir() {
    	File result = new File(getOneBrowserDir(), ResourceUtils.getString(R.string.folder_media));

    	if (!result.exists()) {
    		result.mkdirs();
    	}
        return result;
    }

    /**
     * Blank content is rejected with false before the lock is taken. Only an IOException returns
     * false; other runtime exceptions still release the lock in finally and then propagate. An
     * IOException after createNewFile leaves an empty or partially written file behind.
     */
    public static boolean writeStartPageFile(String content)
    {
      if (TextUtils2.isBlank(content)) {
      	return false;
      }

      fileLock.lock();
      FileOutputStream outputStream = null;
      try {
      	// Deletes the file and recreates it, so the bytes written below replace any earlier start
      	// page completely.
      	File file = getStartPageFile();
        if (file.exists())
        {
      	  file.delete();
        }
        file.createNewFile();
        byte[] bytes = null;
        // The text is cleaned before encoding. restoreStartPage depends on this step to run stored
        // text through cleanHtml again.
        content = StartPageParser.cleanHtml(content, true);
        bytes = content.getBytes("UTF-8");
        if (bytes != null)
        {
          outputStream = new FileOutputStream(file);
          outputStream.write(bytes, 0, bytes.length);
        }
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
        return false;
      }
      finally
      {
        if (outputStream != null)
          try
        {
          outputStream.close();
        }
        catch (IOException ex) {
          ex.printStackTrace();
        }
        fileLock.unlock();
      }

      return true;
    }

    /**
     * Returns the stored start page decoded with the platform default charset. It returns null
     * when the file is missing or when any exception occurs. An existing file that yields bytes
     * gives a non-null string, even an empty one.
     */
    public static String readStartPageText()
    {
      String content = null;

      fileLock.lock();
      FileInputStream input = null;
      try
      {
        File file = getStartPageFile();
        if (file.exists())
        {
          input = new FileInputStream(file);
          byte[] data = StreamUtils.toByteArray(input);
          if (data != null)
          {
            content = new String(data);
          }
        }
        // Runs while fileLock is held. It clears the in-memory start page whenever no text could
        // be loaded from disk.
        if (content == null) {
          EngineManager.getInstance().getWupManager().getStartPageStore().setStartPage("");
        }
      } catch (Exception ex) {
        content = null;
      } finally {
        if (input != null)
          try
        {
          input.close();
        }
        catch (IOException ex) {
          ex.printStackTrace();
        }
        fileLock.unlock();
      }

      return content;
    }

    /**
     * Opens the bundled default start page through AssetUtils path resolution and wraps it with
     * cleanStream. An IOException from a missing asset propagates, and the caller must close the
     * returned stream.
     */
    public static InputStream openDefaultStartPage()
      throws IOException
    {
      return StartPageParser.cleanStream(AppEngine.getInstance().getContext().getResources().getAssets().open(AssetUtils.resolveAssetPath("defaultStartPage.xml")), false);
    }

    /**
     * Returns an open stream, or null when the file is missing or opening fails. A missing file
     * also clears the stored start page. The lock covers only the existence check and the open, so
     * the caller owns the stream and must close it.
     */
    public static FileInputStream openStartPageStream()
    {
      fileLock.lock();
      FileInputStream inputStream = null;
      try
      {
        File file = getStartPageFile();
        if (file.exists()) {
          inputStream = new FileInputStream(file);
        } else {
          EngineManager.getInstance().getWupManager().getStartPageStore().setStartPage("");
          return null;
        }
      }
      catch (Exception ex) {
        return null;
      } finally {
          fileLock.unlock();
      }
      return inputStream;
    }

    /**
     * Reads the stored text and writes it back through writeStartPageFile, which cleans it again
     * with cleanHtml. Blank or null text leaves the file untouched. The read and the write each
     * take fileLock separately, not across both steps.
     */
    public static void restoreStartPage()
    {
      String content = readStartPageText();
      if (!TextUtils2.isBlank(content))
      {
        writeStartPageFile(content);
      }
    }

    /**
     * Unlike writeStartPageFile, blank content is accepted: the file is recreated empty and the
     * method returns true. Only an IOException gives false.
     */
    public static boolean writeParticularUrls(String content)
    {
      fileLock.lock();
      FileOutputStream outputStream = null;
      try
      {
        File file = getParticularUrlsFile();
        if (file.exists())
        {
          file.delete();
        }
        file.createNewFile();
        byte[] bytes = null;
        if (!TextUtils2.isBlank(content)) {
          bytes = content.getBytes("UTF-8");
        }
        if (bytes != null)
        {
          outputStream = new FileOutputStream(file);
          outputStream.write(bytes, 0, bytes.length);
        }
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
        return false;
      }
      finally
      {
        if (outputStream != null)
          try
        {
          outputStream.close();
        }
        catch (IOException ex) {
          ex.printStackTrace();
        }
        fileLock.unlock();
      }

      return true;
    }

    private static String extractBaseName(String fileName)
    {
      int start = fileName.lastIndexOf('/');
      int end = fileName.lastIndexOf('.');
      if ((start < end) && (start != -1)) {
        return fileName.substring(start + 1, end);
      }
      return null;
    }

    private static File buildUniqueImageFile(String fileName)
    {
      String baseName = extractBaseName(fileName);
      String ext = getFileExtension(fileName);
      if ((ext == null) || ((ext != null) && (ext.length() > 4)))
      {
        ext = "jpg";
      }
      String md5Name = Md5Util.md5(fileName);
      if ((TextUtils2.isBlank(baseName)) || (!isValidFileName(baseName))) {
        baseName = md5Name;
      }
      File file = new File(getPictureDir(), baseName + "." + ext);

      // Counts up from 1 until the name is free. Each pass calls getPictureDir again, which
      // recreates the folder if needed.
      for (int i = 1; file.exists(); ++i)
      {
    	file = new File(getPictureDir(), baseName + "(" + i + ")." + ext);
      }
      return file;
    }

    /**
     * Uses the same extension rule as buildUniqueImageFile but always names the file by the URL's
     * MD5, with no uniqueness probe. The same URL therefore maps to the same File every time, for
     * example "<md5>.gif" for a URL ending in ".gif".
     */
    public static File getDownloadFileForUrl(String urlText) {
    	String baseName = null;
        String ext = null;
        ext = getFileExtension(urlText);
        if ((ext == null) || ((ext != null) && (ext.length() > 4))) {
        	ext = "jpg";
        }
        baseName = Md5Util.md5(urlText);
        return new File(getPictureDir(), baseName + "." + ext);
    }

    /**
     * Returns true when none of \ / : * ? " | < > occur in the name. An empty name passes.
     */
    public static boolean isValidFileName(String fileName)
    {
      Matcher m = illegalCharPattern.matcher(fileName);
      return !m.find();
    }

    /**
     * Returns fileName unchanged when either argument is blank or no file of that name exists in
     * dirPath. Otherwise it splits at the last dot and counts upward until a name is free.
     * Examples: an existing "report.pdf" gives "report(1).pdf"; "notes" with no dot gives
     * "notes(1)"; ".cfg" has its dot at index 0, so the base is empty and the result is "(1).cfg".
     */
    public static String getUniqueFileName(String dirPath, String fileName) {
    	if ((!TextUtils2.isBlank(dirPath)) && (!TextUtils2.isBlank(fileName))) {
    		File file = new File(dirPath, fileName);
            if (file.exists()) {
                String postfix = null;
                int index = fileName.lastIndexOf('.');
                if (index > -1) {
                	String baseName = fileName.substring(0, index);
                    postfix = fileName.substring(index);
                    fileName = baseName;
                } else {
                  postfix = "";
                }

                int n = 0;
                // Stripping an existing counter lets a copy of "a(2).txt" become "a(3).txt" rather
                // than "a(2)(1).txt".
                Matcher matcher = duplicateNamePattern.matcher(fileName);
                if (matcher.find()) {
                	fileName = matcher.group(1);
                  // NumUtils.parseIntOrDefault falls back to 0 here. A counter too large for an int
                  // therefore restarts the count from 1.
                  n = NumUtils.parseIntOrDefault(matcher.group(2), 0);
                }

                String newName = null;
                // The do/while raises n at least once, so the first candidate tried is never the
                // name that already exists.
                do {
                  n++;
                  newName = fileName + "(" + n + ")" + postfix;
                  file = new File(dirPath, newName);
                } while (file.exists());

                fileName = newName;
            }
    	}
        return fileName;
    }

    /**
     * Throws an IOException when the path exists as a plain file or cannot be created as a
     * directory.
     */
    public static void ensureDirectoryPath(String path) throws IOException {
    	ensureDirectoryExists(new File(path));
    }

    /**
     * Each message id gets its own folder under the data dir, for example id 7 gives
     * "pushbanner7". The images inside are named "pushbanner" followed by their index.
     */
    public static File getPushBannerDir(int messageId) {
    	return getOrCreateSubDir(getDataDir(), "pushbanner" + messageId);
    }

    public static void deletePushBanner(int messageId, int imageIndex) {
    	File result = new File(getPushBannerDir(messageId), "pushbanner" + imageIndex);
        if (result.exists()) {
        	result.delete();
        }
    }

    /**
     * Null or empty data is ignored. The result of writeBytesToFile is discarded, so a failed
     * write goes unreported.
     */
    public static void savePushBanner(int messageId, int imageIndex, byte[] bytes) {
      if ((bytes != null) && (bytes.length > 0)) {
    	  File result  = new File(getPushBannerDir(messageId), "pushbanner" + imageIndex);
    	  writeBytesToFile(result, bytes);
      }
    }

    /**
     * Returns null when the file is missing or unreadable, because readFileBytes swallows the
     * exception.
     */
    public static byte[] loadPushBanner(int messageId, int imageIndex) {
    	return readFileBytes(new File(getPushBannerDir(messageId), "pushbanner" + imageIndex));
    }

    /**
     * The parameter named parent is the copy source and file is the destination. When the source
     * exists, the method makes sure <data root>/shared_prefs exists and then copies the bytes; a
     * failed copy is ignored.
     */
    public static void migrateSharedPrefs(Context context, File parent, File file) {
    	if (parent.exists()) {
    		long startTime = System.currentTimeMillis();
    		File dir = context.getDir("shared_prefs", Context.MODE_PRIVATE);
            File prefsFile = new File(dir.getParentFile(), "shared_prefs");
            if (!prefsFile.exists()) {
              prefsFile.mkdir();
            }
            copyFile(parent.getAbsolutePath(), file.getAbsolutePath());
    	}
    }

    /**
     * Checks run in this order: external storage is mounted (otherwise a toast), both arguments
     * are non-blank (otherwise a silent return), then the file exists (otherwise a toast). A name
     * ending in "pdf" tries the plugin first and falls through to the chains below when that
     * returns false.
     */
    public static void openLocalFile(Context context, String parent, String fileName) {
      if (!isExternalStorageMounted())
      {
        ToastUtils.show(R.string.storage_full, 0);
        return;
      }

      if ((TextUtils2.isBlank(parent)) || (TextUtils2.isBlank(fileName))) {
    	  return;
      }

      File file = new File(parent, fileName);
      if (!file.exists())
      {
        ToastUtils.show(R.string.file_path_invalid, 0);
        return;
      }
      String name = file.getName();
      // lastIndexOf plus 1 is 0 when there is no dot, so ext is then the whole name. For example,
      // "README" matches none of the image types and goes to the system handler.
      int point = name.lastIndexOf('.') + 1;
      String ext = fileName.substring(point == -1 ? fileName.length() : point);

      if ((fileName.toLowerCase().endsWith("pdf")) &&
        (openPdfWithPlugin(file))) {
    	  return;
      }

      // This test needs the dot and ignores case, so "Theme.QBS" is handed to the skin manager
      // along with its folder.
      if (fileName.toLowerCase().endsWith(".qbs")) {
    	AppEngine.getInstance().getSkinManager().downloadSkin(parent, fileName);
      } else if ((ext.equalsIgnoreCase("jpg")) || (ext.equalsIgnoreCase("jpeg")) || (ext.equalsIgnoreCase("gif")) || (ext.equalsIgnoreCase("png")) || (ext.equalsIgnoreCase("bmp")))
      {
        ImageViewerDialog dlg = new ImageViewerDialog(EngineManager.getInstance().getContext());
        dlg.showLocalFile(file.getAbsolutePath());
      } else {
        openFileWithSystem(file.getAbsolutePath());
      }
    }

    /**
     * Registers a PluginState carrying the absolute path under the same action key that is then
     * launched. The result is true only for the launch results 1, 3 or 5, and false when no plugin
     * manager is available.
     */
    private static boolean openPdfWithPlugin(File file)
    {
      boolean result = false;
      PluginManager pm = AppEngine.getInstance().getPluginEngine().getPluginManager();
      if (pm != null)
      {
        String actionUrl = "com.tencent.plugin.pdf";
        Bundle bundle = new Bundle();


        bundle.putString("FilePath", file.getAbsolutePath());

        PluginState ps = new PluginState();
        ps.setExtras(bundle);
        ps.setConsumed(true);

        pm.putConfig(actionUrl, ps);

        int pluginState = pm.launchPlugin(actionUrl, "pdf", false);

        if ((pluginState == 1) || (pluginState == 3) || (pluginState == 5))
        {
          result = true;
        }
      }

      return result;
    }

    /**
     * Does not launch a viewer. It looks up the cached file for fileName through ImageFetcher and
     * broadcasts a media scan for it, showing a tip when scan is true. A null lookup shows a
     * save-failure toast instead.
     */
    public static void openDownloadedFile(String fileName, boolean scan)
    {
      if (fileName == null) {
        return;
      }
      if (!isExternalStorageMounted())
      {
        ToastUtils.show(R.string.sdcard_unavailable, 0);
        return;
      }

      File file = ImageFetcher.getCachedFile(fileName);
      if (file != null) {
        scanMediaFile(file, scan);
      } else {
        ToastUtils.show(R.string.file_save_failed, 0);
      }
    }

    /**
     * Builds a VIEW intent from the file's Uri and a MIME type looked up by the text after the
     * last dot of the path, or "" when there is no dot. Blank paths return silently, and missing
     * files show a toast.
     */
    public static void openFileWithSystem(String path)
    {
      if (TextUtils2.isBlank(path)) {
        return;
      }

      File file = new File(path);
      if (!file.exists())
      {
        ToastUtils.show(R.string.file_path_invalid, 0);
        return;
      }

      Intent intent = new Intent("android.intent.action.VIEW");
      // The activity is started from an application context rather than an Activity, and Android
      // requires FLAG_ACTIVITY_NEW_TASK for that.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
      intent.addFlags(268369921);

      String ext = "";
      int index = path.lastIndexOf('.');
      if (index > -1) {
        ext = path.substring(index + 1);
      }
      String mimeType = MimeTypeRegistry.getInstance().getMimeType(ext);
      intent.setDataAndType(Uri.fromFile(file), mimeType);

      Context context = AppEngine.getInstance().getContext();
      try {
        context.startActivity(intent);
      } catch (ActivityNotFoundException ex) {
        Handler h = new Handler(Looper.getMainLooper());
        Runnable r = new ContextTask(context);
        h.post(r);
      }
    }

    /**
     * Returns null only for a null URL or a failed write. The unique File is chosen, and the
     * pictures folder created, before the mount check. When storage is unmounted or imageData is
     * null, the planned File is returned without being written, so a non-null result does not
     * prove the file exists.
     */
    public static File saveDownloadedImage(String imgUrl, byte[] imageData, boolean scan, boolean reuseTip)
    {
      if (imgUrl == null)
      {
        return null;
      }
      File file = buildUniqueImageFile(imgUrl);
      if (!isExternalStorageMounted())
      {
        ToastUtils.show(R.string.sdcard_unavailable, 0);
      }
      else
      {
        if (imageData != null)
        {
          boolean ret = writeBytesToFile(file, imageData);
          if (!ret)
          {
            ToastUtils.show(R.string.file_save_failed, 0);
            return null;
          }
          // When reuseTip is true the media scan is skipped entirely; scan only decides whether
          // the saved-to tip is shown.
          if (!reuseTip)
          {
            scanMediaFile(file, scan);
          }
        }
      }
      return file;
    }

    public static void scanMediaFile(File file, boolean scan)
    {
      Uri uri = Uri.parse("file://" + file.getAbsolutePath());
      Intent i = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
      EngineManager.getInstance().getContext().getApplicationContext().sendBroadcast(i);
      if (scan)
      {
        TipHelper.showTip(AppEngine.getInstance().getContext().getString(R.string.file_saved_to), file.getParent(), file.getName(), false);
      }
    }

    /**
     * Deletes whichever copy findSnapshotFile resolves. When both locations hold the hash, only
     * the copy in the snapshot data folder is removed.
     */
    public static void deleteSnapshot(String urlHash)
    {
      if (urlHash == null) {
        return;
      }

      File file = findSnapshotFile(urlHash);
      if ((file != null) && (file.exists()))
      {
        file.delete();
      }
    }

    /**
     * Writes a PNG named by the bare hash, with no extension, into the snapshot data folder. A
     * blank hash or a null bitmap is ignored.
     */
    public static void saveSnapshot(String urlHash, Bitmap snapshot)
    {
      if ((TextUtils2.isBlank(urlHash)) || (snapshot == null)) {
        return;
      }

      File file = new File(getSnapshotDir(), urlHash);
      writePngFile(file, snapshot);
    }

    /**
     * Stores raw bytes under the given name in the snapshot data folder. A blank name and null or
     * empty data are ignored, and a failed write is not reported.
     */
    public static void saveToSnapshotDir(String fileName, byte[] bytes)
    {
      if ((TextUtils2.isBlank(fileName)) || (bytes == null) || (bytes.length <= 0)) {
        return;
      }

      File file = new File(getSnapshotDir(), fileName);
      writeBytesToFile(file, bytes);
    }

    /**
     * Looks in the snapshot data folder first and then in the snapshot cache folder, returning
     * null when neither holds the hash. Both folders are created as a side effect of the lookup.
     */
    public static File findSnapshotFile(String urlHash)
    {
      if (TextUtils2.isBlank(urlHash)) {
        return null;
      }

      File file = new File(getSnapshotDir(), urlHash);
      if (!file.exists())
      {
        file = new File(getSnapshotCacheDir(), urlHash);
        if (!file.exists()) {
          file = null;
        }
      }
      return file;
    }

    public static boolean hasSnapshot(String urlHash)
    {
      File file = findSnapshotFile(urlHash);
      return (file != null) && (file.exists());
    }

    /**
     * Returns null for an empty hash, when no snapshot file is found, or when decoding fails.
     */
    public static Bitmap loadBitmapByName(String urlHash)
    {
      Bitmap bmp = null;
      if ((urlHash != null) && (urlHash.length() > 0))
      {
        File file = findSnapshotFile(urlHash);
        if (file != null)
        {
          bmp = decodeBitmapFile(file);
        }
      }
      return bmp;
    }

    /**
     * Names the file with a leading dot and a ".png" suffix; for example, the hash "ab" gives
     * ".ab.png". deleteThumbnail and loadThumbnail build the same name.
     */
    public static void saveThumbnail(String urlHash, String dir, Bitmap bmp)
    {
      if ((TextUtils2.isBlank(urlHash)) || (bmp == null)) {
        return;
      }

      File file = new File(dir, "." + urlHash + ".png");
      writePngFile(file, bmp);
    }

    public static void deleteThumbnail(String urlHash, String dir)
    {
      if ((TextUtils2.isBlank(urlHash)) || (TextUtils2.isBlank(dir))) {
        return;
      }

      File file = new File(dir, "." + urlHash + ".png");
      if ((file != null) && (file.exists()))
      {
        file.delete();
      }
    }

    /**
     * Returns null when either argument is blank. A missing or undecodable file also gives null,
     * through decodeBitmapFile.
     */
    public static Bitmap loadThumbnail(String urlHash, String dir)
    {
      Bitmap bmp = null;
      if ((TextUtils2.isBlank(urlHash)) || (TextUtils2.isBlank(dir))) {
        return null;
      }

      File file = new File(dir, "." + urlHash + ".png");
      if (file != null)
      {
        bmp = decodeBitmapFile(file);
      }

      return bmp;
    }

    /**
     * Returns null when the file is null or missing, or when decoding fails. BitmapFactory returns
     * null itself for data it cannot decode, and any exception is swallowed.
     */
    public static Bitmap decodeBitmapFile(File file)
    {
      Bitmap bmp = null;
      InputStream in = null;
      if (file != null) {
        try
        {
          if (file.exists())
          {
            // The stream opened here is closed before this method returns. An OutOfMemoryError while
            // decoding asks the engine to release memory and then returns null.
            in = openFileForRead(file);
            bmp = BitmapFactory.decodeStream(in);
          }
        }
        catch (OutOfMemoryError err)
        {
          AppEngine.getInstance().releaseMemory(0);
        }
        catch (Exception ex)
        {
        }
        finally
        {
          StreamUtils.closeQuietly(in);
        }
      }
      return bmp;
    }

    /**
     * Returns null on any failure: openFileForRead throws for a missing, directory or unreadable
     * file, and the catch turns that into null.
     */
    public static byte[] readFileBytes(File file)
    {
      InputStream in = null;
      byte[] bytes = null;
      try
      {
        in = openFileForRead(file);
        bytes = StreamUtils.toByteArray(in);
      }
      catch (Exception ex)
      {
      }
      finally
      {
        StreamUtils.closeQuietly(in);
      }
      return bytes;
    }

    /**
     * Returns false for a null file, a null bitmap or a recycled bitmap. An existing file is
     * deleted before compression, so a failure leaves no file at all. The whole PNG is built in
     * memory and then written in one go; PNG is lossless, so the quality value of 100 has no
     * effect.
     */
    private static boolean writePngFile(File file, Bitmap snapshot)
    {
      boolean result = false;
      if ((file == null) || (snapshot == null) || (snapshot.isRecycled())) {
        return result;
      }

      if (file.exists())
      {
        file.delete();
      }
      Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
      ByteArrayOutputStream out = null;
      try
      {
        out = new ByteArrayOutputStream();
        snapshot.compress(format, 100, out);
        byte[] bytes = out.toByteArray();
        result = writeBytesToFile(file, bytes);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      finally
      {
        if (out != null)
          try
        {
          out.close();
        }
        catch (IOException ex) {
          ex.printStackTrace();
        }
      }

      return result;
    }

    /**
     * openFileForWrite creates missing parent folders, and FileOutputStream truncates an existing
     * file, so the bytes replace its contents. Any exception, including the NullPointerException
     * from null bytes, gives false.
     */
    public static boolean writeBytesToFile(File file, byte[] bytes)
    {
      boolean result = false;
      OutputStream out = null;
      try
      {
        out = openFileForWrite(file);
        out.write(bytes, 0, bytes.length);
        result = true;
      }
      catch (Exception ex)
      {
      }
      finally
      {
        if (out != null)
          try
        {
          out.close();
        }
        catch (IOException ex) {
          ex.printStackTrace();
        }
      }
      return result;
    }

    /**
     * The media scan runs only when the PNG write succeeded.
     */
    public static void saveBitmapAndScan(File file, Bitmap bmp, boolean scan)
    {
      boolean bSaveOk = writePngFile(file, bmp);
      if (bSaveOk)
      {
        scanMediaFile(file, scan);
      }
    }

    /**
     * Takes the encoded bytes for the URL from the shared image cache and saves them as a new
     * picture. Nothing happens when the URL is not cached. showTip is passed as the scan flag and
     * reuseTip as false, so a successful save always triggers a media scan.
     */
    public static void saveCachedResource(String resUrl, boolean showTip)
    {
      if (TextUtils2.isBlank(resUrl)) {
        return;
      }
      byte[] bytes = null;
      ImageData data = AppEngine.getInstance().getImageCache().get(resUrl);
      if (data != null)
      {
        bytes = data.getEncodedBytes(resUrl);
      }
      if (bytes != null)
      {
        saveDownloadedImage(resUrl, bytes, showTip, false);
      }
    }

    /**
     * Names the file by the URL's MD5 with no extension. hasResourceFile checks that same name,
     * and a failed write is not reported.
     */
    public static void saveResourceBytes(String resUrl, byte[] bytes)
    {
      File file = new File(getResourceDir(), Md5Util.md5(resUrl));
      writeBytesToFile(file, bytes);
    }

    public static boolean hasResourceFile(String resUrl) {
    	  return new File(getResourceDir(), Md5Util.md5(resUrl)).exists();
    }

    public static boolean isExternalStorageMounted()
    {
      return "mounted".equals(Environment.getExternalStorageState());
    }

    /**
     * Shows a long toast when storage is unmounted and returns false; otherwise it returns true.
     */
    public static boolean checkExternalStorage()
    {
      if (!isExternalStorageMounted())
      {
        ToastUtils.show(R.string.storage_full, 1);
        return false;
      }
      return true;
    }

    /**
     * Returns true only when more than 1,048,576 bytes (1 MiB) are free in the internal data
     * volume. Exactly 1 MiB free gives false.
     */
    public static boolean hasEnoughSpace()
    {
      long availableSize = getDataDirAvailableBytes();
      return availableSize > 1048576L;
    }

    public static File getSharedPrefsXmlFile(Context context, String name)
    {
      return new File(UserSettingManager.getUserDir(context), name + ".xml");
    }

    /**
     * Takes the text after the last dot, lowercased. "A.PNG" maps to the photo icon and "x.tar.gz"
     * to -1, since "gz" is not in the map. The index must be above 0, so a name like ".png", whose
     * only dot is the first character, returns -1. A null name also returns -1.
     */
    public static int getIconIdForName(String fileName)
    {
      if (fileName != null)
      {
        int index = fileName.lastIndexOf('.');
        if (index > 0)
        {
          String ext = fileName.substring(index + 1).toLowerCase();
          Integer iconId = iconResIds.get(ext);
          if (iconId != null)
          {
            return iconId;
          }
        }
      }
      return -1;
    }

    /**
     * Substitutes the generic file icon whenever the lookup finds no entry.
     */
    public static int getIconIdOrDefault(String fileName)
    {
      int ret = getIconIdForName(fileName);
      if (ret == -1)
      {
        ret = R.drawable.filesystem_icon_file;
      }
      return ret;
    }

    /**
     * rootType 0 uses the external top folder when storage is mounted and the internal files root
     * otherwise; 1 is external only and gives null when unmounted; 2 is internal only; any other
     * value gives null. A null path yields the root itself, and a missing leading "/" is added.
     * For example, type 2 with "skins" or "/skins" both give <files root>/skins. A resolved
     * directory is created when missing.
     */
    public static File getDirByType(String path, int rootType)
    {
      File result = null;
      switch (rootType)
      {
      case 0:
        String root = null;
        boolean ret = isExternalStorageMounted();
        if (ret)
        {
          root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OneBrowser";
        }
        else
        {
          root = getDataRootDir().getAbsolutePath();
        }
        if (path == null)
        {
          result = new File(root);
        }
        else if (path.startsWith("/"))
        {
          result = new File(root + path);
        }
        else
        {
          result = new File(root + "/" + path);
        }
        break;
      case 1:
        if (isExternalStorageMounted())
        {
          root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OneBrowser";

          if (path == null)
          {
            result = new File(root);
          }
          else if (path.startsWith("/"))
          {
            result = new File(root + path);
          }
          else
          {
            result = new File(root + "/" + path);
          }
        }
        break;
      case 2:
        root = getDataRootDir().getAbsolutePath();
        if (path == null)
        {
          result = new File(root);
        }
        else if (path.startsWith("/"))
        {
          result = new File(root + path);
        }
        else
        {
          result = new File(root + "/" + path);
        }
      }

      if ((result != null) && (!result.exists()))
      {
        result.mkdirs();
      }
      return result;
    }

    /**
     * An existing directory passes silently, and an existing non-directory throws. A failed mkdirs
     * is still accepted when the directory exists afterwards, which covers it being created
     * elsewhere between the two checks.
     */
    public static void ensureDirectoryExists(File file)
      throws IOException
    {
      if (file.exists())
      {
        if (!file.isDirectory())
        {
          String message = "File " + file + " exists and is not a directory. Unable to create directory.";
          throw new IOException(message);
        }
      }
      else if ((!file.mkdirs()) && (!file.isDirectory()))
      {
        String message = "Unable to create directory " + file;
        throw new IOException(message);
      }
    }

    /**
     * Renames legacy visible subfolders of the external top folder to dot-prefixed hidden names.
     * The first six names are matched exactly and the next three ignoring case. Inside "Download",
     * an entry named by the old localized folder string is renamed to the pictures folder path.
     * Rename results are ignored.
     */
    public static void migrateOldDirectories()
    {
      long startTime = System.currentTimeMillis();
      File onebrowserFile = getOneBrowserDir();
      File[] files = onebrowserFile.listFiles();
      if (files == null) {
        return;
      }

      // The legacy folder name comes from a localized string, so matching depends on the current
      // device language.
      String oldDirName = ResourceUtils.getString(R.string.folder_old_name);
      for (File subFile : files)
      {
        if (subFile.getName().equals("TempShare"))
        {
          moveFileToDir(subFile, onebrowserFile, ".TempShare");
        }
        else if (subFile.getName().equals("PictureCache"))
        {
          moveFileToDir(subFile, onebrowserFile, ".PictureCache");
        }
        else if (subFile.getName().equals("cache"))
        {
          moveFileToDir(subFile, onebrowserFile, ".cache");
        }
        else if (subFile.getName().equals("Apps"))
        {
          moveFileToDir(subFile, onebrowserFile, ".Apps");
        }
        else if (subFile.getName().equals("market"))
        {
          moveFileToDir(subFile, onebrowserFile, ".market");
        }
        else if (subFile.getName().equals("ReadTempFile"))
        {
          moveFileToDir(subFile, onebrowserFile, ".ReadTempFile");
        }
        else if (subFile.getName().equalsIgnoreCase("viewport_bmps"))
        {
          moveFileToDir(subFile, onebrowserFile, ".viewport_bmps");
        }
        else if (subFile.getName().equalsIgnoreCase("databases"))
        {
          moveFileToDir(subFile, onebrowserFile, ".databases");
        }
        else if (subFile.getName().equalsIgnoreCase("DownloadRecomPageCache"))
        {
          moveFileToDir(subFile, onebrowserFile, ".DownloadRecomPageCache");
        }
        else if (subFile.getName().equals("Download"))
        {
          if (!subFile.isDirectory())
          {
            return;
          }
          File[] downloadFiles = subFile.listFiles();
          if (downloadFiles == null) {
            return;
          }
          for (File downloadSubFile : downloadFiles)
          {
            String downloadSubFileName = downloadSubFile.getName();
            if (downloadSubFileName.equals(oldDirName)) {
              renameFile(downloadSubFile, getPictureDir());
            }
          }
        }

      }
    }

    /**
     * Builds a dialog with a green OK button and an unlabeled grey second button, adds the
     * low-storage text in the theme's dialog colour and size, and binds a DismissClickListener to
     * it before showing.
     */
    static void showConfirmDialog(Context context) {
      String msg = ResourceUtils.getString(R.string.storage_low_confirm);
      ActionDialog dialog = new ActionDialog(context, null, ResourceUtils.getString(R.string.button_ok_text), ButtonStyle.GREEN, null, ButtonStyle.GREY);

      dialog.addTextItemWithResources(msg, ResourceUtils.getColor(R.color.theme_dialog_text_normal), ResourceUtils.getDimen(R.dimen.file_utils_dialog_add_text_item_with_resources));

      dialog.setButtonListener(new DismissClickListener(dialog));
      dialog.show();
    }

    /**
     * A blank name is ignored, and so is a file that does not exist in the recent folder.
     */
    public static void deleteRecentFile(String recentFileName)
    {
      if (!TextUtils2.isBlank(recentFileName))
      {
        File file = new File(getRecentDir(), recentFileName);
        if (file.exists())
        {
          file.delete();
        }
      }
    }

    public static File getDataFile(String fileName)
    {
      return new File(getDataDir(), fileName);
    }

    /**
     * The rename result is discarded, so callers cannot tell whether the move happened.
     */
    public static void moveFileToDir(File file, File targetDir, String targetFileName)
    {
      renameFile(file, new File(targetDir, targetFileName));
    }

    /**
     * Builds the same path that getPictureDir returns, as a string. getOneBrowserDir still creates
     * the top folder, but the pictures subfolder itself is not created. The three methods below
     * follow the same pattern.
     */
    public static String getPictureDirPath() {
    	String fileName = ResourceUtils.getString(R.string.folder_pictures);

        return getOneBrowserDir().getAbsolutePath() + "/" + fileName;
    }

    public static String getQbsDirPath() {
    	String fileName = ResourceUtils.getString(R.string.folder_skins);

        return getOneBrowserDir().getAbsolutePath() + "/" + fileName;
    }

    public static String getApkDirPath() {
    	String fileName = ResourceUtils.getString(R.string.folder_apps);

        return getOneBrowserDir().getAbsolutePath() + "/" + fileName;
    }

    public static String getMediaDirPath() {
    	String fileName = ResourceUtils.getString(R.string.folder_media);

        return getOneBrowserDir().getAbsolutePath() + "/" + fileName;
    }

    /**
     * Chooses a folder from the icon category: music and movie go to the media folder, photos to
     * pictures, apk to apps, and qbs to skins. Everything else, including documents, archives, pdf
     * and unknown extensions, goes to the top folder. For example, "clip.MKV" resolves to the
     * media folder. The chosen folder is created on the way.
     */
    public static String getFileDirPathByName(String fileName) {
    	String dirName = null;
        int iconid = getIconIdForName(fileName);
        File file = null;
        switch (iconid)
        {
        case R.drawable.filesystem_icon_music:
        case R.drawable.filesystem_icon_movie:
          file = getMediaDir();
          break;
        case R.drawable.filesystem_icon_photo:
          file = getPictureDir();
          break;
        case R.drawable.filesystem_icon_apk:
          file = getApkDir();
          break;
        case R.drawable.filesystem_icon_qbs:
          file = getQbsDir();
          break;
        default:
          file = getOneBrowserDir();
        }
        if (null != file) {
        	dirName = file.getAbsolutePath();
        }
        return dirName;
    }

    /**
     * Runs the same mount test as isExternalStorageMounted.
     */
    private static boolean isExternalStorageReady()
    {
      return "mounted".equals(Environment.getExternalStorageState());
    }

    /**
     * Clears a directory's contents first, logging and continuing if that throws, and then deletes
     * the entry itself. The result is the final delete, which fails for a directory that could not
     * be emptied. Null returns false.
     */
    public static boolean deleteFileOrDir(File file) {
    	boolean ret = false;
        if (null != file) {
        	try {
        		if (file.isDirectory()) {
        			clearDirectory(file);
        		}
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
            try {
            	ret = file.delete();
            } catch (Exception ex) {
            }
        }
        return ret;
    }

    /**
     * Directories are removed recursively through deleteDirectory. For a plain file, existence is
     * recorded before the delete, so a failure is reported as FileNotFoundException when the file
     * was already absent and as IOException otherwise.
     */
    public static void deleteFile(File file)
      throws IOException {
    	if (file.isDirectory()) {
    		deleteDirectory(file);
    	} else {
    	  boolean filePresent = file.exists();
    	  if (!file.delete()) {
    		if (!filePresent) {
    			throw new FileNotFoundException("File does not exist: " + file);
    	    }
    	    String message = "Unable to delete file: " + file;
    	    throw new IOException(message);
    	  }
    	}
    }

    /**
     * Empties the directory through clearDirectory and then removes it. Any failure raises an
     * IOException.
     */
    public static void deleteDirectory(File directory) throws IOException {
    	clearDirectory(directory);
        if (!directory.delete()) {
        	String message = "Unable to delete directory " + directory + ".";
        	throw new IOException(message);
        }
    }

    /**
     * Throws IllegalArgumentException, which is unchecked, for a missing path or a non-directory.
     * Each entry is deleted through deleteFile, which recurses back here for subfolders. After a
     * failure the remaining entries are still attempted, and only the last IOException is rethrown
     * at the end.
     */
    public static void clearDirectory(File directory) throws IOException
    {
    	if (!directory.exists()) {
        	String message = directory + " does not exist";
        	throw new IllegalArgumentException(message);
        }
        if (!directory.isDirectory()) {
        	String message = directory + " is not a directory";
        	throw new IllegalArgumentException(message);
        }

        IOException exception = null;

        File[] files = directory.listFiles();
        if (files == null) {
        	throw new IOException("Failed to list contents of " + directory);
        }

        for (File file : files) {
          try
          {
        	deleteFile(file);
          } catch (IOException e) {
        	exception = e;
          }
        }
        if (null != exception) {
        	throw exception;
        }
    }

    /**
     * Handles only jpg, jpeg and png, ignoring case, and returns false for any other extension or
     * none. The image is decoded at an eighth of its width and height and written back over the
     * original file. For example, 4000×3000 becomes 500×375, saved at quality 85.
     */
    public static boolean compressImageFile(Context context, String filePath)
    {
      int postfixPos = filePath.lastIndexOf(".");
      if (postfixPos == -1)
        return false;

      String postfix = filePath.substring(postfixPos + 1);
      Bitmap.CompressFormat format = null;
      if ((0 == "jpg".compareToIgnoreCase(postfix)) || (0 == "jpeg".compareToIgnoreCase(postfix)))
      {
        format = Bitmap.CompressFormat.JPEG;
      } else {
        if (0 != "png".compareToIgnoreCase(postfix)) {
          return false;
        }
        format = Bitmap.CompressFormat.PNG;
      }

      boolean retval = false;

      BitmapFactory.Options opts = new BitmapFactory.Options();
      // Pixels must be decoded, not just the bounds, because the bitmap is re-encoded below.
      opts.inJustDecodeBounds = false;

      opts.inSampleSize = 8;

      Bitmap bm = BitmapFactory.decodeFile(filePath, opts);
      if (bm == null)
        return false;

      File f = new File(filePath);
      try
      {
        // The original file is truncated as soon as this stream opens. A failed decode returns
        // false earlier, before the file is touched.
        FileOutputStream fos = new FileOutputStream(f);
        if (bm.compress(format, 85, fos))
        {
          fos.flush();
          fos.close();
        }
        // Set once the output stream has opened, whether or not compress reported success.
        retval = true;
      }
      catch (Exception ex)
      {
      }
      return retval;
    }

    /**
     * Returns the text after the last dot, with its case unchanged. It returns null for null or
     * empty input, when there is no dot, or when the dot is the last character. For example,
     * "photo.jpeg" gives "jpeg" and "name." gives null. Everything after the dot is kept, query
     * text included.
     */
    public static String getFileExtension(String url)
    {
      String ext = null;
      if ((url == null) || (url.length() == 0)) {
        return ext;
      }

      int j = url.lastIndexOf('.');
      if ((j == -1) || (j == url.length() - 1))
      {
        ext = null;
      }
      else
      {
        ext = url.substring(j + 1);
      }

      return ext;
    }

    /**
     * Returns false for null arguments. File.renameTo reports most failures by returning false,
     * and anything it throws is logged and also gives false.
     */
    public static boolean renameFile(File sourceFile, File targetFile)
    {
      boolean ret = false;
      if ((sourceFile != null) && (targetFile != null))
      {
    	  long startTime = System.currentTimeMillis();
        try
        {
          ret = sourceFile.renameTo(targetFile);
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
      return ret;
    }

    /**
     * Checks existence, then directory, then readability, so each failure gets its own message.
     * The caller must close the returned stream.
     */
    public static FileInputStream openFileForRead(File file)
      throws IOException
    {
      if (!file.exists()) {
        throw new FileNotFoundException("File '" + file + "' does not exist");
      }
      if (file.isDirectory()) {
        throw new IOException("File '" + file + "' exists but is a directory");
      }
      if (!file.canRead()) {
        throw new IOException("File '" + file + "' cannot be read");
      }
      return new FileInputStream(file);
    }

    public static FileInputStream openFileForReadByPath(String path)
      throws IOException
    {
      File aFile = new File(path);
      return openFileForRead(aFile);
    }

    /**
     * An existing target must be a writable non-directory. A missing target gets its parent
     * folders created first. The returned stream truncates any existing contents, and the caller
     * must close it.
     */
    public static FileOutputStream openFileForWrite(File file) throws IOException
    {
      if (file.exists()) {
        if (file.isDirectory()) {
          throw new IOException("File '" + file + "' exists but is a directory");
        }
        if (!file.canWrite()) {
          throw new IOException("File '" + file + "' cannot be written to");
        }
      } else {
        File parent = file.getParentFile();
        if ((parent != null) && (!parent.exists()) && (!parent.mkdirs())) {
          throw new IOException("File '" + file + "' could not be created");
        }
      }

      return new FileOutputStream(file);
    }

    /**
     * Returns true only after every byte has been copied and flushed. A missing source or any
     * exception gives false, and the destination is created or truncated when it is opened.
     */
    public static boolean copyFile(String strFrom, String strTo)
    {
      boolean ret = false;
      FileInputStream fin = null;
      FileOutputStream fout = null;
      Lock lock = new ReentrantLock();
      try {
        File aFile = new File(strFrom);
        if (aFile.exists())
        {
          lock.lock();
          fin = new FileInputStream(strFrom);
          fout = new FileOutputStream(strTo);

          byte[] bytes = new byte[1444];
          int bytesRead = 0;
          while (true) {
            if ((bytesRead = fin.read(bytes)) == -1)
            {
              break;
            }

            fout.write(bytes, 0, bytesRead);
          }

          fout.flush();

          lock.unlock();

          ret = true;
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      finally
      {
        try
        {
          if (fin != null)
          {
            fin.close();
          }
          if (fout != null)
          {
            fout.close();
          }
        }
        catch (IOException ex)
        {
          ex.printStackTrace();
        }
      }

      return ret;
    }

    /**
     * Deletes and recreates the target, then copies until read returns 0 or -1. It returns the
     * target on success and null for null arguments or any failure. The input stream is not closed
     * here; the caller keeps ownership of it.
     */
    public static File copyStreamToFile(InputStream inputStream, File targetFile)
    {
      if ((inputStream == null) || (targetFile == null))
      {
        return null;
      }
      FileOutputStream out = null;
      try
      {
        if (targetFile.exists())
        {
          targetFile.delete();
        }
        targetFile.createNewFile();
        out = new FileOutputStream(targetFile);
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) > 0)
        {
          out.write(buffer, 0, len);
        }
        out.close();

        return targetFile;
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
        return null;
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        return null;
      }
      finally
      {
        if (out != null)
          try
        {
          out.close();
        }
        catch (IOException ex) {
          ex.printStackTrace();
        }
      }
    }

    /**
     * Opens the asset by the name as given, without the path resolution that openDefaultStartPage
     * uses. A missing asset throws, and the caller must close the stream.
     */
    public static InputStream openAssetStream(String fileName) throws IOException
    {
      AssetManager am = AssetUtils.getAssets();
      return am.open(fileName);
    }
  }
