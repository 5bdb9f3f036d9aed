package com.tencent.mtt.barcode.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public final class TextResultHandler extends ResultHandler
{
  
  private static final int[] labelIds = { 2131165681, 2131165682, 2131165683, 2131165684 };

 
  /**
   * Unlike the address book and URI handlers, this one passes the raw Result to the base class.
   */
  public TextResultHandler(Activity activity, ParsedResult result, Result rawResult)
  {
    super(activity, result, rawResult);
  }

}
