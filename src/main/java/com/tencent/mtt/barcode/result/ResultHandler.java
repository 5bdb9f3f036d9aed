/*
 * Base class for scan-result handlers. It holds the activity and the parsed result, gives display
 * text with carriage returns removed, and starts intents. When no activity can take an intent, it
 * shows an alert dialog instead. Subclasses call one of the two constructors, with or without the
 * raw scan result.
 */
package com.tencent.mtt.barcode.result;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.tencent.mtt.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public abstract class ResultHandler
{
  private static final String simpleName = ResultHandler.class.getSimpleName();

  private static final DateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

  /**
   * Static blocks and initializers run in text order, so the GMT zone is set right after
   * compactDateFormat is built and before any use.
   */
  static
  {
    compactDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
  }

  private static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");

  private final ParsedResult parsedResult;

  public final Activity activity;

  private final Result rawResult;

  private final String rawText;

  private final DialogInterface.OnClickListener clickListener = new ResultDismissListener(this);

  ResultHandler(Activity activity, ParsedResult parsedResult)
  {
    this(activity, parsedResult, null);
  }

  /**
   * rawResult is null when the two-argument constructor is used. rawText is always null.
   */
  ResultHandler(Activity activity, ParsedResult parsedResult, Result rawResult)
  {
    this.parsedResult = parsedResult;
    this.activity = activity;
    this.rawResult = rawResult;
    this.rawText = null;
  }

  public ParsedResult getParsedResult()
  {
    return this.parsedResult;
  }

  public final ParsedResultType getType()
  {
    return this.parsedResult.getType();
  }

  public CharSequence getDisplayText()
  {
    // Removing "\r" turns CRLF line breaks into single newlines for display.
    return this.parsedResult.getDisplayResult().replace("\r", "");
  }

  void launchIntent(Intent intent)
  {
    // A null intent is ignored.
    if (intent != null) {
      // The launched activity is cleared from the task when the task is reset.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
      try {
        this.activity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        // Shown when no installed app handles the intent. The OK button has no listener, so it
        // only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.app_name2);
        builder.setMessage(R.string.msg_intent_failed);
        builder.setPositiveButton(R.string.button_ok, null);
        builder.show();
      }
    }
  }

}
