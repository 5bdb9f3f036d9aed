/*
 * Builds a vertical fold made of a title row and a content view that a subclass supplies through
 * createContent. The constructor inflates the title into this layout and adds the content under
 * it. It then takes the starting expanded state from the folder, or forces it open when the folder
 * has no title. Each click on the title flips that state through setExpanded, which shows or hides
 * the content and ticks the title. Subclasses hook in through onInitialized and onExpandChanged.
 */
package com.tencent.mtt.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.ui.Folder;
import com.tencent.mtt.ui.window.MttWindow;

import java.util.List;

abstract public class FoldView extends LinearLayout implements View.OnClickListener {

	private Folder folder = null;
	private MttWindow window = null;
	private CheckableTextView titleView = null;
	protected View contentView = null;
	private boolean expanded = false;

	public FoldView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FoldView(Context context, Folder folder, MttWindow window) {
		this(context, null, folder, window);
	}

	public FoldView(Context context, AttributeSet attrs, Folder folder, MttWindow window) {
		super(context, attrs);
		this.window = window;
		this.folder = folder;

		setOrientation(VERTICAL);
		LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);

		View view = inflateTitle(context);
		titleView = (CheckableTextView) view.findViewById(R.id.title);
		titleView.setText(folder.getTitle());

		// createContent runs inside the base constructor, so a subclass's own field initializers
		// have not run yet when it is called. A null result leaves the fold with no content, and
		// setExpanded then keeps it collapsed.
		contentView = (View) createContent(folder.getItems());
		if (contentView != null) {
			contentView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			addView(contentView);
		}
		
		if (!hasItems() && contentView instanceof LinkTextView) {
			applyLinkStyle((LinkTextView) contentView);
		}
		
		titleView.setOnClickListener(this);
		expanded = this.folder.isExpanded();
		// An untitled folder always starts open, because its title row is hidden further down and
		// there would be nothing left to tap to open it.
		if (this.folder.getTitle() == null) {
			expanded = true;
		}
		// This first setExpanded call already fires onExpandChanged, before initLayout and
		// onInitialized run.
		setExpanded(expanded);

		initLayout();
		onInitialized();
		titleView.setVisibility(hasItems() ? View.VISIBLE : View.GONE);
	}
	
	private void applyLinkStyle(LinkTextView view) {
		view.setTextAppearance(getContext(), R.style.Home_Foot_Link_TextPreference);
		view.setBackgroundDrawable(null);
	}

	protected View inflateTitle(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.startpage_foldtitle, this);
		return view;
	}

	public void onLayoutSize(int width, int height) {

	}

	private void initLayout() {

	}

	public abstract View createContent(List items);

	public void onInitialized() {

	}

	/**
	 * Without a content view the expanded flag is forced to false and the title's checked state is
	 * left as it is. onExpandChanged fires in both branches.
	 */
	public void setExpanded(boolean expanded) {
		if (contentView != null) {
			titleView.setChecked(expanded);
			contentView.setVisibility(expanded ? View.VISIBLE : View.GONE);
			this.expanded = expanded;
		} else {
			this.expanded = false;
		}
		onExpandChanged();
	}

	public void onExpandChanged() {

	}

	public void onDataChanged() {

	}

	public Folder getFolder() {
		return folder;
	}

	/**
	 * Returning null keeps left and right key presses from moving focus off the title row. Every
	 * other direction uses the normal search.
	 */
	@Override
	public View focusSearch(View v, int direction) {
		if (titleView.isFocused()
				&& (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT)) {
			return null;
		} else {
			return super.focusSearch(v, direction);
		}
	}

	// A folder without a title shows no title row.
	protected boolean hasItems() {
		return folder.getTitle() != null;
	}

	@Override
	public void onClick(View v) {
		// When contentView is null, setExpanded resets the flag to false, so a click has no
		// lasting effect.
		expanded = !expanded;
		setExpanded(expanded);
	}
}
