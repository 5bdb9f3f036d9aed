/*
 * A Handler bound to the looper of the creating thread that turns message 11000 into a call to
 * releaseCurrentItem on its tab; other messages are ignored.
 */
package com.tencent.mtt.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 搜索引擎列表变动时更新界面
 * 
 */
class SearchTabHandler extends Handler
{

    final SearchEngineTypesTab tab;

    SearchTabHandler(SearchEngineTypesTab searchenginetypestab)
    {
        super();
        tab = searchenginetypestab;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 11000:
            tab.releaseCurrentItem();
            break;
        }
    }
}
