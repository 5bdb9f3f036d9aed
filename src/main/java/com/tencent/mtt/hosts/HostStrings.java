package com.tencent.mtt.hosts;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;

public class HostStrings {

    /**
     * Read once when the class is first loaded, so the resource system must be ready before any
     * code touches this class.
     */
    public static final String label = ResourceUtils.getString(R.string.title_particular_streaterm);

    /**
     * The app centre's page in a tab: a qb://deepread/ address is the one the tab's page factory
     * (WebViewPageManager) builds the app-centre page for, and "startpage" its start page.
     */
    public static final String APP_CENTER_URL = "qb://deepread/startpage";
}
