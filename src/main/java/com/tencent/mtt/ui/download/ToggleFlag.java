/*
 * Holds a two-state flag that starts disabled and is stored as a byte: 1 when enabled, 0
 * otherwise.
 */
package com.tencent.mtt.ui.download;

public class ToggleFlag {

    private byte state = 0;

    public void enable() {
        this.state = 1;
    }

    public boolean isEnabled() {
        return this.state == 1;
    }

    public void disable() {
        this.state = 0;
    }
}
