/*
 * Shows a screen that lists six kinds of stored data, each with a check box, for the user to
 * choose which to clear. The checked state lives in checkedStates, indexed 0 to 5 in the order of
 * itemNames, and mirrors both the clear* flags and the saved preferences; setC keeps all three in
 * step. SpaceItemAdapter draws the rows from items and checkedStates. The clean button hands the
 * flags to CleanupThread, which ends with exitHandler closing the screen.
 */
package com.tencent.mtt.managespace;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;

import com.tencent.mtt.MainPresenter;
import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageSpaceActivity extends Activity {
    public static final String TABLE_READ_CHANNEL_NAME = "read_channel";
    public static final String TABLE_READ_SUMMARY_NAME = "read_summary";
    public static final String COLUMN_SUMMARY_OFFLINE_DOWNLOAD_STATUS = "iISOfflineDownload";
    public static final String TABLE_RECENT = "recent";
    public static final String TAG = "ManageSpaceActivity";

    private Button cleanButton;
    private Button closeButton;
    private SpaceItemAdapter adapter;
    private ListView listView;
    private String[] itemNames;
    private String[] itemDescriptions;
    private AppPreferences spaceManager;

    /**
     * Holds one map per row with the keys ITEMNAME and ITEMNDESCRIPTION; SpaceItemAdapter reads
     * these exact keys, so they must change together.
     */
    List items;
    /**
     * Index i is row i, and syncSettings fixes the meaning of each index: 0 input history, 1
     * browsing history, 2 accounts, 3 image cache, 4 other, 5 recent.
     */
    boolean[] checkedStates;
    boolean clearInputHistory;
    boolean clearHistory;
    boolean clearAccounts;
    boolean clearImageCache;
    boolean clearOther;
    boolean clearRecent;
    
    /**
     * Set by CleanupThread for each step that completes; it decides whether the success toast is
     * shown.
     */
    public boolean mIsCheckedSomething = false;

    /**
     * Copies each check state into its flag and saves it. The pairing of flag and preference must
     * match the order used in onCreate, or a saved choice would reload into the wrong row.
     */
    private void syncSettings() {
        this.clearInputHistory = this.checkedStates[0];
        this.spaceManager.setClearHistoryChecked(this.clearInputHistory);

        this.clearHistory = this.checkedStates[1];
        this.spaceManager.setBrowsingHistoryChecked(this.clearHistory);

        this.clearAccounts = this.checkedStates[2];
        this.spaceManager.setPasswordChecked(this.clearAccounts);

        this.clearImageCache = this.checkedStates[3];
        this.spaceManager.setBufferChecked(this.clearImageCache);
        
        this.clearOther = this.checkedStates[4];
        this.spaceManager.setCookieChecked(this.clearOther);

        this.clearRecent = this.checkedStates[5];
        this.spaceManager.setOftenVisitedChecked(this.clearRecent);
    }

    private void initList() {
        this.listView = new ListView(this);
        this.listView = (ListView) findViewById(R.id.lv_ms_content);

        // The list is reused across onResume calls and cleared first, so the rows are not appended
        // twice.
        if(this.items == null) {
            this.items = new ArrayList();
        } else {
            this.items.clear();
        }

        for(int i = 0; i < this.itemNames.length; ++i) {
            Map item = new HashMap();
            item.put("ITEMNAME", this.itemNames[i]);
            item.put("ITEMNDESCRIPTION", this.itemDescriptions[i]);
            this.items.add(item);
        }

        // A new adapter each time rebinds the list to the refreshed items.
        this.adapter = new SpaceItemAdapter(this);
        this.listView.setAdapter(this.adapter);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.manage_space);

        // Outside start stage 3 the engine gets this activity as its context, which CleanupThread
        // later reads back for the account preferences.
        if(MainPresenter.getStartStage() != 3) {
            AppEngine.getInstance().setContext(this);
        }
        
        this.itemNames = new String[6];
        this.itemNames[0] = this.getResources().getString(R.string.ms_clear_history);
        this.itemNames[1] = this.getResources().getString(R.string.ms_clear_browsing_history);
        this.itemNames[2] = this.getResources().getString(R.string.ms_clear_list);
        this.itemNames[3] = this.getResources().getString(R.string.ms_clear_cache);
        this.itemNames[4] = this.getResources().getString(R.string.ms_clear_other);
        this.itemNames[5] = this.getResources().getString(R.string.ms_clear_often_visited);

        this.itemDescriptions = new String[6];
        this.itemDescriptions[0] = this.getResources().getString(R.string.host_history);
        this.itemDescriptions[1] = this.getResources().getString(R.string.history);
        this.itemDescriptions[2] = this.getResources().getString(R.string.lm_acc_pwd);
        this.itemDescriptions[3] = this.getResources().getString(R.string.ms_clear_icache);
        this.itemDescriptions[4] = this.getResources().getString(R.string.ms_clear_cookies);
        this.itemDescriptions[5] = this.getResources().getString(R.string.ms_clear_often_visited_desc);
        // Filled from the saved preferences so the boxes open with the choices from the previous
        // session.
        this.checkedStates = new boolean[6];
        this.spaceManager = new AppPreferences(this);
        this.clearInputHistory = this.spaceManager.isClearHistoryChecked();
        this.clearHistory = this.spaceManager.isBrowsingHistoryChecked();
        this.clearAccounts = this.spaceManager.isPasswordChecked();
        this.clearImageCache = this.spaceManager.isBufferChecked();
        this.clearOther = this.spaceManager.isCookieChecked();
        this.clearRecent = this.spaceManager.isOftenVisitedChecked();
        this.checkedStates[0] = this.clearInputHistory;
        this.checkedStates[1] = this.clearHistory;
        this.checkedStates[2] = this.clearAccounts;
        this.checkedStates[3] = this.clearImageCache;
        this.checkedStates[4] = this.clearOther;
        this.checkedStates[5] = this.clearRecent;
        this.initList();
        this.cleanButton = (Button) findViewById(R.id.btn_ms_clean);
        this.cleanButton.setOnClickListener(new CleanClickListener(this));
        this.closeButton = (Button) findViewById(R.id.btn_ms_close);
        this.closeButton.setOnClickListener(new FinishClickListener(this));
    }

    public void onResume() {
        super.onResume();
        this.initList();
    }

    /**
     * Created during construction on the main thread, so its messages are handled there even when
     * CleanupThread sends them.
     */
    Handler exitHandler = new ExitHandler(this);

    /**
     * Flips one entry, for example index 3 going from false to true, then re-syncs all six flags
     * and preferences; index must be 0 to 5.
     */
    public void setC(int index) {
        if(this.checkedStates[index]) {
            this.checkedStates[index] = false;
        } else {
            this.checkedStates[index] = true;
        }

        this.syncSettings();
    }
}
