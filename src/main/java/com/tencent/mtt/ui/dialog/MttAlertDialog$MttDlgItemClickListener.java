/*
 * Callback for a tapped row in a builder-made list dialog, with view, position and ID.
 */
package com.tencent.mtt.ui.dialog;

import android.view.View;

public interface MttAlertDialog$MttDlgItemClickListener {

        public void onItemClick(View view, int position, long id);
    }
