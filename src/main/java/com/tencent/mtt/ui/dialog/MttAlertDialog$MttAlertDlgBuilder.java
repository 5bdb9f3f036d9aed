/*
 * Collects title, message, body and button settings in fields and builds an MttAlertDialog from
 * them in create(), which fills the title and message, swaps in a custom body if one was set and
 * shows only the buttons that were given text. The builder registers itself as the click listener
 * of both buttons, so every button click passes through onClick, which forwards to the stored ok
 * or cancel listener and then dismisses the dialog unless dismissal was turned off. Setters only
 * store values; create() reads them once, while the listeners and the dismiss flag are read again
 * at click time.
 */
package com.tencent.mtt.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.common.util.StringUtils;

/**
 * 使用MTT样式构造对话框的Builder类。
 * 
 */
public class MttAlertDialog$MttAlertDlgBuilder implements OnClickListener {


        /**
         * Set by create() and read by onClick to check visibility and dismiss; after several
         * create() calls it refers to the latest dialog.
         */
        MttAlertDialog dialog;

        /**
         * 内容区域的ViewGroup。
         */
        private ViewGroup bodyContainer;

        /**
         * 按钮区域的ViewGroup。
         */
        private ViewGroup buttonContainer;

        /**
         * 设置标题栏的ICON。
         */
        private int iconRes;

        /**
         * 标题栏的标题。
         */
        private String titleText;

        /**
         * 消息内容。
         */
        private String messageText;

        /**
         * 确认按钮的内容。
         */
        private int okTextRes;

        /**
         * Kept from create() so onClick can tell by identity which button was pressed.
         */
        private Button okButton;

        /**
         * 取消按钮的内容。
         */
        private int cancelTextRes;

        private Button cancelButton;

        /**
         * 是否在点击后关闭窗口，默认为关闭。
         */
        private boolean dismissOnClick = true;

        /**
         * 消息内容的布局资源ID。
         */
        private int bodyLayoutRes;

        /**
         * Takes precedence over bodyLayoutRes in create() when both are set.
         */
        private View bodyView;

        /**
         * 确认按钮点击监听器。
         */
        private OnClickListener okListener;

        /**
         * Used only when okTextRes is not positive, because the resource ID wins in create().
         */
        private String okText;

        /**
         * 取消按钮点击监听器。
         */
        private OnClickListener cancelListener;

        /**
         * Used only when cancelTextRes is not positive, because the resource ID wins in create().
         */
        private String cancelText;

        /**
         * 上下文环境。
         */
        private Context context;

        /**
         * 创建基于Contex的builder
         * 
         * @param context
         */
        public MttAlertDialog$MttAlertDlgBuilder(Context context) {
            this.context = context;
            // Type 1 gives the info icon and title, so a builder without setTitle still shows a
            // title; context must be assigned first because setAlertType reads resources through
            // it.
            setAlertType(1);
        }

        /**
         * 创建对话框。
         * 
         * @return 创建好的对话框。
         */
        public MttAlertDialog create() {
            MttAlertDialog dlg = new MttAlertDialog(context, R.layout.alertdialog);

            bodyContainer = (ViewGroup) dlg.findViewById(R.id.bodyVG);
            buttonContainer = (ViewGroup) dlg.findViewById(R.id.buttonVG);

            TextView title = (TextView) dlg.findViewById(R.id.title);
            if (title != null) {
                title.setText(titleText);
            }
            TextView message = (TextView) dlg.findViewById(R.id.message);
            if (message != null) {
                message.setText(messageText);
            }

            // A custom body replaces the first child of the body container; bodyView wins over
            // bodyLayoutRes, and a layout is inflated straight into bodyContainer because it is
            // passed as the root.
            if (bodyLayoutRes > 0 || bodyView != null) {
                bodyContainer.removeViewAt(0);
                if (bodyView != null) {
                    // A View can have only one parent and addView throws otherwise, so a body
                    // still attached elsewhere, for example from an earlier create(), is detached
                    // first.
                    if (bodyView.getParent() instanceof ViewGroup)
                        ((ViewGroup) bodyView.getParent()).removeView(bodyView);
                    bodyContainer.addView(bodyView);
                } else {
                    LayoutInflater factory = LayoutInflater.from(context);
                    factory.inflate(bodyLayoutRes, bodyContainer);
                }
            }

            okButton = ((Button) dlg.findViewById(R.id.okbut));
            if (okButton != null) {
                // A positive resource ID takes precedence over a string; with neither, the button
                // is hidden and never gets the builder as listener. For example
                // setOkButton(R.string.ok, l) followed by setOkButton("Yes", l) still shows the
                // resource text.
                if (okTextRes > 0) {
                    okButton.setOnClickListener(this);
                    okButton.setText(okTextRes);
                } else if (!StringUtils.isEmpty(okText)) {
                    okButton.setOnClickListener(this);
                    okButton.setText(okText);
                } else
                    okButton.setVisibility(View.GONE);
            }

            cancelButton = (Button) dlg.findViewById(R.id.cancelbut);
            if (cancelButton != null) {
                // Same rule as the ok button: resource ID first, then string, otherwise hidden.
                if (cancelTextRes > 0) {
                    cancelButton.setOnClickListener(this);
                    cancelButton.setText(cancelTextRes);
                } else if (!StringUtils.isEmpty(cancelText)) {
                    cancelButton.setOnClickListener(this);
                    cancelButton.setText(cancelText);
                } else
                    cancelButton.setVisibility(View.GONE);
            }

            // The button row is made visible only when at least one button has text; otherwise its
            // visibility stays as the layout declares it.
            if (okTextRes > 0 || cancelTextRes > 0 || !StringUtils.isEmpty(okText)
                    || !StringUtils.isEmpty(cancelText)) {

                buttonContainer.setVisibility(View.VISIBLE);
            }

            // Stored so onClick can reach the dialog that owns the buttons.
            this.dialog = dlg;

            return dlg;
        }

        /**
         * Puts the adapter's rows in a ListView used as the body view, so it has to be called
         * before create(); item clicks go to a BuilderItemClickListener built from this builder
         * and the caller's listener.
         */
        public void setItems(ListAdapter adapter, final MttAlertDialog$MttDlgItemClickListener itemListener) {
            ListView list = new ListView(context, null, R.style.BrowserListView);
            list.setAdapter(adapter);
            list.setDivider(context.getResources().getDrawable(R.drawable.favorite_divider_line));
            list.setDividerHeight(2);
            list.setOnItemClickListener(new BuilderItemClickListener(this, itemListener));
            setBodyView(list);
        }
        
        /**
         * 设置是否在按钮点击后关闭对话框。
         * 
         * @param dismiss
         */
        public void setDismissOnClick(boolean dismiss) {
            // Turning this off suppresses dismissal for the next handled button click only,
            // because onClick sets it back to true after skipping the dismiss.
            dismissOnClick = dismiss;
        }

        /**
         * Types 1, 2 and 3 set a matching icon and resource title; any other value leaves both
         * unchanged. The title is resolved to a string right away, so a later setTitle replaces
         * it.
         */
        public MttAlertDialog$MttAlertDlgBuilder setAlertType(int type) {

            switch (type) {
                case 1:
                    iconRes = R.drawable.dialog_default_icon;
                    titleText = context.getResources().getString(R.string.info);
                    break;

                case 2:
                    iconRes = R.drawable.dialog_select_icon;
                    titleText = context.getResources().getString(R.string.alert);
                    break;

                case 3:
                    iconRes = R.drawable.dialog_err_icon;
                    titleText = context.getResources().getString(R.string.error);
                    break;

                default:
                    break;
            }

            return this;
        }

        /**
         * 设置对话框显示的图标。
         * 
         * @param iconId 图标的资源ID。
         * @return 该builder
         */
        public MttAlertDialog$MttAlertDlgBuilder setIcon(int iconId) {
            iconRes = iconId;
            return this;
        }

		/*!
		 * 根据资源ID设置标题和图标
		 */
        public MttAlertDialog$MttAlertDlgBuilder setTitleAndIcon(int titleId, int iconId) {
            // The title resource is resolved to a string now through setTitleRes, and the icon ID
            // is stored as given.
            setTitleRes(titleId);
            this.iconRes = iconId;
            return this;
        }

        /**
         * 使用字符串资源设置对话框的标题。
         * 
         * @param titleId
         * @return 该builder。
         */
        public MttAlertDialog$MttAlertDlgBuilder setTitleRes(int titleId) {
            // The string is looked up at call time, not in create().
            return setTitle(context.getResources().getString(titleId));
        }

        /**
         * 设置对话框的标题。
         * 
         * @param title
         * @return 该builder
         */
        public MttAlertDialog$MttAlertDlgBuilder setTitle(String title) {
            titleText = title;
            return this;
        }

        /**
         * 设置对话框的标题和图标。
         * 
         * @param title
         * @param iconId
         * @return 该builder
         */
        public MttAlertDialog$MttAlertDlgBuilder setTitleWithIcon(String title, int iconId) {
            titleText = title;
            iconRes = iconId;
            return this;
        }

        /**
         * 通过string资源ID来设置消息内容。
         * 
         * @param messageId string资源ID。
         * @return 该builder
         */
        public MttAlertDialog$MttAlertDlgBuilder setMessageRes(int messageId) {
            return setMessage(context.getResources().getString(messageId));
        }

        /**
         * 通过字符串来设置消息内容。
         * 
         * @param message 消息的字符串
         * @return 该builder
         */
        public MttAlertDialog$MttAlertDlgBuilder setMessage(String message) {
            messageText = message;
            return this;
        }

        /**
         * 设置确认按钮的内容和点击监听器。
         * 
         * @param textId 内容的字符串ID
         * @param listener 点击监听器
         * @return 该builder
         */
        public MttAlertDialog$MttAlertDlgBuilder setOkButton(int textId, OnClickListener listener) {

            // The listener is read at click time, the text ID only in create().
            okTextRes = textId;
            okListener = listener;

            return this;
        }

        public MttAlertDialog$MttAlertDlgBuilder setOkButton(String text, OnClickListener listener) {

            // Shares okListener with the resource overload, so whichever setOkButton ran last
            // decides the listener, while the label still prefers a positive resource ID.
            okText = text;
            okListener = listener;

            return this;
        }

        /**
         * 设置取消按钮的内容和点击监听器。
         * 
         * @param textId 内容的字符串ID
         * @param listener 点击监听器
         * @return 该builder
         */
        public MttAlertDialog$MttAlertDlgBuilder setCancelButton(int textId, OnClickListener listener) {

            cancelTextRes = textId;
            cancelListener = listener;

            return this;
        }

        public MttAlertDialog$MttAlertDlgBuilder setCancelButton(String text, OnClickListener listener) {

            // Shares cancelListener with the resource overload; the last call decides the
            // listener.
            cancelText = text;
            cancelListener = listener;
            return this;
        }

        /**
         * 设置内容区域的布局文件的资源ID。
         * 
         * @param layoutId
         * @return 该builder。
         */
        public MttAlertDialog$MttAlertDlgBuilder setBodyLayout(int layoutId) {
            bodyLayoutRes = layoutId;
            return this;
        }

        /**
         * 设置内容区域的View。
         * 
         * @param body
         * @return 该builder。
         */
        public MttAlertDialog$MttAlertDlgBuilder setBodyView(View body) {
            bodyView = body;
            return this;
        }

        /**
         * Receives clicks from both buttons because create() registered the builder on each; the
         * caller's listener runs first and the dismiss happens after it returns.
         */
        public void onClick(View v) {

            // Clicks arriving when the dialog is no longer showing are ignored entirely: no
            // listener runs and the dismiss flag is not reset.
            if (this.dialog.isShowing()) {
                if (v == okButton && okListener != null)
                    okListener.onClick(v);
                else if (v == cancelButton && cancelListener != null)
                    cancelListener.onClick(v);
                // A click on a button whose listener is null still dismisses the dialog.
                if (dismissOnClick)
                    dialog.dismiss();
                else
                    dismissOnClick = true;
            }

        }
    }
