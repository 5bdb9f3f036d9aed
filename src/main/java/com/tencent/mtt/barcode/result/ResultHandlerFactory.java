/*
 * Turns a raw barcode Result into a handler. It parses the result with ZXing's ResultParser and
 * picks a handler by the parsed type: address book, URI, or text for everything else.
 */
package com.tencent.mtt.barcode.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

public final class ResultHandlerFactory
{
  private static ParsedResult parseResult(Result rawResult)
  {
    return ResultParser.parseResult(rawResult);
  }

  public static ResultHandler createHandler(Activity activity, Result rawResult)
  {
    ParsedResult result = parseResult(rawResult);
    ParsedResultType type = result.getType();

    if (type.equals(ParsedResultType.ADDRESSBOOK))
      return new AddressBookResultHandler(activity, result);
    if(type.equals(ParsedResultType.URI))
    	return new UriResultHandler(activity, result);
    // TEXT and every unlisted type, such as calendar or product results, both fall through to a
    // TextResultHandler that keeps the raw result.
    if(type.equals(ParsedResultType.TEXT))
    	return new TextResultHandler(activity, result, rawResult);
    
    return new TextResultHandler(activity, result, rawResult);
  }
}
