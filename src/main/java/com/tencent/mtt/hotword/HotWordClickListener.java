/*
 * Routes clicks from the hot-word dialog's controls to that dialog, choosing the action by the
 * control's type and its actionId. Suggestion rows (MessageItemView) either clear input history,
 * submit a search or copy their text into the input. Every other control is matched on the
 * actionId that HotWordDialog.initViews or onTextChanged assigned it: search, clear text, open the
 * engine menu, pick an engine tab or page the tab strip. All state it reads or changes lives in
 * the owning dialog's package-visible fields.
 */
package com.tencent.mtt.hotword;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.history.HistoryItem;
import com.tencent.mtt.engine.history.HistoryManager;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.AnchoredMenuDialog;

import java.util.Iterator;
import java.util.List;

class HotWordClickListener implements com.tencent.mtt.ui.controls.ClickListener
{
    /**
     * The dialog whose fields and methods every branch reads and calls; set once in the
     * constructor.
     */
    final HotWordDialog owner;
    
    HotWordClickListener(HotWordDialog owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(ClickableControl source)
    {
        if ((source instanceof MessageItemView))
        {
            MessageItemView item = (MessageItemView)source;
            String inputText = owner.searchInput.getText();
            String itemText = item.getText();
            // Any edit in progress is committed before the click acts. inputText was already read
            // above, so the comparison below uses the text as it was before the commit.
            if (owner.searchInput.isEditing()) {
                owner.searchInput.commitEdit();
            }
            // Entry that clears the input history
            if (item.getIndex() == 10)
            {
                List inputList = null;
                HistoryManager historymanager = com.tencent.mtt.engine.AppEngine.getInstance().getHistoryManager();
                if (historymanager != null) {
                    inputList = historymanager.getInputHistoryList();
                }
                String defaultName = HistoryManager.defaultName;
                // Only entries whose name equals HistoryManager.defaultName are deleted. These are
                // the same entries that showOverlay picks as history rows, so the rebuild that
                // follows leaves them out.
                if (inputList != null)
                {
                    Iterator iter = inputList.iterator();
                    while (iter.hasNext())
                    {
                        HistoryItem anInputHistoryItem = (HistoryItem)iter.next();
                        if (defaultName.equals(anInputHistoryItem.getName())) {
                            historymanager.deleteInputEntry(anInputHistoryItem);
                        }
                    }
                }
                // showOverlay reloads hotWords and rebuilds the rows; the layout and invalidate
                // then make the shorter list visible.
                owner.showOverlay();
                owner.rebuildItems(owner.hotWords);
                owner.contentLayout.layoutChildren();
                owner.contentLayout.invalidateFull();
            }
            else
            {
                // A first tap on a row copies its text into the input, and a second tap on the
                // same row searches. For example, with input "news", tapping "news" submits, while
                // tapping "weather" sets the input to "weather".
                if ((inputText != null) && (inputText.compareTo(itemText) == 0)) {
                    owner.submitSearch();
                } else {
                    owner.searchInput.setText(item.getText());
                }
            }
        }
        else if (source.actionId == 180)
        {
            owner.submitSearch();
            com.tencent.mtt.engine.EngineManager.getInstance().getStatCollector().countBehavior(157);
        }
        else if (source.actionId == 182)
        {
            owner.searchInput.setText("");
            com.tencent.mtt.engine.EngineManager.getInstance().getStatCollector().countBehavior(155);
        }
        else if (source.actionId == 183)
        {
            // The engine menu is created on first use and reused afterwards. Its callback is the
            // dialog, whose onOptionSelected refreshes the engine icon.
            if (owner.engineDialog == null)
            {
                owner.engineDialog = new AnchoredMenuDialog(com.tencent.mtt.engine.AppEngine.getInstance().getContext(), owner.inputBar);
                owner.engineDialog.setCallback(owner);
            }
            int dialogWidth = ResourceUtils.getDimen(R.dimen.hot_word_click_listener_dialog_width);
            int xOffset = ResourceUtils.getDimen(R.dimen.hot_word_click_listener_x_offset);
            owner.engineDialog.showAt(owner.searchInput, dialogWidth, xOffset);
        }
        else if ((source.actionId >= 0) && (source.actionId < owner.engineTab.getEngineCount()))
        {
            int searchType = com.tencent.mtt.engine.AppEngine.getInstance().getSearchEngineManager().getSelectedIndex();
            // Re-selecting the current engine does nothing. A new selection moves the tab, reloads
            // the lists for that engine's hot words, and swaps the input row's engine icon.
            if (source.actionId != searchType)
            {
                com.tencent.mtt.engine.AppEngine.getInstance().getSearchEngineManager().setSelectedIndex(source.actionId);
                owner.engineTab.updatePageForOffset(source.actionId);
                owner.showOverlay();
                owner.contentLayout.layoutChildren();
                int engineIndex = com.tencent.mtt.engine.AppEngine.getInstance().getSearchEngineManager().getSelectedIndex();
                int searchTypeTabId = com.tencent.mtt.engine.AppEngine.getInstance().getSettingsStore().getSearchEngine(engineIndex);
                owner.engineIcon.setImage(owner.getEngineIcon(searchTypeTabId));
                owner.contentLayout.invalidateFull();
                com.tencent.mtt.engine.EngineManager.getInstance().getStatCollector().countBehavior(140);
            }
        }
        else if (source.actionId == 184)
        {
            owner.engineTab.previousPageNavigate();
        }
        else if (source.actionId == 185)
        {
            owner.engineTab.nextPage();
        }
    }
}
