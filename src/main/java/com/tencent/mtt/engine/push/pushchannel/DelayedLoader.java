/*
 * On load, posts the task to the engine handler so it runs after 30000 milliseconds.
 */
package com.tencent.mtt.engine.push.pushchannel;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.lifecycle.Loadable;

/**
 * 加载时,延时30秒执行任务.
 */
public class DelayedLoader implements Loadable {
    private Runnable task;

    @Override
    public void load() {
        AppEngine.getInstance().getHandler().postDelayed(task, 30000);
    }

}
