/*
 * Bridges the device's motion sensors to page JavaScript. dispatch maps each mtt.accelerometer
 * command either to a one-shot read of cached values or to storing a subscription for acceleration
 * or heading. onSensorChanged keeps the cached x, y, z and magneticHeading current, and pushes
 * each reading to whichever subscription is set. start registers this object once for every
 * accelerometer and orientation sensor. stop unregisters only when both subscriptions are null, so
 * the two streams share one registration.
 */
package com.tencent.smtt.html5.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKAccelerometer implements SensorEventListener {
    long timestamp;
    private Activity activity;
    /**
     * Guards start, so listeners are registered at most once until stop clears the flag.
     */
    boolean isRunning = false;
    float x = 0;
    float y = 0;
    float z = 0;
    private float magneticHeading = 0;
    private float headingAccuracy = 0;
    /**
     * Non-null while the page holds an acceleration subscription; it carries the jse and callback
     * id used for every pushed reading.
     */
    private SDKJSParams acceleParams = null;
    /**
     * Non-null while the page holds a heading subscription; onSensorChanged reads it the same way
     * as acceleParams.
     */
    private SDKJSParams compassParams = null;
    private SensorManager sensorManager;

    SDKAccelerometer(Activity activity) {
        this.activity = activity;
        this.sensorManager = (SensorManager) activity
                .getSystemService(Context.SENSOR_SERVICE);
    }

    public void dispatch(Context ctx, SDKJSExtensions jse, String cmd,
                         String method, String args) {
        if (cmd.equalsIgnoreCase("mtt.accelerometer.getAcceleration")) {
            this.getAcceleration(jse, method);
        } else if (cmd.equalsIgnoreCase("mtt.accelerometer.getCurrentHeading")) {
            this.getCurrentHeading(jse, method);
        } else if (cmd.equalsIgnoreCase("mtt.accelerometer.start")) {
            this.starListentAcceleration(jse, method);
        } else if (cmd.equalsIgnoreCase("mtt.accelerometer.stop")) {
            this.stopListentAcceleration(jse, method);
            // The subscription is cleared before stop runs, so stop can see it as null; if the
            // heading subscription is still set, the sensors stay registered.
            this.stop();
        } else if (cmd.equalsIgnoreCase("mtt.accelerometer.startHeading")) {
            this.starListentHeading(jse, method);
        } else if (cmd.equalsIgnoreCase("mtt.accelerometer.stopHeading")) {
            this.stopListentHeading(jse, method);
            this.stop();
        }
    }

    public void start(int interval) {
        if (!isRunning) {
            this.isRunning = true;
            // Every sensor of each type is registered, so a device with two accelerometers
            // delivers events from both to the same handler.
            List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            for (Sensor s : list) {
                // 不用延迟处理,立即更新
                sensorManager.registerListener(this, s,
                        SensorManager.SENSOR_DELAY_FASTEST);
            }
            list = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
            for (Sensor s : list) {
                // 不用延迟处理,立即更新
                sensorManager.registerListener(this, s,
                        SensorManager.SENSOR_DELAY_FASTEST);
            }
        } else {
            // A second start while already running changes nothing.
            return;
        }
    }

    public void stop() {
        // Both subscriptions must be gone. For example, after mtt.accelerometer.stop while a
        // heading callback is still set, isRunning stays true and events keep arriving.
        if (this.isRunning && this.acceleParams == null && this.compassParams == null) {
            this.isRunning = false;
            this.sensorManager.unregisterListener(this);
        }
    }

    private void getCurrentHeading(SDKJSExtensions jse, String method) {
        JSONObject jsn = new JSONObject();
        try {
            // Answers from the cached fields, which stay 0 until an orientation event or accuracy
            // change arrives; the final flag is false here, where streamed readings pass true.
            jsn.put("magneticHeading", this.magneticHeading);
            jsn.put("headingAccuracy", this.headingAccuracy);
            jse.notifyJSCallbackSuccess(method, jsn, false);
        } catch (JSONException e) {
            jse.notifyJSCallbackError(method, 8);
        }
    }

    private void getAcceleration(SDKJSExtensions jse, String method) {
        try {
            JSONObject jsn = new JSONObject();
            jsn.put("x", this.x);
            jsn.put("y", this.y);
            jsn.put("z", this.z);
            // Sends whatever the cached readings are at call time, so the values are 0 until the
            // first accelerometer event.
            jsn.put("timestamp", this.timestamp);
            jse.notifyJSCallbackSuccess(method, jsn, false);
        } catch (JSONException e) {
            jse.notifyJSCallbackError(method, 8);
        }
    }

    private void starListentAcceleration(SDKJSExtensions jse, String method) {
        this.acceleParams = new SDKJSParams(jse, method, "");
    }

    private void stopListentAcceleration(SDKJSExtensions jse, String method) {
        this.acceleParams = null;
    }

    private void starListentHeading(SDKJSExtensions jse, String method) {
        this.compassParams = new SDKJSParams(jse, method, "");
    }

    private void stopListentHeading(SDKJSExtensions jse, String method) {
        this.compassParams = null;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.values.length < 3) { // 数值大小不符合预集，返回
            return;
        }
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Each axis is scaled down by 10, so a raw 9.8 becomes 0.98.
            x = sensorEvent.values[0] / 10;
            y = sensorEvent.values[1] / 10;
            z = sensorEvent.values[2] / 10;
            int orientation = activity.getResources().getConfiguration().orientation;
            // In landscape the axes are rotated: x takes the old y and y takes the negated old x,
            // so (0.2, 0.5) becomes x=0.5, y=-0.2.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                float oldx = this.x;
                float oldy = this.y;
                this.y = -1.0f * oldx;
                this.x = oldy;
            }
            if (this.acceleParams != null) {
                try {
                    JSONObject jsn = new JSONObject();
                    jsn.put("x", this.x);
                    jsn.put("y", this.y);
                    jsn.put("z", this.z);
                    jsn.put("timestamp", this.timestamp);
                    // Pushes every event to the same callback id with the flag set to true, unlike
                    // the one-shot getAcceleration; a JSON failure reports error 8 on that id.
                    this.acceleParams.jse.notifyJSCallbackSuccess(this.acceleParams.callBackID, jsn, true);
                } catch (JSONException e) {
                    this.acceleParams.jse.notifyJSCallbackError(this.acceleParams.callBackID, 8);
                }
            }
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // Only values[0] of the orientation event is kept; headingAccuracy comes from
            // onAccuracyChanged instead.
            this.magneticHeading = sensorEvent.values[SensorManager.DATA_X];
            if (this.compassParams != null) {
                JSONObject jsn = new JSONObject();
                try {
                    jsn.put("magneticHeading", this.magneticHeading);
                    jsn.put("headingAccuracy", this.headingAccuracy);
                    this.compassParams.jse.notifyJSCallbackSuccess(this.compassParams.callBackID, jsn, true);
                } catch (JSONException e) {
                    this.compassParams.jse.notifyJSCallbackError(this.compassParams.callBackID, 8);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Accuracy changes from other sensors are ignored; the int status is stored as a float and
        // sent with each later heading.
        if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
            this.headingAccuracy = accuracy;
        }
    }
}
