/*
 * Fans events from one SensorManager registration out to a list of listeners. register creates the
 * list and subscribes this object to each requested sensor type at normal delay. unregister clears
 * the list and drops the subscription. A null list stands for "not registered": while it is null,
 * append and remove are ignored, so listeners must be added after register. The callbacks hold
 * this object's lock while they dispatch.
 */
package com.tencent.smtt.impl.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.LinkedList;
import java.util.List;

public class SensorEventListenerDispatcher implements SensorEventListener {

    private List<SensorEventListener> mListeners;
    private boolean mOnSensorChanging;
    private boolean mOnAccuracyChanging;

    public SensorEventListenerDispatcher() {
        super();
    }

    public synchronized void append(SensorEventListener listener) {
        if (mListeners != null) {
            mListeners.add(listener);
        }
    }

    public synchronized void remove(SensorEventListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    public synchronized List<SensorEventListener> getListeners() {
        return mListeners;
    }

    /**
     * Does nothing while already registered, even if different sensor types are passed, so call
     * unregister first to change the types.
     */
    public synchronized void register(SensorManager sensorManager, int... sensorTypes) {
        if (mListeners == null) {
            mListeners = new LinkedList<SensorEventListener>();
            for (int sensorType : sensorTypes) {
                sensorManager.registerListener(this,
                        sensorManager.getDefaultSensor(sensorType),
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public synchronized void unregister(SensorManager sensorManager) {
        if (mListeners != null) {
            mListeners.clear();
            mListeners = null;
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The flag is read before the lock is taken, so an event that re-enters on the same thread
        // during a dispatch is dropped instead of being nested.
        if (!mOnSensorChanging) {
            synchronized (this) {
                mOnSensorChanging = true;
                if (mListeners != null) {
                    // Listeners run while the lock is held, so iterate over a copy in case one calls
                    // append or remove on the same thread.
                    for (SensorEventListener listener : new LinkedList<SensorEventListener>(mListeners)) {
                        listener.onSensorChanged(event);
                    }
                }
                mOnSensorChanging = false;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        synchronized (this) {
            // The flag is read under the lock here, and the inner synchronized simply re-enters
            // the same monitor.
            if (!mOnAccuracyChanging) {
                synchronized (this) {
                    mOnAccuracyChanging = true;
                    if (mListeners != null) {
                        // Iterates over a copy too, so a listener may append or remove itself.
                        for (SensorEventListener listener : new LinkedList<SensorEventListener>(mListeners)) {
                            listener.onAccuracyChanged(sensor, accuracy);
                        }
                    }
                    mOnAccuracyChanging = false;
                }
            }
        }
    }

}
