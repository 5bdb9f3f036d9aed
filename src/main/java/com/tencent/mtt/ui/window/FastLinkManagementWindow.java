/*
 * Uses the shared input window to add or edit a fast link and reports the outcome through
 * window-manager event 4. onStart reads the launch extras: action 2 fills in an existing link's
 * title and remembers its URL, and action 1 sets up an add. onSubmit rejects empty input with a
 * toast and treats an unchanged edit as a cancel. Otherwise it sends the URL, an optional title
 * and result 1, while onCancel sends result -1.
 */
package com.tencent.mtt.ui.window;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.UrlAutoCompleteAdapter;
import com.tencent.mtt.ui.input.AddressAdapter;
import com.tencent.mtt.ui.input.InputWindow;
import com.tencent.mtt.util.base.StringUtils;
import com.tencent.mtt.util.widget.ToastHelper;

public class FastLinkManagementWindow extends InputWindow
{

    /**
     * 1 marks adding and 2 marks editing; onSubmit checks for 2.
     */
    private int linkMode = 1;
    /**
     * URL of the link being edited, compared with the submitted value so that an unchanged edit is
     * reported as a cancel.
     */
    private String originalUrl = null;
    
    public FastLinkManagementWindow(Context context)
    {
        super(context);
    }

    @Override
    public void onCancel()
    {
        Bundle arg = new Bundle();
        arg.putInt("result", -1);
        AppEngine.getInstance().getWindowManager().dispatchEvent(4, arg);
    }

    @Override
    public void onSubmit(String result, Bundle bundle)
    {
        // Empty or null input produces only a toast; no event is sent and the window stays open.
        if (result == null || result.toString().equals("")) {
            ToastHelper.show(R.string.inputurl, Toast.LENGTH_SHORT);
        } else if (linkMode == 2 && result.equals(originalUrl)) {
            onCancel();
        } else {
            
            Bundle extras = new Bundle();
            extras.putString("url", result);
            // The title is copied only when a bundle is given; otherwise the event carries no
            // title.
            if (bundle != null)
                extras.putString("title", bundle.getString("title"));
            extras.putInt("result", 1);
            
            AppEngine.getInstance().getWindowManager().dispatchEvent(4, extras);
        }
    }

    @Override
    protected AddressAdapter createAdapter()
    {
        Context context = getContext();

        // Suggestions are drawn from browsing history, bookmarks and the default search engine.
        UrlAutoCompleteAdapter adapter = new UrlAutoCompleteAdapter(context,
                R.layout.autocomplete_item, R.id.autoComplete_title,
                R.id.autoComplete_url, R.id.autoCompleteIcon,
                1);

        AppEngine engine = AppEngine.getInstance();

        adapter.setHistory(engine.getHistoryManager().getHistory());
        adapter.setBookmarks(engine.getBookmarkManager().getBookmarks());

        adapter.setSearchEngine(AppEngine.getInstance().getSearchEngineManager()
                .getDefaultEngine());

        return adapter;
    }
    
    @Override
    public void onActive()
    {
        
    }

    @Override
    public void onInactive()
    {
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        windowId = 4;
        setInputMode(4);
    }

	@Override
	protected void onStart()
	{
		super.onStart();
        // Without extras, or with any other action, the mode keeps its previous value, which is 1
        // by default.
        if(extras != null)
        {
            int action = extras.getInt("action");
            
            if(action == 2)
            {
                String title = extras.getString("title");
                String url = extras.getString("url");
                // The existing URL is also stored as the input view's tag.
                inputView.setTag( extras.getString("url") );
                inputView.setTitle(StringUtils.getString(R.string.editfastlink));
                inputView.setInputText(title);
                
                linkMode = 2;
                originalUrl = url;
            }
            else if(action == 1)
            {
                inputView.setTitle(StringUtils.getString(R.string.addfastlink));
                inputView.setInputText(extras.getString("title"));
                
                linkMode = 1;
                originalUrl = null;
            }
        }
	}
	
}
