/*
 * A MttCtrlNormalView whose onTouchEvent always returns false, so it never handles touches and
 * leaves them to its parent.
 */
package com.tencent.mtt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.mtt.ui.view.MttCtrlNormalView;

public class TransparentView extends MttCtrlNormalView
{

    public TransparentView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    
    @Override
    public boolean onTouchEvent( MotionEvent ev )
    {
        return false;
    }

}
