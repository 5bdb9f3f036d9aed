/*
 * Builds an alert-style dialog entirely in code. The factory creates a window with a fixed theme
 * and no title bar, plus an empty vertical content column. It then appends only the parts whose
 * feature bits are set, in a fixed order that later parts depend on. The button bar comes last
 * because its divider and margins depend on which earlier parts exist. Buttons are looked up again
 * by id 1 (left), 2 (middle) and 3 (positive), so the text and listener setters only reach buttons
 * the chosen style created, and all setters return the dialog for chaining.
 */
package com.tencent.qube.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import com.tencent.mtt.R;

/**
 * 功能描述：对话框
 */
public final class QubeDialog extends Dialog {

    /**
     * Context passed to the constructor; every child view is created with it.
     */
    private Context context = null;
    /**
     * Filled in by initViews before any create method runs, because they all read dimensions and
     * colors from it.
     */
    private Resources resources = null;
    // 根布局
    private LinearLayout rootLayout = null;
    /**
     * Vertical column inside rootLayout that every create method appends to; the order of appends
     * is the order on screen.
     */
    private LinearLayout contentLayout = null;

    // title
    private TextView titleView = null;

    // 编辑框
    private EditText inputView = null;

    // 提示消息
    private TextView messageView = null;

    // 复选框
    private CheckBox checkBox = null;

    // 列表框
    private ListView listView = null;

    // 自定义布局
    private ViewGroup customLayout = null;

    // 按钮
    private ViewGroup buttonBar = null;

    // 默认点击事件
    private View.OnClickListener dismissListener = new DismissClickListener(this);

    /**
     * Private so that dialogs come from create, which adds the requested parts once the empty
     * shell exists.
     */
    private QubeDialog(Context context) {
        super(context, R.style.QubeDialogTheme);
        // The title feature must be turned off before any content is added, so this call comes
        // before initViews, which calls addContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;

        this.initViews();
    }

    /**
     * 建立自定义布局区域
     */
    private ViewGroup createCustomLayout() {
        // Fills the column width and wraps its content height.
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Empty container centred in the column; initFeatures keeps it in customLayout.
        LinearLayout customLayout = new LinearLayout(this.context);
        lp.gravity = Gravity.CENTER;
        this.contentLayout.addView(customLayout, lp);

        return customLayout;
    }

    /**
     * 建立本地按钮
     * 
     * @return 按钮容器
     */
    private ViewGroup createButtonBar(int style) {
        // Same resources as the field, fetched again from the context.
        Resources resources = this.context.getResources();
        // A divider line above the buttons is added only when no list view exists. Its top margin
        // is the input margin if there is an input, but the message margin wins when a message
        // exists, because that check runs second.
        if (this.listView == null) {
            View divider = new View(this.context);
            divider.setBackgroundResource(R.drawable.browser_base_line_divider);

            LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                    (int) resources.getDimension(R.dimen.qube_dialog_height_3));
            if (this.inputView != null) {
                lp.topMargin = (int) resources
                        .getDimension(R.dimen.qube_dialog_top_margin_3);
            }
            if (this.messageView != null) {
                lp.topMargin = (int) resources
                        .getDimension(R.dimen.qube_dialog_top_margin);
            }
            this.contentLayout.addView(divider, lp);
        }

        // The button row spans the column at a fixed height, with its buttons centred.
        LinearLayout buttonsLayout = new LinearLayout(this.context);
        buttonsLayout.setGravity(Gravity.CENTER);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                (int) this.context.getResources().getDimension(
                        R.dimen.qube_dialog_height_2));
        lp.gravity = Gravity.CENTER;
        this.contentLayout.addView(buttonsLayout, lp);

        // Weight 1 on every button makes them share the row width equally.
        LayoutParams buttonParam = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        buttonParam.weight = 1;
        // Thin vertical dividers between buttons, as wide as the divider line's height dimension.
        LayoutParams dividerParam = new LayoutParams(
                (int) resources.getDimension(R.dimen.qube_dialog_height_3),
                LayoutParams.FILL_PARENT);

        Button button = new Button(this.context);
        button.setBackgroundResource(R.drawable.browser_base_item_light_color_selector_bg);
        button.setGravity(Gravity.CENTER);
        // Each button uses the same selector background, info color and pixel text size.
        button.setTextColor(this.resources
                .getColor(R.color.ui_alertdialog_info));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resources
                .getDimension(R.dimen.qube_dialog_button_text_size));

        // 单按钮样式时唯一的按钮作为确定按钮
        if (style == 64) {
            // In the one-button style the single button takes the positive id 3. The setters for
            // texts and listeners therefore treat it as the confirm button, even though it starts
            // labelled cancel.
            button.setId(3);
        } else {
            // In the two- and three-button styles this leftmost button is id 1, the first negative
            // button.
            button.setId(1);
        }

        button.setText(android.R.string.cancel);
        buttonsLayout.addView(button, buttonParam);

        // 三按钮样式
        if (style == 256) {
            // The middle button, id 2, exists only in the three-button style. Its placeholder text
            // is replaced when setButtonTexts gets two negative texts.
            View divider = new View(this.context);
            divider.setBackgroundResource(R.drawable.browser_base_line_divider);
            buttonsLayout.addView(divider, dividerParam);

            Button buttonI = new Button(this.context);
            buttonI.setBackgroundResource(R.drawable.browser_base_item_light_color_selector_bg);
            buttonI.setGravity(Gravity.CENTER);
            buttonI.setTextColor(this.resources
                    .getColor(R.color.ui_alertdialog_info));
            buttonI.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resources
                    .getDimension(R.dimen.qube_dialog_button_text_size));
            buttonI.setText("ignore");

            buttonI.setId(2);
            buttonsLayout.addView(buttonI, buttonParam);
        }

        // 两按钮或三按钮样式
        if (style == 128
                || style == 256) {
            View divider = new View(this.context);
            divider.setBackgroundResource(R.drawable.browser_base_line_divider);
            buttonsLayout.addView(divider, dividerParam);

            // The positive button, id 3, is added on the right for styles 128 and 256. Style is
            // the masked value from initFeatures, so if more than one of bits 64, 128 and 256 is
            // set, none of these checks match and only the id-1 button is made.
            Button buttonS = new Button(this.context);
            buttonS.setBackgroundResource(R.drawable.browser_base_item_light_color_selector_bg);
            buttonS.setGravity(Gravity.CENTER);
            buttonS.setTextColor(this.resources
                    .getColor(R.color.ui_alertdialog_info));
            buttonS.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resources
                    .getDimension(R.dimen.qube_dialog_button_text_size));
            buttonS.setId(3);
            buttonS.setText(android.R.string.ok);

            buttonsLayout.addView(buttonS, buttonParam);
        }

        return buttonsLayout;
    }

    /**
     * 建立复选框
     */
    private CheckBox createCheckBox() {
        // Placed below the earlier parts, with a top margin.
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) this.resources
                .getDimension(R.dimen.qube_dialog_top_margin_4);
        lp.leftMargin = (int) this.resources
                .getDimension(R.dimen.qube_dialog_left_margin);
        // Indented by the left margin both outside the box and as padding before its text. The
        // transparent background lets the dialog background show through.
        CheckBox checkBox = new CheckBox(this.context);
        checkBox.setButtonDrawable(R.drawable.browser_alertdialog_checkbox_bg);
        checkBox.setGravity(Gravity.CENTER_VERTICAL);
        checkBox.setTextColor(this.resources
                .getColor(R.color.ui_alertdialog_checkbox));
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resources
                .getDimension(R.dimen.qube_dialog_check_box_text_size));
        checkBox.setBackgroundColor(0x00000000);
        checkBox.setPadding((int) this.resources
                .getDimension(R.dimen.qube_dialog_left_margin), 0, 0, 0);
        this.contentLayout.addView(checkBox, lp);

        return checkBox;
    }

    /**
     * 建立编辑框
     */
    private EditText createInputField() {
        // Editable field whose margins depend on which parts already exist.
        EditText editText = new EditText(this.context);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // The top margin depends on whether a message already exists. initFeatures builds the
        // message before the input, so this check can see it.
        if (this.messageView == null) {
            lp.topMargin = (int) this.resources
                    .getDimension(R.dimen.qube_dialog_top_margin_3);
        } else {
            lp.topMargin = (int) this.resources
                    .getDimension(R.dimen.qube_dialog_top_margin_2);
        }
        lp.leftMargin = (int) this.resources
                .getDimension(R.dimen.qube_dialog_left_margin);
        // The right margin mirrors the left, so the field is centred in the column.
        lp.rightMargin = lp.leftMargin;
        editText.setTextAppearance(this.context, R.style.QubeDialogEditText);
        // Grows to at most three lines and is never shorter than the min-height dimension.
        editText.setMaxLines(3);
        editText.setMinHeight(resources
                .getDimensionPixelSize(R.dimen.qube_dialog_edit_text_min_height));
        this.contentLayout.addView(editText, lp);
        return editText;
    }

    /**
     * 建立列表框
     */
    private ListView createListView() {
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // No divider, no background, a transparent selector and cache hint, and no fading edge, so
        // items draw straight on the dialog background.
        ListView listView = new ListView(this.context);
        listView.setDivider(null);
        listView.setBackgroundResource(0);
        listView.setCacheColorHint(android.R.color.transparent);
        listView.setSelector(android.R.color.transparent);
        listView.setFadingEdgeLength(0);
        // Fills the column width; its height wraps its items.
        this.contentLayout.addView(listView, lp);

        return listView;
    }

    /**
     * 建立Title
     */
    private TextView createTitleView() {
        // 先把title包装一下，以便添加样式
        LinearLayout titleWrapper = new LinearLayout(this.context);
        // The title lives in a fixed-height wrapper that carries the title background.
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                (int) this.resources
                        .getDimension(R.dimen.qube_dialog_height));
        titleWrapper
                .setBackgroundResource(R.drawable.browser_alertdialog_title_bg);
        // Inserted at index 0, so the title sits above every other part.
        this.contentLayout.addView(titleWrapper, 0, lp);

        // 建立Title
        TextView titleView = new TextView(this.context);
        LayoutParams tlp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // Equal left and right margins keep the text off the wrapper edges.
        tlp.leftMargin = (int) this.resources
                .getDimension(R.dimen.qube_dialog_left_margin);
        tlp.rightMargin = tlp.leftMargin;
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextColor(this.resources
                .getColor(R.color.ui_alertdialog_title));
        titleView
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resources
                        .getDimension(R.dimen.qube_dialog_title_view_text_size));
        // Kept to a single line with a scrolling movement method, so long titles scroll instead of
        // wrapping.
        titleView.setSingleLine();
        titleView
                .setMovementMethod(ScrollingMovementMethod.getInstance());
        titleWrapper.addView(titleView, tlp);

        return titleView;
    }

    /**
     * 使用指定的特性，构造对话框
     * 
     * @param context
     *            上下文环境
     * @param features
     *            构造对话框的特性
     * @return 对话框对象
     */
    public static QubeDialog create(Context context, int features) {
        // The constructor builds the empty shell, then initFeatures appends the parts. For
        // example, features 1|4|128 give a title, a message, a divider line, and cancel and OK
        // buttons.
        QubeDialog dailogHelper = new QubeDialog(context);
        dailogHelper.initFeatures(features);
        return dailogHelper;
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Cached first, since initViews and every create method read this.resources.
        this.resources = this.context.getResources();
        this.rootLayout = new LinearLayout(this.context);
        // Root width is a fixed dimension and its height wraps the content.
        LayoutParams lp = new LayoutParams((int) this.resources
                .getDimension(R.dimen.qube_dialog_width),
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.rootLayout.setGravity(Gravity.CENTER);
        this.rootLayout.setBackgroundResource(R.drawable.browser_base_popup_menu_bg);

        // The column that every part is appended to.
        this.contentLayout = new LinearLayout(this.context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);

        // The content column fills the root's width.
        this.rootLayout.addView(this.contentLayout, new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        // 把根布局设为窗口内容
        super.addContentView(this.rootLayout, lp);
    }

    /**
     * 建立提示消息
     */
    private TextView createMessageView() {
        TextView messageView = new TextView(this.context);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Top, left and right margins taken from the dialog dimensions.
        lp.topMargin = (int) this.resources
                .getDimension(R.dimen.qube_dialog_top_margin);
        lp.leftMargin = (int) this.resources
                .getDimension(R.dimen.qube_dialog_left_margin);
        lp.rightMargin = (int) this.resources
                .getDimension(R.dimen.qube_dialog_left_margin);
        messageView.setTextColor(this.resources
                .getColor(R.color.ui_alertdialog_info));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                this.resources.getDimension(R.dimen.qube_dialog_check_box_text_size));
        // Height is capped at the max-height dimension. Longer text scrolls through the movement
        // method and shows a vertical fading edge.
        messageView.setMaxHeight(resources
                .getDimensionPixelSize(R.dimen.qube_dialog_message_view_max_height));
        messageView
                .setMovementMethod(ScrollingMovementMethod.getInstance());
        messageView.setVerticalFadingEdgeEnabled(true);
        this.contentLayout.addView(messageView, lp);

        return messageView;
    }

    /**
     * 设置title 文字
     */
    public QubeDialog setTitleText(int id) {
        // Has no effect unless the dialog was created with feature bit 1.
        if (this.titleView != null) {
            this.titleView.setText(id);
        }
        return this;
    }

    /**
     * 设置window 按钮的文字
     * 
     * @param positive
     *            确定按钮
     * @param negative
     *            除了确定按钮之外的按钮, 不确定参数数量, 顺序默认, 向左边排布的顺序
     */
    public QubeDialog setButtonTexts(int positive, int... negative) {
        // Does nothing when no button bit was set.
        if (this.buttonBar != null) {
            // index starts at the last negative text. Negatives are assigned from right to left,
            // so the last one goes to the button next to the positive one.
            int index = negative.length - 1, negLen;
            ColorStateList colorStates;

            // Tries to load a state-based text color. If loading fails, the buttons keep the color
            // set in createButtonBar.
            try {
                XmlResourceParser parser = resources.getXml(R.color.browser_base_listitem_textcolor);
                colorStates = ColorStateList.createFromXml(resources, parser);
            } catch (Exception e) {
                e.printStackTrace();
                colorStates = null;
            }

            // 设置确定按钮的内容
            Button buttonS = (Button) this.buttonBar.findViewById(3);
            // Id 3 is the positive button in every style. In the one-button style it is the only
            // button.
            if (buttonS != null) {
                buttonS.setText(resources.getString(positive));
                if (colorStates != null)
                    buttonS.setTextColor(colorStates);
            }

            // 一个: 取消按钮
            // 两个: 取消按钮，中立按钮
            negLen = negative.length;
            // With two texts, negative[1] goes to the middle button (id 2), then the case falls
            // through so the next text goes to the left button (id 1). With one text, negative[0]
            // goes to id 1. With zero or more than two texts, no negative button is set.
            switch (negLen) {
                case 2:
                    Button buttonI = (Button) this.buttonBar
                            .findViewById(2);
                    if (buttonI != null) {
                        buttonI.setText(resources.getString(negative[index]));
                        if (colorStates != null) {
                            buttonI.setTextColor(colorStates);
                        }
                        // index drops only when the middle button exists. So in the two-button
                        // style with two texts, the left button gets negative[1].
                        index--;
                    }
                case 1:
                    Button button = (Button) this.buttonBar.findViewById(1);
                    if (button != null) {
                        button.setText(resources.getString(negative[index]));
                        if (colorStates != null) {
                            button.setTextColor(colorStates);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
        return this;
    }

    /**
     * 设置window 的监听器
     * 
     * @param positive
     *            确定按钮的监听器
     * @param negative
     *            除了确定按钮之外按钮的监听器, 不确定监听器数量, 顺序默认, 向左边排布的顺序
     */
    public QubeDialog setButtonListeners(View.OnClickListener positive,
            View.OnClickListener... negative) {
        // A null listener is replaced by dismissListener, so that button still closes the dialog.
        if (this.buttonBar != null) {
            int index = negative.length - 1, negLen;

            // Id 3 is the positive button in every style.
            Button buttonS = (Button) this.buttonBar.findViewById(3);
            if (buttonS != null) {
                if (positive != null) {
                    buttonS.setOnClickListener(positive);
                } else {
                    buttonS.setOnClickListener(dismissListener);
                }
            }

            negLen = negative.length;
            // Same fall-through mapping as setButtonTexts: with two listeners, negative[1] goes to
            // id 2, then a listener goes to id 1.
            switch (negLen) {
                case 2:
                    Button buttonI = (Button) this.buttonBar
                            .findViewById(2);
                    if (buttonI != null) {
                        if (negative[index] != null) {
                            buttonI.setOnClickListener(negative[index]);
                        } else {
                            buttonI.setOnClickListener(dismissListener);
                        }
                    }
                    // index drops whether or not the middle button exists. So with two listeners
                    // in the two-button style, negative[0] reaches id 1.
                    index--;
                case 1:
                    Button buttonII = (Button) this.buttonBar
                            .findViewById(1);
                    if (buttonII != null) {
                        if (negative[index] != null) {
                            buttonII.setOnClickListener(negative[index]);
                        } else {
                            buttonII.setOnClickListener(dismissListener);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return this;
    }

    /**
     * 按照特性来初始化View
     * 
     * @param features
     *            构造对话框的特性
     */
    protected void initFeatures(int features) {
        // 建立Title
        if ((features & 1) == 1) {
            // Bits are 1 title, 2 input, 4 message, 8 checkbox, 16 list and 32 custom area. Parts
            // are appended in this order rather than bit order, so the message sits above the
            // input.
            titleView = createTitleView();
        }

        // 增加提示消息
        if ((features & 4) == 4) {
            messageView = createMessageView();
        }

        // 增加编辑框
        if ((features & 2) == 2) {
            // Built after the message because createInputField picks its top margin from
            // messageView.
            inputView = createInputField();
        }

        // 建立复选框
        if ((features & 8) == 8) {
            checkBox = createCheckBox();
        }

        // 建立列表框
        if ((features & 0x10) == 16) {
            listView = createListView();
        }

        // 建立自定义布局
        if ((features & 0x20) == 32) {
            customLayout = createCustomLayout();
        }

        // 建立按钮布局（单按钮、两按钮、三按钮样式位）
        int buttons = features & 0x1c0;
        // Bits 64, 128 and 256 choose one, two or three buttons. The bar comes last because its
        // divider test and margins read listView, inputView and messageView.
        if (buttons > 0) {
            buttonBar = createButtonBar(buttons);
        }
    }

    /**
     * 设置显示信息
     * 
     * @param resId
     *            显示信息的文本
     */
    public QubeDialog setMessageText(int resId) {
        // Only acts when feature bit 4 created a message view.
        if (messageView != null) {
            messageView.setText(resId);
        }
        return this;
    }
}
