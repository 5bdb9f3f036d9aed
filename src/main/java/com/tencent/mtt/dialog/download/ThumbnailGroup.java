/*
 * A container of thumbnail views. Its releaseBitmaps recycles the bitmap of each ThumbnailView in
 * the list that flattenChildren returns and leaves other children alone.
 */
package com.tencent.mtt.dialog.download;

import com.tencent.mtt.ui.controls.UiComponent;

import java.util.Iterator;
import java.util.Vector;

public class ThumbnailGroup extends UiComponent
{
    public int columns = 0;
    
    public ThumbnailGroup()
    {
    }
    
    public void setColumns(int n) {
        columns = n;
    }
    
    public void releaseBitmaps() 
    {
        // A null list means nothing to release. Each recycled view clears its loaded flag, so its
        // next load decodes the file again.
        Vector children = flattenChildren();
        if (children != null) {
            Iterator i = children.iterator();
            while (i.hasNext()) {
                UiComponent child = (UiComponent) i.next();
                if (child != null && child instanceof ThumbnailView) {
                    ((ThumbnailView) child).recycleBitmap();
                }
            }
        }
    }
}
