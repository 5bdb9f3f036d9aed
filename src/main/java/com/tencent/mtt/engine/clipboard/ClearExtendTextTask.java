/*
 * Delayed task that, when run, asks its owning clipboard manager to delete type 2 rows, matching
 * extend text when text is non-blank.
 */
package com.tencent.mtt.engine.clipboard;

/**
 * used for delayed deletion
 */
class ClearExtendTextTask implements Runnable {
    final ClipboardManagerImpl owner;
    private String text = null;
    public ClearExtendTextTask(ClipboardManagerImpl self, String text) {
        owner = self;
        this.text = text;
    }
    
    @Override
    public void run() {
        owner.deleteTypeTwo(text);
    }
}
