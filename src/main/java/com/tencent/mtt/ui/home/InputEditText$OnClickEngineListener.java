/*
 * Callback that lets a host claim engine-icon taps before the default dialog.
 */
package com.tencent.mtt.ui.home;

public interface InputEditText$OnClickEngineListener {
        /**
         * 点击搜索引擎默认事件处理
         *
         * @return true:消耗外部事件，false：不处理引擎选择事件
         */
        boolean onEngineClick();
}
