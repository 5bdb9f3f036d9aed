/*
 * Shows a message dialog with the invalid-sid text, a green OK button and a grey cancel button.
 */
package com.tencent.mtt.ui.dialog;

import android.content.Context;

import com.tencent.mtt.R;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;
import com.tencent.mtt.view.dialog.DialogBuilder;

public class SidInvaidDialog
{

    public SidInvaidDialog()
    {
    }

    public static void show(Context context)
    {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setCaption(null);
        builder.setSubtextRes(R.string.invaildSid);
        builder.setTitleRes(R.string.ok, ButtonStyle.GREEN);
        builder.setMessageRes(R.string.cancel2, ButtonStyle.GREY);
        ActionDialog dialog = builder.build();
        // The listener needs the built dialog, so it is attached after build(). It closes the
        // dialog on action 100 or 101.
        dialog.setClickListener(new DismissClickListener(dialog));
        dialog.show();
    }
}
