/*
 * A control forming the input row: a search-engine header button, the text field, a narrow control
 * of width 10, a clear icon and a FadeSwitchView that holds two text options. Text changes drive
 * the row. Blank text fades the bar to the first option and hides the clear icon, while non-blank
 * text shows the second option and the clear icon. In both cases the text is then forwarded to an
 * optional TextSink. setState chooses the second option's label and the header mode. A click on
 * either option collapses the bar, whose own listener is set through setOptionListener.
 */
package com.tencent.mtt.suggest;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.EditTextListener;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TextSink;

public class UrlInputDialog extends ClickableControl implements
        DialogInterface.OnDismissListener, ClickListener, EditTextListener
{

    private SearchEngineButton headerView = null;

    /**
     * Package-private, like optionsBar, so that UrlEditView can reach the field and the bar.
     */
    EditField inputField = null;
    private ClickableControl selectAllButton = null;
    private TextSink textListener;
    private ImageControl clearButton = null;
    private TextControl firstOption = null;
    private TextControl secondOption = null;

    FadeSwitchView optionsBar = null;

    private int inputWidth = 0;

    /**
     * Starts at 0, and buildLayout calls setState(1), so the change check in setState lets that
     * first call relabel the second option and set the header mode.
     */
    private int state = 0;

    public UrlInputDialog(Context context, SuggestDialog parent,
            ViewGroup parentViewGroup)
    {
        buildLayout(context, parentViewGroup);
    }

    /**
     * Builds the two-option bar. Both options report clicks to this control and get the same clip
     * drawable. The first option is labelled here, while the second option's label is replaced by
     * setState.
     */
    private FadeSwitchView createOptionsBar()
    {
        int offsetX = ResourceUtils.getDimension(R.dimen.suggest_input_offset_x);
        int height = ResourceUtils.getDimension(R.dimen.suggest_input_height);
        
        FadeSwitchView optionsBar = new FadeSwitchView();
        
        optionsBar.setSize(offsetX, height);
        
        TextControl firstOption = new TextControl();        
        firstOption.setTextResource(R.string.clear_open);
        firstOption.setTextSize(ResourceUtils.getDimension(R.dimen.suggest_option_text_size));
        firstOption.setTextColor(ResourceUtils.getColor(R.color.nav_optional_text));
        firstOption.setClipEnabled(true);
        firstOption.setClipDrawable(ResourceUtils.getDrawable(R.drawable.suggest_option_selected));
        firstOption.setBackgroundRes(R.drawable.dialog_option_background);
        
        firstOption.setClickListener(this);
        
        this.firstOption = firstOption;
        
        optionsBar.setFirstView(firstOption);
        
        TextControl secondOption = new TextControl();
        
        // Overwritten by setState(1) at the end of buildLayout, because the state then changes
        // from 0.
        secondOption.setTextResource(R.string.open_locked_page);
        secondOption.setTextSize(ResourceUtils.getDimension(R.dimen.suggest_option_text_size));
        secondOption.setTextColor(ResourceUtils.getColor(R.color.nav_default_text));
        secondOption.setBackgroundRes(R.drawable.suggest_option_background);
        secondOption.setClipEnabled(true);
        secondOption.setClipDrawable(ResourceUtils.getDrawable(R.drawable.suggest_option_selected));
        secondOption.setClickListener(this);
        
        this.secondOption = secondOption;
        
        optionsBar.setSecondView(secondOption);

        optionsBar.setFadeDuration(80);
        
        return optionsBar;
        
    }
    
    /**
     * Adds the children in display order: header, field, the width-10 control, clear icon, options
     * bar. setState must come last because it uses secondOption and headerView, which are null
     * until this point.
     */
    private void buildLayout(Context context, ViewGroup parentLayout)
    {

        int dialogHeight = ResourceUtils.getDimension(R.dimen.suggest_input_height);
        int selectWidth = ResourceUtils.getDimension(R.dimen.suggest_inner_icon_size);
        int iconHeight = ResourceUtils.getDimension(R.dimen.suggest_arrow_height);
        int padding = ResourceUtils.getDimension(R.dimen.suggest_padding);
        
        setSize(2147483646, dialogHeight);
        setBackgroundRes(R.drawable.suggest_edit_background);
        setGravity((byte) 2);

        SearchEngineButton headerView = new SearchEngineButton();
        int width = ResourceUtils.getDimension(R.dimen.suggest_inner_icon_size);

        headerView.setSize(width, iconHeight);
        headerView.setTouchPadding(padding, padding, 0, padding);

        this.headerView = headerView;
        
        this.addChild(headerView);

        inputWidth = width;

        // UrlEditView gets this dialog so its editor action can reach inputField and optionsBar.
        // The context is passed twice: once for the field, and once for the input method lookup.
        EditField inputField = new UrlEditView(this, context, parentLayout, context);
        inputField.setSize(2147483646, ResourceUtils.getDimension(R.dimen.suggest_dialog_height));
        
        inputField.setTextSize((float) ResourceUtils.getDimension(R.dimen.suggest_option_text_size));
        inputField.setTextPadding(0, ResourceUtils.getDimension(R.dimen.suggest_text_padding_top), 0, 0);
        inputField.setIconSize(selectWidth, iconHeight);

        inputField.setTextListener(this);
        inputField.setIconMargin(0);

        inputField.setLocked(true);
        inputField.setTouchPadding(0, padding, 0, padding);
        inputField.setSelectOnFocus(true);

        inputField.setMaxLines(0);
        inputField.setHintRes(R.string.search_hint);
        inputField.setHintTextColor(ResourceUtils.getColor(R.color.search_box_hint_font));
        
        inputField.addTextPadding(ResourceUtils.getDimension(R.dimen.suggest_text_indent), 0, 0, 0);
        
        this.inputField = inputField;

        addChild(inputField);
        
        ClickableControl selectAllButton = new ClickableControl();
        selectAllButton.setSize(10, 2147483646);
        selectAllButton.setTouchable(false);
        selectAllButton.setClickListener(this);
        this.selectAllButton = selectAllButton;
        this.addChild(selectAllButton);

        // createClearButton assigns the field, so the clear icon exists before this addChild call.
        createClearButton();
        addChild(clearButton);
 
        FadeSwitchView optionsBar = createOptionsBar();
 
        optionsBar.setTouchPadding(0, padding, padding, padding);
        addChild(optionsBar);
        this.optionsBar = optionsBar;

        setState(1);
        
    }

    /**
     * The right margin of width minus w gives the clear icon the same horizontal room as an inner
     * icon. For example, an icon size of 40 and a clear size of 24 give a margin of 16, for 40 in
     * total.
     */
    private void createClearButton()
    {
        int width = ResourceUtils.getDimension(R.dimen.suggest_inner_icon_size);
        int w = ResourceUtils.getDimension(R.dimen.suggest_clear_size);
        int iconHeight = ResourceUtils.getDimension(R.dimen.suggest_arrow_height);
        
        clearButton = new ImageControl();
        clearButton.setSize(w, iconHeight);
        clearButton.setDrawableResource(R.drawable.icon_clear);
        clearButton.setPressedColor(ResourceUtils.getColor(R.color.popup_item_pressed));
        
        clearButton.setLayoutMarginRight(width - w);
        
        clearButton.setClickListener(this);
    }
    
    public int getState()
    {
		return state;
	}

	public SearchEngineButton getHeaderView()
    {
        return headerView;
    }

    public ClickableControl getOptionsBar()
    {
    	return optionsBar;
    }
    
    public EditField getInputField()
    {
        return inputField;
    }

    public String getInputText()
    {
        return inputField.getText();
    }

    /**
     * Does nothing when the state is unchanged. State 0 labels the second option open_locked_page
     * and any other value labels it search_current_title; the header mode always follows the new
     * state.
     */
    public void setState(int newState)
    {
        if(state != newState)
        {
            state = newState;

            if(state == 0)
            {
            	secondOption.setTextResource(R.string.open_locked_page);
            }
            else
            {
            	secondOption.setTextResource(R.string.search_current_title);
            }

            headerView.setMode(state);
        }
    }

    public void setTextListener(TextSink textListener)
    {
        this.textListener = textListener;
    }

    /**
     * The listener goes on the bar, not on the options. Option clicks reach onClick here first,
     * and onClick collapses the bar.
     */
    public void setOptionListener(ClickListener listener)
    {
    	optionsBar.setClickListener(listener);
    }

    public void setText(String text)
    {
    	inputField.setText(text);
    }

    /**
     * Switches fading on or off for the header and the options bar together.
     */
    public void setBarVisible(boolean visible)
    {
        headerView.setFadeEnabled(visible);
        optionsBar.setFadeEnabled(visible);
    }

    /**
     * Commits the edit and selects all the text; it leaves the keyboard alone, which hideKeyboard
     * handles.
     */
    public void hideInput()
    {
        inputField.commitEdit();
        inputField.selectAll();
    }

    /**
     * Updates the bar and the clear icon first, then notifies the TextSink, then lays out the
     * children again and redraws after the visibility change.
     */
    @Override
    public void onTextChanged(String text)
    {
        if(TextUtils2.isBlank(text))
        {
        	optionsBar.fadeToFirst();
        	clearButton.setVisible(false);
        }
        else
        {
        	optionsBar.fadeToSecond();
            clearButton.setVisible(true);
        }

        if (textListener != null)
            textListener.onText(text);
            
        layoutChildren();
        postInvalidate();
    }

    /**
     * Uses the application context from AppEngine, and does nothing if the field or its editor
     * view is missing.
     */
    public void hideKeyboard()
    {
        if (inputField != null)
        {
            InputMethodManager imManager = (InputMethodManager)
                    AppEngine.getInstance().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputField.getEditorView() != null)
                imManager.hideSoftInputFromWindow(inputField.getEditorView().getWindowToken(), 0);
        }
    }

    /**
     * Reapplies the same resources used at build time, so it must stay in step with
     * createOptionsBar, createClearButton and buildLayout.
     */
    @Override
    public void onSkinChanged(int invalidBits)
    {
        super.onSkinChanged(invalidBits);
        
        setBackgroundRes(R.drawable.suggest_edit_background);
        clearButton.setPressedColor(ResourceUtils.getColor(R.color.popup_item_pressed));
        
        firstOption.setClipDrawable(ResourceUtils.getDrawable(R.drawable.suggest_option_selected));
        firstOption.setBackgroundRes(R.drawable.dialog_option_background);
        firstOption.setTextColor(ResourceUtils.getColor(R.color.nav_optional_text));

        secondOption.setBackgroundRes(R.drawable.suggest_option_background);
        secondOption.setClipDrawable(ResourceUtils.getDrawable(R.drawable.suggest_option_selected));
        secondOption.setTextColor(ResourceUtils.getColor(R.color.nav_default_text));
        inputField.setHintTextColor(ResourceUtils.getColor(R.color.search_box_hint_font));
    }
    
    /**
     * Handles three sources. The clear icon sets null text and commits. Either option collapses
     * the bar and records a count. The width-10 control commits, places the cursor at the end of
     * the editor text with an empty selection, and commits again. Any other source is ignored.
     */
    @Override
    public void onClick(ClickableControl view)
    {
    	StatCollector collector = EngineManager.getInstance().getStatCollector();
        if(view == clearButton)
        {
        	inputField.setText((String) null);

        	inputField.commitEdit();
        }
        else if(view == firstOption || view == secondOption)
        {
        	optionsBar.collapse();
        	
        	collector.countBehavior(153);
        }
        else if (view == selectAllButton)
        {
            inputField.commitEdit();
            if (inputField.getEditorView() != null)
            {
                Editable text = inputField.getEditorView().getText();

                if (text != null)
                {
                    Selection.setSelection(text, text.length());
                    inputField.commitEdit();
                }
            }
        }
    }

    /**
     * Commits any pending edit when the dialog this object listens to is dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        inputField.commitEdit();
    }
}
