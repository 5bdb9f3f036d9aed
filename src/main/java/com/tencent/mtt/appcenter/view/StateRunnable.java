/*
 * Posted by onTaskStarted; on the handler's thread it puts the button in downloading state 1,
 * which starts progress polling, and shows the installing toast.
 */
package com.tencent.mtt.appcenter.view;

import com.tencent.mtt.device.ToastUtils;

class StateRunnable implements Runnable {
    final InstallButton button;

    StateRunnable(InstallButton b) {
        this.button = b;
    }

    @Override
    public void run() {
        button.setState(1);
        ToastUtils.show(button.toastText, 0);
    }
}
