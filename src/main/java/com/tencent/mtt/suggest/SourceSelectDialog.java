/*
 * A cancelable page with id 124 that lists the saved input history as card rows, placed under a
 * header text and above a button bar whose entries come from a resource array. populateList turns
 * each history entry into a CardItem, and an entry whose title matches a special name gets its own
 * icon, background and swapped text. Tapping a card deletes its history entry, removes the row and
 * updates bar entry 1; when the list is down to at most one child, it also schedules
 * DismissWhenEmptyTask. Bar entry 0 clears all input history and closes the page, and any other
 * bar click closes the page on top.
 */
package com.tencent.mtt.suggest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.dialog.download.AlphaBackgroundView;
import com.tencent.mtt.dialog.download.CardItem;
import com.tencent.mtt.dialog.download.CollapsibleItem;
import com.tencent.mtt.dialog.download.CollapsibleListener;
import com.tencent.mtt.dialog.download.HistoryListView;
import com.tencent.mtt.dialog.download.StatusItem;
import com.tencent.mtt.dialog2.BasePage;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.history.HistoryItem;
import com.tencent.mtt.engine.history.HistoryManager;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.EmptyStateList;
import com.tencent.mtt.ui.controls.MovableListView;
import com.tencent.mtt.ui.controls.SelectionListener;

import java.util.ArrayList;
import java.util.List;

public class SourceSelectDialog extends BasePage implements CollapsibleListener, ClickListener
{

    private ControlGroup rootLayout;
    /**
     * Package-private so that DismissWhenEmptyTask can count its children.
     */
    MovableListView itemList;
    private StatusItem headerItem = null;
    private HistoryListView clearButton = null;
    /**
     * Raw list of the CardItems that populateList built, kept so that onSkinChanged can restyle
     * them; rows removed by a click stay in this list.
     */
    private ArrayList entryItems = null;

    public SourceSelectDialog(Context context)
    {
        super(context);

        // The same id is passed to every closePageById call in this class and in
        // DismissWhenEmptyTask.
        dialogId = 124;
        setCancelable(true);
        applyDefaultAnimation();
        initViews(context);
    }
    
    /**
     * Builds the list over contentView and fills it right away, so the history is read once, when
     * the dialog is built.
     */
    private MovableListView createItemList()
    {
        MovableListView listView = new MovableListView(contentView);

        listView.setSize(2147483646, 2147483646);
        listView.setBackgroundColor(ResourceUtils.getColor(R.color.suggest_background));

        populateList(listView);
        return listView;
    }

    /**
     * Clears the list and resets entryItems, then adds one CardItem for each input-history entry,
     * in the order the manager returns them. Resources are fetched once before the loop and shared
     * by all rows. A null history list leaves the list empty.
     */
    private void populateList(EmptyStateList stateList)
    {
        stateList.clear();

        entryItems = new ArrayList();
        List<HistoryItem> entries
                = AppEngine.getInstance().getHistoryManager().getInputHistoryList();
        
        if (entries == null || entries.size() < 0)
            return;
        
        // An entry whose display title equals this name is the special entry handled below.
        String specialName = HistoryManager.defaultName;
        
        String defaultTitle = ResourceUtils.getString(R.string.lock_from_clipboard);
        int iconSize = ResourceUtils.getDimension(R.dimen.suggest_icon_size);
        int itemHeight = ResourceUtils.getDimension(R.dimen.suggest_item_height);

        Drawable pressedDrawable = ResourceUtils.getDrawable(R.drawable.popup_item_background);
        Drawable normalItemDrawable = ResourceUtils.getDrawable(R.drawable.list_item_background);
        Bitmap clipboardIcon = ResourceUtils.getBitmap(R.drawable.icon_clipboard);
        
        Drawable highlightDrawable = ResourceUtils.getDrawable(R.drawable.list_highlight_background);
        Bitmap highlightIcon = ResourceUtils.getBitmap(R.drawable.icon_highlight);

        for (HistoryItem entry : entries)
        {
            String title = entry.getName();
            // The blank-name fallback happens before the comparison below, so that comparison sees
            // the substituted title.
            if (TextUtils2.isBlank(title))
                title = defaultTitle;
            String url = entry.getUrl();
            
            boolean isClipboardEntry = specialName.equals(title);

            // Every row uses clipboardIcon and the normal background unless it is the special
            // entry, which gets highlightIcon and the highlight background.
            Bitmap icon = clipboardIcon;
            Drawable bgDrawable =
                    isClipboardEntry ? highlightDrawable : normalItemDrawable;
            
            if (isClipboardEntry)
            {
                // The special entry shows its URL as title and its title as description
                title = entry.getUrl();
                url = entry.getName();

                icon = highlightIcon;
            }

            CardItem actionItem = new CardItem(title, url, bgDrawable, icon);

            actionItem.setIconSize(iconSize, 2147483646);

            actionItem.setPressedBackground(pressedDrawable);
            actionItem.setFocusedBackground(pressedDrawable);

            actionItem.setSize(2147483646, itemHeight);
            // The HistoryItem is kept on the card so that onItemClicked can delete exactly that
            // entry.
            actionItem.setClickHandler(entry);

            // Descriptions are bold for ordinary rows and plain for the special entry.
            actionItem.setDescBold(!isClipboardEntry);
            
            actionItem.setArrowVisible(true);

            entryItems.add(actionItem);
            stateList.addChild(actionItem);
        }
    }

    /**
     * Builds the header, the entry list and the button bar and attaches them to the content view.
     */
    private void initViews(Context context)
    {

        setContentView(contentView);
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window go to the windows behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        rootLayout = new ControlGroup();
        rootLayout.setSize(2147483646, 2147483646);

        AppEngine.getInstance().getSkinManager().applyToControl(rootLayout);

        headerItem = new StatusItem();
        headerItem.setText(ResourceUtils.getString(R.string.lockscreen_guide));
        
        rootLayout.addChild(headerItem);

        // The order of the addChild calls sets the layout order: header, then list, then button
        // bar.
        itemList = createItemList();

        rootLayout.addChild(itemList);

        clearButton = new HistoryListView();
        clearButton.setClickListener(this);
        clearButton.loadEntries(R.array.suggest_clear_bar_entries);
        // Entries 0 and 2 start enabled. Entry 1 starts disabled whatever the history holds, and
        // only updateClearButton enables it later.
        clearButton.enableItem(0);
        clearButton.disableItem(1);
        clearButton.enableItem(2);
        clearButton.setSize(2147483646 ,ResourceUtils.getDimen(R.dimen.lock_list_height));
        rootLayout.addChild(clearButton);
        contentView.addControl(rootLayout);
    }
    
    /**
     * Runs for bar entry 0. It wipes all stored input history, empties and redraws the list, shows
     * a toast, and then closes page 124.
     */
    private void hideOverlay()
    {
        HistoryManager manager = AppEngine.getInstance().getHistoryManager();
        
        manager.clearInputHistory();

        itemList.clear();

        itemList.layoutChildren();
        itemList.postInvalidate();
        ToastUtils.show(R.string.lock_history_cleared, 1);

        AppEngine.getInstance().getPageManager().closePageById(124);
    }

    /**
     * Enables bar entry 1 while the manager still counts at least one input-history item, and
     * disables it at zero.
     */
    private void updateClearButton()
    {
        if (AppEngine.getInstance().getHistoryManager().countInputHistory() > 0)
            clearButton.enableItem(1);
        else
            clearButton.disableItem(1);
    }
    
    @Override
    public void onPageClosed()
    {
        AppEngine.getInstance().getPageManager().closePageById(124);
    }

    /**
     * Only CardItem clicks are handled, and a click that arrives while the list is dragging a row
     * does nothing. The history entry is deleted before updateClearButton counts what is left, and
     * the row is removed before the child count is checked.
     */
    @Override
    public void onItemClicked(CollapsibleItem item)
    {
        if(item instanceof CardItem)
        {
           if(! itemList.isDraggingItem())
            {
                    HistoryItem entry = ((CardItem) item).getClickHandler();

                    // A card with no HistoryItem attached is still removed from the list.
                    if (entry != null)
                            AppEngine.getInstance().getHistoryManager().deleteInputEntry(entry);

                    updateClearButton();

                    itemList.removeChild((CardItem) item);

                    // Close the page shortly after the last entry is gone
                    if(itemList.getChildCount() <= 1)
                    {
                            // The Handler posts to the calling thread's looper. After 300 ms the
                            // task checks again and closes only if no children remain, so removing
                            // the second-to-last card leaves one child and the page stays open.
                            Handler handler = new Handler();
                            handler.postDelayed(new DismissWhenEmptyTask(this), 300);
                    }

                    EngineManager.getInstance().getStatCollector()
                            .countBehavior(327);
                }
        }
    }

    @Override
    public void addSelectionListener(SelectionListener listener)
    {
        itemList.addSelectionListener(listener);
    }

    /**
     * Reapplies the skin to the root and the list background. Then, for each card, it sets a fresh
     * pressed and focused background and an icon alpha of 128 in day mode or 0xff at night.
     */
    @Override
    public void onSkinChanged(int invalidBits)
    {
        super.onSkinChanged(invalidBits);

        AppEngine.getInstance().getSkinManager().applyToControl(rootLayout);

        itemList.setBackgroundColor(
                ResourceUtils.getColor(R.color.suggest_background));

        // The cast holds because populateList adds only CardItems to entryItems.
        for (CardItem item : (ArrayList<CardItem>)entryItems)
        {
            Drawable pressedDrawable = ResourceUtils.getDrawable(R.drawable.popup_item_background);
            item.setPressedBackground(pressedDrawable);
            item.setFocusedBackground(pressedDrawable);
            AlphaBackgroundView icon = item.getIconItem();

            if (icon != null)
            {
            	if(!AppEngine.getInstance().getSettings().isNightMode())
                    icon.setAlpha(128);
            	else
            		icon.setAlpha(0xff);
            }

        }
    }
    
    /**
     * Closes page 124 through the page manager and empties the list before the base dismiss runs;
     * it skips the clearing if the list was never built.
     */
    @Override
    public void dismiss()
    {
    	AppEngine.getInstance().getPageManager().closePageById(124);
    	if(itemList != null)
    		itemList.clear();
    	super.dismiss();
    }

    /**
     * Only the button bar has this object as its click listener. Child index 0 runs the clear-all
     * and counts it; any other child closes whichever page id the manager reports as topmost,
     * which need not be 124.
     */
    @Override
    public void onClick(ClickableControl view)
    {
        if (clearButton.getChildren().indexOf(view) == 0)
        {
            hideOverlay();
            EngineManager.getInstance().getStatCollector().countBehavior(326);
        }
        else
        {
            PageManager pageManager = AppEngine.getInstance().getPageManager();
            pageManager.closePageById(pageManager.getTopPageId());
        }
    }

    /**
     * Menu and Search are consumed and do nothing. Back closes page 124 and is consumed. Other
     * keys go to the base class, and its result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean consumed = true;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                break;
            case KeyEvent.KEYCODE_BACK:
            {
	            AppEngine.getInstance().getPageManager().closePageById(124);
            }
            break;
            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }
}
