/*
 * Delayed task holding one pending insert; when the routine daemon runs it, the text, extend text
 * and type go to upsertItem, which inserts or updates the newest row of that type.
 */
package com.tencent.mtt.engine.clipboard;

/**
 * used for delay insertion
 */
class InsertTextTask implements Runnable {
    final ClipboardManagerImpl owner;
    private String text = null;
    private String extendText = null;
    private int type = 2;
    public InsertTextTask(ClipboardManagerImpl self, String text, String extendText, int type) {
        owner = self;
        this.text = text;
        this.extendText = extendText;
        this.type = type;
    }
    
    @Override
    public void run() {
        owner.upsertItem(text, extendText, type);
    }
}
