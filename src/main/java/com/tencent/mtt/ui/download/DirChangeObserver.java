/*
 * Watches one path with Android's FileObserver and sends empty message 0 to the owning
 * FileChooser's stateListener each time an entry is created there; it ignores all other events.
 * The event is masked with ALL_EVENTS, so flag bits outside the event types do not stop the CREATE
 * case from matching.
 */
package com.tencent.mtt.ui.download;

import android.os.FileObserver;

public class DirChangeObserver extends FileObserver {
  final FileChooser owner;
  
    public DirChangeObserver(FileChooser chooser, String path) {
        super(path);
        this.owner=chooser;
    }

    @Override
    public void onEvent(final int event, final String path) {
        switch (event & ALL_EVENTS) {
            case CREATE: {
                owner.stateListener.sendEmptyMessage(0);
                break;
            }

            default:
                break;
        }
    }
}
