/*
 * Message handler that drives the self-update UI for an UpdateManager. Message 1 shows an optional
 * update dialog. Message 2 shows a forced one that sets mustUpdate and cannot be cancelled.
 * Message 3 forwards the update details to the settings page. Messages 4 to 6 react to the
 * download completion, progress and failure that DownloadTaskListener posts. Messages 7 and 8 show
 * a network toast and flush the WUP manager, 9 closes the progress dialog, and 0 shows a decline
 * reminder chosen by a per-day counter kept in settings. Update notes may hold a <wifi>...</wifi>
 * section, which is split off and shown as its own line only while the network is connected.
 */
package com.tencent.mtt.engine.download;

import MTT.UpdateRsp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.device.CommonUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.http.NetworkState;
import com.tencent.mtt.engine.settings.SettingsPage;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.ui.controls.TextPanel;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.ActionDialog;

import java.io.File;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class UpdateHandler extends Handler
{
    final UpdateManager task;

    /**
     * Holds a dimension, not a colour; buildWifiItem uses it as both the line height and the text
     * size.
     */
    private final int defaultColor = ResourceUtils.getDimension(R.dimen.download_notify_title_size);

    UpdateHandler(UpdateManager updateManager)
    {
        task = updateManager;
    }

    /**
     * Splits text into the part outside the first <wifi> tag and the part inside it, matching the
     * tags case-insensitively. For example, "Fix bugs<WIFI>Use Wi-Fi</WIFI>!" gives wifiText "Use
     * Wi-Fi" and plainText "Fix bugs!". Without a closing tag, everything after <wifi> becomes
     * wifiText. Blank input returns null; text with no tag returns itself as plainText and an
     * empty wifiText.
     */
    private WifiTagParts parseWifiTags(String text)
    {
        if (TextUtils2.isBlank(text))
            return null;

        WifiTagParts parts = new WifiTagParts();
        // Indexes are found in the lowercased copy, but substrings are cut from the original, so
        // the case of the user text is kept.
        String lowerText = text.toLowerCase();

        int wifiOffset = "<wifi>".length();
        int startIdx = lowerText.indexOf("<wifi>");
        int endIdx = lowerText.indexOf("</wifi>");

        if (startIdx == -1)
        {
            parts.plainText = text;
            parts.wifiText = "";
            return parts;
        }

        if (endIdx == -1)
        {
            parts.wifiText = text.substring(startIdx + wifiOffset);
        }
        else
        {
            parts.wifiText = text.substring(startIdx + wifiOffset, endIdx);
        }

        // The tail starts past the opening tag, the extracted text and, only if it was found, the
        // closing tag.
        parts.plainText = text.substring(0, startIdx)
                + text.substring(startIdx + wifiOffset + parts.wifiText.length()
                        + (endIdx != -1 ? "</wifi>".length() : 0));

        return parts;
    }

    /**
     * Builds the left-aligned, stretchable text panel for the update notes with width argument
     * 2147483646 and height 0. Every \n is turned into \r\n before the text is set.
     */
    private UiComponent buildMessageItem(String messageText)
    {
        TextPanel msgLabel = new TextPanel();
        msgLabel.setSize(2147483646, 0);
        msgLabel.setTextColor(ResourceUtils.getColor(R.color.text_color_unselected_light_H));
        msgLabel.setTextSize(ResourceUtils.getDimension(R.dimen.msg_update_text_size));
        msgLabel.setStretchMode((byte) 1);

        Pattern nlPattern = Pattern.compile("\n");
        Matcher nlMatcher = nlPattern.matcher(messageText);
        messageText = nlMatcher.replaceAll("\r\n");

        msgLabel.setText(messageText);
        msgLabel.setCentered(false);
        msgLabel.setLineSpacing(ResourceUtils.getDimen(R.dimen.msg_line_spacing));
        return msgLabel;
    }

    private UiComponent buildWifiItem(String wifiText)
    {
        TextPanel wifiLabel = new TextPanel();
        wifiLabel.setSize(2147483646, defaultColor);
        wifiLabel.setText(wifiText);
        wifiLabel.setTextSize(defaultColor);
        wifiLabel.setTextColor(ResourceUtils.getColor(R.color.notify_text_color));
        return wifiLabel;
    }

    @Override

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        // Optional update: nothing is shown unless the response has a non-blank URL. Blank notes
        // or a blank title fall back to default strings.
        case 1:
        {
            UpdateRsp updateRsp = (UpdateRsp) msg.obj;
            String url = updateRsp.url;
            String text = updateRsp.text;
            String title = updateRsp.mark;
            WifiTagParts wifiParts = parseWifiTags(text);
            // From here on the dialog uses the notes with the wifi section removed.
            if (wifiParts != null)
                text = wifiParts.plainText;

            if (!TextUtils2.isBlank(url))
            {
                String dialogText = TextUtils2.isBlank(text) ? ResourceUtils
                        .getString(R.string.common_soft_update_null_tips) : text;
                if (TextUtils2.isBlank(title))
                    title = ResourceUtils.getString(R.string.common_soft_update_tips);

                Context ctx = AppEngine.getInstance().getContext();
                ActionDialog dialog = new ActionDialog(ctx, title,
                        ResourceUtils.getString(R.string.common_soft_update_confirm_button), ResourceUtils
                                .getString(R.string.common_soft_update_cancel_button));

                UiComponent scrollItem = new UpdateScrollItem(this);
                scrollItem.setSize(2147483646, ResourceUtils
                        .getDimension(R.dimen.classic_bar_title_panel_width));
                scrollItem.setOrientation((byte) 1);

                UiComponent msgItem = buildMessageItem(dialogText);
                scrollItem.addChild(msgItem);

                // The wifi line is added only when it is non-blank and NetworkState, freshly
                // updated, reports a connection.
                if (wifiParts != null && !TextUtils2.isBlank(wifiParts.wifiText))
                {
                    NetworkState.update();
                    if (NetworkState.isConnected())
                    {
                        UiComponent wifiItem = buildWifiItem(wifiParts.wifiText);
                        scrollItem.addChild(wifiItem);
                    }
                }

                dialog.addToList(scrollItem);
                dialog.setButtonListener(new UpdateDialogListener(this, url, dialog));
                dialog.show();

                // Counts the dialog being shown as behaviour 461, the same code the forced dialog
                // uses.
                EngineManager.getInstance().getStatCollector().countBehavior(461);
            }
            break;
        }
        // Forced update: mustUpdate is set before the dialog appears. There is no URL check and no
        // fallback for a blank title or notes. Declining goes through ForceUpdateDialogListener,
        // which exits the app.
        case 2:
        {
            task.mustUpdate = true;
            UpdateRsp updateRsp = (UpdateRsp) msg.obj;
            String url = updateRsp.url;
            String text = updateRsp.text;
            String title = updateRsp.mark;
            Context ctx = AppEngine.getInstance().getContext();
            ActionDialog dialog = new ActionDialog(ctx, title, ResourceUtils
                    .getString(R.string.common_soft_update_confirm_button), ResourceUtils
                    .getString(R.string.common_soft_update_exit_button));
            WifiTagParts wifiParts = parseWifiTags(text);
            String dialogText = wifiParts != null ? wifiParts.plainText : text;

            UiComponent scrollItem = new UpdateScrollItemAlt(this);
            scrollItem.setSize(2147483646, ResourceUtils
                    .getDimension(R.dimen.classic_bar_title_panel_width));
            scrollItem.setOrientation((byte) 1);

            UiComponent msgItem = buildMessageItem(dialogText);
            scrollItem.addChild(msgItem);

            if (wifiParts != null && !TextUtils2.isBlank(wifiParts.wifiText))
            {
                NetworkState.update();
                if (NetworkState.isConnected())
                {
                    UiComponent wifiItem = buildWifiItem(wifiParts.wifiText);
                    scrollItem.addChild(wifiItem);
                }
            }

            dialog.addToList(scrollItem);
            dialog.setButtonListener(new ForceUpdateDialogListener(this, url, dialog));
            // Together with setCancelable(false) below, this keeps the user from dismissing the
            // dialog without choosing a button.
            dialog.setOptions(false, false);
            dialog.show();

            EngineManager.getInstance().getStatCollector().countBehavior(461);
            dialog.setCancelable(false);
            break;
        }
        // Packs the response into a Bundle and posts it as message 100 to the dialog registered
        // under id 108. This happens only when that dialog is a SettingsPage; otherwise the data
        // is dropped.
        case 3:
        {
            UpdateRsp updateRsp = (UpdateRsp) msg.obj;
            Bundle data = new Bundle();
            data.putString("apk_size", updateRsp.fileSize);
            data.putString("feature", updateRsp.text);
            data.putString("release_time", updateRsp.releaseTime);
            data.putString("version_name", updateRsp.title);
            data.putString("apk_url", updateRsp.url);

            SyncListener listener = AppEngine.getInstance().getPageManager()
                    .getDialogById(108);
            if (listener != null && listener instanceof SettingsPage)
            {
                ((SettingsPage) listener).postMessage(100, data);
            }
            break;
        }
        // Download finished: records the APK as the task's save directory plus file name on the
        // manager, then calls restartDownload.
        case 4:
        {
            DownloadTask downloadTask = (DownloadTask) msg.obj;
            task.apkFile = new File(downloadTask.getSaveDir(), downloadTask.getFileName());
            task.restartDownload();
            break;
        }
        // For progress 42, the bar is filled to 42 and the label reads "42%". Each widget is
        // updated only if it exists.
        case 5:
        {
            DownloadTask downloadTask = (DownloadTask) msg.obj;
            int progress = downloadTask.getProgress();
            if (task.progressBar != null)
                task.progressBar.setFillPercent(progress);
            if (task.progressText != null)
            {
                StringBuilder progressStr = new StringBuilder();
                progressStr.append(progress).append("%");
                task.progressText.setText(progressStr.toString());
            }
            break;
        }
        // Posted by DownloadTaskListener when a task fails and its status is not already 6.
        case 6:
            task.showInstallPrompt();
            break;
        case 7:
            ToastUtils.show(R.string.apk_network_failed, 0);
            break;
        case 8:
            EngineManager.getInstance().getWupManager().flush();
            break;
        // Clearing the reference makes a repeated message 9 a no-op.
        case 9:
            if (task.progressDialog != null)
            {
                task.progressDialog.dismiss();
                task.progressDialog = null;
            }
            break;
        case 0:
        {
            // Stored as "<date>:<count>"; the count picks which reminder toast is shown
            String countStr = AppEngine.getInstance().getSettings().getValue();
            // If the stored date equals today, count 2 or 3 selects reminder 2 or 3 and anything
            // else selects reminder 1; the count is then incremented. A blank value or another
            // date shows reminder 1 and stores today with count 2. For example, a value dated
            // today with count 2 shows reminder 2 and stores count 3; the next time shows reminder
            // 3 and stores count 4; after that reminder 1 is shown each time.
            if (!TextUtils2.isBlank(countStr))
            {
                StringTokenizer st = new StringTokenizer(countStr, ":");
                // Starts as the whole value in case the tokenizer yields no token.
                String dateStr = countStr;
                int count = 0;
                if (st.hasMoreTokens())
                    dateStr = st.nextToken();
                if (st.hasMoreTokens())
                {
                    // A non-numeric count is logged and left at 0, which selects reminder 1.
                    try
                    {
                        count = Integer.parseInt(st.nextToken());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // The length check keeps an empty date token from matching.
                if (dateStr.equalsIgnoreCase(CommonUtils.getTodayDate()) && dateStr.length() > 0)
                {
                    if (count == 2)
                        ToastUtils.show(R.string.common_soft_update_cancel_notify2, 0);
                    else if (count == 3)
                        ToastUtils.show(R.string.common_soft_update_cancel_notify3, 0);
                    else
                        ToastUtils.show(R.string.common_soft_update_cancel_notify1, 0);

                    count++;
                    String newValue = CommonUtils.getTodayDate() + ":" + Integer.toString(count);
                    AppEngine.getInstance().getSettings().setValue(newValue);
                }
                else
                {
                    ToastUtils.show(R.string.common_soft_update_cancel_notify1, 0);
                    String newValue = CommonUtils.getTodayDate() + ":" + Integer.toString(2);
                    AppEngine.getInstance().getSettings().setValue(newValue);
                }
            }
            else
            {
                ToastUtils.show(R.string.common_soft_update_cancel_notify1, 0);
                String newValue = CommonUtils.getTodayDate() + ":" + Integer.toString(2);
                AppEngine.getInstance().getSettings().setValue(newValue);
            }
            break;
        }
        }
    }
}
