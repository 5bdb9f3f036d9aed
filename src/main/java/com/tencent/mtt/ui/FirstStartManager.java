package com.tencent.mtt.ui;

import com.tencent.mtt.engine.AppEngine;

/**
 * first start pop manager
 */
public class FirstStartManager {

    /**
     * add flag
     */
    public static void addFlags( int flags ) {
        
        int currentFlag = AppEngine.getInstance().getSettingsStore().getFirstStartFlag();
        // Bits are only ever added here; no bit set by this method is cleared. Example: flags
        // 0b0100 on current 0b0001 give 0b0101.
        currentFlag |= flags;
        AppEngine.getInstance().getSettingsStore().setFirstStartFlag( currentFlag );
    }
    
    /**
     * check whether the flags are not set yet
     */
    public static boolean isFlagClear( int flags ) {
        
        int currentFlag = AppEngine.getInstance().getSettingsStore().getFirstStartFlag();
        // True only when none of the given bits is set; with several bits, a single set bit makes
        // it false.
        return ( currentFlag & flags ) == 0;
    }
}
