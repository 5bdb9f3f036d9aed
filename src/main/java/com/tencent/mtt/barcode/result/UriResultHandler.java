/*
 * Handles URI results. It adds no behaviour over the base, so its display text is the parsed text
 * with carriage returns removed.
 */
package com.tencent.mtt.barcode.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.tencent.mtt.R;

public final class UriResultHandler extends ResultHandler
{
  
  private static final String[] schemes = { "otpauth:" };
  private static final int[] buttonIds = { R.string.qr_result_open, R.string.qr_result_copy, R.string.qr_result_share, R.string.qr_result_bookmark };

  public UriResultHandler(Activity activity, ParsedResult result)
  {
  	 super(activity, result);
  }

}
