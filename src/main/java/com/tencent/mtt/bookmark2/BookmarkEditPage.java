/*
 * Full-screen page for editing a bookmark's title and URL. The constructor builds a root panel
 * that holds a title bar with save and cancel labels and a scrolling container with two input
 * fields. It also registers a skin-complete callback, which onBack removes again. Both fields
 * report focus changes to onEditingChanged, and their text listeners call hideOverlay, which
 * enables the save button only while the title is not blank. onStart posts a delayed message that
 * RefreshHandler turns into opening the title editor, and dismiss always goes through onBack,
 * which closes page 119.
 */
package com.tencent.mtt.bookmark2;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.tencent.mtt.R;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.skin.Completable;
import com.tencent.mtt.ui.MttFuncTitleBar;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.EditChangeListener;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.TouchScrollContainer;

public class BookmarkEditPage extends BaseDialog implements EditChangeListener {
    ControlGroup rootPanel;
    EditField titleInput;
    private EditField urlInput;
    private boolean titleBarAdded;
    private MttFuncTitleBar titleBar;
    private String originalTitle;
    private String originalUrl;
    private TouchScrollContainer contentPanel;
    /**
     * Created in the constructor on the constructing thread; it handles the message that onStart
     * posts.
     */
    Handler refreshHandler;
    private Context context;
    /**
     * Matches the what value that onStart sends and RefreshHandler checks.
     */
    public final int refreshWhat = 101;
    /**
     * Set on the first onBack, so the back event is reported once per instance even if onBack runs
     * again.
     */
    private boolean statRecorded = false;
    /**
     * Created in the field initializer so it exists before the constructor registers it; onBack
     * unregisters this same instance.
     */
    private Completable refreshCallback = new RefreshCallback(this);

    public BookmarkEditPage(Context c1) {
        super(c1);
        refreshHandler = new RefreshHandler(this);

        this.context = c1;
        applyDefaultAnimation();
        // onBack later passes this same id to closePageById, so the two values must stay equal.
        dialogId = 119;
        initViews(c1);
        AppEngine.getInstance().getListenerRegistry().addListener(refreshCallback);
    }

    private void initViews(Context c1) {
        setContentView(contentView);
        rootPanel = new ControlGroup();
        // The same size value is used for the title bar width, the content panel and both fields,
        // so all of them size alike.
        rootPanel.setSize(2147483646, 2147483646);
        contentView.addControl(rootPanel);

        // Applying the skin to rootPanel is repeated in clearRefocus and
        // RefreshCallback, so the panel follows every skin change.
        AppEngine.getInstance().getSkinManager().applyToControl(rootPanel);

        rootPanel.setReplaceClip(true);

        int barHeight = ResourceUtils.getDimension(R.dimen.browser_top_bar_height);
        titleBar = new MttFuncTitleBar();
        titleBar.setTitle(ResourceUtils.getString(R.string.edit_bookmark));
        titleBar.setSize(2147483646, barHeight);
        titleBar.setMenuText(ResourceUtils.getString(R.string.btn_save));
        titleBar.setBackText(ResourceUtils.getString(R.string.btn_cancel));
        titleBar.setDefaultMode(true);
        this.titleBarAdded = true;
        this.rootPanel.addChild(titleBar);

        // Each field later takes its control host from this container, so it must exist before
        // addTitleInput and addUrlInput run.
        this.contentPanel = new TouchScrollContainer(this.contentView);
        this.contentPanel.setSize(2147483646, 2147483646);
        this.contentPanel.setBackgroundColor(ResourceUtils.getColor(R.color.homepage_bg));
        this.rootPanel.addChild(this.contentPanel);

        this.addTitleInput();
        this.addUrlInput();

        this.addBottomButton(this.rootPanel);
    }

    private void addTitleInput() {
        // getContentParent reads contentView's parent, so initViews calls setContentView before it
        // adds the fields.
        EditField field = new EditField(AppEngine.getInstance().getContext(),
                this.getContentParent());
        field.setSize(2147483646, ResourceUtils
                .getDimen(R.dimen.bookmark_edit_input_height));

        int ckLinePadding = ResourceUtils.getDimension(R.dimen.browser_float_edit_padding);
        int ckLinePaddingTop = ResourceUtils.getDimension(
                R.dimen.small_function_dialog_button_top_padding);
        field.addTextPadding(ckLinePadding, ckLinePaddingTop, ckLinePadding, 0);

        field.setContentHeight(ResourceUtils.getDimen(R.dimen.browser_float_return_btn_width));
        field.setSelectOnFocus(true);
        field.setBackgroundColor(ResourceUtils.getColor(R.color.homepage_bg));
        field.setBackgroundRes(R.drawable.bookmark_input_normal);
        field.setStretchMode((byte) 1);
        field.setTextSize((float) ResourceUtils
                .getDimen(R.dimen.browser_float_return_btn_width));
        field.setChangeListener(this);
        field.setHintRes(R.string.bookmark_title_hint);
        field.setTextColor(ResourceUtils.getColor(R.color.bookmark_input_text));
        field.setTextListener(new ClearTitleListener(this));
        field.setControlHost(this.contentPanel.getControlHost());
        // Only logged-out users get this hint color; onSkinChanged repeats the same rule.
        if (!AppEngine.getInstance().getUserManager().isLoggedIn()) {
            field.setHintTextColor(ResourceUtils.getColor(R.color.bookmark_input_hint));
        }
        // Both fields start empty, so hideOverlay keeps save disabled until a title is typed.
        field.setText("");

        this.titleInput = field;

        this.contentPanel.addChild(field);
    }


    private void addUrlInput(){
        EditField field = new EditField(AppEngine.getInstance().getContext(),
                this.getContentParent());
        field.setSize(2147483646, ResourceUtils
                .getDimen(R.dimen.bookmark_edit_input_height));

        int ckLinePadding = ResourceUtils.getDimension(R.dimen.browser_float_edit_padding);
        int ckLinePaddingTop = ResourceUtils.getDimension(
                R.dimen.small_function_dialog_button_top_padding);
        field.addTextPadding(ckLinePadding, ckLinePaddingTop, ckLinePadding, 0);

        field.setContentHeight(ResourceUtils.getDimen(R.dimen.browser_float_return_btn_width));
        field.setBackgroundColor(ResourceUtils.getColor(R.color.homepage_bg));
        field.setSelectOnFocus(true);
        field.setStretchMode((byte) 1);
        field.setTextSize((float) ResourceUtils
                .getDimen(R.dimen.browser_float_return_btn_width));
        field.setBackgroundRes(R.drawable.bookmark_input_normal);
        field.setChangeListener(this);
        field.setHintRes(R.string.bookmark_edit_address_uri);
        field.setTextColor(ResourceUtils.getColor(R.color.bookmark_input_text));
        field.setTextListener(new ClearUrlListener(this));
        field.setControlHost(this.contentPanel.getControlHost());
        field.setText("");

        this.urlInput = field;

        this.contentPanel.addChild(field);
    }

    public ViewGroup getContentParent() {
        return (ViewGroup) this.contentView.getParent();
    }

    public EditField getTitleInput() {
        return this.titleInput;
    }

    public void setTitleBarListener(ClickListener d1) {
        this.titleBar.setButtonStyle(d1);
    }

    @Override
    public void onEditingChanged(EditField field, boolean hasFocus) {
        // A null field is ignored. Otherwise the background swaps between the focused and normal
        // drawables, and the whole field is redrawn so the change shows at once.
        if (field != null) {
            if (hasFocus) {
                field.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bookmark_input_focused));
            } else {
                field.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bookmark_input_normal));
            }
            field.invalidateFull();
        }
    }

    public void setOriginalTitleAndUrl(String title, String url) {
        originalTitle = title;
        originalUrl = url;
    }

    public boolean onBack() {
        // The stats event is reported only on the first back.
        if (!statRecorded) {
            StatsReporter.getInstance().report(
                    "Bookmark",
                    "Bookmark\u7f16\u8f91\u9009\u62e9Back",
                    "", Long.valueOf(0L));
            statRecorded = true;
        }
        // Closes by id 119, the dialogId set in the constructor. It then unregisters
        // refreshCallback so that later completions no longer reapply the skin to this page's
        // rootPanel.
        AppEngine.getInstance().getPageManager().closePageById(119);
        AppEngine.getInstance().getListenerRegistry().removeListener(refreshCallback);
        // Always returns true, so back is treated as handled.
        return true;
    }

    public EditField getUrlInput() {
        return urlInput;
    }

    @Override
    public void onSkinChanged(int id) {
        super.onSkinChanged(id);

        // Reapplies the same colors and drawables that initViews set, so both fields and panels
        // follow the new skin.
        AppEngine.getInstance().getSkinManager().applyToControl(rootPanel);
        this.contentPanel.setBackgroundColor(ResourceUtils.getColor(R.color.homepage_bg));
        this.menu.onSkinChanged(id);
        this.titleInput.setBackgroundColor(ResourceUtils.getColor(R.color.homepage_bg));
        this.titleInput.setBackgroundRes(R.drawable.bookmark_input_normal);
        this.titleInput.setTextColor(ResourceUtils.getColor(R.color.bookmark_input_text));

        this.urlInput.setBackgroundColor(ResourceUtils.getColor(R.color.homepage_bg));
        this.urlInput.setBackgroundRes(R.drawable.bookmark_input_normal);
        this.urlInput.setTextColor(ResourceUtils.getColor(R.color.bookmark_input_text));

        // Same logged-out rule as in addTitleInput.
        if (!AppEngine.getInstance().getUserManager().isLoggedIn()) {
            this.titleInput.setHintTextColor(ResourceUtils.getColor(R.color.bookmark_input_hint));
        }
    }



    /**
     * Only toggles the title bar's save button: it is enabled when the title has non-blank text
     * and disabled otherwise. Both text listeners call this, so a URL edit also re-checks the
     * title. It does nothing until titleBar and titleInput both exist.
     */
    protected void hideOverlay() {
        if (this.titleBar != null && this.titleInput != null) {
            if (!TextUtils2.isBlank(this.titleInput.getText())) {
                this.titleBar.setMenuEnabled(true);
            } else {
                this.titleBar.setMenuEnabled(false);
            }
        }
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // super.dismiss runs first and then onBack closes page 119 and unregisters the callback;
        // SaveBookmarkClickListener's cancel and save both depend on this.
        this.onBack();

    }

    @Override protected void onStart() {
        super.onStart();
        // Waits 500 ms. RefreshHandler then acts only if the page is still open, so a page closed
        // within the delay does not open the editor.
        this.refreshHandler.sendEmptyMessageDelayed(101, 500);
    }
}
