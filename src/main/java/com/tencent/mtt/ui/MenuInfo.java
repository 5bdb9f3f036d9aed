/*
 * Immutable value holding a menu entry's id, type and visibility; the two-argument constructor
 * makes the entry visible.
 */
package com.tencent.mtt.ui;

public class MenuInfo
{
    private int type;
    private long id;
    private boolean visible;
    
    public MenuInfo(long id, int type)
    {
        this(id, type, true);
    }
    
    public MenuInfo(long id, int type, boolean visible)
    {
        this.id = id;
        this.type = type;
        this.visible = visible;
    }
    
    public int getType()
    {
        return type;
    }
    
    public long getId()
    {
        return id;
    }
    
    public boolean isVisible()
    {
        return visible;
    }
}
