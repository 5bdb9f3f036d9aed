/*
 * Callback that receives a success flag and the associational response.
 */
package com.tencent.mtt.engine.settings;

import MTT.AssociationalRsp;

public interface AssociationalCallback {

	void onResult(boolean isSuccess,AssociationalRsp rsp);

}
