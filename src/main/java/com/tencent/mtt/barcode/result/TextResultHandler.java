/*
 * Handles plain text and any result type the factory does not map elsewhere. It keeps the raw
 * result and uses the base display text.
 */
package com.tencent.mtt.barcode.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.tencent.mtt.R;

public final class TextResultHandler extends ResultHandler
{
  
  private static final int[] labelIds = { R.string.qr_result_search, R.string.qr_result_copy, R.string.qr_result_share, R.string.qr_result_sms };

 
  public TextResultHandler(Activity activity, ParsedResult result, Result rawResult)
  {
    super(activity, result, rawResult);
  }

}
