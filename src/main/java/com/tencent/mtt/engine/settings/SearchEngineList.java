/*
 * Builds and caches the browser's search-engine catalogue, grouped into categories, and turns
 * typed text into a search URL. refreshEngines fills the flat engines list from the server
 * search-type response. When the server has none, it uses bundled resource arrays instead. Loading
 * also updates the parallel engineNames/engineTypes lists, which hold category keywords and their
 * type ids. getEngines returns only the engines whose keyword equals the category at
 * selectedIndex. getCurrentEngineName then picks, from those, the engine whose id SettingsStore
 * saved for that category. The lookup methods refresh lazily when their cache is empty, so
 * clearCache forces a reload on next use.
 */
package com.tencent.mtt.engine.settings;

import MTT.AssociationalRsp;
import MTT.Icon;
import MTT.SearchInfo;
import MTT.SearchTypeInfo;
import MTT.SearchTypeRsp;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.R;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.StreamUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.history.HistoryManager;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchEngineList {

    ///////////////////////////////////////////////////////////////////////////
    // 基本定义与构造
    ///////////////////////////////////////////////////////////////////////////
    private final int maxEngines = 6;

    /**
     * Index into engineNames, not into engines; getEngines calls engineNames.get(selectedIndex),
     * so it has to stay below that list's size.
     */
    private int selectedIndex = 0; // 选择菜单中的第一项为缺省项

    boolean loading = false;
    private boolean notifying = false;

    private SearchEngineListener listener;

    /**
     * Flat list of every engine across all categories in load order; refreshEngines replaces it
     * only when the newly loaded list differs.
     */
    private List engines;
    /**
     * Distinct category keywords in first-seen order. engineTypes holds the matching category type
     * id at the same index, because both lists are appended together and cleared together.
     */
    private ArrayList engineNames = new ArrayList();
    private ArrayList engineTypes = new ArrayList();

    Handler handler;
    private TaskListener observer;

    private ArrayList callbacks;
    private SelectListener callback;

    public SearchEngineList() {
        // The handler is bound to the constructing thread's looper, falling back to the main
        // looper when that thread has none.
        Looper looper = Looper.myLooper();
        if (looper == null)
            looper = Looper.getMainLooper();

        this.handler = new ResultHandler(this, looper);
        this.observer = new TaskListener(this);
        this.callbacks = new ArrayList();
    }

    /**
     * Returns null when there is no search-type response or it carries no type list, which makes
     * refreshEngines use the bundled defaults; otherwise returns a list that may be empty.
     */
    private List loadEnginesFromServer() {
        List engines = null;
        SearchTypeRsp resp = EngineManager.getInstance().getWupManager().getSearchTypeRsp();
        if (resp != null) {
            ArrayList typeList = resp.getSearchTypeInfos();
            if (typeList != null) {
                // Cleared only once a type list exists, so with no response the old names and
                // types stay for loadDefaultEngines to append to.
                engineNames.clear();
                engineTypes.clear();

                engines = new ArrayList();
                // 所有分类共用同一个编号计数
                int id = 0;
                for (Iterator iter = typeList.iterator(); iter.hasNext();) {
                    SearchTypeInfo typeInfo = (SearchTypeInfo) iter.next();
                    int typeId = typeInfo.getClassType();
                    
                    ArrayList engineList = typeInfo.getSearchInfos();

                    if (engineList != null) {
                        for (Iterator iterEng = engineList.iterator(); iterEng.hasNext();) {
                            SearchInfo engineInfo = (SearchInfo) iterEng.next();
                            if (engineInfo != null) {
                                // sImageName needs a '-' after at least one character; the text
                                // before it is the icon name. Entries without one are skipped
                                // entirely and register neither a category nor an engine.
                                int pos = engineInfo.sImageName.indexOf('-');
                                if (pos > 0) {
                                    String iconName = engineInfo.sImageName.substring(0, pos);
                                    String name = engineInfo.getSearchName();

                                    if (!engineNames.contains(name)) {
                                        engineNames.add(name);
                                        engineTypes.add(typeId);
                                    }

                                    // id为0的项中，第一项保留0，其余依次重新编号
                                    if (engineInfo.getSearchId() == 0) {
                                        // Trace with ids 0, 5, 0, 0 across any categories: the
                                        // first 0 stays 0 and moves the counter to 1, 5 is left
                                        // alone, and the next two become 1 and 2. The new id is
                                        // written back into the response entry.
                                        if (id == 0) {
                                            id++;
                                        } else {
                                            engineInfo.setSearchId(id);
                                            id++;
                                        }
                                    }
                                    // The short name becomes the engine name and the href becomes
                                    // the URL prefix that search appends the encoded text to. The
                                    // search name becomes the keyword that ties the engine to its
                                    // category in getEngines.
                                    SearchEngine se = new SearchEngine(engineInfo.getShortName(), engineInfo.getHref(), name, engineInfo.getSearchId());
                                    // Falls back to the icon named default; if that lookup also
                                    // yields nothing, the engine keeps a null icon.
                                    byte[] iconData = loadIcon(iconName);
                                    if (iconData == null) {
                                        iconData = loadIcon("default");
                                    }
                                    se.setIconData(iconData);
                                    engines.add(se);
                                }
                            }
                        }
                    }
                }
            }

        }
        return engines;
    }

    /**
     * Tries the server image resources first, then the bundled asset
     * searchengine_icon/icon_<name>.png. A null name, or nothing usable from either source, gives
     * null; an empty array is never returned.
     */
    private byte[] loadIcon(String iconName) {
        byte[] data = null;
        if (iconName != null) {
            data = loadIconFromServer(iconName);
            if (data == null || data.length <= 0)
                data = loadIconFromServer(iconName);

            if (data == null || data.length <= 0) {
                InputStream stream = null;
                try {
                    stream = FileUtils.openAssetStream("searchengine_icon/icon_" + iconName + ".png");
                    data = StreamUtils.toByteArray(stream);
                } catch (FileNotFoundException e) {
                    // 不存在则忽略
                } catch (Exception e) {
                    // On any other read failure data keeps the server lookup's null or empty
                    // result, which the final check turns into null.
                    e.printStackTrace();
                } finally {
                    // close the stream
                    StreamUtils.closeQuietly(stream);
                }
            }
        }

        return (data == null || data.length <= 0) ? null : data;
    }

    

    /**
     * Builds engines from five resource arrays read at the same index, so each array must be at
     * least as long as engine_name. Each engine_icon entry is split at its first '-': x-y gives
     * icon x and keyword y. Entries with no '-' after the first character are skipped. A
     * non-numeric type or type-id string throws NumberFormatException.
     */
    private List loadDefaultEngines() {
        List engines = new ArrayList();

        String[] names = ResourceUtils.getStringArray(R.array.engine_name);
        String[] urls = ResourceUtils.getStringArray(R.array.engine_url);
        String[] iconNames = ResourceUtils.getStringArray(R.array.engine_icon);
        String[] engineTypeStr = ResourceUtils.getStringArray(R.array.engine_type);
        String[] searchTypeIdStr = ResourceUtils.getStringArray(R.array.engine_search_typeId);

        for (int i = 0; i < names.length; i++) {
            int pos = iconNames[i].indexOf('-');
            if (pos > 0) {
                String icon = iconNames[i].substring(0, pos);
                String keyword = iconNames[i].substring(pos + 1, iconNames[i].length());
                int engineType = Integer.parseInt(engineTypeStr[i]);
                // engineNames is not cleared on this path, so keywords already present from an
                // earlier load are not added twice.
                if (!engineNames.contains(keyword)) {
                    engineNames.add(keyword);
                    engineTypes.add(engineType);
                }

                SearchEngine se = new SearchEngine(names[i], urls[i], keyword, Integer.parseInt(searchTypeIdStr[i]));
                byte[] iconData = loadIcon(icon);
                if (iconData == null)
                    iconData = loadIcon("default");
                se.setIconData(iconData);
                engines.add(se);
            }
        }

        return engines;
    }

    /**
     * Returns the data of the first image named icon_<iconName>, compared ignoring case. Returns
     * null when there is no response, no image list or no match.
     */
    private byte[] loadIconFromServer(String iconName) {
        byte[] iconData = null;

        SearchTypeRsp resp = EngineManager.getInstance().getWupManager().getSearchTypeRsp();
        if (resp != null) {
            ArrayList iconList = resp.getImageRes();
            if (iconList != null) {
                for (Iterator iter = iconList.iterator(); iter.hasNext();) {
                    Icon icon = (Icon) iter.next();
                    if (icon.getName().compareToIgnoreCase("icon_" + iconName) == 0) {
                        iconData = icon.getData();
                        break;
                    }
                }
            }
        }

        return iconData;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 选中项控制
    ///////////////////////////////////////////////////////////////////////////
    public synchronized int getSelectedIndex() {
        return selectedIndex;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 更新列表与查询
    ///////////////////////////////////////////////////////////////////////////
    public int getEngineTypeAt(int index) {
        int engineType;
        // An empty type list means nothing is loaded yet, so refresh first; an index still outside
        // the list gives -1.
        if (engineTypes.size() == 0){
            refreshEngines();
        }            
        if (index < 0 || index >= engineTypes.size()) {
            engineType = -1;
        } else {
            engineType = (Integer)engineTypes.get(index);
        }
        return engineType;
    }
    
    /**
     * Returns a URL prefix rather than a name. It is the URL of the engine, within the selected
     * category, whose search type id equals the id SettingsStore holds for that category, or an
     * empty string when none matches.
     */
    public synchronized String getCurrentEngineName() {
        String engineUrl = "";

        // This settings lookup may first repair an invalid stored id by saving a fallback id
        // before returning.
        int searchId = AppEngine.getInstance().getSettingsStore().getSearchEngine(selectedIndex);
        
        SearchEngine[] engines= this.getEngines();
        for (SearchEngine engine : engines) {
            if (engine.getSearchTypeId() == searchId) {
                engineUrl = engine.getUrl();
                break;
            }
        }
        
        return engineUrl;
    }
    
    public String getEngineNameAt(int index) {
        String engineName = null;
        // After the lazy refresh, an out-of-range index returns null, including when loading
        // produced no categories.
        if(engineNames.size() == 0)
                refreshEngines();
    
        if (index >= 0 && index < engineNames.size())
            engineName = (String) engineNames.get(index);
        return engineName;
    }

    public ArrayList getEngineNames() {
        // Returns the live list, so a caller that changes it also changes the categories and the
        // index range setSelectedIndex accepts.
        return engineNames;
    }

    /**
     * selectedIndex is kept. The next getEngines, getEngineNameAt or getEngineTypeAt call finds an
     * empty list and reloads.
     */
    public void clearCache() {
        if (engineNames != null) {
            engineNames.clear();
        }
        
        if (engines != null) {
            engines.clear();
        }
        
        if (engineTypes != null) {
            engineTypes.clear();
        }
    }

    public void setSelectedIndex(int nIndex) {
        // An index outside engineNames is ignored without notifying callback; while the list is
        // empty, every index is ignored.
        if (nIndex >= 0 && nIndex < engineNames.size()) {
            selectedIndex = nIndex;
            if (callback != null) {
                callback.onSelected(nIndex);
            }
        }
    }

    public void setListener(SearchEngineListener listener) {
        this.listener = listener;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 搜索
    ///////////////////////////////////////////////////////////////////////////
    public void search(String text, byte method, int type) {
        // A null query is searched as an empty string, so the engine's URL prefix alone is opened.
        if (text == null)
            text = "";
        text = text.replace('\r', ' '); // 回车替换成空格
        text = text.replace('\n', ' ');

        // History is skipped in no-trace mode and for text that is empty or only whitespace.
        if (!AppEngine.getInstance().getSettings().isNoTraceEnabled() && !TextUtils2.isBlank(text) && !TextUtils2.isBlank(text.trim())) {
            AppEngine.getInstance().getHistoryManager().addInputEntry(HistoryManager.defaultName, text);
        }

        // 对有特殊字符的做一次转化
        try {
            // Trace: a b\nc becomes a b c, then encodes to a+b+c. A non-breaking space encodes to
            // %C2%A0 and is then turned into %20. If encoding throws, the unencoded text is used.
            text = java.net.URLEncoder.encode(text, "UTF-8");
            text = text.replace("%C2%A0", "%20"); // 不间断空格按普通空格处理
        } catch (Exception e) {
        }
        
        String url = getCurrentEngineName();
        // The text is appended directly, so the engine URL must end where the query goes; when no
        // engine matches, the URL is the encoded text alone.
        url += text;
        
        AppEngine.getInstance().openUrl(url , method, type);
    }

    /**
     * Passes the result to each registered callback in list order; notifying is true only while
     * the loop runs.
     */
    public void onAssociationalResult(boolean isSuccess, AssociationalRsp rsp) {
        if (callbacks != null && callbacks.size() > 0) {
            notifying = true;
            for (AssociationalCallback back : (ArrayList<AssociationalCallback>) callbacks) {
                back.onResult(isSuccess, rsp);
            }
            notifying = false;
        }
    }

    /**
     * Returns a new array of the engines whose keyword equals the category name at selectedIndex,
     * in catalogue order. After the lazy refresh, engineNames must contain selectedIndex, or get
     * throws IndexOutOfBoundsException.
     */
    public SearchEngine[] getEngines() {
        List searchEngines = new ArrayList();
        if (engines == null || engines.size() == 0) {
            refreshEngines();
        }

        String bindedKeyword = (String) engineNames.get(selectedIndex);
        
        for (Iterator iter = engines.iterator(); iter.hasNext();) {
            SearchEngine se = (SearchEngine) iter.next();
            String keyword = se.getKeyword();
            if (keyword.equals(bindedKeyword)) {
                searchEngines.add(se);
            }
        }

        SearchEngine[] se = new SearchEngine[searchEngines.size()];
        searchEngines.toArray(se);

        return se;
    }

    /**
     * Always reloads, but replaces engines and notifies listener only when the result differs.
     * Engines are compared position by position, so the same engines in a new order count as a
     * change. An absent or empty old list always counts as changed.
     */
    synchronized public void refreshEngines() {
        // The loaders update engineNames and engineTypes directly, even when engines ends up
        // unchanged.
        List newEngines = loadEnginesFromServer();
        if (newEngines == null) {
            newEngines = loadDefaultEngines();
        }
        boolean changed = false;
        if (engines == null || engines.size() == 0 || newEngines.size() != engines.size())
            changed = true;
        else {
            for (int i = 0; i < newEngines.size(); i++) {
                if (!((SearchEngine) newEngines.get(i)).isSameAs(((SearchEngine) engines.get(i)))) {
                    changed = true;
                }
            }
        }

        if (changed) {
            engines = newEngines;
            if (listener != null) {
                listener.onEnginesChanged(this);
            }
        }

    }
}
