/*
 * Holds six configuration values, each paired with a dirty flag that its setter raises, so a
 * caller can tell values that were set from defaults.
 */
package com.tencent.mtt.engine;

public class ConfigFlags {

    /**
     * Each flag starts false and turns true on the first matching setter call, even when the value
     * passed equals the current one; nothing here resets a flag.
     */
    private boolean visibleDirty, enabledDirty;
    private boolean autoPlayDirty, lockedDirty;
    private boolean retryCountDirty, priorityDirty;

    /**
     * Values never set keep the Java defaults: false for the booleans, 0 for the two counts.
     */
    private boolean visible, enabled;
    private boolean autoPlay, locked;
    private int retryCount, priority;

    public void setPriority(int priority) {
        this.priority = priority;
        priorityDirty = true;
    }

    public void setEnabled(boolean enabled) {

        this.enabled = enabled;
        enabledDirty = true;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        retryCountDirty = true;
    }

    public void setVisible(boolean visible) {

        this.visible = visible;
        visibleDirty = true;
    }

    public void setAutoPlay(boolean autoPlay) {
    
        this.autoPlay = autoPlay;
        autoPlayDirty = true;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        lockedDirty = true;
    }

}
