/*
 * File picker shown as a function window. It starts at the external storage root and lists each
 * directory with listDirectory (filtered, sorted, with the parent prepended below the root),
 * replacing the adapter on every navigation. Tapping a directory descends or ascends with a slide
 * animation and saves or restores the scroll on paired stacks. Tapping a file closes the window
 * through the window manager and passes the file's URI in a Bundle. The constructor runs onCancel
 * to build the content, and onStart and onStop register and unregister the media receiver that
 * onCancel creates.
 */
package com.tencent.mtt.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.common.util.IconCache;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.dialog.MttAlertDialog$MttAlertDlgBuilder;
import com.tencent.mtt.ui.window.MttFunctionWindow;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Stack;

public class FileSystemWindow extends MttFunctionWindow implements DialogInterface.OnDismissListener, Handler.Callback,
        View.OnClickListener, AdapterView.OnItemClickListener {
    static private File externalStorageDir = null;

    static {
        externalStorageDir = Environment.getExternalStorageDirectory();
    }

    private static int animationDuration = 150;
    private Context context;
    private Stack dirHistory = new Stack();
    private Stack positionStack = new Stack();
    private Stack offsetStack = new Stack();
    private ImageView backButton;
    private TextView titleView;
    private String currentPath;
    private boolean receiverRegistered;
    MttListView fileList;
    private BroadcastReceiver mediaReceiver;
    private FileFilter fileFilter = null;
    private FileSystemWindow$SDCardListener sdCardListener;
    WindowRefreshHandler refreshHandler = new WindowRefreshHandler(this);
    Dialog alertDialog;
    File currentDir;

    private Dialog confirmDialog;

    /**
     * onCancel builds the whole UI; windowId 14 is the id that closeWindow and dispatchFileOpen
     * pass to the window manager.
     */
    public FileSystemWindow(Context context, int mode) {
        super(context);
        enableAnimations();
        this.context = context;
        windowId = 14;
        fileFilter = new WindowFileFilter(this);
        onCancel();
    }

    /**
     * A new alert is built whenever none is showing, so each call made after the previous alert
     * has closed opens a fresh dialog.
     */
    private void showMessageDialog(int messageID) {
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = new MttAlertDialog$MttAlertDlgBuilder(context).setMessageRes(messageID)
                    .setTitleAndIcon(R.string.info, R.drawable.dialog_select_icon)
                    .setOkButton(R.string.ok, new WindowDialogOkListener(this)).create();
            alertDialog.setOnKeyListener(new WindowDialogKeyListener(this));
            alertDialog.show();
        }
    }



    /**
     * True exactly when the tapped entry is the parent that listDirectory puts at position 0 below
     * the storage root.
     */
    private boolean isRootLevel(File dir, int currentPos) {
        if (dir == null) return false;
        boolean root = !dir.getPath().equals(externalStorageDir.getPath()) && currentPos == 0;
        return root;
    }

    /**
     * Returns null for a null or non-directory dir, or when listFiles fails at the root;
     * createAdapter maps null to an empty list.
     */
    private File[] listDirectory(File dir) {
        if (dir == null || !dir.isDirectory()) return null;
        File[] files = dir.listFiles(fileFilter);
        if (files != null) {
            Arrays.sort(files, new WindowFileSortComparator(this));
        }
        // below the storage root the parent directory is listed as the first entry
        if (!dir.getPath().equals(externalStorageDir.getPath())) {
            File parent = dir.getParentFile();
            if (parent != null) {
                File[] tmpFiles = null;
                // The children shift to slots 1..n and the parent fills slot 0; a failed listing
                // below the root still yields the parent alone.
                if (files != null) {
                    tmpFiles = new File[files.length + 1];
                    System.arraycopy(files, 0, tmpFiles, 1, files.length);
                    files = tmpFiles;
                }
                else {
                    tmpFiles = new File[1];
                    files = tmpFiles;
                }
                files[0] = parent;
            }
        }
        return files;
    }

    private void updatePathTitle(File dir) {
        String title = null;
        String fullPath = dir.getPath();
        // substring(4) keeps the slash after /mnt, so /mnt/sdcard/Download is titled
        // /sdcard/Download.
        if (fullPath.startsWith("/mnt/")) {
            title = fullPath.substring(4);
        }
        else {
            title = fullPath;
        }
        titleView.setText(title);
    }

    private void setEmptyState(boolean emptyState) {
        if (emptyState) {
            fileList.setVisibility(View.GONE);
            findViewById(R.id.no_file_icon).setVisibility(View.VISIBLE);
        }
        else {
            fileList.setVisibility(View.VISIBLE);
            findViewById(R.id.no_file_icon).setVisibility(View.GONE);
        }
    }

    /**
     * Opening a file is delegated: this window closes and the Bundle is handed to the window
     * manager together with windowId.
     */
    private void dispatchFileOpen(Bundle bundle) {
        AppEngine.getInstance().getWindowManager().closeWindow(windowId, bundle);
    }

    private void savePosition() {
        // Stores the first visible row and its pixel top, which is negative when the row is partly
        // scrolled off, so the exact scroll can be restored.
        int position = fileList.getFirstVisiblePosition();
        View topView = fileList.getChildAt(0);
        int offset = topView != null ? topView.getTop() : 0;
        positionStack.push(position);
        offsetStack.push(offset);
    }

    private void restorePosition() {
        if (positionStack.isEmpty() || offsetStack.isEmpty()) return;
        int position = (Integer) positionStack.pop();
        int offset = (Integer) offsetStack.pop();
        if (position >= 0) {
            fileList.setSelectionFromTop(position, offset);
        }
    }

    /**
     * Closes without a Bundle, unlike dispatchFileOpen, and then dismisses confirmDialog if it is
     * showing.
     */
    final void closeWindow() {
        AppEngine.getInstance().getWindowManager().closeWindow(windowId, (Bundle) null);
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * A null listing becomes an empty array, so the adapter never gets null.
     */
    public FileWindowListAdapter createAdapter(Context context, File[] fileList) {
        if (fileList == null) fileList = new File[0];
        FileWindowListAdapter adapter = new FileWindowListAdapter(this, context, fileList);
        return adapter;
    }

    /**
     * Builds the content and loads the storage root. If IconCache reports no SD card, only the
     * title and back button are set up and DeferredInitRunnable is posted to this thread's looper;
     * mediaReceiver then stays null, so onStart registers nothing.
     */
    protected void onCancel() {
        setContentView(R.layout.file_explorer);
        fileList = (MttListView) findViewById(R.id.filelist);
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.filelist_title);
        findViewById(R.id.filelist_titleContainer).setVisibility(View.VISIBLE);
        // Starting at the storage root means the first listing has no parent entry.
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        updatePathTitle(externalStorageDirectory);
        backButton.setOnClickListener(this);
        if (!IconCache.isSdcardAvailable()) {
            new Handler().post(new DeferredInitRunnable(this));
        }
        else {
            fileList.setDividerHeight(0);
            fileList.setFadingEdgeLength(0);
            fileList.setOnItemClickListener(this);

            mediaReceiver = new WindowMediaReceiver(this);
            File downloadDir = externalStorageDirectory;
            // mkdir creates only the last path element, not missing ancestors.
            if (!downloadDir.exists()) downloadDir.mkdir();
            FileWindowListAdapter adapter = createAdapter(context, listDirectory(externalStorageDirectory));
            fileList.setAdapter(adapter);
            setEmptyState(adapter.getCount() < 1);
            currentPath = externalStorageDirectory.getPath();
            currentDir = externalStorageDirectory;

            // The night_alpha theme float is scaled to 0..255; 0.5 gives 128.
            TypedValue out = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.night_alpha, out, true);
            float alpha = out.getFloat();
            backButton.setAlpha(Math.round(255 * alpha));
        }
    }

    @Override
    public void onTitleBarChanged(BrowserTitleBar titlebar) {

    }


    @Override
    public void onToolBarChanged(ToolBar toolbar) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDataChanged() {
    }

    public void refreshList() {
        FileWindowListAdapter adapter = createAdapter(context, listDirectory(currentDir));
        fileList.setAdapter(adapter);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    /**
     * Expects a TextView in obj and bytes under "size"; 5000 bytes becomes 4K by integer division.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            TextView temp = (TextView) msg.obj;
            temp.setText(msg.getData().getLong("size")/1024 + "K");
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            closeWindow();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onItemClick(AdapterView arg0, View container, int position, long id) {
        // 1. get file on container position
        File file = (File) fileList.getItemAtPosition(position);
        // 2. if file is directory open it, else hand the file over to the window manager
        if (file.isDirectory()) {
            // On the parent entry the list slides in from the left; any other directory saves the
            // scroll and slides in from the right.
            boolean isRootDir = isRootLevel(currentDir, position);
            float startX = 0;
            if (!isRootDir) {
                startX = 1;
                savePosition();
            }
            else {
                startX = -1;
            }
            fileList.setAdapter(createAdapter(context, listDirectory(new File(file.getPath()))));
            currentPath = file.getPath();
            // Stopping the old observer first keeps at most one directory watched.
            if (sdCardListener != null) {
                sdCardListener.stopWatching();
                sdCardListener = null;
            }
            sdCardListener = new FileSystemWindow$SDCardListener(this, currentPath);
            sdCardListener.startWatching();
            // prev is the directory that was tapped in, so this test equals isRootDir and pops the
            // scroll saved when that directory was entered.
            File prev = currentDir;
            dirHistory.push(currentDir);
            currentDir = file;
            updatePathTitle(currentDir);
            TranslateAnimation tanim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, startX,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            tanim.setDuration(animationDuration);
            fileList.startAnimation(tanim);
            if (isRootLevel(prev, position)) restorePosition();
        }
        else {
            Bundle data = new Bundle();
            data.putString("file", Uri.fromFile(file).toString());
            dispatchFileOpen(data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event closes the window; repeats from a held key go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClick(backButton);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers only when onCancel created the receiver and it is not yet registered. The file
        // scheme is needed because media intents carry file: URIs.
        if (mediaReceiver != null && !receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            filter.addDataScheme("file");
            context.registerReceiver(mediaReceiver, filter);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag keeps a second onStop from unregistering the receiver again.
        if (receiverRegistered) {
            context.unregisterReceiver(mediaReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean isFocused) {
        ArrayAdapter<File> adapter = (ArrayAdapter<File>) fileList.getAdapter();
        boolean changed = false;
        if (adapter != null) {
            // Removes entries whose files are gone; i-- re-reads the index that the next item has
            // shifted into.
            for (int i = 0; i < adapter.getCount(); i++) {
                File temp = (File) adapter.getItem(i);
                if (!temp.exists()) {
                    adapter.remove(temp);
                    i--;
                    changed = true;
                }
            }
            if (changed) {
                adapter.notifyDataSetChanged();
            }
        }
        super.onWindowFocusChanged(isFocused);
    }
}
