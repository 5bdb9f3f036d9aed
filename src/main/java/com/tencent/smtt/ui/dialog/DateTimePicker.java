/*
 * Shows a dialog with date and time pickers. When its button is pressed, the picked values are
 * formatted as a string for the chosen DateTimeType, passed to the stored ValueCallback, and the
 * dialog is dismissed. The type decides which pickers are visible when show runs, but the click
 * handler reads the field again at click time. The handler calls the callback without a null
 * check, so setUploadMessage must be called first.
 */
package com.tencent.smtt.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.tencent.smtt.webkit.ResID;

import java.util.Calendar;

public class DateTimePicker
{
  private AlertDialog mAlert;
  private ValueCallback<String> mUploadMessage;
  DateTimeType eDateTimeType = DateTimeType.DATETIME_LOCAL;

  public void setUploadMessage(ValueCallback<String> uploadMessage)
  {
    mUploadMessage = uploadMessage;
  }

  public void seteDateTimeType(DateTimeType eDateTimeType)
  {
    this.eDateTimeType = eDateTimeType;
  }

  public void show(Context context)
  {
    if (context != null)
    {

      ScrollView DTPicker = (ScrollView)View.inflate(context, ResID.date_time_picker, null);

      Button btnSet = (Button)DTPicker.findViewById(ResID.btnSetDateTime);
      final DatePicker dp = (DatePicker)DTPicker.findViewById(ResID.datePicker);
      final TimePicker tp = (TimePicker)DTPicker.findViewById(ResID.timePicker);
      // Uses 24-hour mode so that getCurrentHour yields 0 to 23, ready for the two-digit hour
      // fields.
      tp.setIs24HourView(true);
      // The date picker is hidden only for TIME. The time picker shows only for TIME and the two
      // datetime types, so DATE, WEEK and MONTH show just the date picker.
      dp.setVisibility(eDateTimeType != DateTimeType.TIME ? View.VISIBLE : View.GONE);
      tp.setVisibility((eDateTimeType == DateTimeType.TIME) ||
          (eDateTimeType == DateTimeType.DATETIME_UTC) ||
          (eDateTimeType == DateTimeType.DATETIME_LOCAL) ? View.VISIBLE : View.GONE);
      btnSet.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          String strDateTime = "";
          switch (eDateTimeType)
          {
            case DATE :
              // DatePicker months are zero-based, hence the +1: March arrives as 2 and prints as
              // "03".
              strDateTime = String.format("%04d-%02d-%02d", new Object[] { Integer.valueOf(dp.getYear()), Integer.valueOf(dp.getMonth() + 1), Integer.valueOf(dp.getDayOfMonth()) });
              break;
            case TIME :
              strDateTime = String.format("%02d:%02d", new Object[] { tp.getCurrentHour(), tp.getCurrentMinute() });
              break;
            case WEEK:
              // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The week number and the
              // year printed follow ISO 8601 week rules.
              Calendar c = Calendar.getInstance();
              c.setFirstDayOfWeek(Calendar.MONDAY);
              c.setMinimalDaysInFirstWeek(4);
              c.set(1, dp.getYear());
              c.set(2, dp.getMonth());
              c.set(5, dp.getDayOfMonth());
              int week = c.get(Calendar.WEEK_OF_YEAR);
              int weekYear = dp.getYear();
              // For example, 31 Dec 2024 lies in week 1, so it prints "2025-W01". 1 Jan 2021 lies
              // in week 53, so it prints "2020-W53".
              if (week == 1 && dp.getMonth() == Calendar.DECEMBER)
                weekYear++;
              else if (week >= 52 && dp.getMonth() == Calendar.JANUARY)
                weekYear--;
              strDateTime = String.format("%04d-W%02d", new Object[] { Integer.valueOf(weekYear), Integer.valueOf(week) });
              break;
            case DATETIME_UTC :
              c = Calendar.getInstance();
              // The offsets are those of the default zone at the current moment, not at the picked
              // date.
              int zoneOffset = c.get(Calendar.ZONE_OFFSET);
              int dstOffset = c.get(Calendar.DST_OFFSET);
              // Milliseconds become minutes: +5:30 is 19800000 ms, or 330 minutes, printed
              // "+05:30". An offset of -180 minutes prints "-03:00", and zero prints "Z".
              int utcOffsetMinute = (zoneOffset + dstOffset) / 60000;
              String timeZoneStr = "Z";
              if (utcOffsetMinute != 0)
              {
                timeZoneStr = String.format("%c%02d:%02d", new Object[] { Character.valueOf(utcOffsetMinute >= 0 ? '+' : '-'), Integer.valueOf(Math.abs(utcOffsetMinute) / 60), Integer.valueOf(Math.abs(utcOffsetMinute) % 60) });
              }
              // The picked local time is printed as is, followed by the local offset; it is not
              // shifted to UTC.
              strDateTime = String.format("%04d-%02d-%02dT%02d:%02d%s", new Object[] { Integer.valueOf(dp.getYear()), Integer.valueOf(dp.getMonth() + 1), Integer.valueOf(dp.getDayOfMonth()), tp.getCurrentHour(), tp.getCurrentMinute(), timeZoneStr });
              break;
            case DATETIME_LOCAL :
              strDateTime = String.format("%04d-%02d-%02dT%02d:%02d", new Object[] { Integer.valueOf(dp.getYear()), Integer.valueOf(dp.getMonth() + 1), Integer.valueOf(dp.getDayOfMonth()), tp.getCurrentHour(), tp.getCurrentMinute() });
              break;
            case MONTH :
              strDateTime = String.format("%04d-%02d", new Object[] { Integer.valueOf(dp.getYear()), Integer.valueOf(dp.getMonth() + 1) });
              break;
            default:
              break;
          }
          Log.v("DateTime in DateTimePicker:", strDateTime);
          // The value is delivered before the dialog closes.
          mUploadMessage.onReceiveValue(strDateTime);

          mAlert.dismiss();
        }
      });
      mAlert = new AlertDialog.Builder(context).create();
      mAlert.setTitle("Reminder");
      mAlert.setView(DTPicker);
      mAlert.show();
    }
  }
  public static enum DateTimeType { DATE, TIME, WEEK, DATETIME_UTC, DATETIME_LOCAL, MONTH;
  }

}
