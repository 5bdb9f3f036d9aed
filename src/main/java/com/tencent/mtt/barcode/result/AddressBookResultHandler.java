/*
 * Builds the on-screen text for a scanned contact card. The constructor records which sections the
 * card has content for and counts them. getDisplayText gathers names, pronunciation, title,
 * organisation, addresses, formatted phone numbers, emails, URL, birthday and note, one per line,
 * each after a localized label. It then shows the name block in bold. The birthday appears only if
 * parseDate can read it with one of four fixed patterns, tried in order.
 */
package com.tencent.mtt.barcode.result;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.tencent.mtt.R;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AddressBookResultHandler extends ResultHandler
{
  
  private static final int[] labelIds = { R.string.qr_result_add_contact, R.string.button_cancel_text };
  /**
   * Shared by every instance and every thread, so parseDate locks each one while using it.
   * Locale.ENGLISH keeps digit parsing the same on every device. Order matters: parse with a
   * ParsePosition need not consume the whole string, so "19900115T083000" already matches the
   * first pattern and yields midnight of 15 Jan 1990. The lost time does no harm, because only the
   * date is displayed.
   */
  private static final DateFormat[] dateFormats = {
    
    new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH),
    new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH),
    new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH),
    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH),
  };

  /**
   * Four slots: index 0 is always true, then address, phones and emails. presentCount is the
   * number of true slots, so it ranges from 1 to 4.
   */
  private final boolean[] presentFlags;

  private int presentCount;

  /**
   * Used only to look up the localized label strings in getDisplayText.
   */
  private Context context;
  
  public AddressBookResultHandler(Activity activity, ParsedResult result) 
  {    
	  super(activity, result);
	  
	  this.context = activity; 
	  
	  AddressBookParsedResult res = (AddressBookParsedResult) result;
	  
	  String[] addresses = res.getAddresses();
	  // An address counts only if its first entry is non-empty, so {"", "Main St"} gives false.
	  // Phones and emails count for any non-empty array, even one holding only empty strings.
	  boolean hasAddress = addresses != null && addresses.length > 0 && addresses[0].length() > 0;
	  String[] phoneNumbers = res.getPhoneNumbers();
	  boolean hasPhones = phoneNumbers != null && phoneNumbers.length > 0;
	  String[] emails = res.getEmails();
	  boolean hasEmails = emails != null && emails.length > 0;
	  presentFlags = new boolean[] {true, hasAddress, hasPhones, hasEmails};
	  presentCount = 0;
	  
	  for (int i = 0; i < 4; i++) {
		  if (presentFlags[i]) {
			  presentCount++;
		  }
	  }
	 
  }

  /**
   * Returns the first non-null result across the patterns, or null if none matches. The lock is
   * needed because SimpleDateFormat keeps mutable parse state. Non-lenient mode rejects
   * out-of-range fields such as month 13 instead of rolling them into the next year.
   */
  private static Date parseDate(String dateString) {
    for (DateFormat format : dateFormats) {
      synchronized (format) {
    	  
        format.setLenient(false);
        Date date = format.parse(dateString, new ParsePosition(0));
        if (date != null) {
          return date;
        }
      }
    }
    return null;
  }

  /**
   * Skips null or empty fields. A newline goes in only when the builder already has text, so the
   * result never starts with a blank line from this method. For example, with "Ann" already
   * present, the title "CEO" yields "Ann\n" + label + "CEO".
   */
  public static void appendField(String field, StringBuilder result, String label)
  {
    if (field != null && field.length() > 0) {
      if (result.length() > 0) {
        result.append('\n');
      }
      result.append(label).append(field);
    }
  }

  /**
   * Applies the same rule as appendField to each element in turn. A null array is a no-op, and
   * null or empty elements are skipped without adding a separator.
   */
  public static void appendFields(String[] fields, StringBuilder result, String label)
  {
    if (fields != null) {
      for (String field : fields)
        if ((field != null) && (field.length() > 0)) {
          if (result.length() > 0) {
            result.append('\n');
          }
          result.append(label).append(field);
        }
    }
  }

  @Override
  public CharSequence getDisplayText()
  {
    AddressBookParsedResult result = (AddressBookParsedResult) getParsedResult();
    StringBuilder contents = new StringBuilder(100);

    // Names are appended first so that the bold span can start at offset 0.
    appendFields(result.getNames(), contents, this.context.getResources().getString(R.string.add_prfx_name));

    // Captured before the pronunciation is added, so the bold covers only the names. When there
    // are no names this is 0 and the text stays unstyled.
    int namesLength = contents.length();
    String pronunciation = result.getPronunciation();
    if ((pronunciation != null) && (pronunciation.length() > 0)) {
      // Always preceded by a newline, so with no names the text begins with "\n(".
      contents.append("\n(").append(pronunciation).append(')');
    }

    
    
    appendField(result.getTitle(), contents, this.context.getResources().getString(R.string.add_prfx_title));
    appendField(result.getOrg(), contents, this.context.getResources().getString(R.string.add_prfx_org));
    appendFields(result.getAddresses(), contents, this.context.getResources().getString(R.string.add_prfx_address));

    String[] numbers = result.getPhoneNumbers();
    if (numbers != null) {
      for (String number : numbers) {
        // Each number is formatted for display before being appended. appendField drops any result
        // that is null or empty.
        appendField(PhoneNumberUtils.formatNumber(number), contents, this.context.getResources().getString(R.string.add_prfx_number));
      }
    }

    appendFields(result.getEmails(), contents, this.context.getResources().getString(R.string.add_prfx_email));
    appendField(result.getURL(), contents, this.context.getResources().getString(R.string.add_prfx_url));

    String birthday = result.getBirthday();
    if ((birthday != null) && (birthday.length() > 0)) {
      // If no pattern parses the birthday, it is left out of the text without notice.
      Date date = parseDate(birthday);
      if (date != null) {
        // Formats with the device's default date style and locale. The milliseconds are boxed
        // because Format.format takes an Object, and DateFormat accepts a Number as epoch
        // milliseconds.
        appendField(DateFormat.getDateInstance().format(Long.valueOf(date.getTime())), contents, this.context.getResources().getString(R.string.add_prfx_bday));
      }

    }

    appendField(result.getNote(), contents, this.context.getResources().getString(R.string.add_prfx_note));

    CharSequence styled;
    if (namesLength > 0) {
      // names are shown in bold
      Spannable styledSpannable = new SpannableString(contents.toString());
      styledSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, namesLength, 0);
      styled = styledSpannable;
    } else {
      styled = contents.toString();
    }
    return styled;
  }
}
