/*
 * Typed key-value bundle with put and get pairs for booleans, ints, longs, floats, doubles,
 * strings and objects.
 */
package com.tencent.smtt.export.interfaces;

public interface IJniBundle
{
    public void putBoolean(String key, boolean value);
    public void putDouble(String key, double value);
    public void putFloat(String key, float value);
    public void putInteger(String key, int value);
    public void putLong(String key, long value);
    public void putObject(String key, Object value);
    public void putString(String key, String value);
    
    public boolean getBoolean(String key);
    /**
     * Only boolean has a default-value overload; every other getter takes just the key.
     */
    public boolean getBoolean(String key, boolean defaultValue);
    
    public double getDouble(String key);
    
    public float getFloat(String key);
    
    public int getInteger(String key);
    
    public long getLong(String key);
    
    public Object getObject(String key);
    
    public String getString(String key);
    
    public boolean canGetObject(String key);
}
