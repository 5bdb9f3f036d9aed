/*
 * Runs start-page work on the main thread: each message's what code picks one StartPageView
 * method, and any thread can send messages because the handler is bound to the main looper. Codes
 * that carry an object first check its type and drop the message without effect when the object is
 * null or of the wrong type. Codes 1, 2, 5, 14, 19 and 22 read nothing from the message, 20 reads
 * only arg1, and 9 passes arg1 along with its item. Codes without a case, such as 4, do nothing.
 */
package com.tencent.mtt.cardflow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.engine.push.pushchannel.PushHeader;
import com.tencent.mtt.engine.snapshot.IconItem;

class ControllerHandler extends Handler {
    final StartPageView controller;

    public ControllerHandler(final StartPageView controller) {
        // The handler uses the main looper, not the creating thread's, so handleMessage always
        // runs on the UI thread wherever the handler is built.
        super(Looper.getMainLooper());
        this.controller = controller;
    }

    public void handleMessage(final Message msg) {
        // break and return end a case the same way here, since nothing follows the switch.
        switch(msg.what) {
            case 1: {
                this.controller.updateFocusedDetail();
                break;
            }
            case 2: {
                this.controller.updateProgress();
                break;
            }
            case 3: {
                // instanceof is false for null, so a missing object is ignored just like an object
                // of the wrong type.
                if(!(msg.obj instanceof AppIconView)) {
                    return;
                }

                this.controller.finishPageLoading((AppIconView)msg.obj);
                return;
            }
            case 5: {
                // The return value is ignored; only the onScrollStart call that follows has any
                // visible effect here.
                this.controller.getPageOffset();
                this.controller.layoutChildren();
                break;
            }
            case 6: {
                if(!(msg.obj instanceof IconItem)) {
                    return;
                }

                this.controller.insertWebPage((IconItem)msg.obj);
                return;
            }
            case 7: {
                if(!(msg.obj instanceof PairHolder)) {
                    return;
                }

                // The holder goes on whole, so applyReplacement reads both the item and its
                // replacement from it.
                this.controller.applyReplacement((PairHolder)msg.obj);
                return;
            }
            case 8: {
                if(!(msg.obj instanceof IconItem)) {
                    return;
                }

                this.controller.onPageUpdated((IconItem)msg.obj);
                return;
            }
            case 9: {
                if(!(msg.obj instanceof IconItem)) {
                    return;
                }

                // arg1 travels with the item and is passed on unchanged as the second argument.
                this.controller.applyIconResult((IconItem)msg.obj, msg.arg1);
                return;
            }
            case 10: {
                if(!(msg.obj instanceof IconItem)) {
                    return;
                }

                this.controller.onPageLoadError((IconItem)msg.obj);
                return;
            }
            case 11: {
                if(!(msg.obj instanceof DownloadTask)) {
                    return;
                }

                this.controller.handleStatus((DownloadTask)msg.obj);
                return;
            }
            case 12: {
                if(!(msg.obj instanceof DownloadTask)) {
                    return;
                }

                this.controller.onDownloadStarted((DownloadTask)msg.obj);
                return;
            }
            case 13: {
                if(!(msg.obj instanceof DownloadTask)) {
                    return;
                }

                this.controller.onDownloadFailed((DownloadTask)msg.obj);
                return;
            }
            case 14: {
                this.controller.notifyItemsChanged();
                break;
            }
            case 15: {
                if(!(msg.obj instanceof IconItem)) {
                    return;
                }

                this.controller.onPageStopped((IconItem)msg.obj);
                return;
            }
            case 16: {
                if(!(msg.obj instanceof IconItem)) {
                    return;
                }

                this.controller.onPageClosed((IconItem)msg.obj);
                return;
            }
            case 17: {
                if(!(msg.obj instanceof IconItem)) {
                    return;
                }

                this.controller.onPageResumed((IconItem)msg.obj);
                return;
            }
            case 18: {
                if(!(msg.obj instanceof PendingItem)) {
                    return;
                }

                // Both fields of the PendingItem are passed on separately to setPageTitle, with no
                // null checks on either.
                IconItem item = ((PendingItem)msg.obj).item;
                String label = ((PendingItem)msg.obj).label;
                this.controller.setPageTitle(item, label);
                break;
            }
            case 19: {
                this.controller.reindexItems();
                break;
            }
            case 20: {
                // Only arg1 is used here; msg.obj is not read.
                this.controller.openAppMarket(msg.arg1);
                break;
            }
            case 21: {
                if(!(msg.obj instanceof PushHeader)) {
                    return;
                }

                this.controller.handlePushMessage((PushHeader)msg.obj);
                return;
            }
            case 22: {
                this.controller.registerListener();
                break;
            }
        }
    }
}
