package com.tencent.mtt.engine.push.pushchannel;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.CustomActionListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Turns push-channel intents into push headers and hands them on; type 1 headers (tips) are queued
 * locally, capped at MAX_PENDING_COUNT, until message 345 shows them (MessageHandler).
 */
public class PushMessageReceiver implements CustomActionListener {
    private static final int MAX_PENDING_COUNT = 30;
    private List pendingMessages = new LinkedList();

    // when PUSH channel receive a message, build a push header from its extras
    // and notify the engine at last
    @Override
    public boolean OnCustomActionReceiver(Intent intent) {
        boolean result = false;

        // check receiver
        if (intent != null && intent.getAction().
                equalsIgnoreCase("com.tencent.QQBrowser.action.PUSHMSG") == true) {
            // Once 30 messages are pending, every push intent, whatever its type, is ignored and
            // the method returns false.
            if (pendingMessages.size() < MAX_PENDING_COUNT) {
                PushHeader header = new PushHeader(); // create a new message
                // construct message header
                Bundle extras = intent.getExtras();
                // The message type is read from "cMsgType"; a type other than 1, 2 or 3 builds
                // nothing but still sends message 345 below.
                header.channelType = extras.getInt("cMsgType");
                switch (header.channelType) {
                    case 1: {
                        header.mode = extras.getByte("bCanClose");
                        header.name = extras.getString("sContent");
                        header.label = extras.getString("sOpenUrl");
                        header.payload = extras.getByteArray("vIconData");
                        header.index = extras.getInt("iShowTime");
                        header.flag = extras.getByte("bTipsType");

                        // save message
                        synchronized (pendingMessages) {
                            pendingMessages.add(header);
                        }
                    }
                    break;
                    case 2: {
                        header.itemId = extras.getInt("iAppId");
                        header.size = extras.getInt("iAppId");
                        header.badgeText = extras.getString("sIconText");

                        header.pushData = extras.getString("sParam4App");
                        header.extra = extras.getByteArray("vMsgData");

                        // Type 2 goes to both the app handler and the icon handler, in that order,
                        // with the same header object.
                        AppEngine.getInstance().getPushManager().addPushRequest(header);

                        AppEngine.getInstance().getPushListenerHub().dispatchPushMessage(header);
                    }
                    break;
                    case 3: {
                        header.itemId = extras.getInt("iAppId");
                        header.contentType = extras.getInt("eIconType");
                        header.content = extras.getByteArray("vIcon");
                        AppEngine.getInstance().getPushListenerHub().dispatchPushMessage(header);
                    }
                    break;
                    default:
                        break;
                }
                // Sent for every accepted intent, including unknown types.
                AppEngine.getInstance().getHandler().sendEmptyMessage(345);
                result = true;
            }
        }

        return result;
    }

    /** The oldest queued tip (type 1), taken off the queue; null when none waits. */
    public PushHeader pollTip() {
        synchronized (pendingMessages) {
            return pendingMessages.isEmpty() ? null : (PushHeader) pendingMessages.remove(0);
        }
    }
}
