/*
 * Keeps the app's registry of installed plugin jars, their started loader services and their
 * stored records, and decides how each plugin is installed, downloaded, opened or offered for
 * uninstall. loadPlugins, reached through load, scans the plugin directory for one jar per package
 * and fills pluginList and pluginMap, which are always changed together. installPlugin, or the
 * thread started by downloadPlugin for the bundled asset, copies a jar into its package directory,
 * extracts its native libraries and registers it. launchPlugin reads the record flags kept in
 * pluginDb and either opens the plugin through openPlugin or shows an install prompt, download
 * progress or uninstall dialog. The dialog controls used for download progress are kept in fields
 * and reused on each call to showInstallProgress.
 */
package com.tencent.mtt.plugin;

import MTT.AppPageListRsp;
import MTT.PluginStatInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.qq.jce.wup.UniPacket;
import com.tencent.mtt.R;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.MimeTypeRegistry;
import com.tencent.mtt.device.NumUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.download.DownloadInfo;
import com.tencent.mtt.engine.lifecycle.Loadable;
import com.tencent.mtt.engine.lifecycle.Shutdownable;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.engine.task.UploadTask;
import com.tencent.mtt.plugin.grid.PluginMenuDialog;
import com.tencent.mtt.ui.controls.FadeImageView;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.DialogBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Its TaskListener methods act only when an UploadTask completes. The listener that the
 * constructor adds to the download manager is a separate PluginTaskListener object.
 */
@SuppressLint("NewApi")
public class PluginManager implements Loadable, Shutdownable, TaskListener
{
    public static String TAG = "MttPluginManager";
    
    /**
     * PluginInfo entries in the order they were added. pluginMap indexes the same objects by
     * package name, and loadPlugins, loadPluginJar and deletePlugin keep the two in step.
     */
    private ArrayList pluginList ;
    private HashMap pluginMap ;
    /**
     * Started PluginLoaderService objects. registerInstance and unregisterInstance keep this list
     * and instanceMap in step, and instanceMap is keyed by the package name the caller passes in.
     */
    private ArrayList instanceList ;
    private HashMap instanceMap ;
    /**
     * Per-package launch state filled through putConfig. launchPlugin and showInstallProgress
     * build a default state with an empty Bundle when a package has no entry, and they do not
     * store it back.
     */
    HashMap<String, PluginState> configMap ;
    /**
     * Set true at the end of a loadPlugins run whose directory scan succeeded. Nothing in this
     * class reads it.
     */
    private boolean loaded;
    /**
     * Set true at the start of installPlugin. While it holds, launchPlugin returns 1 straight away
     * without reading any record.
     */
    boolean installing;
    /**
     * Passed to listFiles for each plugin subdirectory in scanInstalledJars.
     */
    private FilenameFilter jarFilter ;
    /**
     * Registered callbacks. addListener and removeListener reject null and keep at most one copy
     * of each callback.
     */
    ArrayList<PluginCallback> listeners ;
    /**
     * Divider returned by the progress dialog. Its fill is set to the download percentage when the
     * dialog is built.
     */
    FadeImageView progressButton ;
    com.tencent.mtt.ui.controls.TextControl progressView ;

    
    /**
     * Shows the download percentage, for example "42%". It is created once and reused by every
     * progress dialog.
     */
    com.tencent.mtt.ui.controls.TextControl percentText ;
    /**
     * Row that holds the title and percentage controls. showInstallProgress clears it before
     * adding them again.
     */
    UiComponent progressLayout ;
    /**
     * The most recent download progress dialog built by showInstallProgress.
     */
    com.tencent.mtt.view.dialog.ActionDialog progressDialog ;
    PluginMessageHandler installObserver ;
    /**
     * Added to listeners each time a progress dialog is shown. addListener ignores the repeats.
     */
    PluginCallback stateListener ;
    /**
     * Registered with the engine's download manager in the constructor.
     */
    private PluginTaskListener downloadObserver ;
    /**
     * Holds the PluginConfig records. Every flag check in this class (disabled, required, updated,
     * pinned) reads from it.
     */
    private PluginDatabase pluginDb ;
    
    private final byte stateCode = 0;
    
    /**
     * Dimension read in the constructor. It is used as the text size of the progress dialog's
     * title and percentage, and to measure the percentage text's width.
     */
    int themeColor;
    
    private final boolean enabled = true;

    /**
     * Allocates the empty registries and listener objects, then registers downloadObserver. An
     * AppEngine with a download manager must therefore exist before this runs.
     */
    public PluginManager()
    {
              themeColor = ResourceUtils.getDimen(R.dimen.edit_share_font_size);

        pluginList = new ArrayList();
        pluginMap = new HashMap();
        instanceList = new ArrayList();
        instanceMap = new HashMap();
        configMap = new HashMap();
        loaded = false;
        installing = false;
        jarFilter = new JarFileFilter(this);
        listeners = new ArrayList();
        progressButton = null;
        progressView = null;
        progressDialog = null;
        installObserver = null;
        stateListener = new PluginDownloadCallback(this);
        downloadObserver = null;

        // Replaces the null that was assigned a few lines above. Creation order matters only for
        // downloadObserver, which must exist before it is added to the download manager.
        installObserver = new PluginMessageHandler(this);
        pluginDb = new PluginDatabase();
        percentText = new com.tencent.mtt.ui.controls.TextControl();
        progressLayout = new UiComponent();
        downloadObserver = new PluginTaskListener(this);
        AppEngine.getInstance().getDownloadManager().addListener(downloadObserver);
    }
    
    /**
     * Copies the parsed jar metadata into a new PluginInfo with a fixed 1x1 span. It does this
     * only when the jar at filePath also parses as a package; otherwise it returns null, and
     * callers then skip the jar.
     */
    private PluginInfo buildEntry(PluginJarInfo pluginJarInfo)
    {
        PluginInfo pluginInfo = null;
        if ((pluginJarInfo != null) && (pluginJarInfo.filePath != null)
                && (PluginParser.parsePackage(pluginJarInfo.filePath, 4096) != null))
        {
            pluginInfo = new PluginInfo();
            pluginInfo.title = pluginJarInfo.title;
            pluginInfo.packageName = pluginJarInfo.packageName;
            pluginInfo.priority = pluginJarInfo.priority;
            pluginInfo.className = pluginJarInfo.className;
            pluginInfo.icon = pluginJarInfo.icon;
            pluginInfo.filePath = pluginJarInfo.filePath;
            pluginInfo.spanX = 1;
            pluginInfo.spanY = 1;
            pluginInfo.url = pluginJarInfo.url;
            pluginInfo.customTitle = pluginJarInfo.customTitle;
            pluginInfo.contentType = pluginJarInfo.contentType;
            pluginInfo.iconPath = pluginJarInfo.iconPath;
        }
        return pluginInfo;
    }

    /**
     * Returns null when no service has been registered under this exact key.
     */
    private PluginLoaderService findInstance(String packageName)
    {
        PluginLoaderService pluginLoaderService = null;
        pluginLoaderService = (PluginLoaderService)instanceMap.get(packageName);
        return pluginLoaderService;
    }

    /**
     * Scans one level into the plugin directory: each subdirectory name is treated as a package,
     * and only the jar named after it is parsed. For example, plugins/com.a.b/com.a.b.jar is read,
     * but plugins/com.a.b/other.jar is not. The result is keyed by the package name parsed from
     * the jar, not by the directory name. It is empty when nothing matches, and null when the
     * directory neither exists nor can be created.
     */
    private HashMap scanInstalledJars()
    {
        HashMap hashmap = new HashMap();
        String pluginDir = FileUtils.getPluginDir().getAbsolutePath();
        PluginJarInfo pInfo = null;
        File pluginFile = new File(pluginDir);
        // mkdirs creates the plugin directory on first use. Only a failure here yields a null map.
        if(pluginFile.exists() || pluginFile.mkdirs()) {
            File dirFiles[] = pluginFile.listFiles();
            if(dirFiles != null && dirFiles.length > 0) {
                
                for(int index = 0; index < dirFiles.length; index ++) {
                    
                    // listFiles returns null for a plain file, so stray files in the plugin
                    // directory are skipped by the null check below.
                    File jarFiles[] = dirFiles[index].listFiles(jarFilter);    
                    if(jarFiles != null && jarFiles.length > 0) {
                        for (int jarIndex = 0; jarIndex < jarFiles.length; jarIndex ++) {
                            String fileName = jarFiles[jarIndex].getName();
                            String packageName = dirFiles[index].getName();
                            // Each plugin directory holds a jar named after the package
                            if(fileName.equalsIgnoreCase(packageName+".jar")) {
                                pInfo = new PluginJarInfo();
                                boolean isParsed = PluginParser.parseInfo(jarFiles[jarIndex].getAbsolutePath(), pInfo);
                                // Bundled jars and jars that fail to parse are left out. After the
                                // first accepted jar the directory is done. If two directories
                                // parse to the same package name, the later one overwrites the
                                // earlier one in the map.
                                if(!pInfo.bundled && isParsed) {
                                    pInfo.filePath = jarFiles[jarIndex].getAbsolutePath();
                                    hashmap.put(pInfo.packageName, pInfo);
                                    break;
                                }
                            }
                        }
                        
                    }
                    
                }
            
            }
        }
        else
            hashmap =  null;
        
        return hashmap;
    }
    
    /**
     * Loadable hook; all of its work is done in loadPlugins.
     */
    @Override
    public void load() {
        loadPlugins();
    }

    /**
     * Returns false for a blank name, for a package that already has a service (the first one
     * registered stays), or for a null service. Otherwise the service is added to both the list
     * and the map.
     */
    private boolean registerInstance(String packageName, PluginLoaderService loaderService)
    {
        if(TextUtils2.isBlank(packageName))
            return false;
        if(findInstance(packageName) != null)
        {
            return false;
        } else
        {
            boolean flag = false;
            if(loaderService != null)
            {
                instanceList.add(loaderService);
                instanceMap.put(packageName, loaderService);
                flag = true;
            }
            return flag;
        }
    }

    /**
     * Copies native libraries out of a jar into extractPath and flattens each to its last path
     * segment. For example, lib/armeabi/libx.so becomes extractPath plus separator plus libx.so.
     * Two entries with the same last segment write the same file, so the later one wins. Returns
     * true once the whole archive has been read, even if it held no libraries. Returns false when
     * the jar is missing or an IOException occurs.
     */
    public static boolean extractNativeLibs(String jarFilePath, String extractPath)
    {
        boolean isLibDir = false;
        boolean isLibAbsDir = false;
        File f = null;
        try{
            f = new File(jarFilePath);
            if(f.exists()){
                ZipInputStream zis = new ZipInputStream(new FileInputStream(f));
                while(true) {
                    ZipEntry entry = null;
                    if(((entry = zis.getNextEntry())!= null) ) {
                        String name = null;
                        String fileName = null;
                        if(!entry.isDirectory()){
                            name = entry.getName();
                            // The pattern must match the whole entry name, so any name ending in
                            // lower-case so or upper-case SO qualifies, with or without a dot. A
                            // mixed case such as So does not.
                            isLibAbsDir = Pattern.compile(".*(SO|so)$").matcher(name).matches();
                            if(isLibAbsDir)
                            {
                              // When the name has no separator, lastIndexOf gives -1 and the +1
                              // turns it into 0, so the whole name is kept.
                              fileName = name.substring((name.lastIndexOf(File.separatorChar)) +1,
                                        name.length());
                              File nativeFile = new File(extractPath +File.separatorChar+fileName);
                              if(!nativeFile.exists())
                                    nativeFile.createNewFile();
                              // FileOutputStream truncates a file that already exists, so an
                              // earlier extraction is overwritten rather than appended to.
                              FileOutputStream fos = new FileOutputStream(nativeFile);
                              byte[] buffer = new byte[1024];
                              int size = -1;
                              // On a ZipInputStream, read returns -1 at the end of the current
                              // entry, so this loop copies only that entry's bytes.
                              while((size = zis.read(buffer))!= -1){
                                   fos.write(buffer, 0, size);
                                   fos.flush();
                              }
                              fos.close();
                            }
                        }
                    }else {
                        break;
                    }
                }
                zis.closeEntry();
                isLibDir = true;
                
            }
        }catch(IOException ex){
            ex.printStackTrace();
        }
        
        return isLibDir;
    }

    /**
     * Offers to download a plugin whose jar is missing. It returns false for a blank name, a
     * missing record, a record without the package value (author), or a size that is not positive.
     * If a download already exists for the record's URL (description), it shows that download's
     * progress instead. Otherwise it returns true after showing a confirm dialog that states the
     * size.
     */
    private boolean promptInstall(String s, boolean flag)
    {
        if(TextUtils2.isBlank(s)){
            return false;
        }
        PluginConfig rec = getRecord(s);
        if(rec == null || rec.getAuthor() == null){
            return false;
        }
        String downloadUrl = rec.getDescription();
        // The record's description doubles as the plugin's download URL. The same value is passed
        // to downloadPlugin in showInstallProgress.
        DownloadTask downloadtask = AppEngine.getInstance().getDownloadManager().findTaskByUrl(downloadUrl);
        if(downloadtask != null){
            return showInstallProgress(s);
        }
        
        com.tencent.mtt.view.dialog.ActionDialog actiondialog = new com.tencent.mtt.view.dialog.ActionDialog(AppEngine.getInstance().getContext(),
                ResourceUtils.getString(R.string.confirm),
                ResourceUtils.getString(R.string.ok),
                ResourceUtils.getString(R.string.cancel));
        
        // The record's category holds the size in kilobytes, and unparsable text gives 0, which
        // aborts. For example, "350" becomes 350 * 1024 = 358400 bytes for formatSize.
        int sizeKb = NumUtils.parseIntOrDefault(rec.getCategory(), 0);
        if(sizeKb <= 0)
            return false;
        
        actiondialog.addTextItem((new StringBuilder()).append(ResourceUtils.getString(R.string.plugin_option)).append(rec.getName()).append(ResourceUtils.getString(R.string.plugin_file_not_exists)).append(rec.getName()).append(ResourceUtils.getString(R.string.plugin_file_missing_text)).append(ResourceUtils.getString(R.string.plugin_size)).append(TextUtils2.formatSize(((long)(sizeKb * 1024)))).append(ResourceUtils.getString(R.string.plugin_install)).toString());
         
        // The listener gets the dialog, the package and the flag, so it can act on the user's
        // choice after this method has returned.
        actiondialog.setButtonListener(new PluginFileDialogListener(this, actiondialog, s, flag));
        // The record is made visible before the dialog appears, whatever the user then chooses.
        setHidden(s, false);
        actiondialog.show();
        return true;
        
     }
    
    /**
     * True only when a record exists for the name and its flags value is exactly 1. A blank name
     * or a missing record gives false.
     */
    private boolean isDisabled(String pluginName)
    {
        if(TextUtils2.isBlank(pluginName))
            return false;
        PluginConfig record = pluginDb.findRecord(pluginName);
        if(record == null)
            return false;
        if(record.getFlags() == 1)
            return true;
        else
            return false;
    }
    
    /**
     * Copies a jar to pluginDir/packageName/packageName.jar, extracts its native libraries beside
     * it and registers it. Return codes: 4 means installed, 3 means library extraction failed, 0
     * means the jar failed validation (a toast is shown), and 5 covers blank arguments, a name not
     * ending in .jar (case ignored), directory or delete errors and a failed copy.
     */
    public int installPlugin(String jarFilePath, String packageName) {
        String baseFilePath;
        int errorCode;
          baseFilePath = null;
          installing = true;
          errorCode = 0;
          if(!TextUtils2.isBlank(jarFilePath) && !TextUtils2.isBlank(packageName))
          {
              File pluginDirFile;
              File srcFileFile;
              File destFileFile;
              // Dropping the old in-memory entry first matters because loadPluginJar below does
              // not replace an entry that already exists. Without this step a reinstall would keep
              // the stale PluginInfo.
              deletePlugin(packageName);
              if(jarFilePath != null && jarFilePath.toLowerCase().endsWith(".jar")) {
                  baseFilePath = FileUtils.getPluginDir().getAbsolutePath();
                  baseFilePath += File.separator;
                  baseFilePath += packageName;
                  baseFilePath += File.separator;
                  if(!PluginParser.isValidJar(jarFilePath)) {
                      ToastUtils.show(R.string.toast_install_invalid, 0);
                      return errorCode;
                  }
                  pluginDirFile = new File(baseFilePath);
                  try {
                      FileUtils.ensureDirectoryExists(pluginDirFile);
                  } catch (IOException e) {
                      e.printStackTrace();
                      return 5;
                  }
                  srcFileFile = new File(jarFilePath);
                  destFileFile = new File(pluginDirFile + "/" + packageName + ".jar");
                  // An existing target is deleted only when it is a different file from the
                  // source, so installing from the target path itself does not destroy the source.
                  if(destFileFile.exists() && !srcFileFile.getAbsolutePath().equalsIgnoreCase(destFileFile.getAbsolutePath()))
                  {
                      try {
                          FileUtils.deleteFile(destFileFile);
                      } catch (IOException e) {
                          e.printStackTrace();
                          return 5;
                      }
                  }
                
                  if(FileUtils.copyFile(srcFileFile.getAbsolutePath(), destFileFile.getAbsolutePath()))
                  {
                      // This is the same directory as pluginDirFile, so native libraries land next
                      // to the copied jar.
                      String libPath = FileUtils.getPluginDir().getPath() + File.separator + packageName + File.separator;
                      try {
                          FileUtils.ensureDirectoryPath(libPath);
                      } catch (IOException e) {
                          e.printStackTrace();
                          return 5;
                      }
                      if(!extractNativeLibs(destFileFile.getAbsolutePath(), libPath)) {
                          return 3;
                      }
                      // The result is ignored: a jar that parses but fails buildEntry still
                      // reaches the flag updates and returns 4.
                      loadPluginJar(destFileFile.getAbsolutePath());
                      setEnabled(packageName, true);
                      setPinned(packageName, true);
                      return 4;
                  }
              }
              errorCode = 5;
          }
          else
          {
              errorCode = 5;
          }
        return errorCode;
    }

    /**
     * Chooses what a tap on a plugin does and reports it as a code. 1 is returned both while
     * installing is set and when a plugin opened, 2 means there is no record, 3 means a prompt,
     * progress or uninstall dialog was shown (or a required plugin failed to open), 5 means a
     * saved file was handed to the system, 6 means nothing could be opened, and 0 means the file
     * type is openable but no FilePath was saved.
     */
    public int launchPlugin(String packageName, String filePath, boolean flag)
    {
        boolean pinned = false;
        int errorCode;
        if(installing)
        {
            errorCode = 1;
        } else
        {
            PluginConfig rec = getRecord(packageName);
            if(rec == null) {
                errorCode = 2;
            }
            else
            {
                // The default state built here is local: it is not put into configMap, so the next
                // call builds another one.
                PluginState configState = configMap.get(packageName);
                if(configState == null) {
                        Bundle bundle = new Bundle();
                        configState = new PluginState();
                        configState.setConsumed(false);
                        configState.setExtras(bundle);
                }
                if(configState.getExtras() == null) {
                    configState.setExtras(new Bundle());
                }
                boolean updated = isUpdated(packageName);
                boolean disabled = isDisabled(packageName);
                boolean required = isRequired(packageName);
                // True when some installed activity handles the MIME type of filePath. The
                // non-disabled branch below uses it to decide between opening a saved file and
                // prompting an install.
                boolean canOpen = canOpenFile(filePath);
                if(disabled) {
                    if(required) {
                        boolean newVersion = hasNewVersion(packageName);
                        PluginInfo pluginInfo = getPluginEntry(packageName);
                        boolean visible;
                        // Without a PluginInfo, visible stays true and pinned stays false, so the
                        // new-version branch cannot be taken. The isInstalled check then fails,
                        // and the plugin is flagged and an install is prompted.
                        if(pluginInfo != null) {
                            visible = pluginInfo.visible;
                            pinned = isPinnedToHome(packageName);
                        }
                        else
                        {
                            visible = true;
                        }
                        // Because && binds tighter than ||, this reads as newVersion and (not
                        // visible or pinned). For example, a newer record version with the plugin
                        // pinned takes this branch even if it is visible.
                        if(newVersion && !visible || newVersion && pinned) {
                            String downloadUrl = rec.getDescription();
                            DownloadTask downloadtask = AppEngine.getInstance().getDownloadManager().findTaskByUrl(downloadUrl);
                            if(downloadtask != null) {
                                showInstallProgress(packageName);
                                errorCode = 3;
                            }
                            else
                            {
                                confirmUninstall(packageName);
                                errorCode = 3;
                            }
                        }
                        else
                        if(!isInstalled(packageName)) {
                            removePlugin(packageName);
                            promptInstall(packageName, canOpen);
                            errorCode = 3;
                        }
                        else
                        {
                            if(openPlugin(packageName, configState.getExtras()))
                                errorCode = 1;
                            else
                                errorCode = 3;
                        }
                    }
                    else
                    if(!flag) {
                        // A path saved under FilePath in the launch state's extras is opened by
                        // the system viewer instead of the plugin.
                        if(configState.getExtras() != null && configState.getExtras().containsKey("FilePath")) {
                            String savedFilePath = configState.getExtras().getString("FilePath");
                            FileUtils.openFileWithSystem(savedFilePath);
                            errorCode = 5;
                        }
                        else
                        {
                            errorCode = 6;
                        }
                    }
                    else
                    if(!isInstalled(packageName)) {
                        removePlugin(packageName);
                        promptInstall(packageName, true);
                        errorCode = 3;
                    }
                    else
                    {
                        // The record is pinned before opening, so it stays pinned even when
                        // openPlugin fails and 6 is returned.
                        setPinned(packageName, true);
                        if(openPlugin(packageName, configState.getExtras()))
                            errorCode = 1;
                        else
                            errorCode = 6;
                    }
                }
                else
                if(updated) {
                    // A record marked as updated (weight 1) always leads to the install prompt,
                    // whether or not the jar is present.
                    promptInstall(packageName, false);
                    errorCode = 3;
                }
                else
                if(canOpen) {
                    if(configState.getExtras() != null && configState.getExtras().containsKey("FilePath")) {
                        String savedFilePath = configState.getExtras().getString("FilePath");
                        FileUtils.openFileWithSystem(savedFilePath);
                        errorCode = 5;
                    }
                    else
                    {
                        errorCode = 0;
                    }
                }
                else
                {
                    promptInstall(packageName, false);
                    errorCode = 3;
                }
            }
        }    
        return errorCode;
  }
    
    /**
     * Shutdownable hook; no work is done here.
     */
    @Override
    public void shutdown()
    {
    }

    /**
     * Builds a menu IconItem from a stored record. The record's index becomes uuid and its
     * position becomes index, and saveOrder relies on that when it writes the order back. A blank
     * category gives sourceFlag 0; a category that is not numeric makes Integer.parseInt throw
     * NumberFormatException.
     */
    public IconItem toPluginProfile(PluginConfig pluginconfig)
    {
        IconItem Plugin = new IconItem();
        Plugin.title = pluginconfig.getName();
        Plugin.uuid = pluginconfig.getIndex();
        Plugin.type = pluginconfig.getWidth();
        Plugin.priority = pluginconfig.getHeight();
        Plugin.category = pluginconfig.getIconUrl();
        Plugin.packageName = pluginconfig.getAuthor();
        if(TextUtils2.isBlank(pluginconfig.getCategory()))
            Plugin.sourceFlag = 0;
        else
            Plugin.sourceFlag = Integer.parseInt(pluginconfig.getCategory());
        Plugin.url = pluginconfig.getDescription();
        Plugin.index = pluginconfig.getPosition();
        return Plugin;
    }

    /**
     * Returns null unless the URL and package are non-blank and external storage is mounted. For
     * the package matched below, it copies the bundled asset into pluginDir/pkg/ScreenCut.jar,
     * starts a PluginLoadThread to install it and still returns null, because no DownloadTask
     * exists for that path. For any other package it queues a task that saves under pluginDir/pkg
     * and records a download statistic.
     */
    public DownloadTask downloadPlugin(String url, String pkgName, boolean visible) {

        DownloadTask ret;
        ret = null;
        int totalBytes = 0;
        
        if(!TextUtils2.isBlank(url) && !TextUtils2.isBlank(pkgName) && FileUtils.isExternalStorageMounted()) {
            String fName;
            // The screen cut plugin ships in the assets and is installed without a download
            if(pkgName.equalsIgnoreCase("com.tencent.qb.plugin.screencut")) {
                fName = new String("ScreenCut.jar");
            } else {
                fName = null;
            }
            if(fName != null) {
              
                // The thread receives the jar path and package name, so the install work runs off
                // the calling thread.
                String basePkg = new String(pkgName);
                String baseFile = new String("plugin/" + fName);
                
                String baseTarget = new String(FileUtils.getPluginDir().getAbsolutePath() + File.separator
                        + pkgName + File.separator);
                String baseTargetFile = new String(baseTarget + fName);
               
                File baseDir = new File(baseTarget);
                try {
                    FileUtils.ensureDirectoryExists(baseDir);
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the directory cannot be created, nothing is copied and no install thread
                    // starts.
                    return ret;
                }

                AssetManager am =  AppEngine.getInstance().getContext().getAssets();
                try{
                    InputStream in = am.open(baseFile);
                        if(in != null) {
                            BufferedOutputStream aksm = new BufferedOutputStream(new FileOutputStream(baseTargetFile));
                            
                            int bytecount = 0;
                            byte[] buff = new byte[4096];
                            while((bytecount = in.read(buff)) != -1){
                                totalBytes += bytecount;
                                aksm.write(buff, 0, bytecount);
                            }
                            in.close();
                            aksm.close();
                          
                        } 
                }
                    catch(Exception ex){
                        
                        // Any failure while opening or copying the asset, including a missing
                        // asset, ends here before the install thread is started.
                        return ret;
                    }
                    PluginLoadThread load = new PluginLoadThread(this, "plugin-install", baseTargetFile, basePkg);
                    load.start();
                    
             } 
            else {    
                DownloadInfo info = new DownloadInfo();
                info.url = url;
                info.savePath = FileUtils.getPluginDir().getAbsolutePath()
                        + File.separator + pkgName;
                info.visible = visible;
                info.retryCount |= 0x20;
                info.canceled = true;
                info.title = pkgName;
                // The returned task is what showInstallProgress uses to read progress and to mark
                // fail-on-cancel.
                ret = AppEngine.getInstance().getDownloadManager()
                        .addTask(info);
                PluginStatInfo minfo = new PluginStatInfo();
                // The statistic's id is the package name itself, prefixed by an empty string.
                minfo.setId((new StringBuilder()).append("").append(pkgName).toString());
                minfo.setDownload(1);
                EngineManager.getInstance().getStatCollector().recordPlugin(minfo);
            }
        }
            return ret;
        
  }

    /**
     * Returns the service of a plugin whose jar is loaded, starting it on first use. A cached
     * loader that reports no service is unregistered and null is returned, so the next call starts
     * a fresh loader. It also returns null for a blank name, for a package with no PluginInfo,
     * when native library extraction fails, or when startPlugin fails; in that last case nothing
     * is registered.
     */
    public IPluginService getPluginService(String packageName) {
        IPluginService iService = null;
        boolean keepIterate = false;
        
        if(TextUtils2.isBlank(packageName) == false) {
            PluginLoaderService inst = findInstance(packageName);
            if(inst == null) {
                PluginInfo entry = getPluginEntry(packageName);
                if(entry != null) {
                    // The file named by iconPath, inside the package directory, serves as the
                    // check: when it is missing, the jar's native libraries are extracted again
                    // before the plugin starts. When iconPath is blank, no extraction is done.
                    if(TextUtils2.isBlank(entry.iconPath) == false) {
                        String iconPath = FileUtils.getPluginDir().getPath() + File.separator + packageName + File.separator;
                        iconPath += entry.iconPath;
                        
                        File fileIcon = new File(iconPath);
                        if(!fileIcon.exists()) {
                            String baseDirPath = FileUtils.getPluginDir().getPath() + File.separator + packageName + File.separator;
                            try {
                                FileUtils.ensureDirectoryPath(baseDirPath);
                            } catch (IOException e) {
                                // A failure to create the directory is only logged. Extraction
                                // then fails and null is returned.
                                e.printStackTrace();
                            }
                            keepIterate = extractNativeLibs(entry.filePath, baseDirPath);
                            if(!keepIterate)
                                return iService;
                        }
                        }

                        PluginLoaderService loaderService = new PluginLoaderService();
                        
                        // The loader is registered only after startPlugin succeeds, so a failed
                        // start leaves no cached instance.
                        if(loaderService.startPlugin(entry.filePath, null, null)) {
                            registerInstance(packageName, loaderService);
                            iService = loaderService.getPluginService();
                        }
                    }
                }
                else
                {
                    iService = inst.getPluginService();
                    if(iService == null) {
                       unregisterInstance(packageName);
                    }
                }
                            
            }
    return iService;
    }

    public PluginInfo getPluginEntry(String packageName)
   {
       // A blank name gives null rather than a map lookup.
       return TextUtils2.isBlank(packageName)? null : (PluginInfo)pluginMap.get(packageName);
   }

   public PluginConfig getRecordAt(int i)
   {
       return pluginDb.findRecordAt(i);
   }

   public PluginConfig getRecord(String packageName)
   {
       // A blank name gives null without querying the database.
       return TextUtils2.isBlank(packageName)? null : pluginDb.findRecord(packageName);
   }

   /**
    * Returns the live list, not a copy. Adding to or removing from it directly leaves pluginMap
    * out of step.
    */
   public ArrayList getPluginList()
   {
       return pluginList;
   }
    /**
     * Adds every jar found on disk to pluginList with sortOrder 0, rebuilds pluginMap from the
     * whole list, then flags as removed every updatable record with flags 1 whose package has no
     * entry. When the scan returns null, nothing changes and loaded stays as it was. A second call
     * appends the same jars to pluginList again, while pluginMap keeps the last entry per package.
     */
    public void loadPlugins() {
        int i;
        i = 0;
          
          HashMap hashmap = scanInstalledJars();
          if(hashmap != null)
          {
          if(hashmap.size() > 0) {
              Iterator iterator = hashmap.values().iterator();
              while(iterator.hasNext())  {
              PluginJarInfo  pluginjarinfo = (PluginJarInfo)iterator.next();
              PluginInfo  plugininfo = buildEntry(pluginjarinfo);
              if(plugininfo != null)
              {
                  plugininfo.sortOrder = 0;
                  pluginList.add(plugininfo);
              }
              }

          }
        // The map is rebuilt from the full list, so entries added earlier through loadPluginJar
        // stay indexed.
        pluginMap.clear();
          for(i=0; i< pluginList.size(); i++) {
              PluginInfo  plugininfo = (PluginInfo)pluginList.get(i);
              pluginMap.put(plugininfo.packageName, plugininfo);
          }
          
          ArrayList arraylist = getUpdatableRecords();
          if(arraylist != null)
          {
             for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
             {
                  PluginConfig  pluginconfig = (PluginConfig)iterator.next();
                  // The record's author value holds the package name, the same key used for
                  // pluginMap and the flag setters.
                  if(pluginconfig != null && pluginconfig.getFlags() == 1 &&
                          pluginconfig.getAuthor() != null && pluginMap.get(pluginconfig.getAuthor()) == null)
                         removePlugin(pluginconfig.getAuthor());
             }
          }
          loaded = true;
         }
    }

    public void setLocationOff(int pos)
    {
       // Writes 0 to the location column of the record at pos; setLocationOn writes 1.
       pluginDb.setRecordValue(pos, "location", 0);
    }

    /**
     * Only changes the stored flags (not pinned, hidden, disabled). The jar, the in-memory entry
     * and any running service are left alone. A blank name does nothing.
     */
    public void removePlugin(String packageName)
    {
        if(!TextUtils2.isBlank(packageName)) {
            setPinned(packageName, false);
            setHidden(packageName, true);
            setEnabled(packageName, false);
    }
    }

    public void putConfig(String packageName, PluginState pluginState)
    {
        // The stored state is the one launchPlugin and showInstallProgress read. HashMap accepts a
        // null key or value here.
        configMap.put(packageName, pluginState);
    }

    /**
     * Stores the menu order: each item's index becomes the position of the plugin record whose id
     * is the item's uuid (toPluginProfile maps the record id to uuid and position to index).
     */
    public void saveOrder(ArrayList items)
    {
        // A null list writes nothing, and null items are skipped.
        for (int i = 0; items != null && i < items.size(); i++)
        {
            IconItem item = (IconItem) items.get(i);
            if (item != null)
            {
                pluginDb.setRecordValue(item.uuid, "position", item.index);
            }
        }
    }

    public void setRecords(ArrayList records)
    {
       pluginDb.saveRecords(records);
    }

    public boolean isPluginRunning()
    {
        // Reads static state kept by the stub activity, so the answer is the same for every
        // PluginManager.
        return PluginStubActivity.isPluginRuning();
    }

    /**
     * Opens the plugin panel, unless a show of it is already pending.
     */
    public void showPanel()
    {
        if (!PluginMenuDialog.isPending())
        {
            PluginMenuDialog.getInstance().show();
        }
    }

    public boolean addListener(PluginCallback pluginCallback)
    {
        // Returns false for null or for a callback already in the list, so it is never registered
        // twice.
        if(pluginCallback == null || listeners.contains(pluginCallback))
            return false;
        else
            return listeners.add(pluginCallback);
    }

    /**
     * Parses a jar and adds a new PluginInfo unless one already exists for the parsed package. In
     * that case it returns false and keeps the old entry, so callers that want a replacement call
     * deletePlugin first, as installPlugin does. It returns true only when a new entry was added
     * to both the list and the map.
     */
    public boolean loadPluginJar(String jarFilePath)
    {
        boolean flag = false;
         if(!TextUtils2.isBlank(jarFilePath)) {
         PluginInfo plugininfo = null;
         PluginJarInfo pluginjarinfo = new PluginJarInfo();
         boolean parsed = PluginParser.parseInfo(jarFilePath, pluginjarinfo);
         if(parsed && pluginjarinfo.packageName != null){
                 // For bundled jars filePath keeps whatever parseInfo set. If that is null,
                 // buildEntry returns null and nothing is added.
                 if(!pluginjarinfo.bundled)
                     pluginjarinfo.filePath = jarFilePath;
                     plugininfo = getPluginEntry(pluginjarinfo.packageName);
                     if(plugininfo == null) {
                     plugininfo = buildEntry(pluginjarinfo);
                         if(plugininfo != null) {
                             pluginList.add(plugininfo);
                             pluginMap.put(plugininfo.packageName, plugininfo);
                             flag = true;
                         }
                         }
                     }
         }
        else
        return false;

    return flag;
    }

    /**
     * Opens a plugin that has both a record and a PluginInfo; without a record it shows a toast,
     * and without either it returns false. Its contentType chooses the route: Service starts or
     * reuses a loader through getPluginService, FullScreen opens PluginStubActivity, and any other
     * value, including null, opens PluginStubDialogActivity. It returns true once a route has been
     * taken.
     */
    public boolean openPlugin(String packageName, Bundle bundle)
    {
        PluginInfo item = null;
        Object tempObj;
        boolean flag = false;
        String basePath = null;
    
        tempObj = getRecord(packageName);
        if(tempObj == null) {
            ToastUtils.show(R.string.plugin_cannot_start, 0);
            return false;
        }
        item = getPluginEntry(packageName);
        
        if(item != null) {
            basePath = item.filePath;
            // The run statistic is recorded before the native library check, so opens that fail
            // afterwards are still counted.
            PluginStatInfo tempStat = new PluginStatInfo();
            tempStat.setId((new StringBuilder()).append("")
                    .append(packageName).toString());
            tempStat.setRun(1);
            EngineManager.getInstance().getStatCollector()
                    .recordPlugin(tempStat);
            boolean keepBalling = true;
            if(TextUtils2.isBlank(item.iconPath) == false) {
                String iconPath = FileUtils.getPluginDir().getPath() + File.separator + packageName + File.separator;
                iconPath += item.iconPath;
                
                File fileIcon = new File(iconPath);
                if(!fileIcon.exists()) {
                    String baseDirPath = FileUtils.getPluginDir().getPath() + File.separator + packageName + File.separator;
                    try {
                        FileUtils.ensureDirectoryPath(baseDirPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    keepBalling = extractNativeLibs(item.filePath, baseDirPath);
                    if(!keepBalling)
                        return flag;
                    }
                }
                    
            // The package directory, for example pluginDir/com.a/, is added as DataPath only when
            // the caller passed a bundle without one. An existing DataPath is kept, and a null
            // bundle stays null.
            if(bundle != null && bundle.containsKey("DataPath") == false) {
                String pathData = FileUtils.getPluginDir().getAbsolutePath() + File.separator
                        + packageName + File.separator;
                try {
                    FileUtils.ensureDirectoryPath(pathData);
                    bundle.putString("DataPath", pathData);
                } catch (IOException e) {
                    e.printStackTrace();
                    return flag;
                }
                
            }
            if(item.contentType != null && item.contentType.equalsIgnoreCase("Service")) {
                IPluginService pService = getPluginService(packageName);
                // When the service cannot start, the plugin is flagged as removed and the user is
                // offered a fresh download.
                if(pService == null) {
                    removePlugin(packageName);
                    promptInstall(packageName, false);
                    return flag;
                }
                else {
                    flag = true;
                }
                    
                } else if(item.contentType == null || !item.contentType.equalsIgnoreCase("FullScreen")) {
                    PluginStubDialogActivity.openActivity(AppEngine.getInstance().getActivity(), basePath, null, null, bundle);
                    flag = true;
                }
                else {
                    PluginStubActivity.openActivity(AppEngine.getInstance().getActivity(), basePath, null, null, bundle);
                    flag = true;
                }
            
        }
        else {
            return false;
        }
   return flag;
    }

    public boolean setEnabled(String packageName, boolean flag)
    {
        // A blank name gives false without touching the database. Otherwise the result is whatever
        // updateEnabled reports.
        return TextUtils2.isBlank(packageName)?false:pluginDb.updateEnabled(packageName, flag);
    }

    public ArrayList getFeaturedRecords()
    {
       ArrayList flags = new ArrayList();
       flags.add(Integer.valueOf(6));
       flags.add(Integer.valueOf(0));
       
       // Queries with the same first argument as getUpdatableRecords but with the flag list 6 and
       // 0 instead of 7.
       return pluginDb.queryByFlags(2, flags);
    }

    public void setLocationOn(int pos)
    {
        pluginDb.setRecordValue(pos, "location", 1);
    }

    /**
     * Shows one of two confirm dialogs for a plugin whose record has a name. A pinned plugin gets
     * the prop6 text with a PluginDismissListener; any other gets the prop5 text with a
     * PluginEnableListener. A blank name, a missing record or a blank name in the record shows
     * nothing.
     */
    public void confirmUninstall(String packageName)
    {
        // Called before the blank check, which is harmless because isPinnedToHome returns false
        // for a blank name.
        boolean pinned = isPinnedToHome(packageName);
        if(TextUtils2.isBlank(packageName))
            return;
        PluginConfig config = getRecord(packageName);
        if(config == null || TextUtils2.isBlank(config.getName()))
            return;
        if(pinned)
        {
            ActionDialog uninstallDialog = new ActionDialog(AppEngine.getInstance().getContext(),
                    null,
                    ResourceUtils.getString(R.string.ok), ResourceUtils.getString(R.string.cancel));
            
            uninstallDialog.addTextItem(new StringBuilder().append(config.getName()).append(ResourceUtils.getString(R.string.plugin_prop6)).toString());
            uninstallDialog.setButtonListener(new PluginDismissListener(this , packageName, uninstallDialog));
            uninstallDialog.show();
            return;
        }
        if(config != null) {
            ActionDialog uninstallDialog = new ActionDialog(AppEngine.getInstance().getContext(), null,
                    ResourceUtils.getString(R.string.ok), ResourceUtils.getString(R.string.cancel));
            
            uninstallDialog.addTextItem((new StringBuilder()).append(config.getName()).append(ResourceUtils.getString(R.string.plugin_prop5)).toString());
            uninstallDialog.setButtonListener(new PluginEnableListener(this, packageName, uninstallDialog));
            uninstallDialog.show();    
        }
    }

    public boolean removeListener(PluginCallback pluginCallback)
    {
        // Returns false for null or for a callback that is not registered.
        if(pluginCallback == null || !listeners.contains(pluginCallback))
            return false;
        else
            return listeners.remove(pluginCallback);
    }

    /**
     * Removes the in-memory entry and deletes the file at pluginDir/pkg/iconPath. The jar and the
     * stored record stay. Returns true only when an entry with a matching package name (case
     * ignored) was found and removed.
     */
    public boolean deletePlugin(String packageName)
    {
         if(TextUtils2.isBlank(packageName)) {
            return false;
        }
         
        PluginInfo plugininfo = getPluginEntry(packageName);
        if(plugininfo != null) {
            for(Iterator iterator = pluginList.iterator(); iterator.hasNext();) {
            PluginInfo   pluginentry = (PluginInfo)iterator.next();
                if(pluginentry != null  && pluginentry.packageName.equalsIgnoreCase(packageName)) {
                    String s = FileUtils.getPluginDir().getPath();
                    s += File.separator;
                    s += packageName;
                    s += File.separator;
                    s += pluginentry.iconPath;
                    File file = new File(s);
                    if(file.exists())
                        try {
                            FileUtils.deleteFile(file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    // Returning right after removing from the list avoids continuing the iterator
                    // over a modified list, which would throw ConcurrentModificationException.
                    pluginList.remove(pluginentry);
                    pluginMap.remove(packageName);
                    return true;
                }
            }
            } else {
                return false;
            }
    
        return false;
    }
          

    public boolean setHidden(String packageName, boolean flag)
    {
        // A blank name gives false; otherwise the database reports the result.
        return TextUtils2.isBlank(packageName)?false:pluginDb.updateHidden(packageName, flag);
    }

    public ArrayList getUpdatableRecords()
    {
        ArrayList flags = new ArrayList();
        flags.add(Integer.valueOf(7));
        // Selects records with flag value 7. loadPlugins then checks each one for flags 1 and a
        // missing entry.
        return pluginDb.queryByFlags(2, flags);
    }

    /**
     * Removes the first listed service whose reported package name matches, ignoring case. Only
     * the exact key is removed from the map. Returns false for a blank name or a package with no
     * registered service.
     */
    public boolean unregisterInstance(String packageName)
    {
        boolean flag = false;
        if(!TextUtils2.isBlank(packageName) && findInstance(packageName) != null)
        {
            for(Iterator iterator = instanceList.iterator(); iterator.hasNext();)
            {
                PluginLoaderService pluginloaderservice = (PluginLoaderService)iterator.next();
                if(pluginloaderservice == null || pluginloaderservice.getPluginPackageName() == null || !pluginloaderservice.getPluginPackageName().equalsIgnoreCase(packageName))
                    continue;
                // Breaking right after the removal keeps the iterator from being advanced over the
                // modified list.
                instanceList.remove(pluginloaderservice);
                instanceMap.remove(packageName);
                flag = true;
                break;
            }
        
        }
        return flag;
    }

    public boolean setPinned(String packageName, boolean flag)
    {
        // A blank name gives false; otherwise updatePinned reports the result.
        return TextUtils2.isBlank(packageName)?false:pluginDb.updatePinned(packageName, flag);
    }

    /**
     * True only when a PluginInfo exists for the name and its filePath points to an existing file.
     * A record without a loaded entry counts as not installed.
     */
    public boolean isInstalled(String packageName)
    {
        String fileName = null;
        File packageFile;
        boolean flag = false;
        if(!TextUtils2.isBlank(packageName)) {
              PluginInfo pluginInfo = getPluginEntry(packageName);
              if(pluginInfo != null){
                 fileName = pluginInfo.filePath;
                 
                 if(fileName != null) {
                     packageFile = new File(fileName);
                     
                     if(packageFile != null) 
                         flag = packageFile.exists();
                     else
                         flag = false;
                 }
                 else
                 flag = false;
            }
            else
             flag = false;
              
        }
        
        return flag;
    }

    /**
     * Builds a VIEW intent that carries only the MIME type looked up from the path, with no data
     * URI. It is true when some activity in the default category resolves it; a blank path gives
     * false.
     */
    public boolean canOpenFile(String filePath)
    { if(TextUtils2.isBlank(filePath))
        return false;
    boolean flag = false;
    Context context = AppEngine.getInstance().getContext();
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    intent.setType(MimeTypeRegistry.getInstance().getMimeType(filePath));
    if(context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null)
        flag = true;
    return flag;
    }

    /**
     * Starts or obtains the download for the record's URL (description) and package (author)
     * through downloadPlugin, then shows a dialog with the title, the percentage and a divider
     * filled to the current progress. It returns false for a blank name, a record without a
     * package value, or a null task, which includes the bundled-asset path in downloadPlugin. It
     * returns true once the dialog is shown.
     */
    public boolean showInstallProgress(String pluginName)
    {
        if(TextUtils2.isBlank(pluginName)) {
            return false;
        }
        PluginConfig config = getRecord(pluginName);
        if(config == null || TextUtils2.isBlank(config.getAuthor()))
        {
            return false;
        }
        String dContent = config.getDescription();
        DownloadTask dTask = downloadPlugin(dContent, 
                                                config.getAuthor(), false);
        if(dTask == null) {
        return false;
    }
        // Marked so that cancelling this task counts as a failure.
        dTask.setFailOnCancel(true);
    DialogBuilder dlgBuilder = new DialogBuilder(AppEngine.getInstance().getContext());
    dlgBuilder.setCaption(null);
    PluginState pConfigState = configMap.get(pluginName);
    if(pConfigState == null) {
        Bundle bModuleData = new Bundle();
        
        pConfigState = new PluginState();
        pConfigState.setConsumed(false);
        pConfigState.setExtras(bModuleData);
    }
    dlgBuilder.setMessageRes(R.string.cancel, com.tencent.mtt.view.dialog.ButtonStyle.GREEN);
    // The listener gets the record and the task, so it can act on them when the dialog's button is
    // used.
    dlgBuilder.setListener(new PluginInstallConfirmListener(this, config, dTask));
    progressDialog = dlgBuilder.build();
    progressDialog.setTouchOutsideCancelable(false);
    // The row is shared across calls, so old children are removed first; otherwise each call would
    // stack another title and percentage.
    progressLayout.removeAllChildren();
    progressLayout.setSize(0x7ffffffe, ResourceUtils.getDimen(R.dimen.action_dialog_text_panel_height));
    com.tencent.mtt.ui.controls.TextControl plugTitle = new com.tencent.mtt.ui.controls.TextControl();
    plugTitle.setIconGravity((byte)0);
    plugTitle.setBottomLine(false);
    plugTitle.setTextSize(themeColor);
    plugTitle.setIconGravity((byte)2);
    plugTitle.setText((new StringBuilder()).append(ResourceUtils.getString(R.string.plugin_download)).append(config.getName()).toString());
    plugTitle.setSize(0x7ffffffe, 0x7ffffffe);
    progressLayout.addChild(plugTitle);
    String percent = (new StringBuilder()).append(dTask.getProgress()).append("%").toString();
    percentText.setIconGravity((byte)2);
    percentText.setTextSize(themeColor);
    percentText.setText(percent);
    short plen;
    // The percentage control is sized to the measured width of its text at the same text size, so
    // "5%" and "100%" each fit exactly.
    plen = TextUtils2.measureLength(percent, this.themeColor);
    percentText.setSize(plen, 0x7ffffffe);
    progressLayout.addChild(percentText);
    progressDialog.addToList(progressLayout);
    // addDivider may return null, and then no fill is set.
    progressButton = progressDialog.addDivider();
    if(progressButton != null) {
        progressButton.setFillPercent(dTask.getProgress());
    }
    progressDialog.show();
    // Adding the listener again on a repeat call is a no-op, because addListener rejects
    // duplicates.
    addListener(stateListener);
    return true;
    }

    public boolean isUpdated(String packageName)
    {
        boolean flag = false;
        if(!TextUtils2.isBlank(packageName)) {
              PluginConfig pConfig = pluginDb.findRecord(packageName);
                        
        
              // Only a record whose weight is exactly 1 counts as updated. A blank name or a
              // missing record gives false.
              if(pConfig != null && pConfig.getWeight() == 1) {
                flag = true;
                }
            }
            else
            flag = false;
        
        return flag;
    }

    public boolean isRequired(String packageName)
    {
        boolean flag = false;
        if(!TextUtils2.isBlank(packageName)){
            PluginConfig pConfig = pluginDb.findRecord(packageName);
            // Only a record whose state is exactly 1 counts as required. A blank name or a missing
            // record gives false.
            if(pConfig != null && pConfig.getState() == 1) {
                flag = true;
            }
        }
        else
        flag = false;
        return flag;
    }

    /**
     * Compares the record's version string, parsed as an int, with the priority that buildEntry
     * copied from the jar. For example, "12" against 10 gives true, and "10" against 10 gives
     * false. Text that does not parse gives -1, which is treated as no version, so a record
     * version of "-1" is ignored too.
     */
    public boolean hasNewVersion(String packageName)
    {
        PluginInfo plugininfo;
        PluginConfig pluginConfig;
        boolean flag = false;
        if(TextUtils2.isBlank(packageName))
            return flag;
        pluginConfig = getRecord(packageName);
        plugininfo = getPluginEntry(packageName);
        if(plugininfo != null && pluginConfig != null)
        {
            String recordVersion = pluginConfig.getVersion();
            if(!TextUtils2.isBlank(recordVersion))
            {
                int entryPriority = plugininfo.priority;
                int recordVersionCode = NumUtils.parseIntOrDefault(recordVersion, -1);
                if(recordVersionCode != -1 && recordVersionCode > entryPriority)
                    flag = true;
            }
        }
        return flag;
    }

    /**
     * Reads the record's isEnabled value. A blank name or a missing record gives false.
     */
    public boolean isPinnedToHome(String packageName)
    {
        boolean flag = false;
        if(!TextUtils2.isBlank(packageName)) {
        PluginConfig plugin = getRecord(packageName);
        if(plugin != null)
            flag = plugin.isEnabled();
        return flag;
    }
        else return flag;
    }

    @Override
    public void onTaskCreated(BaseTask baseTask)
    {
    }

    @Override
    public void onTaskStarted(BaseTask baseTask)
    {
    }

    @Override
    public void onTaskProgress(BaseTask baseTask)
    {
        
    }

    /**
     * Handles only UploadTask completions: it decodes the response body as a UniPacket and then
     * reads a status under an empty key and a response under rsp. Running out of memory while
     * decoding shows a failure toast, and any other exception is only logged. Either way the
     * method returns.
     */
    @Override
    public void onTaskCompleted(BaseTask baseTask)
    {
        UniPacket uniPack;
        Integer request;
        AppPageListRsp pageListRsp;
        byte data[];

        if ((baseTask != null) && (baseTask instanceof UploadTask))
        {
            data = ((UploadTask) baseTask).getResponseBody();
            uniPack = new UniPacket();
            try
            {
                uniPack.decode(data);
            }
            catch (OutOfMemoryError e)
            {
                ToastUtils.show(R.string.common_failed, 0);
                e.printStackTrace();
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
            
            pageListRsp = null;
            // A missing value comes back as null, and then the response is not fetched.
            request = (Integer) uniPack.get("");
            
            // The decoded response is checked but not used further
            if ((request != null)
                    && (request.intValue() == 0)
                    && ((pageListRsp = (AppPageListRsp) uniPack
                            .get("rsp")) != null))
            {
                
            }
        }
    }

    @Override
    public void onTaskFailed(BaseTask baseTask)
    {
    }

}
