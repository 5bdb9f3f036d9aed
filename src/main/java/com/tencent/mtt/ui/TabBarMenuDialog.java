/*
 * Popup menu for the tab bar with four actions: save bookmark, place on desktop, set fast link,
 * and close window. It inflates tab_bar_menu and swaps each item's resource id for 0 to 3. It
 * routes clicks, touches and keys to separate listener classes that are given this dialog. On the
 * home page, the first three items are dimmed and disabled, and close stays enabled. showAtAnchor
 * positions the popup under the anchor view.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;

/**
 * 多窗口管理的菜单选项框
 */
public class TabBarMenuDialog extends PopupWindow {
	private Context context;
	private int dialogHeight;
	private View anchorView;
	
	private TextView bookmarkButton; /** 保存收藏按钮 */
	private TextView deskButton; /** 放到桌面按钮 */
	private TextView fastlinkButton; /** 设置快捷链接按钮 */
	private TextView closeButton; /** 关闭当前窗口按钮 */
	private int itemWidth;
	private ViewGroup contentView;
	
	public TabBarMenuDialog(Context context, View anchor, boolean isHome) {
		super(context);
		this.context = context;
		itemWidth = (int)this.context.getResources().getDimensionPixelSize(R.dimen.tab_bar_menu_item_width);
		dialogHeight = (int)this.context.getResources().getDimensionPixelSize(R.dimen.tab_bar_dialog_height);
		anchorView = anchor;
		
		// Outside touch dismissal and focus let the popup close on a tap outside it and receive
		// key events.
		setBackgroundDrawable(null);
		setFocusable(true);
		setOutsideTouchable(true);// 点窗口外面则消失
		setClippingEnabled(false);
		
		contentView = (ViewGroup) LayoutInflater.from(context)
				.inflate(R.layout.tab_bar_menu, null);
		// Each item is found by its layout id before setId replaces that id with 0 to 3. After
		// this, findViewById with the R.id values no longer finds these items, and the click
		// listener sees the new ids.
		bookmarkButton = (TextView) contentView.findViewById(R.id.tabbar_bookmark);
		enableItem(bookmarkButton);
		bookmarkButton.setId(0);
		deskButton = (TextView) contentView.findViewById(R.id.tabbar_desk);
		enableItem(deskButton);
		deskButton.setId(1);
		fastlinkButton = (TextView) contentView.findViewById(R.id.tabbar_fastlink);
		enableItem(fastlinkButton);
		fastlinkButton.setId(2);
		closeButton = (TextView) contentView.findViewById(R.id.tabbar_close);
		closeButton.setId(3);
		
		if (isHome) {
			disableItem(bookmarkButton);
			disableItem(deskButton);
			disableItem(fastlinkButton);
		}

		// clickListener is a field initializer, so it is already set when these calls run in the
		// constructor.
		bookmarkButton.setOnClickListener(clickListener);
		deskButton.setOnClickListener(clickListener);
		fastlinkButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		contentView.setOnTouchListener(new TabBarMenuTouchListener(this));
		contentView.setOnKeyListener(new TabBarMenuKeyListener(this));
		setContentView(contentView);
	}
	
    /**
     * 在锚定view的下方显示
     */
    public void showAtAnchor() {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = anchorView.getLeft();
        int y = anchorView.getBottom();
        int offset = this.context.getResources().getDimensionPixelSize(R.dimen.tab_bar_dialog_offset);
        showAtLocation(anchorView.getRootView(), Gravity.NO_GRAVITY, 0, 0);
        // The popup is first shown at (0,0) on the root view and then moved. x is the anchor's
        // left edge within its parent minus the offset dimension. y is the anchor's bottom edge on
        // screen. The popup is sized itemWidth by dialogHeight.
        update(x - offset, location[1] + anchorView.getHeight(), itemWidth, dialogHeight, false);
    }
    
    /**
     * Dims only the left compound drawable (index 0) to alpha 128 of 255, then disables the item.
     * enableItem reverses this with alpha 255.
     */
    public void disableItem(TextView item)
    {
    	Drawable[] drawables = item.getCompoundDrawables();
		if (drawables != null && drawables[0] != null)
			drawables[0].setAlpha(128);
		item.setEnabled(false);
    }
    
    public void enableItem(TextView item)
    {
    	Drawable[] drawables = item.getCompoundDrawables();
		if (drawables != null && drawables[0] != null)
			drawables[0].setAlpha(255);
		item.setEnabled(true);
    }

    private View.OnClickListener clickListener = new TabBarMenuClickListener(this);

}
