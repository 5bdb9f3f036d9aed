/*
 * Shows a popup list of search engines anchored to a view and saves the user's choice in the app
 * settings. The constructor inflates the container, and setupItems then asks loadEngines for
 * entries. loadEngines prefers the server-sent list from getSearchEngines and otherwise builds one
 * from resource arrays, with icons loaded through loadIcon and decodeBitmap. Each entry becomes a
 * SearchEngineItem child of container in list order, so a child index is also the engine index
 * stored in settings. show places the popup using the anchor and the size from setupItems, and a
 * tap on an item reaches onSelectChanged.
 */
package com.tencent.mtt.ui.input;

import MTT.SearchInfo;
import MTT.SearchRsp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.common.util.IconCache;
import com.tencent.mtt.common.util.StreamUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.config.RegionConfig;
import com.tencent.mtt.ui.SearchEngineItem;
import com.tencent.mtt.ui.SearchEngineItem$OnSelectChangeListener;
import com.tencent.mtt.ui.window.WindowManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索引擎选择对话框.
 */
public class SearchEngineDialog extends PopupWindow implements SearchEngineItem$OnSelectChangeListener {

    /**
     * 搜索引擎列表
     */
    private SearchEngineEntry[] engines;

    /**
     * 上下文
     */
    private Context context;
    
    /**
     * 弹出窗口的宽度
     */
    private int popupWidth;
    
    /**
     * 弹出窗口的高度
     */
    private int popupHeight;
    
    /**
     * Its screen position becomes the popup's top-left corner in show, and its root view is the
     * parent the popup is shown on.
     */
    private View anchorView;
    /**
     * Inflated search_engine layout holding one SearchEngineItem per engine; child indexes follow
     * the order of engines and are what getItemIcon, selectItem and onSelectChanged work with.
     */
    private ViewGroup container;
    
    /**
     * 搜索引擎变化监听器. 在搜索引擎变化后被触发
     */
    private SearchEngineDialog$OnEngineChangedListener engineChangedListener;
    

    public SearchEngineDialog(Context context, View anchorView) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        
        // The popup is focusable so key events reach the container's key listener, and clipping is
        // off so update can place it at any screen coordinates.
        setBackgroundDrawable(null);
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        
        ViewGroup container = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.search_engine, null);
        this.container = container;
        // Focusable in touch mode so the container can hold focus and receive key events through
        // its key listener.
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setOnTouchListener(new SearchEngineTouchListener(this));
        container.setOnKeyListener(new SearchEngineKeyListener(this));
        setContentView(container);
        
        // Runs last because it reads this.context, assigned above, and fills the container that
        // was just set as content.
        setupItems(container);
    }
    
    /**
     * 加载图标
     */
    private Bitmap loadIcon(String name) {
        Bitmap image = null;
        if (name != null) {
        	InputStream is = null;
            try {
                // Lowercased, then wrapped into an asset path, e.g. the name "Web" becomes
                // images/icon_web.png.
                name = name.toLowerCase(); //全部转换为小写
                name = "images/icon_" + name + ".png";
                is = IconCache.openAsset(name);
                byte[] data = StreamUtils.toByteArray(is);

                image = decodeBitmap(data);
                
            } catch (Exception e) {
                // Any failure opening, reading or decoding the asset ends here: the method returns
                // null and shows the out-of-memory tip.
                e.printStackTrace();
                AppEngine.getInstance().showToast(R.string.oom_tip);
            } finally {
            	// Closes the asset stream whether or not decoding succeeded.
            	StreamUtils.close(is);
            }
        }
        // Null when name is null or loading failed; the server path then uses a default icon,
        // while the resource path stores the null.
        return image;
    }
    
    /**
     * 解析图片文件.
     * 
     * @return 成功解析返回图形，否则返回空.
     */
    private Bitmap decodeBitmap(byte[] data) {
        Bitmap image = null;
        
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            image = BitmapFactory.decodeByteArray(data, 0, data.length);
            //按屏幕密度调整图标比例
            if (metrics.density != 1.0f) {
                // Scales both sides by screen density, e.g. a 32x32 icon at density 1.5 becomes
                // 48x48; at density 1.0 the decoded bitmap is returned unscaled.
                int width = (int) (image.getWidth() * metrics.density);
                int height = (int) (image.getHeight() * metrics.density);
                Bitmap source = image;
                image = Bitmap.createScaledBitmap(source, width, height, true);
                // Only the scaled copy is kept, so the unscaled bitmap is recycled.
                source.recycle();
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory while decoding or scaling returns null and tells the user;
            // other errors go up to loadIcon's catch.
            e.printStackTrace();
            image = null;
            AppEngine.getInstance().showToast(R.string.oom_tip);
        }
        
        return image;
    }
    
    /**
     * 初始化搜索条.
     * 
     * @param container 搜索条容器
     */
    private void setupItems(ViewGroup container) {
        Context context = this.context;
        Resources res = context.getResources();
        SearchEngineEntry[] entries = loadEngines();
        // Every item gets this fixed width and height, so the popup size can be computed before
        // layout.
        int width = res.getDimensionPixelSize(R.dimen.search_engine_dialog_item_width);
        int height = res.getDimensionPixelSize(R.dimen.search_engine_dilaog_item_height);
        
        // Popup width is one item width plus horizontal padding; height starts at vertical padding
        // and grows by one item height per entry.
        popupWidth = width + container.getPaddingLeft() + container.getPaddingRight();
        popupHeight = container.getPaddingTop() + container.getPaddingBottom();
        
        for (int i = 0, count = entries.length; i < count; i ++) {
            SearchEngineItem item = new SearchEngineItem(context);
            item.setTitle(entries[i].getName());
            item.setUrl(entries[i].getUrl());
            item.setIcon(entries[i].getIcon());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)item.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.MarginLayoutParams(width, height);
                item.setLayoutParams(layoutParams);
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            item.setLayoutParams(layoutParams);
            
            // Each item reports taps to this dialog's onSelectChanged.
            item.setOnSelectChangeListener(this);
            // The last item has its highlight turned off and the height shrinks by one pixel, e.g.
            // three items 48 high with 4+4 padding give 8 + 3*48 - 1 = 151.
            if (i == count - 1) {
                item.setHighlighted(false);
                popupHeight --;
            }
            
            container.addView(item);
            popupHeight += height;
        }
        
        // engines keeps the same order as the container's children.
        engines = entries;
    }
    
    /**
     * 在坐标点触碰的入口，判断是否是触碰到窗体外部.
     * 点击到窗口外部时应关闭窗口
     *
     * @param event 触碰事件
     * @return 点击在窗口外返回true，否则返回false
     */
    boolean isTouchOutside(MotionEvent event) {
        //判断触碰是否在窗口外.
        int[] coordinate = new int[2];
        // Compares the event's raw screen coordinates with the container's on-screen bounds.
        container.getLocationOnScreen(coordinate);
        int x = (int)event.getRawX();
        int y = (int)event.getRawY();
        // Bounds are half-open: with the container at x 10 and width 100, x 109 is inside and x
        // 110 is outside.
        boolean result = (x < coordinate[0] || x >= coordinate[0] + container.getWidth() ||
                y < coordinate[1] || y >= coordinate[1] + container.getHeight());
        
        return result;
    }
    
    /**
     * 获取搜索引擎列表, 没有服务器下发的列表时使用默认的搜索引擎
     * 
     * @return 所有支持的搜索引擎列表
     */
    private SearchEngineEntry[] loadEngines() {
        SearchEngineEntry[] result = null;
        
        List list = getSearchEngines();
        // An absent or empty server list, including one left empty because getSearchEngines
        // skipped every entry, falls back to the built-in resource arrays.
        if (list == null || list.size() == 0) {
            Context context = this.context;
            Resources res = context.getResources();
            
            String[] engineNames = res.getStringArray(R.array.search_engine_list);
            String[] iconNames = res.getStringArray(R.array.search_icon_name);
            String[] engineUrls = null;
            
            //判断语言是否需要切换到港台, 区域在编译期已确定
            RegionConfig.getInstance();
            if (1 == 1) {
                engineUrls = res.getStringArray(R.array.search_engine_url);
            } else {
                RegionConfig.getInstance();
                if (1 == 0) {
                	engineUrls = res.getStringArray(R.array.search_engine_url_hk);
                }
            }

            list = new ArrayList();
            // The arrays are matched by index, so the icon and URL arrays need at least as many
            // entries as the name array.
            for (int i = 0; i < engineNames.length; i ++) {
                SearchEngineEntry entry = new SearchEngineEntry(this, engineNames[i], engineUrls[i]);
                // A failed icon load leaves this entry with a null icon; unlike the server path,
                // no default is used here.
                entry.setIcon(loadIcon(iconNames[i]));
                list.add(entry);
            }
        }
        
        result = new SearchEngineEntry[list.size()];
        list.toArray(result);
        
        return result;
    }
    
    /**
     * 获取搜索条目的图标
     * 
     * @param index
     *            搜索引擎索引
     * @return 搜索引擎指定索引的图标
     */
    public Drawable getItemIcon(int index) {
        Drawable result = null;
        
        ViewGroup container = this.container;
        // Returns null for an index outside the item range instead of throwing.
        if (index >= 0 && index < container.getChildCount()) {
            result = ((SearchEngineItem)container.getChildAt(index)).getIcon();
        }
        
        return result;
    }
    
    /**
     * 弹出搜索引擎选择窗口.
     */
    public void show() {
        int[] coordinate = new int[2];
        // The popup is first shown at 0,0 on the anchor's root view, then moved by update to the
        // anchor's screen position with the size computed in setupItems.
        anchorView.getLocationOnScreen(coordinate);
        
        boolean hasWindows = (AppEngine.getInstance().getSettings().hasWindowBar());
        boolean hasStatusbar = AppEngine.getInstance().getSettings().hasStatusBar();
        // When the window bar is shown without the status bar, WindowManager.sWindowCount is added
        // to the vertical position; otherwise the anchor's own y is used.
        int y = !hasStatusbar && hasWindows ? WindowManager.sWindowCount : 0;
        
        int x = coordinate[0];
        y += coordinate[1];
        
        showAtLocation(anchorView.getRootView(), Gravity.NO_GRAVITY, 0, 0);
        update(x, y, popupWidth, popupHeight, false);
    }
    
    /**
     * 搜索引擎选择监听. 选择了某个搜索引擎后将关闭此窗体
     */
    @Override
    public void onSelectChanged(View view) {
        SearchEngineItem selectedItem = (SearchEngineItem)view;
        // The listener is told first, while the popup is still showing; a null listener is
        // skipped.
        if (engineChangedListener != null) {
            engineChangedListener.onEngineChanged(selectedItem);
        }
        // The item's child index is saved as the engine index, matching its position in engines.
        AppEngine.getInstance().getSettings().setSearchEngineIndex(container.indexOfChild(view));
        AppEngine.getInstance().getSettings().setSearchEngineUrl(selectedItem.getUrl());
        dismiss();
    }
    
    /**
     * 设置搜索引擎改变监听器. 在搜索引擎变化后被触发
     */
    public void setOnEngineChangedListener(SearchEngineDialog$OnEngineChangedListener listener) {
        this.engineChangedListener = listener;
    }

    /**
     * 获取搜索引擎列表.
     */
    public List getSearchEngines() {
        // Returns null when the server sent no search response or building the list threw; an
        // empty list is also possible when every entry was skipped.
        List result = null;
        
        //默认图标
        Bitmap defaultIcon = AppEngine.getInstance().getBitmap(R.drawable.soso_icon);
        
        SearchRsp searchRsp = AppEngine.getServiceCenter().getServerData().getSearchRsp();
        if (searchRsp != null) {
            try {
                result = new ArrayList();
                
                //更新搜索列表
                HashMap images = new HashMap();
                for (Iterator iter = searchRsp.searchInfos.iterator(); iter.hasNext();) {
                    SearchInfo info = (SearchInfo)iter.next();
                    Bitmap image = (Bitmap)images.get(info.iconUrl);
                    if (image == null) {
                        // Looks up a bundled asset by the server's iconName.
                        image = loadIcon(info.iconName);
                    }
                    if (image == null) {
                        // Falls back to the soso_icon bitmap when no asset could be loaded.
                        image = defaultIcon;
                    }
                    //build search item.
                    if (image != null && info.name != null) {
                        // Entries are skipped when no icon is available at all or the server gave
                        // no name.
                        SearchEngineEntry entry = new SearchEngineEntry(this, info.name, info.url);
                        entry.setIcon(image);
                        result.add(entry);
                    }
                }
            } catch (Exception e) {
                // Any exception discards the partial list, so loadEngines uses the resource
                // defaults.
                result = null;
            }
        }
        
        return result;
    }

    /**
     * 选择搜索引擎
     * 
     * @param index 搜索引擎的索引
     */
    public void selectItem(int index) {
        // Marks only the item at index as selected and saves its index and URL; an out-of-range
        // index clears every selection and saves nothing.
        ViewGroup container = this.container;
        int itemCount = container.getChildCount();
        for (int i = 0; i < itemCount; i ++) {
            View item = container.getChildAt(i);
            if (index != i) {
                item.setSelected(false);
            } else {
                SearchEngineItem searchItem = (SearchEngineItem)container.getChildAt(i);
                searchItem.setSelected(true);
                // Unlike onSelectChanged, this neither notifies the listener nor dismisses the
                // popup.
                AppEngine.getInstance().getSettings().setSearchEngineIndex(i);
                AppEngine.getInstance().getSettings().setSearchEngineUrl(searchItem.getUrl());
            }
        }
    }
    
}
