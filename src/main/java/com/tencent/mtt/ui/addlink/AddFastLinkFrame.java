/*
 * Builds the add-link form: a title bar with done and cancel controls, title and URL inputs over a
 * shared header background, a two-tab bar, and one of two pick lists below it. Both lists are
 * filled once, at build time. The list filled from the bookmark manager holds LinkItem rows, and
 * the one filled from the history manager holds collapsible groups of HistoryItem rows. Picking a
 * row copies its title and URL into the inputs and records its source kind in selectedKind, which
 * the submit listener reads along with the inputs. Text changes enable the done control only while
 * both inputs hold text.
 */
package com.tencent.mtt.ui.addlink;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.tencent.mtt.R;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.appcenter.view.HistoryItem;
import com.tencent.mtt.appcenter.view.LinkItem;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.bookmark.Bookmark;
import com.tencent.mtt.engine.bookmark.BookmarkManager;
import com.tencent.mtt.engine.history.HistoryGroup;
import com.tencent.mtt.engine.history.HistoryManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.EditChangeListener;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.EditTextListener;
import com.tencent.mtt.ui.controls.EmptyStateList;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.TabSelectListener;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

import java.util.List;

public class AddFastLinkFrame extends ControlGroup implements TabSelectListener, ClickListener, EditChangeListener, EditTextListener {
   private final String logTag = "AddFastLinkFrame";
   /**
    * Height of the title bar; it is also the header's top offset and the first term of the sums
    * that place the tab bar and size the list.
    */
   private static final int titleHeight = ResourceUtils.getDimension(R.dimen.search_bar_view_top_padding);
   /**
    * Height of each input; the header spans two of these plus three innerPadding.
    */
   private static final int itemSpacing = ResourceUtils.getDimension(R.dimen.app_search_page_input_bar_width);
   private static final int innerPadding = ResourceUtils.getDimension(R.dimen.add_fast_link_frame_inner_padding);
   /**
    * Uses the same dimension as the tab bar's own height, so subtracting it in layoutChildren
    * leaves the list exactly the space under the tabs.
    */
   private static final int rowHeight = ResourceUtils.getDimension(R.dimen.add_fast_link_frame_row_height);
   private LinearFlowLayout headerRow;
   private LinearFlowLayout urlRow;
   private FastLinkTitleBar titleBar;
   private LinearFlowLayout titleRow;
   private FastLinkTabView tabBar;
   EditField titleInput;
   EditField urlInput;
   private EmptyStateList bookmarkList;
   private EmptyStateList historyList;
   private EmptyStateList pendingList;
   /**
    * The single list currently attached as a child; selectList swaps it, and layoutChildren sizes
    * and places only this one.
    */
   private EmptyStateList selectedList;
   private final String titleHint;
   private final String urlHint;
   /**
    * Index into itemIds: 0 after both inputs are emptied, 2 after a LinkItem is picked, 3 after a
    * HistoryItem is picked; the submit listener reads it.
    */
   int selectedKind = 0;
   /**
    * Toast text the submit listener shows when either input is blank.
    */
   final String duplicateMessage;
   /**
    * The history manager; refreshBookmarks reads grouped entries from it.
    */
   private final HistoryManager bookmarkStore;
   /**
    * The bookmark manager; refreshHistory reads all bookmarks from it.
    */
   private final BookmarkManager historyStore;
   /**
    * Behavior-count ids sent to the stat collector after a successful add, chosen by selectedKind;
    * for example, adding after tapping a HistoryItem counts 7204.
    */
   int[] itemIds = new int[]{7201, 7202, 7203, 7204};

   public AddFastLinkFrame(MttCtrlNormalView stack) {
      this.titleHint = ResourceUtils.getString(R.string.add_link_title_hint);
      this.urlHint = ResourceUtils.getString(R.string.add_link_url_hint);
      this.duplicateMessage = ResourceUtils.getString(R.string.add_link_duplicate);
      this.bookmarkStore = AppEngine.getInstance().getHistoryManager();
      this.historyStore = AppEngine.getInstance().getBookmarkManager();
      // The page stack argument is null; buildViews only uses the host, whose parent becomes the
      // inputs' view group.
      this.buildViews(stack, (PageStackView)null);
   }

   /**
    * Detaches the previous list before attaching the new one, so only one list is ever a child; a
    * null argument just removes the current list. Each list shown has scrolling turned off. Sizing
    * and placement happen in layoutChildren, which onTabSelected runs right after this call.
    */
   private void selectList(EmptyStateList list) {
      if(this.selectedList != null) {
         this.removeChild(this.selectedList);
      }

      if(list != null) {
         list.setScrollable(false);
         this.selectedList = list;
         this.addChild(this.selectedList);
      }

   }

   private void buildViews(MttCtrlNormalView host, PageStackView pages) {
      this.titleBar = new FastLinkTitleBar(ResourceUtils.getString(R.string.add_link_title_bar));
      // This size overrides the height the title bar gave itself in its own constructor.
      this.titleBar.setSize(2147483646, titleHeight);
      Drawable background = null;
      if(AppEngine.getInstance().getSkinManager().getMode() != 1) {
         background = ResourceUtils.getDrawable(R.drawable.theme_titlebar_bkg_normal);
      }

      this.titleBar.setBackgroundDrawable(background);
      // The cancel control closes the page without saving; the done control submits the inputs.
      this.titleBar.setExpandListener(new FastLinkSaveListener(this));
      this.titleBar.setLeftClickListener(new FastLinkSubmitListener(this));
      this.urlRow = new LinearFlowLayout();
      this.urlRow.setBackgroundColor(ResourceUtils.getColor(R.color.theme_func_setting_mask_normal));
      // The URL row gets two innerPadding and the title row one, so together they match the
      // header's height; for example, itemSpacing 40 and innerPadding 8 give 56 plus 48, equal to
      // the header's 104.
      this.urlRow.setSize(2147483646, itemSpacing + 2 * innerPadding);
      this.titleRow = new LinearFlowLayout();
      this.titleRow.setBackgroundColor(ResourceUtils.getColor(R.color.theme_func_setting_mask_normal));
      this.titleRow.setSize(2147483646, itemSpacing + innerPadding);
      // Both inputs are created with the host's parent as their view group.
      this.urlInput = new EditField(AppEngine.getInstance().getContext(), (ViewGroup)host.getParent());
      this.urlInput.setHint(this.urlHint);
      this.urlInput.setHintTextColor(ResourceUtils.getColor(R.color.hint_text_color));
      // This frame listens to focus and text changes on both inputs, which drive hint swapping and
      // the done control's enabled state.
      this.urlInput.setChangeListener(this);
      this.urlInput.setTextListener(this);
      this.urlInput.setMargins(ResourceUtils.getDimension(R.dimen.add_fast_link_frame_url_input_left_padding), ResourceUtils.getDimension(R.dimen.add_fast_link_frame_url_input_top_padding), ResourceUtils.getDimension(R.dimen.add_fast_link_frame_url_input_right_padding), ResourceUtils.getDimension(R.dimen.add_fast_link_frame_url_input_bottom_padding));
      this.urlInput.setOffset(ResourceUtils.getDimension(R.dimen.add_fast_link_frame_url_input_offset), ResourceUtils.getDimension(R.dimen.add_fast_link_frame_url_input_offset_2));
      this.urlInput.setSize(2147483646, itemSpacing);
      this.urlInput.setTextColor(ResourceUtils.getColor(R.color.pagepro_title_color));
      // The input's normal and pressed backgrounds are chosen by the night-mode setting; the title
      // input below follows the same pattern.
      if(!AppEngine.getInstance().getSettings().isNightMode()) {
         this.urlInput.setBackgroundRes(R.drawable.add_speeddial_input_night);
         this.urlInput.setBackgroundRes(R.drawable.add_speeddial_input_night);
         this.urlInput.setPressedBackgroundResource(R.drawable.add_speeddial_input_night);
      } else {
         this.urlInput.setPressedBackgroundResource(R.drawable.add_speeddial_input);
         this.urlInput.setBackgroundRes(R.drawable.add_speeddial_input);
         this.urlInput.setBackgroundRes(R.drawable.add_speeddial_input);
      }

      this.urlInput.setContentHeight(ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id07));
      this.urlInput.setTextSize((float)ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id07));
      this.urlRow.addChild(this.urlInput);
      this.titleInput = new EditField(AppEngine.getInstance().getContext(), (ViewGroup)host.getParent());
      this.titleInput.setHint(this.titleHint);
      this.titleInput.setHintTextColor(ResourceUtils.getColor(R.color.hint_text_color));
      this.titleInput.setSize(2147483646, itemSpacing);
      this.titleInput.setTextColor(ResourceUtils.getColor(R.color.pagepro_title_color));
      this.titleInput.setMargins(ResourceUtils.getDimension(R.dimen.add_fast_link_frame_title_input_left_padding), ResourceUtils.getDimension(R.dimen.add_fast_link_frame_title_input_top_padding), ResourceUtils.getDimension(R.dimen.add_fast_link_frame_title_input_right_padding), ResourceUtils.getDimension(R.dimen.add_fast_link_frame_title_input_bottom_padding));
      this.titleInput.setOffset(ResourceUtils.getDimension(R.dimen.add_fast_link_frame_url_input_offset), ResourceUtils.getDimension(R.dimen.add_fast_link_frame_url_input_offset_2));
      this.titleInput.setContentHeight(ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id07));
      if(!AppEngine.getInstance().getSettings().isNightMode()) {
         this.titleInput.setBackgroundRes(R.drawable.add_speeddial_input_night);
         this.titleInput.setBackgroundRes(R.drawable.add_speeddial_input_night);
         this.titleInput.setPressedBackgroundResource(R.drawable.add_speeddial_input_night);
      } else {
         this.titleInput.setBackgroundRes(R.drawable.add_speeddial_input);
         this.titleInput.setBackgroundRes(R.drawable.add_speeddial_input);
         this.titleInput.setPressedBackgroundResource(R.drawable.add_speeddial_input);
      }

      this.titleInput.setTextSize((float)ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id07));
      this.titleInput.setChangeListener(this);
      this.titleInput.setTextListener(this);
      this.titleRow.addChild(this.titleInput);
      this.tabBar = new FastLinkTabView();
      this.tabBar.setListener(this);
      // The tab bar sits directly under the header: titleHeight plus the header's two inputs and
      // three paddings.
      this.tabBar.setPosition(0, titleHeight + 2 * itemSpacing + 3 * innerPadding);
      // All three lists start non-scrollable, with hidden scrollbars and an empty-state marker
      // that the refresh methods switch to normal once their store returns entries.
      this.historyList = new EmptyStateList(host);
      this.historyList.setState(EmptyStateList.STATE_NO_HISTORY);
      this.historyList.setSize(2147483646, 2147483646);
      this.historyList.setScrollable(false);
      this.historyList.setScrollbarVisible(false);
      this.bookmarkList = new EmptyStateList(host);
      this.bookmarkList.setState(EmptyStateList.STATE_NO_FAVORITE);
      this.bookmarkList.setSize(2147483646, 2147483646);
      this.bookmarkList.setScrollable(false);
      this.bookmarkList.setScrollbarVisible(false);
      this.pendingList = new EmptyStateList(host);
      this.pendingList.setState(EmptyStateList.STATE_EMPTY);
      this.pendingList.setSize(2147483646, 2147483646);
      this.pendingList.setScrollable(false);
      this.pendingList.setScrollbarVisible(false);
      // Kept out of the flow and placed at the title bar's bottom, so it lies behind the title and
      // URL rows as their shared background.
      this.headerRow = new LinearFlowLayout();
      this.headerRow.setSize(2147483646, 3 * innerPadding + 2 * itemSpacing);
      this.headerRow.setOutOfFlow(true);
      this.headerRow.setBackgroundRes(R.drawable.add_bookmark_enter_bg);
      this.headerRow.setPosition(0, titleHeight);
      this.addChild(this.headerRow);
      this.addChild(this.titleBar);
      this.addChild(this.titleRow);
      this.addChild(this.urlRow);
      this.addChild(this.tabBar);
      // Both lists are filled before either is selected, so each refresh takes its full-clear
      // branch here. The bookmark-filled list is shown first, matching the tab bar's initial
      // selection.
      this.refreshHistory();
      this.refreshBookmarks();
      this.ensurePendingList();
      this.selectList(this.historyList);
   }

   private void setSelectedKind(int index) {
      this.selectedKind = index;
   }

   private void refreshHistory() {
      // When the list is missing, it is recreated with the host from getControlHost and starts in
      // the no-history state.
      if(this.historyList == null) {
         this.historyList = new EmptyStateList(this.getControlHost());
         this.historyList.setSize(2147483646, 2147483646);
         this.historyList.setState(EmptyStateList.STATE_NO_HISTORY);
      }

      if(this.selectedList == this.historyList) {
         while(this.historyList.getChildCount() > this.historyList.getPosition()) {
            this.historyList.removeChildAt(this.historyList.getChildCount() - 1);
         }
      } else {
         this.historyList.removeAllChildren();
      }

      List<Bookmark> entries = this.historyStore.getAllBookmarks();
      int len = entries.size();
      if(len > 0) {
         this.historyList.setState(EmptyStateList.STATE_NORMAL);
      }

      for(int i = 0; i < len; ++i) {
         Bookmark entry = entries.get(i);
         if(entry != null && !entry.getUrl().contains("qb://appcenter/")) {
            LinkItem item = new LinkItem();
            item.setSize(2147483646, ResourceUtils.getDimension(R.dimen.add_fast_link_frame_item_height));
            item.setTitle(entry.getTitle());
            item.setUrl(entry.getUrl());
            // Rows report clicks to this frame, whose onClick copies the row's title and URL into
            // the inputs.
            item.setClickListener(this);
            this.historyList.addChild(item);
         }
      }

   }

   private void refreshBookmarks() {
      if(this.bookmarkList == null) {
         this.bookmarkList = new EmptyStateList(this.getControlHost());
         this.bookmarkList.setSize(2147483646, 2147483646);
         this.bookmarkList.setState(EmptyStateList.STATE_NO_FAVORITE);
      }

      if(this.selectedList == this.bookmarkList) {
         while(this.bookmarkList.getChildCount() > this.bookmarkList.getPosition()) {
            this.bookmarkList.removeChildAt(this.bookmarkList.getChildCount() - 1);
         }
      } else {
         this.bookmarkList.removeAllChildren();
      }

      List<HistoryGroup> entries = this.bookmarkStore.getGroupedHistory();
      int len = entries.size();
      if(len > 0) {
         this.bookmarkList.setState(EmptyStateList.STATE_NORMAL);
      }

      for(int i = 0; i < len; ++i) {
         HistoryGroup entry = entries.get(i);
         if(entry != null) {
            int groupLen = entry.getItems().size();
            AppCenterArrowItem group = new AppCenterArrowItem();
            // The header handles its own clicks to toggle its rows, then asks this list to lay out
            // again.
            group.setClickListener(group);
            group.setChangeListener(this.bookmarkList);
            group.setSize(2147483646, ResourceUtils.getDimension(R.dimen.add_fast_link_frame_group_height));
            group.setText(entry.getName());

            this.bookmarkList.addChild(group);

            for(int j = 0; j < groupLen; ++j) {
               com.tencent.mtt.engine.history.HistoryItem historyItem = (com.tencent.mtt.engine.history.HistoryItem)entry.getItems().get(j);
               if(historyItem != null && !historyItem.getUrl().contains("qb://appcenter/")) {
                  HistoryItem historyItemControl = new HistoryItem();
                  // Registering the row with its header lets collapsing the group reach every row
                  // under it.
                  group.addGroupItem(historyItemControl);
                  historyItemControl.setClickListener(this);
                  historyItemControl.setSize(2147483646, ResourceUtils.getDimension(R.dimen.add_fast_link_frame_item_height));
                  historyItemControl.setTitle(historyItem.getName());
                  historyItemControl.setUrl(historyItem.getUrl());
                  this.bookmarkList.addChild(historyItemControl);
               }
            }

            // A group header without any items is not shown.
            if(this.bookmarkList.getChildCount() == 1) {
               // The count covers the whole list; for example, when every item of the first group
               // is filtered out, only its header is in the list and the count is 1.
               this.bookmarkList.removeChild(group);
            }

            // Only the first group starts expanded.
            if(i != 0) {
               // collapse hides the rows but leaves the arrow flag alone, so setExpanded(false) is
               // also needed for the header to draw the collapsed icon.
               group.collapse();
               group.setExpanded(false);
            }
         }
      }

   }

   /**
    * Creates the third list only when it is missing; during buildViews it already exists at this
    * point, so nothing changes there, and it holds no rows.
    */
   private void ensurePendingList() {
      if(this.pendingList == null) {
         this.pendingList = new EmptyStateList(this.getControlHost());
         this.pendingList.setSize(2147483646, 2147483646);
         this.pendingList.setState(EmptyStateList.STATE_NO_HISTORY);
      }

   }

   @Override
   public void layoutChildren() {
      super.layoutChildren();
      if(this.selectedList != null) {
         // The list fills the space below the header rows and is anchored to the bottom.
         int listMaxHeight = this.height - rowHeight - titleHeight - 3 * innerPadding - 2 * itemSpacing;
         // For example, height 800, rowHeight 48, titleHeight 50, innerPadding 8 and itemSpacing
         // 40 give 800-48-50-24-80 = 598, so the list's top lands at 202, the tab bar's bottom
         // edge.
         this.selectedList.setHeight(listMaxHeight);
         // The height is read back rather than reusing listMaxHeight, so the bottom stays aligned
         // to whatever height the list actually took.
         int top = this.height - this.selectedList.getHeight();
         this.selectedList.setPosition(0, top);
      }

   }

   /**
    * Maps the tab's action id to a list: 110 shows the bookmark-filled list and 111 the grouped
    * history list. Any other TextControl id keeps the current list but still triggers layout; tabs
    * that are not TextControls are ignored.
    */
   @Override
   public void onTabSelected(ClickableControl tab) {
      if(tab instanceof TextControl) {
         if(tab.actionId == 110) {
            this.selectList(this.historyList);
         } else if(tab.actionId == 111) {
            this.selectList(this.bookmarkList);
         }

         // Layout must run after the swap because selectList neither sizes nor places the new
         // list.
         this.layoutChildren();
         this.invalidateFull();
      }

   }

   /**
    * Clears the hint while an input has focus. On blur, it restores that input's own hint only
    * when the text is exactly empty, so typed text never sits under a hint. A null input is
    * ignored.
    */
   @Override
   public void onEditingChanged(EditField input, boolean focused) {
      if(input != null) {
         if(!focused) {
            if(input == this.urlInput && input.getText() != null && "".equals(input.getText())) {
               input.setHint(this.urlHint);
            }

            if(input == this.titleInput && input.getText() != null && "".equals(input.getText())) {
               input.setHint(this.titleHint);
            }
         } else {
            input.setHint("");
         }

         this.invalidateFull();
      }

   }

   /**
    * Pre-fills both inputs, as the dialog does from its saved-state bundle; an input that is not
    * yet built is skipped.
    */
   public void fillFields(String title, String url) {
      if(this.titleInput != null) {
         this.titleInput.setText(title);
      }

      if(this.urlInput != null) {
         this.urlInput.setText(url);
      }

      this.invalidateFull();
   }

   /**
    * Checks both inputs rather than newText, so an edit in either one re-evaluates the pair.
    * Emptying both resets selectedKind to 0. The done control is enabled only when URL and title
    * are both non-empty; for example, a filled URL with an empty title leaves it disabled.
    */
   @Override
   public void onTextChanged(String newText) {
      if((this.urlInput.getText() == null || "".equals(this.urlInput.getText())) && (this.titleInput.getText() == null || "".equals(this.titleInput.getText()))) {
         this.setSelectedKind(0);
      }

      if(this.urlInput.getText() != null && !"".equals(this.urlInput.getText())) {
         if(this.titleInput.getText() != null && !"".equals(this.titleInput.getText())) {
            this.titleBar.setExpanded(true);
         } else {
            this.titleBar.setExpanded(false);
         }
      } else {
         this.titleBar.setExpanded(false);
      }

   }

   /**
    * Stops pending animations on both inputs; the dialog calls this before closing and then drops
    * the frame.
    */
   public void clearInputTasks() {
      if(this.urlInput != null) {
         this.urlInput.stopAllAnimations();
      }

      if(this.titleInput != null) {
         this.titleInput.stopAllAnimations();
      }

   }

   /**
    * Copies the clicked row's URL and title into the inputs and records the source kind for the
    * stat count on submit: 2 for a LinkItem from the bookmark-filled list, 3 for a HistoryItem
    * from the grouped list. Any other control only causes a redraw.
    */
   @Override
   public void onClick(ClickableControl item) {
      if(item instanceof LinkItem) {
         LinkItem aitem = (LinkItem)item;
         this.urlInput.setText(aitem.getUrl());
         this.titleInput.setText(aitem.getTitle());
         this.setSelectedKind(2);
      } else if(item instanceof HistoryItem) {
         HistoryItem hitem = (HistoryItem)item;
         this.urlInput.setText(hitem.getUrl());
         this.titleInput.setText(hitem.getTitle());
         this.setSelectedKind(3);
      }

      this.invalidateFull();
   }
}
