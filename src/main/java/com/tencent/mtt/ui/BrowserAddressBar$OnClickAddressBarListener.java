package com.tencent.mtt.ui;

import android.view.View;

/**
 * 点击显示地址的回调
 */
public interface BrowserAddressBar$OnClickAddressBarListener {

    /**
     * 地址栏文本框被点击时触发
     *
     * @param v
     */
    public void onClickAddressBar(View v);

}
