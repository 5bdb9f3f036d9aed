/*
 * Shows a floating copy, search, share, cut and paste menu for a page's text selection and runs
 * the chosen action. The menu views are inflated into the host container the first time showAt,
 * hide or another menu call needs them, through ContainerHost.attachMenu, which calls inflate.
 * setPage and setHost must be called first, because these paths read page.webView and host. showAt
 * picks the buttons from the web view's selection status, measures the menu, places it with
 * computePosition and applyPosition, and picks a background. A click runs handleMenuClick, then
 * leaves selection mode and hides the menu.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mtt.R;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.share.ShareParams;
import com.tencent.qube.browser.history.PageHost;

public class SelectionMenu {

	/**
	 * Set from onSelectionChanged; computePosition may move these rects in place, which also
	 * changes the caller's Rect objects.
	 */
	private Rect anchorRect = null;
	private Rect selectionRect = null;
	private Bitmap snapshot = null;
	private QubeWebViewContainer container = null;
	/**
	 * Reset to 1 by dismissListener and not otherwise changed here.
	 */
	public int menuState = 1;
	private int menuPadding = 0;
	private int menuMargin = 0;
	/**
	 * Set by computePosition; it is true only in the branch that places the menu below
	 * selectionRect, and showAt then uses the selectcopy_bkg_up background.
	 */
	private boolean placeAbove = false; 
	
	/**
	 * Loaded once in inflate from a drawable's intrinsic height and kept as a gap below the
	 * selection.
	 */
	protected int arrowHeight = 0;
	
	private PageHost page;

	private TextView copyButton;

	private TextView shareButton;

	private TextView searchButton;
	private TextView cutButton;
	private TextView pasteButton;

	private int normalColor;

	private int disabledColor;

	private Context context;
	/**
	 * False until inflate runs; menuView and the buttons are null until then.
	 */
	private boolean inflated;

	private ContainerHost host;

	View menuView;

	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		public void onDismiss() {

			menuState = 1;
			dismissSelection();
		}
	};

	/**
	 * The action runs first because dismissSelection leaves selection mode, and handleMenuClick
	 * still needs the selected text.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			handleMenuClick(v);
			dismissSelection();
			menuView.setVisibility(View.GONE);
		}
	};

	public SelectionMenu(Context context) {
		this.context = context;
		inflated = false;
	}

	/**
	 * 
	 * @param vw
	 *            container width
	 * @param vh
	 *            container height
	 * @param width
	 *            menu width
	 * @param height
	 *            menu height
	 * @param contentRect
	 *            area the selection handles are clamped to
	 * @return position of the menu
	 */
	private Point computePosition(int vw, int vh, int width, int height,
			Rect contentRect) {
		// These locals are the field Rects themselves, so the clamping below changes the fields
		// too.
		Rect anchorRect = this.anchorRect;
		Rect selectionRect = this.selectionRect;

		Point p = new Point(0, 0);

		if (selectionRect != null) {

			getMenuOffset();

			// In status 2, an anchor outside contentRect moves to its top and a selection rect
			// outside it moves to its bottom, each keeping its height.
			if (page.webView.seletionStatus() == 2
					&& contentRect != null) {
				if (!contentRect.contains(anchorRect)) {
					anchorRect.set(anchorRect.left, contentRect.top,
							anchorRect.right,
							contentRect.top + anchorRect.height());
				}
				if (!contentRect.contains(selectionRect)) {
					selectionRect.set(selectionRect.left,
							contentRect.bottom - selectionRect.height(),
							selectionRect.right, contentRect.bottom);
				}
			}

			// horizontal position
			if (anchorRect.top == selectionRect.top
					&& anchorRect.bottom == selectionRect.bottom) {

				// When both rects share a row, the menu centres between their left edges:
				// anchor.left 100, selection.left 300 and width 120 give 100 + 100 - 60 = 140.
				// Otherwise it centres in the container.
				p.x = anchorRect.left
						+ (selectionRect.left - anchorRect.left) / 2 - width
						/ 2;					
			} else {
				p.x = vw / 2 - width / 2;
			}

			// check oveflow
			if (p.x + width > vw) {
				// Clamps the right edge first, then the left, so a menu wider than the container
				// (width 500 in vw 400) goes to -100 and then to 0.
				p.x = vw - width;
			}

			if (p.x < 0) {
				p.x = 0;
			}

			// The menu goes above the anchor if there is room, else below the selection plus
			// arrowHeight if that fits, else at mid-height; for example height 80, anchor.top 60,
			// vh 800, selection.bottom 400 and arrowHeight 20 give 380 > 80, so y = 420.
			if (anchorRect.top > height) {
				p.y = anchorRect.top - height;
				placeAbove = false;
			} else if (vh - selectionRect.bottom - arrowHeight > height) {
				p.y = selectionRect.bottom + arrowHeight;
				placeAbove = true;
			} else {
				p.y = vh / 2;
				placeAbove = false;
			}
		}
		return p;
	}

	private void applyPosition(Point position) {

		if (host != null) {
			int off = host.getScrollOffset();
			// Pushes y down to the host's scroll offset; a negative y is left as it is.
			if (position.y >= 0 && position.y < off) {
				position.y = off;
			}
		}

		// The cast requires menuView's layout params to be FrameLayout.LayoutParams.
		android.widget.FrameLayout.LayoutParams lp = ((android.widget.FrameLayout.LayoutParams) menuView
				.getLayoutParams()); 

		lp.gravity = Gravity.LEFT;
		
		lp.setMargins(position.x, position.y, 0, 0);

		menuView.setLayoutParams(lp);
	}

	private void handleMenuClick(View v) {

		String selection = null;

		if (page.webView != null) {
			selection = page.webView.getSelectionText();
		}

		// Without a web view or selection text nothing runs, including paste.
		if (page.webView == null || selection == null)
			return;

		int id = v.getId(); 

		StatCollector nh = EngineManager.getInstance().getStatCollector();

		
		// Each branch records a behaviour code with the stat collector after acting.
		if (id == R.id.selection_copy) {
			copyText(selection);
			nh.countBehavior(134);
		} else if (id == R.id.selection_search) {
			// Blank selections are neither searched nor counted.
			if (!TextUtils2.isBlank(selection)) {
				AppEngine.getInstance().search(selection,
						(byte) 8, 2);

				nh.countBehavior(135);

			}
		} else if (id == R.id.selection_share) {
			ShareParams params = new ShareParams(2);

			AppEngine.getInstance().share(params.setTitle(selection));

			nh.countBehavior(136);
		}else if (id == R.id.selection_cut) {	
			// Cut puts the text on the clipboard before asking the web view to remove it.
			AppEngine.getInstance().getClipboardManager().setText(selection);
			page.webView.cutText(selection);
			nh.countBehavior(354);
		}else if (id == R.id.selection_paste) {	
			page.webView.pasteText(AppEngine.getInstance().getClipboardManager().getText());	
			nh.countBehavior(355);
		}
	}

	private void copyText(String text) {
		 AppEngine.getInstance().getClipboardManager();
		 AppEngine.getInstance().getClipboardManager().setText(text);

		 Toast.makeText(AppEngine.getInstance().getContext(),
				R.string.selection_text_copied, Toast.LENGTH_SHORT).show();
	}

	final void dismissSelection() {
		// Leaves selection mode only when it is active.
		if (page.webView != null && page.webView.isSelectionMode()) {

			page.webView.leaveSelectionMode();
		}
	}

	public int getMenuOffset() {
		// Starts from the size of a negative scrollY (-40 gives 40), then replaces it with the
		// toolbar's top offset when the current tab view is a TabPageView with a visible toolbar.
		int offset = 0;
		int y = page.webView
				.getScrollY();

		if (y < 0)
			offset = Math.abs(y);

		BrowserCore cp = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getCurrentView();

		if(cp!=null && (cp instanceof TabPageView)){			
			TabPageView tpv =  (TabPageView)cp; 
			boolean show = tpv.getToolbar().getVisibility()== View.VISIBLE;

			if (show)
				offset = tpv.getToolbar().getTopOffset(true);
		}

		return offset;
	}

	public void hide() {
		// Inflates on demand, because menuView is null until inflate runs.
		if (!inflated) {
			host.attachMenu();
		}

		menuView.setVisibility(View.GONE);
	}
	
	public void setErrorToast(int type, int errorCode){

		if (!inflated) {
			host.attachMenu();
		}
		// type and errorCode are not read; the same failure message is always shown.
		ToastUtils.show(R.string.selection_action_failed, Toast.LENGTH_SHORT);

	}

	/**
	 * 
	 * @param contentRect
	 *            area the selection handles are clamped to
	 */
	public void showAt(Rect contentRect) {
		if (!inflated) {
			host.attachMenu();
		}

		// Paste is enabled by clipboard content for every status other than 0 and 1.
		if (page.webView.seletionStatus() != 0
				&& page.webView.seletionStatus() != 1) {
			if (canPaste()) {
				pasteButton
						.setEnabled(true);
				pasteButton.setTextColor(normalColor);
			} else {
				pasteButton
						.setEnabled(false);
				pasteButton.setTextColor(disabledColor);

			}
		}
		

		// Status 3 needs non-empty selected text and shows search and share; statuses 2 and 4 show
		// cut and paste; any other status returns before positioning. The copy button is left as
		// it is.
		if (page.webView.seletionStatus() == 3) {

			if (page.webView.getSelectionText() == null
					|| page.webView.getSelectionText().length() == 0) {
				return;
			}

			searchButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			cutButton.setVisibility(View.GONE);
			pasteButton.setVisibility(View.GONE);
			menuView.setVisibility(View.VISIBLE);

		} else if (page.webView.seletionStatus() == 2 || page.webView.seletionStatus() == 4) {

			searchButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			cutButton.setVisibility(View.VISIBLE);
			pasteButton.setVisibility(View.VISIBLE);
			menuView.setVisibility(View.VISIBLE);
		}else{
			return;
		}
		
		host.onHide();

		// Calculate the measure spec for layout of menu item
		final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// Measured unconstrained so the menu reports its natural size.
		menuView.measure(widthMeasureSpec, heightMeasureSpec);

		// Compute menu position
		int wpw = menuView.getMeasuredWidth(); // popup window width
		int wph = menuView.getMeasuredHeight(); // popup window height

		
		
		// container is set only by inflate, which the attach at the top has ensured.
		int x = container.getWidth();
		int y = container.getHeight();

		Point menuPos = computePosition(x, y, wpw, wph, contentRect);

	
		applyPosition(menuPos);

		if (placeAbove) {

			menuView.setBackgroundResource(R.drawable.selectcopy_bkg_up);

		} else {

			menuView.setBackgroundResource(R.drawable.selectcopy_bkg_down);

		}
	}

	public void onSelectionChanged(Rect sh, Rect tc,  
			int tx, int ty, short id) {
		if (!inflated) {
			host.attachMenu();
		}

		
		// Stored by reference, so computePosition may later move the caller's rects.
		anchorRect = sh;
		selectionRect = tc;
		

		Point showAt = new Point();
		
		// Id 0 takes sh's left edge and vertical middle (top 100, height 31 gives y 116), id 1
		// takes tc's right edge, and other ids leave (0, 0).
		switch (id) {
		case 0:
			showAt.x = sh.left;
			showAt.y = sh.top + Math.round(sh.height() / 2f);

			break;
		case 1:
			showAt.x = tc.right;
			showAt.y = tc.top + Math.round(tc.height() / 2f);

			break;	
		}

		host.onHide();

		return;
	}

	public void onSelectionHide(Rect sh, Rect tc,  
			int tx, int ty, short id) {
		if (!inflated) {
			host.attachMenu();
		}

		menuView.setVisibility(View.GONE);
		host.onHide();

	}

	public void inflate(ViewGroup root) {

		// Resolves sizes and colours before inflating; the menu starts hidden with the down
		// background.
		Resources r = context.getResources();
		menuPadding = r.getDimensionPixelSize(R.dimen.selection_menu_menu_padding);
		menuMargin = r.getDimensionPixelOffset(R.dimen.file_utils_dialog_add_text_item_with_resources);

		
		normalColor = context.getResources().getColor(R.color.select_copy_text);
		disabledColor = context.getResources().getColor(R.color.dialog_disable_text_line_text);

		// Loaded only once, even if inflate runs again.
		if (arrowHeight == 0) {			
			Drawable d = context.getResources().getDrawable(R.drawable.x5_holder01);
			arrowHeight = d.getIntrinsicHeight();
		}
		
		// With a root, View.inflate attaches the layout to root and returns root, so the panel is
		// looked up from there.
		View v = View.inflate(context, R.layout.selection_menu, root);
		r.getDimensionPixelSize(R.dimen.selection_menu_dimen);
		r.getDimensionPixelSize(R.dimen.selection_menu_dimen_2);


		menuView = v.findViewById(R.id.selection_menu_panel);
		menuView.setVisibility(View.GONE);

		copyButton = (TextView) menuView
				.findViewById(R.id.selection_copy);
		searchButton = (TextView) menuView
				.findViewById(R.id.selection_search);
		shareButton = (TextView) menuView
				.findViewById(R.id.selection_share);
		
		cutButton = (TextView) menuView
				.findViewById(R.id.selection_cut);
		
		pasteButton = (TextView) menuView
				.findViewById(R.id.selection_paste);

		menuView.setClickable(true);

		copyButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		
		cutButton.setOnClickListener(clickListener);
		pasteButton.setOnClickListener(clickListener);

		// root must be a QubeWebViewContainer; showAt reads its size.
		container = (QubeWebViewContainer)root;
		
		inflated = true;
		menuView.setBackgroundResource(R.drawable.selectcopy_bkg_down);

	}

	public void setPage(PageHost p) {
		page = p;
	}

	public void setHost(ContainerHost h) {
		host = h;
	}

	public boolean canPaste() {
		return AppEngine.getInstance().getClipboardManager().hasText();
	}

	public void release() {
		// Forces inflation first, so hideMenu always runs its body.
		if (!inflated) {
			host.attachMenu();
		}

		hideMenu();
	}

	public void hideMenu() {
		// Before inflation there is no menuView, so nothing is done, not even leaving selection
		// mode.
		if (inflated) {

			if (menuView.getVisibility() == View.VISIBLE) {
				menuView.setVisibility(View.GONE);
			}

			dismissSelection();

		}
	}

	public void close(){
		hideMenu();
	}

}
