/*
 * Builds an Android context for a plugin package file. It loads the file's resources through a new
 * AssetManager and wraps them in Resources that share the host's display metrics and
 * configuration. It then creates a theme from the platform's internal base theme. The constructor
 * has to run these steps in order, because each one uses the result of the one before. The
 * overridden getters then return the plugin's assets, resources and theme instead of the host's,
 * and return the given class loader when it is not null.
 */
package com.tencent.mtt.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class PluginContext extends ContextThemeWrapper {
	private static final String TAG = PluginContext.class.getSimpleName();
	private AssetManager assets = null;
	private Resources resources = null;
	private Resources.Theme theme = null;
	private ClassLoader classLoader;
	private int themeResId;
	private Context hostContext;
	
	// Resolves a name like "com.android.internal.R.style.Theme" to its id via reflection on the R class
	private int resolveResourceId(String resourceName) {
		int id = -1;
		
		try {
			// For "com.android.internal.R.style.Theme", indexOf(".R.") plus 2 keeps the trailing
			// R, so rRclass is "com.android.internal.R". dir is "Theme", and the nested class
			// becomes "com.android.internal.R$style".
			String rRclass = resourceName.substring(0, resourceName.indexOf(".R.") + 2);
			int point = resourceName.lastIndexOf(".");
			String dir = resourceName.substring(point + 1, resourceName.length());
			resourceName = resourceName.substring(0, point);
			
			String rclass = rRclass + "$" + resourceName.substring(resourceName.lastIndexOf(".") + 1, resourceName.length());
			
			Class rclazz = Class.forName(rclass);
			Field field = rclazz.getDeclaredField(dir);
			// Reads a static field, so the receiver is null. Any failure, such as a missing class
			// or field, is caught and printed, and the method returns -1.
			id = field.getInt(null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return id;
	}
	
	private AssetManager createAssetManager(String apkPath) {
		AssetManager assetMgr = null;
		
		try {
			assetMgr = AssetManager.class.newInstance();
	        // addAssetPath is reached by reflection because it is not public API. If creating the
	        // manager fails, null is returned. If only adding the path fails, the manager is
	        // returned without the plugin file added.
	        Method method = AssetManager.class.getDeclaredMethod("addAssetPath", new Class[] { String.class });
	        method.invoke(assetMgr, new Object[] { apkPath });
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return assetMgr;
	}

	private Resources.Theme createTheme(Resources resources) {
		Resources.Theme theme = resources.newTheme();
		
		// Replaces the themeResId that was given to the constructor with the id resolved here.
		themeResId = resolveResourceId("com.android.internal.R.style.Theme");
		theme.applyStyle(themeResId, true);
		
		return theme;
	}
    
	private Resources createResources(Context context, AssetManager assetMgr) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
		
        // Shares the host's metrics and configuration, so the plugin's resources resolve for the
        // same screen density and locale as the host's.
        return new Resources(assetMgr, metrics, config);
	}
	
    public PluginContext(Context hostContext, int themeResId, String apkPath, ClassLoader classLoader) {
		super(hostContext, themeResId);

		this.classLoader = classLoader;
		
		assets = createAssetManager(apkPath);
		resources = createResources(hostContext, assets);
		theme = createTheme(resources);
		
		this.hostContext = hostContext;
	}

	@Override
	public AssetManager getAssets() {
		return this.assets;
	}

	@Override
	public ClassLoader getClassLoader() {		
		return (classLoader != null ? classLoader : super.getClassLoader());
	}

	@Override
	public Resources getResources() {
		return this.resources;
	}

	@Override
	public Resources.Theme getTheme() {
		return this.theme;
	}
    
}
