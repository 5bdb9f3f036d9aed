/*
 * Runnable that shows an update/cancel dialog announcing a skin package's new version and hands
 * the button clicks to UpdatePromptClickListener. The manager, package, folder and file name kept
 * here are what the listener's download thread later passes to installSkin.
 */
package com.tencent.mtt.engine.skin;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;

class SkinUpdatePrompt implements Runnable
{
    final SkinManager mManager;
    
    final SkinPackage skin;
    
    final String folder;
    
    final String fileName;
    
    SkinUpdatePrompt (SkinManager obj, SkinPackage sp, String folder, String fileName)
    {
        this.mManager = obj;
        this.skin = sp;
        this.folder = folder;
        this.fileName = fileName;
    }
    
    @Override
    public void run ()
    {
        ActionDialog ad = new ActionDialog (AppEngine.getInstance ().getActivity (),
                ResourceUtils.getString (R.string.skin_default_title), 
                ResourceUtils.getString (R.string.update), ButtonStyle.GREEN,
                ResourceUtils.getString (R.string.cancel), ButtonStyle.GREY);
        
        // The message is the package description followed by the new-version text resource.
        ad.addTextItem (skin.getDescription () + ResourceUtils.getString (R.string.new_version));
        ad.setButtonListener (new UpdatePromptClickListener (this, ad));
        ad.show ();
    }
}
