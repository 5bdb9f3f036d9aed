/*
 * Manages the browser's skins. It lists skin records from a SkinDatabase and picks the current
 * skin from the settings store. It reads that skin's INI config, caching a copy in the skin config
 * cache dir, and serves the drawables, bitmaps and colors named in it, decoding PNG, JPG or WebP
 * files from assets, external storage or the skins directory. The constructor runs init and then
 * loadCurrentSkin, so the skin lists and config exist before any getter runs. Switching goes
 * through applySkin or applyCurrentSkin, which reload the config, drop the weak caches and then
 * notify listeners, the current view and the page manager; downloaded zips enter through
 * downloadSkin and installSkin.
 */
package com.tencent.mtt.engine.skin;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.tencent.mtt.R;
import com.tencent.mtt.device.AssetUtils;
import com.tencent.mtt.device.BitmapUtils;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ZipUtils;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.controller.WebPageLayout;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.settings.SettingsStore;
import com.tencent.mtt.ui.FirstStartManager;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.grid.Metrics;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SkinManager {
	
	/**
	 * Records from querySkinList(1); findSkinIndex searches it by skinIndex, and mode 1 takes the
	 * skin fields from it.
	 */
	private List skinList;
	/**
	 * System records (query 2) followed by external records (query 4); getSkinItem(int) and
	 * indexOfSkinKey use positions in this combined list.
	 */
	private List skinItems;
	
	/**
	 * Set in init from the database's getNightModeIndex; isDefaultSkin compares the settings skin
	 * index against it.
	 */
	private int currentSkinId;
	/**
	 * Taken once in init from skinList; the bounds checks against skinList positions use this
	 * value.
	 */
	private int skinCount;
	
	/**
	 * Parsed INI of the current skin; when null or empty, the drawable, bitmap and color getters
	 * return null, false or -2.
	 */
	private IniFile skinConfig;
	
	/**
	 * Latched true once a decode returned a zero-sized bitmap; from then on decodeBytes decodes
	 * every bitmap as ARGB_8888.
	 */
	private boolean argbFallback = false;
	
	/**
	 * skinRoot, skinName and pathType together locate files: skinRoot + skinName + "/" + file,
	 * prefixed with the external storage dir for pathType 3 or the skins dir for pathType 2, and
	 * otherwise opened as an asset path.
	 */
	private String skinName;
	private String skinRoot;
	
	private int pathType;
	
	/**
	 * Display density; used only when needsScaling is set, to resize decoded bitmaps.
	 */
	private float density;
	
	/**
	 * True on SDK levels below 4; decodeBytes then scales each non-nine-patch bitmap by density /
	 * 1.5 itself.
	 */
	private boolean needsScaling;
	
	/**
	 * Shared decode options; inDensity 240 with inTargetDensity set to the device dpi makes
	 * BitmapFactory rescale, and inPreferredConfig is overwritten on every decodeBytes call.
	 */
	private BitmapFactory.Options decodeOptions;
	
	/**
	 * Background type read from settings; value 1 paints controls with the config's gradient
	 * colors, other values use currentBitmap (loadCurrentSkin treats 2 specially).
	 */
	private int mode;
	
	/**
	 * Device dpi divided by 240, passed to WebP decoding; a 320 dpi screen gives 320 / 240 =
	 * 1.333.
	 */
	private float densityScale = 1.0f;

	/**
	 * Color read from the config for common_title_text_color; also used as the background or clear
	 * color of widgets and controls.
	 */
	private int textColor;
	/**
	 * Start, end and edge colors from the config's "skin" section, used by mode 1 controls.
	 */
	private Metrics colorSet;
	
	/**
	 * applyCurrentSkin records the outgoing skin's key (skinRoot + skinName) here and keeps its
	 * bitmap in cachedBitmapRef, so switching straight back can reuse that bitmap instead of
	 * decoding again.
	 */
	private String pendingKey;
	private String previousKey;
	private SoftReference cachedBitmapRef;
    /**
     * previousBitmap holds the outgoing bitmap only while applyCurrentSkin runs; currentBitmap is
     * the skin background handed to widgets and controls.
     */
    private Bitmap previousBitmap;
    private Bitmap currentBitmap;
	
	private SkinDatabase skinDatabase;
	
	private final Context context = AppEngine.getInstance().getContext();
	
	/**
	 * Filled by BitmapFactory with nine-patch padding during decodeBytes, which replaces it on
	 * each call; decodeDrawable hands it to the NinePatchDrawable it builds right after that
	 * decode.
	 */
	private Rect padding = new Rect();
	
	/**
	 * Receives logInfo after a new install, logWarn after an update and logError after a delete.
	 */
	private StatusCallback skinListener;
	
	/**
	 * drawableLock guards drawableCache, bitmapLock guards bitmapCache, and installLock serializes
	 * downloadSkin.
	 */
	private final Object drawableLock = new Object();
	
	private final Object bitmapLock = new Object();
	
	private final Object installLock = new Object();
	
	/**
	 * Resource id to WeakReference of a Drawable; the garbage collector may clear entries, and
	 * lookups delete cleared ones.
	 */
	private final SparseArray drawableCache;
	
	/**
	 * Resource id to WeakReference of a Bitmap; lookups treat cleared or recycled bitmaps as
	 * misses.
	 */
	private final SparseArray bitmapCache;
    
    public SkinManager()
    {
        // The caches must exist before init and loadCurrentSkin, and init must come first because
        // it creates the database, the skin lists and the decode options that loading needs.
        drawableCache = new SparseArray();
        bitmapCache = new SparseArray();
        init();
    	loadCurrentSkin();
    }
    
    /**
     * Reads the stream into a byte array sized by available() with a single read, closes it, then
     * decodes. WebP goes through BitmapUtils at ARGB_8888 scaled by densityScale, and other
     * formats go through decodeBytes with the requested config. A read or close failure returns
     * null.
     */
    private Bitmap decodeBitmap(InputStream stream, android.graphics.Bitmap.Config config, boolean isWebp)
    {
        Bitmap bitmap;
        byte bytes[];
        int length;
        BufferedInputStream bufferedStream = null;
        try {
            length = stream.available();
            bytes = new byte[length];
            bufferedStream = new BufferedInputStream(stream);
            bufferedStream.read(bytes, 0, length);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
        finally {
            if (bufferedStream != null)
            {
                try
                {
                    bufferedStream.close();
                }
                catch (IOException ioexception)
                {
                    ioexception.printStackTrace();
                    return null;
                }
            }
        }
        
        if (isWebp)
        {
            bitmap = BitmapUtils.decodeWebp(bytes, length, android.graphics.Bitmap.Config.ARGB_8888, densityScale);
        } else
        {
            bitmap = decodeBytes(bytes, length, config);
        }
        
        return bitmap;
    }

    /**
     * Decodes as RGB_565. A bitmap without a nine-patch chunk becomes a BitmapDrawable, a valid
     * chunk gives a NinePatchDrawable using the padding from this same decode, and a chunk that
     * fails NinePatch.isNinePatchChunk yields null.
     */
    private Drawable decodeDrawable(InputStream stream, boolean isWebp)
    {
        Drawable drawable = null;
        Bitmap bitmap = decodeBitmap(stream, Bitmap.Config.RGB_565, isWebp);
        if (bitmap != null)
        {
            if (bitmap.getNinePatchChunk() == null)
            {
                drawable = toBitmapDrawable(bitmap);
            } else
            if (NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk()))
            {
                drawable = buildNinePatch(bitmap, bitmap.getNinePatchChunk(), padding);
            } else
            {
                drawable = null;
            }
       }
        return drawable;
    }
    
    private NinePatchDrawable buildNinePatch(Bitmap bitmap, byte chunk[], Rect rect)
    {
        return new NinePatchDrawable(context.getResources(), bitmap, chunk, rect, null);
    }


	/**
	 * Parses the "night_mode" file in the skin config cache dir; returns null when the file is
	 * absent or parsing throws. recycleBitmaps uses it to decide which cached bitmaps to recycle.
	 */
	private IniFile readNightModeConfig()
	{
		File cacheDir = FileUtils.getSkinConfigCacheDir();
        IniFile file = null;
        
		File configFile = new File(cacheDir, "night_mode");
		if (configFile != null && configFile.exists()) {
			BufferedReader bufferedReader = null;
			try {
				bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(configFile)));
				if (bufferedReader != null) {
					IniParser parser = new IniParser();
					file = parser.parse(bufferedReader);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException ioexception) {
						ioexception.printStackTrace();
					}
				}
			}
		}
		return file;
	}
	

    /**
     * Stores only a weak reference, so the cache never keeps a drawable alive by itself.
     */
    private void cacheDrawable(int id, Drawable drawable)
    {
        synchronized (drawableLock) {
            drawableCache.put(id, new WeakReference(drawable));
        }
    }


	/**
	 * On an update, the cached config copy for the name is deleted so the next load rereads the
	 * newly extracted .ini. The listener is told with logWarn for updates and logInfo for fresh
	 * installs.
	 */
	private void notifySkinChange(int id, String name, boolean update) {
		if (update) {// 原来的skin有个皮肤imi，要删除
			deleteSkinFile(name);
		}

		if (skinListener != null) {
			if (update) {
				skinListener.logWarn(id, name);
			} else {
				skinListener.logInfo(id, name);
			}
		}
	}
    
    /**
     * Stops without changes when the package name is null or resolves outside the skins dir, for
     * example "../x". Otherwise it drops the cached config, extracts the zip to skinsDir/name and
     * writes a record with pathType 2 and path "/". An update keeps the skin's existing index, and
     * a new skin takes getNextSkinIndex. The lists are then reloaded, the listener notified, and
     * SkinUpdateRunnable posted to the main looper.
     */
    final void installSkin(SkinPackage skinPackage, String skinFilePath, String skinFileName, boolean update) {
    	String name = skinPackage.getName();
		File skinsDir = FileUtils.getSkinsDir();
		if (name == null || !isInsideDir(skinsDir, new File(skinsDir, name))) {
			return;
		}
    	deleteSkinFile(name);
		// 解压皮肤到指定目录
		ZipUtils.extractZip(skinFilePath + "/" + skinFileName, skinsDir.getAbsolutePath() + "/" + name);

		int id = 0;
		if (update) {
			id = skinDatabase.getSkinIndex(name);
			SkinRecord skinRecord = new SkinRecord(0, id, 4,
					name, "/", 2, 0,
					6, skinPackage.getDescription(), skinPackage.getTitleBitmapName(),
					skinPackage.getThumbBitmapName(), 0L, 0L);
			skinDatabase.update(skinRecord);
		} else {
			id = skinDatabase.getNextSkinIndex();
			SkinRecord skinRecord = new SkinRecord(0, id, 4,
					name, "/", 2, 0,
					6, skinPackage.getDescription(), skinPackage.getTitleBitmapName(),
					skinPackage.getThumbBitmapName(), 0L, 0L);
			skinDatabase.insert(skinRecord);
		}
		reloadSkinList();
		notifySkinChange(id, name, update);
		new Handler(Looper.getMainLooper()).post(new SkinUpdateRunnable(this, update, id, skinPackage));
	}

	/**
	 * Deletes the cached config copy named by the skin, but only if it canonically lies inside the
	 * cache dir.
	 */
	private void deleteSkinFile(String name) {
		File skinConfigCacheDir = FileUtils.getSkinConfigCacheDir();
		File f = new File(skinConfigCacheDir, name);
		if(f != null && f.exists() && isInsideDir(skinConfigCacheDir, f)) {
			f.delete();
		}
	}

	/**
	 * Compares canonical paths, so ".." segments are resolved first. The target must start with
	 * the base plus a separator: with base /d/skins, /d/skins/a passes, but /d/skins2/a and
	 * /d/skins itself fail. An IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Applies the skin with mode 2.
	 */
	private void applySkin(int id) {
		applySkin(id, 2);
	}

	/**
	 * Maps the id to a key via DrawableResourceNames, looks up the file name in the drawable
	 * section and opens it from the location pathType selects. If opening a .png or .jpg fails,
	 * the same stem is retried as .webp, so a missing "bg.png" falls back to "bg.webp". Returns
	 * null when there is no entry or no file opens.
	 */
	private Drawable loadDrawable(int id) {
		Drawable drawable = null;
		if (skinConfig == null || skinConfig.isEmpty())
			return null;

		String drawableKey = DrawableResourceNames.getName(id);
		String drawableName = skinConfig.getString(DRAWABLE_SECTION, drawableKey);

		if (!TextUtils.isEmpty(drawableName)) {
			InputStream stream = null;
			boolean isWebp = false;

			String drawablePath = new StringBuilder(skinRoot).append(skinName).append("/").append(drawableName).toString();
			if (pathType == 3) {
				drawablePath = Environment.getExternalStorageDirectory() + "/" + drawablePath;
			}
			else if (pathType == 2) {
				drawablePath = FileUtils.getSkinsDir().getAbsolutePath() + "/" + drawablePath;
			}

			// 判断读取的是否为webp格式的文件
			if (drawableName.endsWith(".webp")) {
				isWebp = true;
			}

			try {
				if (pathType == 3 || pathType == 2) {
					stream = FileUtils.openFileForReadByPath(drawablePath);
				} else {
					stream = AssetUtils.getAssets().open(drawablePath);
				}
			} catch (IOException ioexception) {
				ioexception.printStackTrace();

				// Reset so a failed retry does not leave the stream marked as WebP; isWebp is set
				// true again only after the .webp file opens.
				isWebp = false;
				// 判断之前读取的文件是否为webp格式，如果不是，换成webp文件再读取一遍
				if (!TextUtils2.isBlank(drawablePath) && (drawablePath.endsWith(".png") || drawablePath.endsWith(".jpg"))) {
					// Drops the 4-character extension (".png" or ".jpg") to build the .webp name.
					String tmpPath = drawablePath.substring(0, drawablePath.length() - 4);
					try {
						if (pathType == 3 || pathType == 2) {
							stream = FileUtils.openFileForReadByPath(tmpPath + ".webp");
						} else {
							stream = AssetUtils.getAssets().open(tmpPath + ".webp");
						}
						// 没有异常，说明读取成功，并且是webp格式
						isWebp = true;

					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}

			if (stream == null) {
				return null;
			}
			drawable = decodeDrawable(stream, isWebp);
		}
		return drawable;
	}
	
    /**
     * Stored as the "last" index and type, which applyCurrentSettings later reapplies.
     */
    private void saveSkinSetting(int skinType, int mode) {
		AppEngine.getInstance().getSettingsStore().setLastSkinIndex(skinType);
		AppEngine.getInstance().getSettingsStore().setLastSkinBgType(mode);
	}
	
    /**
     * Returns a live cached drawable with alpha reset to 255, so an alpha change made by an
     * earlier user of the shared instance does not carry over; cleared entries are removed.
     */
    private Drawable getCachedDrawable(int id)
    {
        synchronized (drawableLock) {
            WeakReference weakreference = (WeakReference) drawableCache.get(id);
            if (weakreference != null) {
                Drawable drawable = (Drawable) weakreference.get();
                if (drawable != null) {
                    drawable.setAlpha(255);
                    return drawable;
                }
                drawableCache.delete(id);
            }
            return null;
        }
    }

    private Bitmap getCachedBitmap(int id)
    {
        synchronized (bitmapLock) {
            WeakReference weakreference = (WeakReference) bitmapCache.get(id);
            if (weakreference != null) {
                Bitmap bitmap = (Bitmap) weakreference.get();
                if (bitmap != null && !bitmap.isRecycled()) {
                    return bitmap;
                }
                bitmapCache.delete(id);
            }
            return null;
        }
    }

    /**
     * Refreshes both skinList and skinItems from the database; skinCount is left as init set it.
     */
    private void reloadSkinList() {
		skinList = querySkinList(1);
		rebuildSkinItems();
	}

	/**
	 * Two sources. If a cached copy named skinName exists in the config cache dir and opens, it is
	 * parsed and the method returns. Otherwise skinRoot + skinName + "/" + skinName + ".ini" is
	 * read, an entry is added for each image file in the skin's folder, and the merged result is
	 * written to the cache file so later loads take the first branch.
	 */
	private void loadSkinConfig()
	{
		File cacheDir = FileUtils.getSkinConfigCacheDir();
		File configFile = new File(cacheDir, skinName);

		if (configFile != null && configFile.exists()) {
			BufferedReader bufferedReader = null;
			try {
				bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(configFile)));
				if (bufferedReader != null) {
					IniParser parser = new IniParser();
					skinConfig = parser.parse(bufferedReader);
					colorSet = new Metrics();
					if (skinConfig != null) {
						metricsFromConfig();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException ioexception) {
						ioexception.printStackTrace();
					}
					// Returning from finally ends the load whenever the cached file opened, even
					// if parsing threw; only a cache file that cannot be opened falls through to
					// the .ini.
					return;
				}
			}
		}
		
		String configPath = new StringBuilder(skinRoot).append(skinName).append("/").append(skinName).append(".ini").toString();
        if (pathType == 3) {
			configPath = Environment.getExternalStorageDirectory() + "/" + configPath;
		}
		else if (pathType == 2) {
			configPath = FileUtils.getSkinsDir().getAbsolutePath() + "/" + configPath;
		}

		InputStream is = null;
		try {
			if (pathType == 3 || pathType == 2) {
				is = FileUtils.openFileForReadByPath(configPath);
			} else {
				is = AssetUtils.getAssets().open(configPath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A fresh Metrics per load, so the previous skin's colors never carry over.
		colorSet = new Metrics();
		if (is != null) {
			skinConfig = new IniParser().load(is);
			if (skinConfig != null) {
				metricsFromConfig();
			}
		} else {
			skinConfig = null;
		}

		//如果定制的配置文件不全时，自动加上该目录下drawable的内容
		//遍历该目录下存在哪些drawable
		if (skinConfig != null) {
			String drawableDir = skinRoot + skinName;
			String[] resNames = null;
			try {
				if (pathType == 3) {
					drawableDir = Environment.getExternalStorageDirectory() + "/" + drawableDir;
				}
				else if (pathType == 2) {
					drawableDir = FileUtils.getSkinsDir().getAbsolutePath() + "/" + drawableDir;
				}

				if (pathType == 3 || pathType == 2) {
					File folderDir = new File(drawableDir);
					resNames = folderDir.list();
				}
				else {
					resNames = AssetUtils.getAssets().list(drawableDir);
				}
				// Each image file becomes a drawable entry keyed by its file name minus the
				// extension, filling in entries the .ini did not list.
				if (resNames != null && resNames.length > 0) {
			        if(skinConfig.getSection(DRAWABLE_SECTION) == null) {
			        	skinConfig.addSection(DRAWABLE_SECTION);
			        }
					for (int i = 0; i < resNames.length; i++) {
						String resName = resNames[i];
						// ".9.png" must be tested before ".png" so all six suffix characters are
						// stripped: "tab.9.png" becomes key "tab", where the ".png" rule would
						// have left "tab.9".
						if (resName.endsWith(".9.png")) {
							skinConfig.putValue(DRAWABLE_SECTION, resName.substring(0, resName.length() - 6), resName);
						} else if (resName.endsWith(".webp")) {
							skinConfig.putValue(DRAWABLE_SECTION, resName.substring(0, resName.length() - 5), resName);
						} else if (resName.endsWith(".png") || resName.endsWith(".jpg")) {
							skinConfig.putValue(DRAWABLE_SECTION, resName.substring(0, resName.length() - 4), resName);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// FileWriter with append false replaces any older cached copy with the merged config.
		if (configFile !=null) {
			BufferedWriter bufferedWriter = null;
			try {
				bufferedWriter = new BufferedWriter(new FileWriter(configFile, false));
				if (bufferedWriter != null && skinConfig != null) {
					skinConfig.writeTo(bufferedWriter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bufferedWriter != null) {
					try {
						bufferedWriter.close();
					} catch (IOException ioexception) {
						ioexception.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Reads start, end and edge colors from the "skin" section into colorSet; callers must have
	 * created colorSet first.
	 */
	private void metricsFromConfig()
	{
		colorSet.first = skinConfig.getColor(
				"skin", "start_color");
		colorSet.second = skinConfig.getColor(
				"skin", "end_color");
		colorSet.third = skinConfig.getColor(
				"skin", "edge_color");
	}

	/**
	 * Under bitmapLock, recycles each cached bitmap whose resource key has a nonblank drawable
	 * entry in the night_mode config, then nulls every cached entry, clears the drawable cache and
	 * requests a GC. Bitmaps without such an entry are only dropped from the cache, not recycled.
	 */
	private void recycleBitmaps() {
		synchronized (bitmapLock) {
		final int size = bitmapCache.size();
		
		IniFile iniFile = readNightModeConfig();
		
		for (int i = 0; i < size; i++) {
			WeakReference wr = (WeakReference) bitmapCache.valueAt(i);
			if(wr != null){
				Bitmap bitmap = (Bitmap) wr.get();
				int drawableResId = bitmapCache.keyAt(i);
				String drawableKey = DrawableResourceNames.getName(drawableResId);
				
				if(iniFile != null && bitmap != null && !TextUtils2.isBlank(drawableKey)){
					String drawableName = iniFile.getString(DRAWABLE_SECTION, drawableKey);
					if (!bitmap.isRecycled() && !TextUtils2.isBlank(drawableName)) {
						bitmap.recycle();
					}
				}
				// The key stays but its value becomes null; getCachedBitmap treats that as a miss.
				bitmapCache.setValueAt(i, null);
			}
		}
		drawableCache.clear();
		System.gc();
		}	
	}
	
	/**
	 * 清除旧皮肤资源占用的内存资源
	 */
	private void clearDrawableCache() {
		// The cache holds only weak references, so clearing it drops the manager's hold without
		// recycling; drawables still attached to views stay usable.
		synchronized (drawableLock) {
			int size = drawableCache.size();
			for (int i = 0; i < size; i++) {
				WeakReference weakRef = (WeakReference) drawableCache.valueAt(i);
				if (weakRef != null) {
					if ((Drawable) weakRef.get() != null) {
						drawableCache.setValueAt(i, null);
					}
				}
			}
			drawableCache.clear();
		}
	}

	/**
	 * Order matters: the database must exist before currentSkinId and the lists are read, and
	 * initDefaultSettings may rewrite settings before they are. The decode options treat skin
	 * images as 240 dpi, so on a 480 dpi screen a 90-pixel image decodes to 180 pixels. The config
	 * cache is deleted when settings ask for it, except on first start.
	 */
	public void init() {
		skinDatabase = new SkinDatabase();
		currentSkinId = skinDatabase.getNightModeIndex();
		initDefaultSettings();
		reloadSkinList();
		skinCount = skinList.size();
		// Parses the SDK version string; levels below 4 make decodeBytes do the density scaling
		// itself.
		needsScaling = Integer.parseInt(android.os.Build.VERSION.SDK)<4;
		density = AppEngine.getInstance().getContext().getResources().getDisplayMetrics().density;

		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		decodeOptions.inDither = true;
		decodeOptions.inSampleSize = 1;
		decodeOptions.inScaled = true;
		int densityDpi = ResourceUtils.getDisplayMetrics().densityDpi;
		decodeOptions.inDensity = 240;
		decodeOptions.inTargetDensity = densityDpi;

        densityScale = densityDpi / 240f;

		mode = AppEngine.getInstance().getSettingsStore().getSkinBgType();

		if (!AppEngine.getInstance().getMainPresenter().isFirstStart()
				&& AppEngine.getInstance().getSettingsStore().isNeedClearSkinConfigCache()) {
			deleteSkinDir();
			AppEngine.getInstance().getSettingsStore().setNeedClearSkinConfigCache(false);
		}
	}

	/**
	 * Only stores the mode; nothing is reloaded until applyCurrentSkin or applySkin runs.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * The skin index and type go to settings first, because applyCurrentSkin reads the index from
	 * there. applyMode then saves them as the "last" values unless isDefaultSkin holds, and the
	 * page-view count uses skinName, which by then names the new skin.
	 */
	public void applySkin(int skinId, int mode) {
		AppEngine.getInstance().getSettingsStore().setSkinIndex(skinId);
		AppEngine.getInstance().getSettingsStore().setSkinBgType(mode);

		this.mode = mode;

		applyCurrentSkin();

		applyMode(skinId, mode);

		EngineManager.getInstance().getStatCollector().countPvByName("skin_" + skinName);
	}

	/**
	 * Weak reference only; the caller's own reference keeps the bitmap alive.
	 */
	public void cacheBitmap(int id, Bitmap bitmap) {
		synchronized (bitmapLock) {
		bitmapCache.put(id, new WeakReference(bitmap));
		}
	}

	/**
	 * Keeps the page now shown on top of the settings page (a UiComponent or an
	 * MttCtrlNormalView; null clears it); applyCurrentSkin applies the new skin to it.
	 */
	public void setCurrentView(Object view) {
		currentView = view;
		// Applying at once makes the newly shown view match the current skin without waiting for
		// the next switch.
		applyToCurrentView();
	}

	/**
	 * Anything other than a UiComponent or MttCtrlNormalView, including null, is ignored.
	 */
	private void applyToCurrentView() {
		if (currentView instanceof UiComponent) {
			applyToControl((UiComponent) currentView);
		} else if (currentView instanceof MttCtrlNormalView) {
			applyToNormalView((MttCtrlNormalView) currentView);
		}
	}

	public void setListener(StatusCallback skincallback) {
		skinListener = skincallback;
	}

	/**
	 * Sets the widget's background color from textColor and its snapshot to currentBitmap, which
	 * is null in mode 1.
	 */
	public void applyToWidget(WebPageLayout widget) {
		applyBackground(widget);
		widget.setSnapshot(currentBitmap);
	}

	/**
	 * Gives the control textColor, currentBitmap and scale mode 2; null controls are skipped.
	 */
	public void applyToControl(UiComponent control) {
		if (control != null) {
			control.setBackgroundColor(textColor);
			control.setBackgroundBitmap(currentBitmap);
			control.setImageScaleMode((byte) 2);
		}
	}

	public void applyToNormalView(MttCtrlNormalView control) {
		if (control != null) {
			control.setClearColor(textColor);
			control.setBackgroundBitmap(currentBitmap);
			control.setBackgroundMode((byte) 1);
		}
	}

	/**
	 * True when the skin index in settings equals currentSkinId, the value init took from the
	 * database's getNightModeIndex.
	 */
	public boolean isDefaultSkin() {
		return AppEngine.getInstance().getSettingsStore().getSkinIndex() == currentSkinId ? true
				: false;
	}

	/**
	 * Checks only for a nonblank config entry; whether the file opens is found out only when
	 * loading.
	 */
	public boolean hasDrawable(int id) {
		if (skinConfig == null || skinConfig.isEmpty()) {
			return false;
		}
		String key = DrawableResourceNames.getName(id);
		String value = skinConfig.getString(DRAWABLE_SECTION, key);
		return !TextUtils2.isBlank(value);
	}

	public boolean canApplySkin(int skinType, int mode) {		
		return skinDatabase.updateIndex(skinType, mode);
	}

	/**
	 * Files are touched only after the database delete succeeds: the cached config is removed, the
	 * listener gets logError with the list position, and a SkinDeleteThread is started for the
	 * name.
	 */
	public boolean deleteSkin(int id, int index, String name) {
		boolean deleted = skinDatabase.delete(id);
		if (deleted) {
			deleteSkinFile(name);
			if (skinListener != null) {
				skinListener.logError(index, name);
			}
			new SkinDeleteThread(this, name).start();
		}
		return deleted;
	}

	/**
	 * When FirstStartManager reports flag 4 clear, the config cache is wiped and both current and
	 * last values are set to skin index 10 and background type 2.
	 */
	private void initDefaultSettings() {
		if (FirstStartManager.isFlagClear(4)) {
			deleteSkinDir();
			AppEngine.getInstance().getSettingsStore().setSkinIndex(10);
			AppEngine.getInstance().getSettingsStore().setLastSkinIndex(10);
			AppEngine.getInstance().getSettingsStore().setSkinBgType(2);
			AppEngine.getInstance().getSettingsStore().setLastSkinBgType(2);
			AppEngine.getInstance().getSettingsStore().setSkinNewVersion41(true);
		}
	}

	private void deleteSkinDir() {
		File skinConfigCacheDir = FileUtils.getSkinConfigCacheDir();
		if (skinConfigCacheDir != null && skinConfigCacheDir.exists()) {
			try {
				FileUtils.deleteDirectory(skinConfigCacheDir);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public int getCurrentSkinId() {
		return currentSkinId;
	}

	/**
	 * Returns the position of the first skinList record with that skinIndex, or -1.
	 */
	public int findSkinIndex(int skinId) {
		int index = -1;
		int size = skinList.size();
		for (int ii = 0; ii < size; ii++) {
			if (skinId == ((SkinRecord) skinList.get(ii)).skinIndex) {
				index = ii;
				break;
			}
		}
		return index;
	}

	public Bitmap getCurrentBitmap() {
		return currentBitmap;
	}

	/**
	 * Loads the title bitmap of the skinItems record at idx as ARGB_8888. If opening fails, a .png
	 * or .jpg extension is stripped and ".webp" appended; other names just get ".webp" appended,
	 * so "title.gif" retries as "title.gif.webp". Out-of-memory during decoding yields null.
	 */
	public Bitmap loadSkinBitmap(int idx) {
		SkinRecord skinItem = getSkinItem(idx);
		Bitmap bitmap = null;		
		if (skinItem == null)
			return null;
		
		String bitmapName = skinItem.titleBmpName;
		if (!TextUtils.isEmpty(bitmapName)) {
			
            InputStream stream = null;
            String path = new StringBuilder(skinItem.path).append(skinItem.name).append("/").append(bitmapName).toString();
            boolean isWebp = false;
            if(bitmapName.endsWith(".webp")){
            	isWebp = true;
            }else
            {
            	isWebp = false;
            }
            int pathType= skinItem.pathType;
            if(pathType == 3){
				path = Environment.getExternalStorageDirectory() + "/" + path;
			} else if(pathType == 2) {
				path = FileUtils.getSkinsDir().getAbsolutePath() + "/" + path;
			}
            
            try {
				if(pathType == 3 || pathType == 2){
					stream = FileUtils.openFileForReadByPath(path);
				}else{
					stream = AssetUtils.getAssets().open(path);
				}	      	 	
			} catch (IOException ioexception) {
				if (ioexception != null) {
					ioexception.printStackTrace();
				}
				
				isWebp = false;
				if (!TextUtils2.isBlank(path)) {
					if (path.endsWith(".png") || path.endsWith(".jpg")) {
						path = path.substring(0, path.length() - 4);
					}
					
					try {
						if (pathType == 3 || pathType == 2) {
							stream = FileUtils.openFileForReadByPath(path + ".webp");
						} else {
							stream = AssetUtils.getAssets().open(path + ".webp");
						}
						isWebp = true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
            }

	        try {	        	
	        	bitmap = stream == null ? null : decodeBitmap(stream, android.graphics.Bitmap.Config.ARGB_8888, isWebp);
	        }
			catch (OutOfMemoryError outofmemoryerror)
			{
	        	outofmemoryerror.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Loads the record's thumbnail as ARGB_8888, resolving the path by pathType and retrying as
	 * .webp exactly as loadSkinBitmap does; null for a null record or a missing name or file.
	 */
	public Bitmap getSkinItem(SkinRecord skinrecord) {
		if (skinrecord == null) {
			return null;
		}
		
		String bitmapName = skinrecord.thumbBmpName;
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(bitmapName)) {
            InputStream stream = null;
            String path = new StringBuilder(skinrecord.path).append(skinrecord.name).append("/").append(bitmapName).toString();
            boolean isWebp = false;
            int pathType= skinrecord.pathType;
            if(pathType == 3){
				path = Environment.getExternalStorageDirectory() + "/" + path;
			} else if(pathType == 2) {
				path = FileUtils.getSkinsDir().getAbsolutePath() + "/" + path;
			}       
            
            if(bitmapName.endsWith(".webp")){
            	isWebp = true;
            }
            
            try {
				if(pathType == 3 || pathType == 2){
					stream = FileUtils.openFileForReadByPath(path);
				}else{
					stream = AssetUtils.getAssets().open(path);
				}	      	 	
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
				
				isWebp = false;
				if (!TextUtils2.isBlank(path)) {
					if (path.endsWith(".png") || path.endsWith(".jpg")) {
						path = path.substring(0, path.length() - 4);
					}
					
					try {
						if (pathType == 3 || pathType == 2) {
							stream = FileUtils.openFileForReadByPath(path + ".webp");
						} else {
							stream = AssetUtils.getAssets().open(path + ".webp");
						}
						isWebp = true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
            }
			bitmap = stream == null ? null : decodeBitmap(stream, android.graphics.Bitmap.Config.ARGB_8888, isWebp);
	}
		
		return bitmap;
	}

	/**
	 * Decodes with the requested config, or ARGB_8888 once argbFallback is set, while
	 * BitmapFactory fills a new padding Rect. A zero-sized result triggers an ARGB_8888 retry and
	 * latches argbFallback.
	 */
	public Bitmap decodeBytes(byte[] bitmap, int length,
			Bitmap.Config inPreferredConfig) {
		ByteArrayInputStream bais = new ByteArrayInputStream(bitmap, 0, length);
		padding = new Rect();
		decodeOptions.inPreferredConfig = inPreferredConfig;
		
		if(argbFallback){
			decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		Bitmap tmpBmp = BitmapFactory
				.decodeStream(bais, padding, decodeOptions);

		if (tmpBmp != null) {
			if (tmpBmp.getWidth() == 0 || tmpBmp.getHeight() == 0) {
				decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
				tmpBmp = BitmapFactory.decodeStream(bais, padding,
						decodeOptions);

				argbFallback = true;
			}
		}

		// Manual scaling for old SDKs skips bitmaps with a nine-patch chunk, whose stretch data
		// matches the unscaled pixels. Width and height become size * density / 1.5, at least 1:
		// 90 pixels at density 1.0 gives 60. The unscaled bitmap is recycled when a new one was
		// created.
		if (needsScaling && tmpBmp != null && tmpBmp.getNinePatchChunk() == null) {
			int w = (int) (tmpBmp.getWidth() * density / 1.5f);
			int h = (int) (tmpBmp.getHeight() * density / 1.5f);
			w = w > 0 ? w : 1;
			h = h > 0 ? h : 1;
			if (w > 0 && h > 0) {
				Bitmap scaledBmp = Bitmap.createScaledBitmap(tmpBmp, w, h, true);
				if (tmpBmp != scaledBmp){
					tmpBmp.recycle();
				}
				tmpBmp = scaledBmp;
			}
		}

		return tmpBmp;
	}

	public BitmapDrawable toBitmapDrawable(Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Synchronized on the manager; serves the weak cache first, then loads and caches only
	 * non-null results.
	 */
	public synchronized Drawable getDrawable(int id) {
		Drawable drawable = null;
		if (skinConfig == null || skinConfig.isEmpty()) {
			return null;
		}
		drawable = getCachedDrawable(id);
		if (drawable == null) {
			drawable = loadDrawable(id);
			if (drawable != null) {
				cacheDrawable(id, drawable);
			}
		}
		return drawable;
	}

	/**
	 * Returns null for any position outside skinItems.
	 */
	public SkinRecord getSkinItem(int index) {
		SkinRecord skinRecord = null;
		if (index < 0 || index >= skinItems.size()) {
			return null;
		}
		skinRecord = (SkinRecord) skinItems.get(index);
		return skinRecord;
	}

	public Metrics getColorSet() {
		return colorSet;
	}

	/**
	 * Maps each cursor row to a SkinRecord by column name. A missing column or a read error is
	 * caught, so the result holds whatever rows were read before it, often none; the cursor is
	 * closed in every case.
	 */
	public ArrayList querySkinList(int which) {

		ArrayList skins;
		Cursor cursor;
		skins = new ArrayList();
		cursor = null;
		try {

			cursor = skinDatabase.query(which);
			if (cursor != null) {
				final int idColIdx = cursor.getColumnIndexOrThrow("id");
				final int skinIndexIdx = cursor
						.getColumnIndexOrThrow("skin_index");
				final int nameColIdx = cursor.getColumnIndexOrThrow("name");
				final int pathColIdx = cursor.getColumnIndexOrThrow("path");
				final int typeColIdx = cursor.getColumnIndexOrThrow("type");
				final int pathTypeColIdx = cursor
						.getColumnIndexOrThrow("path_type");
				final int startColorIdx = cursor
						.getColumnIndexOrThrow("start_color");
				final int versionIdx = cursor.getColumnIndexOrThrow("version");

				final int descColIdx = cursor
						.getColumnIndexOrThrow("description");
				final int titleBmpNameIdx = cursor
						.getColumnIndexOrThrow("title_bmp_name");
				final int thumbBmpNameIdx = cursor
						.getColumnIndexOrThrow("thumb_bmp_name");
				final int modifiedDateIdx = cursor
						.getColumnIndexOrThrow("modified_date");
				final int installDateIdx = cursor
						.getColumnIndexOrThrow("install_date");
				while (cursor.moveToNext()) {
					SkinRecord skinRecord = null;
					skinRecord = new SkinRecord(cursor.getInt(idColIdx),
							cursor.getInt(skinIndexIdx),
							cursor.getInt(typeColIdx),
							cursor.getString(nameColIdx),
							cursor.getString(pathColIdx),
							cursor.getInt(pathTypeColIdx),
							cursor.getInt(startColorIdx),
							cursor.getInt(versionIdx),
							cursor.getString(descColIdx),
							cursor.getString(titleBmpNameIdx),
							cursor.getString(thumbBmpNameIdx),
							cursor.getLong(modifiedDateIdx),
							cursor.getLong(installDateIdx));
					skins.add(skinRecord);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return skins;
	}

	public void applyBackground(WebPageLayout widget) {
		widget.setBgColor(textColor);
	}
	
	/**
	 * In mode 1, a control gets the colorSet gradient and no bitmap, but only when the settings
	 * skin is found in skinList within skinCount; otherwise it is left as is. In other modes it
	 * gets textColor, currentBitmap, scale mode 2 and -100 for gradient end and bottom line.
	 */
	public void applyBackgroundControl(UiComponent control) {
		if (control == null) {
			return;
		}
		if(mode == 1)
		{
			int index=findSkinIndex(AppEngine.getInstance().getSettingsStore().getSkinIndex());
			if(index >=0 && index < this.skinCount)
			{
				if(colorSet != null)
				{
					control.setBackgroundColor(colorSet.first);
					control.setGradientEndColor(colorSet.second);
					control.setBottomLineColor(colorSet.third);
				}
				control.setBackgroundBitmap(null);
			}
		}
		else
		{
			control.setBackgroundColor(textColor);
			control.setBackgroundBitmap(currentBitmap);
			control.setImageScaleMode((byte) 2);
			control.setGradientEndColor(-100);
			control.setBottomLineColor(-100);
		}
	}

	/**
	 * Same mode 1 rule as applyBackgroundControl without touching the bitmap; in other modes all
	 * three colors are set to -100.
	 */
	public void applyColorsToControl(UiComponent control) {
		if (control == null) {
			return;
		}
		if(mode == 1)
		{
			int index=findSkinIndex(AppEngine.getInstance().getSettingsStore().getSkinIndex());
			if(index >=0 && index < this.skinCount)
			{
				if(colorSet != null)
				{
					control.setBackgroundColor(colorSet.first);
					control.setGradientEndColor(colorSet.second);
					control.setBottomLineColor(colorSet.third);
				}
			}
		}
		else
		{
			control.setBackgroundColor(-100);
			control.setGradientEndColor(-100);
			control.setBottomLineColor(-100);
		}
	}

	public int getSkinAlpha() {
		return isDefaultSkin() ? 125 : 255;
	}

	public int getSkinListSize() {
		return skinList == null ? 0 : skinList.size();
	}

	/**
	 * pos must be a valid skinList position; no bounds check is made here.
	 */
	public int getSkinItemId(int pos) {
		return ((SkinRecord) skinList.get(pos)).id;
	}

	public int getSkinItemCount() {
		return skinItems == null ? 0 : skinItems.size();
	}

	/**
	 * Resolves a skinItems position to its record and loads that record's thumbnail; null when the
	 * position is out of range.
	 */
	public Bitmap getSkinThumbnail(int index) {
		return getSkinItem(getSkinItem(index));
	}

	/**
	 * Decodes a fresh drawable on each call and never caches it, so the caller gets an instance no
	 * one else shares.
	 */
	public synchronized Drawable getUncachedDrawable(int id) {
		if (skinConfig == null || skinConfig.isEmpty()) {
			return null;
		}
		return loadDrawable(id);
	}

	/**
	 * In mode 2, the settings skin is looked up in skinItems and its title bitmap loaded. If that
	 * bitmap is null, item 0's bitmap is used and the settings index reset to 0, but the config
	 * still comes from the looked-up record; a -1 position leaves the skin fields and config
	 * untouched. Other modes take the skin from skinList, falling back to position 0 when not
	 * found.
	 */
	public void loadCurrentSkin() {
		int index = 0;
		int skinId = AppEngine.getInstance().getSettingsStore().getSkinIndex();
		if (mode == 2) {
			int itemIndex = indexOfSkinKey(skinId);
			Bitmap bitmap = loadSkinBitmap(itemIndex);
			if (bitmap == null) {
				bitmap = loadSkinBitmap(0);
				AppEngine.getInstance().getSettingsStore().setSkinIndex(0);
			}
			currentBitmap = bitmap;
			SkinRecord skinRecord = getSkinItem(itemIndex);
			if (skinRecord != null) {
				skinRoot = skinRecord.path;
				pathType = skinRecord.pathType;
				skinName = skinRecord.name;
				loadSkinConfig();
			}
		} else {
			int skinIndex = findSkinIndex(skinId);
			if (skinIndex >= 0 && skinIndex < skinCount) {
				index = skinIndex;
			}
			currentBitmap = null;
			skinName = ((SkinRecord) skinList.get(index)).name;
			skinRoot = ((SkinRecord) skinList.get(index)).path;
			pathType = ((SkinRecord) skinList.get(index)).pathType;
			loadSkinConfig();
		}
		textColor = getTextColor(R.drawable.common_title_text_color);
	}

	/**
	 * Rebuilt as system records then external records; positions used by getSkinItem and
	 * indexOfSkinKey depend on this order.
	 */
	public void rebuildSkinItems() {
		final ArrayList systemSkins = querySkinList(2);
		final ArrayList externalSkins = querySkinList(4);

		skinItems = new ArrayList();
		skinItems.addAll(systemSkins);
		skinItems.addAll(externalSkins);
	}

	/**
	 * Switches to the skin in settings. Mode 1 takes it from skinList with no bitmap; other modes
	 * take it from skinItems and set currentBitmap. Caches are cleared only after the new config
	 * is loaded, so later lookups decode from the new skin. Listeners, the current view and the
	 * page view are then refreshed.
	 */
	public void applyCurrentSkin() {
		int skinType = AppEngine.getInstance().getSettingsStore().getSkinIndex();
		
		if (mode == 1) {
			int skinIndex = findSkinIndex(skinType);
			if (skinIndex >= 0 && skinIndex < skinCount) {
				currentBitmap = null;
				SkinRecord skinRecord = (SkinRecord) skinList.get(skinIndex);
				
				skinName = skinRecord.name;
				skinRoot = skinRecord.path;
				pathType = skinRecord.pathType;
				loadSkinConfig();
			}
		} else {
			// Going A to B keeps A's key in previousKey and A's bitmap softly; going back B to A
			// finds the key equal and reuses A's bitmap when it was not collected or recycled.
			int imgIndex = indexOfSkinKey(skinType);
			pendingKey = skinRoot + skinName;
			previousBitmap = currentBitmap;
			
			SkinRecord pendingItem = getSkinItem(imgIndex);
			// With no record for the index, the skin fields stay unchanged and every refresh below
			// is skipped.
			if(pendingItem == null) return;

			skinRoot = pendingItem.path;
			pathType = pendingItem.pathType;
			skinName = pendingItem.name;
			String currentKey = skinRoot + skinName;
			currentBitmap = null;
			if (currentKey.equals(previousKey)) {
				currentBitmap = (Bitmap) cachedBitmapRef.get();
			}
			
			previousKey = pendingKey;
			cachedBitmapRef = new SoftReference(previousBitmap);
			
			// A collected, recycled or absent reused bitmap is replaced by decoding the title
			// bitmap again.
			if (currentBitmap == null || currentBitmap.isRecycled()) {
				currentBitmap = loadSkinBitmap(imgIndex);
			}
			
			pendingKey = null;
			previousBitmap = null;
			loadSkinConfig(); // read name.ini
		}
		clearDrawableCache();
		recycleBitmaps();
		textColor = getTextColor(R.drawable.common_title_text_color);
		
		if (AppEngine.getInstance().getListenerRegistry().getListeners().size() > 0) {
			Iterator iterator = null;
			// a copy: listeners such as WebPageLayout deregister themselves in onComplete
			iterator = new ArrayList(AppEngine.getInstance().getListenerRegistry().getListeners()).iterator();
			Completable completable;
			do {
				if (!iterator.hasNext())
					break;
				completable = (Completable) iterator.next();
				if (completable != null) {
					completable.onComplete();
				}
			} while (true);
		}

		applyToCurrentView();

		PageManager pagemanger;
		WebPageLayout mpWidget;
		pagemanger = AppEngine
				.getInstance().getPageManager();
		// Refreshes all pages, then gives the page view, its current content and its layout the
		// new skin; without a page view the method ends here.
		pagemanger.refreshPages(false, true);
		mpWidget = pagemanger.getPageView();

		if (mpWidget == null) {
			return;
		} else {
			mpWidget.onComplete();
			BrowserCore mpBrowser = mpWidget.getCurrentContent();
			if (mpBrowser != null) {
				mpBrowser.refreshSkin();
			}
			mpWidget.requestLayout();
			mpWidget.postInvalidate();
			return;
		}
	}

	/**
	 * Returns the position of the first skinItems record whose skinIndex equals flag, or -1.
	 */
	public int indexOfSkinKey(int flag)
	{
		int size = skinItems.size();
		int key = -1;
		
		int idx;
		for (idx = 0; idx < size; idx++) {
			if (flag == ((SkinRecord) skinItems.get(idx)).skinIndex) {
				key = idx;
				return key;
			}
		}
		return key;
	}
		
	/**
	 * Returns -2 when no config is loaded; otherwise reads the color section under the
	 * ColorResourceNames key.
	 */
	public int getColor(int id) {
		if (skinConfig == null || skinConfig.isEmpty()) {
			return -2;
		}
		String key = ColorResourceNames.getName(id);
		return skinConfig.getColor(COLOR_SECTION, key);
	}
	
	/**
	 * Like getColor but maps the id through DrawableResourceNames, so it takes drawable ids such
	 * as common_title_text_color.
	 */
	public int getTextColor(int id) {
		if (skinConfig == null || skinConfig.isEmpty()) {
			return -2;
		}
		String key = DrawableResourceNames.getName(id);
		return skinConfig.getColor(COLOR_SECTION, key);
	}
	
	public int getTextColorValue() {
		return textColor;
	}
	
	public int getMode(){
		return mode;
	}
	
	/**
	 * Bitmap counterpart of loadDrawable: serves the weak bitmap cache first, otherwise decodes
	 * the configured file as RGB_565 with the same .webp retry, and caches only successful
	 * decodes. Returns null without a config, an entry or an openable file.
	 */
	public Bitmap loadDrawableBitmap(int id) {
		if (skinConfig == null || skinConfig.isEmpty()) {
			return null;
		}
		Bitmap bitmap = getCachedBitmap(id);
		if (bitmap == null || bitmap.isRecycled()) {
			String key = DrawableResourceNames.getName(id);
			String drawableName = skinConfig.getString(DRAWABLE_SECTION, key);
			
			if (!TextUtils.isEmpty(drawableName)) {
				InputStream stream = null;
				boolean isWebp = false;
				String drawablePath = new StringBuilder(skinRoot).append(skinName).append("/").append(drawableName).toString();
				if (pathType == 3) {
					drawablePath = Environment.getExternalStorageDirectory() + "/" + drawablePath;
				}
				else if (pathType == 2) {
					drawablePath = FileUtils.getSkinsDir().getAbsolutePath() + "/" + drawablePath;
				}
				
				if(drawableName.endsWith(".webp")){
					isWebp = true;
				}
				try {
					if (pathType == 3 || pathType == 2) {
						stream = FileUtils.openFileForReadByPath(drawablePath);
					} else {
						stream = AssetUtils.getAssets().open(drawablePath);
					}
				} catch (IOException ioexception) {
					ioexception.printStackTrace();
					
					isWebp = false;
					if (!TextUtils2.isBlank(drawablePath)) {
						if (drawablePath.endsWith(".png") || drawablePath.endsWith(".jpg")) {
							String path = drawablePath.substring(0, drawablePath.length() - 4);
							
							try {
								if (pathType == 3 || pathType == 2) {
									stream = FileUtils.openFileForReadByPath(path + ".webp");
								} else {
									stream = AssetUtils.getAssets().open(path + ".webp");
								}
								isWebp = true;
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				if (stream == null) {
					return null;
				}
				bitmap = decodeBitmap(stream, Bitmap.Config.RGB_565, isWebp);
				if (bitmap != null) {
					cacheBitmap(id, bitmap);
					return bitmap;
				}
			}
			return null;
		}
		return bitmap;
	}

	/**
	 * Tries the skin's bitmap first, then the cache, then decodes the app's own resource and
	 * caches it under the same id. Out-of-memory shows a toast and returns null.
	 */
	public Bitmap loadBitmapResource(int resId) {
		if(context == null){
			return null;
		}
		Bitmap bitmap = null;
		try {
			bitmap = loadDrawableBitmap(resId);
			if (bitmap == null) {
				bitmap = getCachedBitmap(resId);
				if (bitmap == null || bitmap.isRecycled()) {
						bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
						if (bitmap != null) {
							cacheBitmap(resId, bitmap);
						}
				}
			}
		} catch (OutOfMemoryError e) {
			bitmap = null;
			ToastUtils.show(R.string.toast_muchmem, 0);
		}
		
		return bitmap;
	}

	/**
	 * Rejects the download with a toast when space is short, the package fails to load or its name
	 * resolves outside the skins dir. Under installLock, a name already in the database posts
	 * SkinUpdatePrompt to the main thread and returns false, leaving the install to that prompt. A
	 * new name is installed at once and returns true.
	 */
	public boolean downloadSkin(String skinFilePath, final String skinFileName) {
		if (!FileUtils.hasEnoughSpace()) {
			final String strNoSpace = ResourceUtils.getString(R.string.down_no_space);
			ToastUtils.show(strNoSpace, Toast.LENGTH_SHORT);
			return false;
		}
		
		synchronized (installLock) {
			final SkinPackage skinPackage = new SkinPackage();
			final boolean b = skinPackage.load(skinFilePath, skinFileName);
			if (!b) {
				final String strError = ResourceUtils.getString(R.string.down_file_err);
				ToastUtils.show(skinFileName + strError, Toast.LENGTH_SHORT);
				return false;				
			}

			String name = skinPackage.getName();
			File skinsDir = FileUtils.getSkinsDir();
			if (name == null || !isInsideDir(skinsDir, new File(skinsDir, name))) {
				final String strError = ResourceUtils.getString(R.string.down_file_err);
				ToastUtils.show(skinFileName + strError, Toast.LENGTH_SHORT);
				return false;
			}
			int id = skinDatabase.getSkinIndex(name);
			if (id != -1) {
				new Handler(Looper.getMainLooper()).post(new SkinUpdatePrompt(this, skinPackage, skinFilePath, skinFileName));
				return false;				
			} else {
				installSkin(skinPackage, skinFilePath, skinFileName, false);
				return true;
			}
		}
	}
	
	/**
	 * Records the index and type as the "last" values unless isDefaultSkin holds, then refreshes
	 * dialogs.
	 */
	public void applyMode(int skinId, int mode) {
		boolean isDefault = isDefaultSkin();
		if (!isDefault) {
			saveSkinSetting(skinId, mode);
		}
		AppEngine.getInstance().getPageManager().refreshDialogs();
	}
	
	/**
	 * Rereads the background type from settings before reapplying, so a type changed elsewhere
	 * takes effect.
	 */
	public void refreshMode() {
		mode = AppEngine.getInstance().getSettingsStore().getSkinBgType();
		applyCurrentSkin();
	}
	
	/**
	 * Restores the last saved skin index and background type through applySkin, which also makes
	 * them current in settings.
	 */
	public void applyCurrentSettings() {
		SettingsStore settingsStore = AppEngine.getInstance().getSettingsStore();
		int skinId = settingsStore.getLastSkinIndex();
		int mode = settingsStore.getLastSkinBgType();
		applySkin(skinId, mode);
	}
	
	/**
	 * The page shown over the settings page, or null; set through setCurrentView.
	 */
	private Object currentView;

	private static final String DRAWABLE_SECTION = "drawable";
	private static final String COLOR_SECTION = "color";
}
