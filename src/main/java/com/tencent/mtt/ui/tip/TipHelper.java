package com.tencent.mtt.ui.tip;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.EngineManager;

/**
 * Entry points for the saved-image tip and the tips the push channel brings.
 */
public class TipHelper {
    public TipHelper() {
    }

    public static void showTip(String url, String folder, String fileName, boolean flag) {
        EngineManager.getInstance().getStatCollector().countBehavior(400);
        // Passed as the listener's first argument, so the folder path with a slash is stored as
        // imageUrl.
        String folderPath = folder + "/";
        String message = ResourceUtils.getString(R.string.tip_file_saved) + ".";
        String hint = ResourceUtils.getString(R.string.tip_open_folder);
        // 3000 is above 1, so it is used directly as 3000 ms.
        TipDialog dialog = new TipDialog(message, hint, 3000);
        dialog.setOnTipClickListener(new SaveImageListener(folderPath, fileName, dialog));
        dialog.show();
    }

    /**
     * Shows a pushed tip for showTime seconds; a click opens its url (when it has one) and closes
     * the tip.
     */
    public static void showPushTip(String text, String url, int showTime) {
        TipDialog dialog = new TipDialog(text, "", showTime * 1000);
        if (!TextUtils2.isBlank(url)) {
            dialog.setOnTipClickListener(new PushTipListener(url, dialog));
        }
        dialog.show();
    }
}
