/*
 * Finds which listed old packages are still installed and walks the user through uninstalling them
 * one at a time. checkOldVersions drops names that are not installed and, if any remain, posts an
 * OldVersionCheckTask after checkDelay. That task shows the confirm dialog once no other dialog is
 * showing. UninstallClickListener registers this object for package events and starts the first
 * uninstall. Each OnPackageRemove call drops the removed name and starts the next uninstall; once
 * the list is empty, it unregisters and shows a thank-you toast.
 */
package com.tencent.mtt.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mtt.R;
import com.tencent.mtt.device.PackageInfoHelper;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.PackageChangeListener;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.image.model.text.TextMeasurer;
import com.tencent.mtt.image.model.text.paint.PaintTextMeasurer;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.TextPanel;
import com.tencent.mtt.view.dialog.ActionDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class OldVersionChecker implements PackageChangeListener {

    /**
     * Delay in milliseconds before the first prompt: 60000 ms, one minute.
     */
    private int checkDelay = 60000;

    private int retries = 0;
    
    /**
     * Read once, when the object is built. It is used as the dialog's body text.
     */
    private String confirmText = getString(R.string.confirmUninstallOldVersion);

    ArrayList packages = new ArrayList();

    ActionDialog dialog;

    Context context = AppEngine.getInstance().getContext();

    /**
     * Instances come only from checkOldVersions. The constructor seeds the names to look for.
     */
    private OldVersionChecker() {
        packages.add("com.tencent.qbx5");
    }

    private int resolveInt(int id)
    {
        return ResourceUtils.getDimen(id);
    }

    private String getString(int id)
    {
        return ResourceUtils.getString(id);
    }

    public static void checkOldVersions()
    {
        OldVersionChecker checker = new OldVersionChecker();
        int packageCount = checker.packages.size();
        if(packageCount > 0)
        {
            // Removing through the iterator lets the list shrink while it is walked. For example,
            // if the single listed name is not installed, the size becomes 0 and nothing is
            // scheduled.
            Iterator pack = checker.packages.iterator();
            do
            {
                if(!pack.hasNext())
                    break;
                String name = (String)pack.next();
                if(!PackageInfoHelper.isPackageInstalled(name, checker.context))
                    pack.remove();
            } while(true);

            packageCount = checker.packages.size();
        }
        if(packageCount > 0)
            checker.scheduleCheck(checker.checkDelay);
    }

    /**
     * Posts a new task with the delay in milliseconds. The task also calls this to retry.
     */
    final void scheduleCheck(int delay)
    {
        AppEngine.getInstance().getHandler().postDelayed(new OldVersionCheckTask(this), delay);
    }

    void uninstallPackage(String packageName)
    {
        if(!TextUtils2.isBlank(packageName))
        {
            // A package: URI points the system delete action at that package. Blank names are
            // ignored.
            Intent intent = new Intent("android.intent.action.DELETE", Uri.parse((new StringBuilder("package:")).append(packageName).toString()));
            AppEngine.getInstance().getContext().startActivity(intent);
        }
    }

    private void showUninstallDialog(String text, ClickListener listener)
    {
        dialog = new ActionDialog(context, getString(R.string.hint), getString(R.string.old_version_uninstall_prompt), getString(R.string.button_cancel_text));
        LinearFlowLayout flow = new LinearFlowLayout();
        flow.setSize(0x7FFFFFFE, resolveInt(R.dimen.menuHeight));
        TextPanel panel = new TextPanel();
        TextMeasurer measurer = new PaintTextMeasurer();
        Size size = new Size();
        measurer.setTextSize(resolveInt(R.dimen.infoTextSize));
        measurer.measure(confirmText, size);
        panel.setSize(0x7FFFFFFE, 0x7FFFFFFE);
        panel.setTextColor(ResourceUtils.getColor(R.color.dialogText));
        int padding = resolveInt(R.dimen.defaultMargin);
        panel.setMargins(padding, 0, padding, 0);
        panel.setCentered(true);
        panel.setTextSize(resolveInt(R.dimen.infoTextSize));
        panel.setGravity((byte)4);
        panel.setText(text);
        panel.setLineSpacing(ResourceUtils.getDimen(R.dimen.LineSpacing));
        flow.setGravity((byte)4);
        flow.addChild(panel);
        dialog.addToList(flow);
        dialog.setButtonListener(listener);
    }

    final void showConfirmDialog()
    {
        showUninstallDialog(confirmText, new UninstallClickListener(this));
    }

    public boolean OnPackageAdd(Intent intent)
    {
        return false;
    }

    public boolean OnPackageRemove(Intent intent)
    {
        // UninstallClickListener passes null when the package is already gone. Null skips the
        // removal step and goes straight to the next name or the finish.
        if(intent != null)
        {
            // The data string has the form package:<name>. substring(8) strips the eight-character
            // prefix, so package:com.example.app becomes com.example.app.
            String package_name = intent.getDataString().substring(8);
            for(Iterator iterator = packages.iterator(); iterator.hasNext();)
                if(((String)iterator.next()).equals(package_name))
                    iterator.remove();

        }
        if(packages.size() > 0)
        {
            // Always uninstalls the first remaining name. Its removal broadcast calls back into
            // this method and moves the list on.
            String pack = (String)packages.get(0);
            uninstallPackage(pack);
        } else
        {
            AppEngine.getInstance().getBroadcastReceiver().removePackageListener(this);
            // Nothing in this class assigns retries, so the toast gets 0 as its second argument.
            ToastUtils.show(getString(R.string.thankForOldVersionUninstallConfirm), retries);
        }
        return false;
    }
}
