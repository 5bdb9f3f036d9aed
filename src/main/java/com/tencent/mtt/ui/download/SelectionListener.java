/*
 * Callback told which UI component's state changed.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.ui.controls.UiComponent;

public interface SelectionListener {

    void onItemChanged(UiComponent item);

}
