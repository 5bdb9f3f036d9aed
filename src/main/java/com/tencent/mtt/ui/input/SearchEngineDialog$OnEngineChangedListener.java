package com.tencent.mtt.ui.input;

import com.tencent.mtt.ui.SearchEngineItem;

/**
 * 搜索引擎更换监听接口
 */
public interface SearchEngineDialog$OnEngineChangedListener {
    
    /**
     * 搜索引擎变化监听.
     * 
     * @param item 现在的搜索引擎item
     */
    public abstract void onEngineChanged(SearchEngineItem item);
    
}
