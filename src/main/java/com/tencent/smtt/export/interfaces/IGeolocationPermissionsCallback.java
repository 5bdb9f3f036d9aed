/*
 * Answer to a geolocation prompt: whether the origin is allowed, and whether the choice is
 * retained.
 */
package com.tencent.smtt.export.interfaces;

public interface IGeolocationPermissionsCallback
{
    public void invoke(String origin, boolean allow, boolean retain);
}
