package com.tencent.mtt.barcode.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

public final class UriResultHandler extends ResultHandler
{
  
  private static final String[] schemes = { "otpauth:" };
  private static final int[] buttonIds = { 2131165685, 2131165682, 2131165683, 2131165686 };

  /**
   * Keeps no raw Result, because the two-argument base constructor stores null.
   */
  public UriResultHandler(Activity activity, ParsedResult result)
  {
  	 super(activity, result);
  }

}
