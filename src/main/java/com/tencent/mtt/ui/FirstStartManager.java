package com.tencent.mtt.ui;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.SettingsStore;

/**
 * first start pop manager: one-time jobs are marked by bits of the settings store's first-start
 * flag. Without an engine context (an activity such as the scanner started on its own) there is
 * no store: no bit counts as clear and nothing is recorded, so a one-time job waits for a normal
 * start.
 */
public class FirstStartManager {

    /**
     * add flag
     */
    public static void addFlags( int flags ) {
        SettingsStore store = AppEngine.getInstance().getSettingsStore();
        if (store == null) {
            return;
        }
        int currentFlag = store.getFirstStartFlag();
        // Bits are only ever added here; no bit set by this method is cleared. Example: flags
        // 0b0100 on current 0b0001 give 0b0101.
        currentFlag |= flags;
        store.setFirstStartFlag( currentFlag );
    }
    
    /**
     * check whether the flags are not set yet
     */
    public static boolean isFlagClear( int flags ) {
        SettingsStore store = AppEngine.getInstance().getSettingsStore();
        if (store == null) {
            return false;
        }
        int currentFlag = store.getFirstStartFlag();
        // True only when none of the given bits is set; with several bits, a single set bit makes
        // it false.
        return ( currentFlag & flags ) == 0;
    }
}
