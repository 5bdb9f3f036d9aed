/*
 * Forwards each LocationListener callback to a delegate that can be replaced, and drops callbacks
 * while no delegate is set. The wrapper object itself never changes, so it can stay registered as
 * the listener while setLocationListener swaps or clears the delegate behind it.
 */
package com.tencent.smtt.impl.geolocation;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public class LocationListenerWrapper implements LocationListener {
    private LocationListener locationListener;

    /**
     * Leaves the delegate null, so every callback is ignored until setLocationListener supplies
     * one.
     */
    public LocationListenerWrapper() {
        super();
    }

    public LocationListenerWrapper(LocationListener locationListener) {
        super();
        this.locationListener = locationListener;
    }

    public LocationListener getLocationListener() {
        return locationListener;
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (this.locationListener != null) {
            this.locationListener.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (this.locationListener != null) {
            this.locationListener.onStatusChanged(provider, status, extras);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (this.locationListener != null) {
            this.locationListener.onProviderEnabled(provider);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (this.locationListener != null) {
            this.locationListener.onProviderDisabled(provider);
        }
    }
}
