package com.tencent.mtt.ui.tip;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.EngineManager;

/**
 * Entry point for the saved-image tip.
 */
public class TipHelper {
    public TipHelper() {
    }

    public static void showTip(String url, String folder, String fileName, boolean flag) {
        EngineManager.getInstance().getNetworkHandler().countBehavior(400);
        // Passed as the listener's first argument, so the folder path with a slash is stored as
        // imageUrl.
        String folderPath = folder + "/";
        String message = ResourceUtils.getString(2131165558) + ".";
        String hint = ResourceUtils.getString(2131165559);
        // 3000 is above 1, so it is used directly as 3000 ms.
        TipDialog dialog = new TipDialog(message, hint, 3000);
        dialog.setOnTipClickListener(new SaveImageListener(folderPath, fileName, dialog));
        dialog.show();
    }
}
