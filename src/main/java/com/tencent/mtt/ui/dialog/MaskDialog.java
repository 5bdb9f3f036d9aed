/*
 * Dialog that wraps any content it is given inside the inflated menu layout and shows the mask
 * view with id R.id.menu_mask over it. Both setContentView overloads end in the View one, which
 * adds the content as the first child of the wrapper and then refreshes the mask. onStart
 * refreshes it again each time the dialog starts. The mask is visible only when showMask is set
 * and night mode is on.
 */
package com.tencent.mtt.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.view.NightMaskView;
import com.tencent.mtt.view.dialog2.ManagedDialog;

public class MaskDialog extends ManagedDialog {

    protected boolean showMask = false;

    public MaskDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public void updateMask(){
        try{
            View decorView = findViewById(R.id.menu_mask);
            if(decorView != null)
            {
            	if(showMask)
            	{
            		decorView.setVisibility((AppEngine.getInstance().getSettings().isNightMode() ? View.VISIBLE : View.GONE));
            	}
            	else
            	{
            		decorView.setVisibility(View.GONE);
            	}
                ((NightMaskView) decorView).setMaskAlpha(140);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateMask();
    }

    @Override
    public void setContentView(int id) {
        ViewGroup dummy = (ViewGroup) LayoutInflater.from(getContext()).inflate(id, null);
        setContentView(dummy);
    }
    
    @Override
    public void setContentView(View view) {
        ViewGroup maskRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.menu, null);
        // Index 0 puts the content first, so later children of the wrapper are drawn over it.
        maskRoot.addView(view, 0);
        super.setContentView(maskRoot);
        updateMask();
    }
}
