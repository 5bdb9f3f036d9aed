/*
 * Copies fields of an AppBasicInfo into app-center widgets and fills text controls with an icon
 * and text. bindAppInfo fills an AppItemView, and bindAppInfoItem configures an InstallButton and
 * attaches the caller's click listener. The two icon helpers style a TextControl. Each is a
 * stateless static method that does nothing when a required argument is null.
 */
package com.tencent.mtt.d.appinfo;

import MTT.AppBasicInfo;

import android.text.TextUtils;

import com.tencent.mtt.R;
import com.tencent.mtt.startpage.StartPageController;
import com.tencent.mtt.appcenter.view.AppItemView;
import com.tencent.mtt.appcenter.view.InstallButton;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.TextControl;

/**
 * 负责把AppBasicInfo的实例及一些数据绑定到显示控件上的工具类。
 */
public class AppInfoBinder {
    /**
     * Padding and card width are read from dimension resources once, when the class loads, and are
     * shared by every bindAppInfoItem call.
     */
    private static final int paddingBottom = ResourceUtils.getDimen(R.dimen.app_info_binder_padding_bottom);
    private static final int paddingTop = ResourceUtils.getDimen(R.dimen.app_info_binder_padding_top);
    private static final int cardWidth = ResourceUtils.getDimen(R.dimen.app_info_binder_card_width);

    /**
     * 为给定的appView视图添加数据。
     * 
     * @param appInfo
     * @param appView
     */
    public static void bindAppInfo(AppBasicInfo appInfo, AppItemView appView) {
        // A null info or view makes this a no-op, so callers can pass unchecked results.
        if (appInfo == null || appView == null) {
            return;
        }
        String size = appInfo.getSize();
        appView.setSize(2147483646, StartPageController.itemMargin);
        appView.setReferId(appInfo.getVersionCode());
        appView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_popup_item_bkg_pressed));
        appView.setTitle(appInfo.getName());
        appView.setScore(appInfo.getScore());
        appView.setUrl(appInfo.getUrl());
        appView.setFileSizeText(size);
        appView.setState(appInfo.getAppType());
        appView.setFileId(appInfo.getPackageName());
        appView.setType(appInfo.getAppSubType());
        appView.setIconState(appInfo.getStateFlag());
        // The size string is parsed as a whole number of kilobytes. A blank size leaves the
        // kilobyte value unset. A non-numeric size such as "1.2M" throws NumberFormatException,
        // which is caught and printed. Binding then continues with the description, icon, position
        // and background.
        try {
            if (TextUtils2.isBlank(size)) {
            } else {
                appView.setFileSizeKb(Integer.parseInt(size));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appView.setDescription(appInfo.getDetailSummary());
        appView.setIconUrl(appInfo.getIcon());
        appView.setPosition(appInfo.getAppId());
        appView.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_default_bkg));
    }

    /**
     * 用appInfo初始化installBtn的显示要素，并设置点击回调。
     * 
     * @param appInfo 包含了必要的显示要素来源
     * @param clickListener 显示控件上的点击等回调
     * @param installBtn 显示安装等样式的控件
     * @param width installBtn宽度
     * @param height installBtn高度
     */
    public static void bindAppInfoItem(AppBasicInfo appInfo, ClickListener clickListener, InstallButton installBtn, int width, int height) {
        // All three of info, listener and button are required; if any is null the button is left
        // untouched.
        if ((appInfo == null) || (clickListener == null) || (installBtn == null)) {
            return;
        }
        installBtn.setMode(appInfo.getAppType());
        installBtn.setRetryCount(appInfo.getAppId());
        installBtn.setAppName(appInfo.getPackageName());
        installBtn.setType(appInfo.getAppSubType());
        installBtn.setPackageName(appInfo.getUrl());
        // The caller's width and height are applied first, and setWidth then overrides the width
        // with the card-width resource.
        installBtn.setSize(width, height);
        installBtn.setExtraData(appInfo.getVersionCode());
        installBtn.setMargins(0, paddingTop, 0, paddingBottom);
        installBtn.setWidth(cardWidth);
        installBtn.setFocusable(false);
        installBtn.setClickListener(clickListener);
    }

    /**
     * Empty or null text skips the whole binding, so an icon is never shown without a label.
     */
    public static void bindIconWithText(TextControl textControl, int imgRes, int textColor, String text) {
        if (textControl == null || TextUtils.isEmpty(text))
            return;

        textControl.setIconResource(imgRes);
        textControl.setPressedBackground(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
        textControl.setTextColor(textColor);
        textControl.setText(text);
    }

    public static void bindIconWithHint(TextControl textControl, int textColor, String text) {
        if (textControl == null || TextUtils.isEmpty(text))
            return;

        // Shows a fixed white icon at partial alpha and turns off clicking, so the control reads
        // as a non-interactive hint.
        textControl.setIconResource(R.drawable.common_btn_white);
        textControl.setDisabledAlpha(125);
        textControl.setClickableEnabled(false);
        textControl.setTextColor(textColor);
        textControl.setText(text);
    }
}
