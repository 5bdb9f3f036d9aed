/*
 * A thread, named by its caller, that runs the update check through EngineManager's getWupManager,
 * off the thread that called showUpdateProgress.
 */
package com.tencent.mtt.engine.download;

import com.tencent.mtt.engine.EngineManager;

class UpdateThread extends Thread
{

    final UpdateManager owner;

    UpdateThread(UpdateManager nOwner, String thname)
    {
        super(thname);
        this.owner = nOwner;
    }

    @Override
    public void run()
    {
        // 启动升级流程
        EngineManager.getInstance().getWupManager().checkUpdate();
    }

}
