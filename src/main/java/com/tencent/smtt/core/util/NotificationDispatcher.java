/*
 * Keeps one Observer entry per NotificationType. When a second observer is added for a type, the
 * entry becomes a BroadcastObserver seeded with the first and appended with the new one. notify
 * hands the message to whatever entry holds that type.
 */
package com.tencent.smtt.core.util;

import com.tencent.smtt.core.impl.observer.BroadcastObserver;
import com.tencent.smtt.core.inf.Observer;

import java.util.HashMap;
import java.util.Map;

public class NotificationDispatcher {

    private Map<NotificationType, Observer> observers = new HashMap<NotificationType, Observer>();

    public void addObserver(NotificationType type, Observer observer) {
        Observer o = observers.get(type);
        if (o == null) {
            observers.put(type, observer);
        } else {
            BroadcastObserver broadcastObserver;
            if (o instanceof BroadcastObserver) {
                broadcastObserver = (BroadcastObserver) o;
            } else {
                broadcastObserver = new BroadcastObserver(o);
            }
            broadcastObserver.append(observer);
            // Only a freshly made broadcaster needs storing; an existing one was updated in place.
            if (!o.equals(broadcastObserver)) {
                observers.put(type, broadcastObserver);
            }
        }
    }

    public void removeObserver(NotificationType type, Observer observer) {
        Observer o = observers.get(type);
        if (o != null) {
            BroadcastObserver broadcastObserver = null;
            if (o instanceof BroadcastObserver) {
                broadcastObserver = (BroadcastObserver) o;
            }
            // Only the broadcaster's own remove is called, and its map entry stays.
            if (broadcastObserver != null) {
                broadcastObserver.remove(observer);
            } else {
                // A single observer is dropped only if it equals the one given; any other value
                // leaves the map untouched.
                if (o.equals(observer)) {
                    observers.remove(type);
                }
            }
        }
    }

    public void notify(NotificationType type, Object msg) {
        Observer o = observers.get(type);
        // Types with no observer are silently ignored.
        if (o != null) {
            o.notify(msg);
        }
    }

}
