/*
 * A transparent dialog with no title, showing a spinning ring and a waiting text while the update
 * check runs. The constructor builds it all in initViews. The MttCtrlNormalView content holds
 * iconItem, iconItem holds rootLayout, and rootLayout holds the spinner and the text panel. Sizes,
 * colours and images all come from ResourceUtils. onSkinChanged loads the colour, background and
 * image again so they follow a skin or night-mode change.
 */
package com.tencent.mtt.engine.download;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.CircularProgressView;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TextPanel;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.MttCtrlNormalView;
import com.tencent.mtt.view.dialog2.ManagedDialog;

class UpdateProgressDialog extends ManagedDialog
{
	// 下载中窗口的内容
    private MttCtrlNormalView contentView = null;

    // 下载进度条
    private CircularProgressView iconView = null;

    // 更新文字说明
    private TextPanel messageItem = null;

    // 布局控件
    private UiComponent rootLayout = null;
    private ControlGroup iconItem = null;

    public UpdateProgressDialog(Context context)
    {
        super(context, R.style.Dialog_Transparent);
        this.initViews(context);
    }

    // 初始化下载进度框
    private void initViews(Context context)
    {
        int imgWidth = ResourceUtils.getDimension(R.dimen.update_status_dialog_icon_width);
        int imgHeight = ResourceUtils.getDimension( R.dimen.update_status_dialog_icon_height );
        int padding =  ResourceUtils.getDimension(R.dimen.update_status_dialog_padding);

        // Must come before setContentView, because Android refuses window features once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 使用一般的背景
        this.contentView = new MttCtrlNormalView(context);

        // 仅仅让背景超出对话框一点
        this.setContentView(this.contentView, new ViewGroup.LayoutParams(imgWidth + padding, padding + imgHeight));

        // 下载中窗口内容布局
        this.rootLayout = new TextControl();
        // Width comes from update_status_dialog_content_height and height from the icon height;
        // the spinner and text are added into it at the end of initViews.
        this.rootLayout.setSize(ResourceUtils.getDimension(R.dimen.update_status_dialog_content_height), imgHeight);

        // 加载 Loading 图标
        iconItem = new ControlGroup();
        // The window was sized imgWidth + padding by imgHeight + padding, so this group fits with
        // padding to spare in each direction; for example, an icon of 100 by 80 with padding 20
        // gives a window of 120 by 100.
        iconItem.setSize(imgWidth, imgHeight);
        iconItem.setGravity( (byte) 4 );
        this.contentView.addControl(iconItem);
        iconItem.setBackgroundRes(R.drawable.common_bg);

        iconItem.addChild(rootLayout);

        // 显示 Loading 图标
        iconView = new CircularProgressView();
        iconView.setSize(ResourceUtils.getDimension(R.dimen.update_status_dialog_indicator_width), ResourceUtils.getDimension(R.dimen.update_status_dialog_indicator_height));
        iconView.setImage(ResourceUtils.getBitmap(R.drawable.loading_ring));
        // Spinning starts while the dialog is built, so the ring is already turning when it first
        // appears.
        iconView.startSpin();

        // 显示 Loading 提示文字信息
        this.messageItem = new TextPanel();
        this.messageItem.setMargins(ResourceUtils.getDimension(R.dimen.update_status_message_leftpadding), 0, 0, 0);
        this.messageItem.setTextColor(ResourceUtils.getColor(R.color.white));
        this.messageItem.setSize(ResourceUtils.getDimension(R.dimen.update_status_message_width), ResourceUtils.getDimension(R.dimen.update_status_message_height));
        this.messageItem.setTextSize(ResourceUtils.getDimension(R.dimen.dp_20));
        this.messageItem.setText(ResourceUtils.getString(R.string.waiting));

        // 将 Loading 内容进行布局
        rootLayout.addChild(iconView);
        // Added after the spinner, so the text follows the icon inside rootLayout.
        rootLayout.addChild(messageItem);
    }

    @Override
    public void onSkinChanged(int nNightMode)
    {

        // Resources are looked up again because they can differ per skin, and the base class is
        // told only after the children are updated.
        this.messageItem.setTextColor(ResourceUtils.getColor(R.color.white));
        this.iconItem.setBackgroundRes(R.drawable.common_bg);
        this.iconView.setImage(ResourceUtils.getBitmap(R.drawable.loading_ring));

        super.onSkinChanged(nNightMode);
    }

}
