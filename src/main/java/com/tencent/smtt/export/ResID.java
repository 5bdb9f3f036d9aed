/*
 * Looks up the application's resource identifiers by name at runtime and stores them in public
 * static int fields, so other code reads strings, drawables, layouts, view ids, plurals, attrs,
 * arrays and dimens through these fields. init must be called with a Context before the fields are
 * read, since each stays 0 until it is assigned. Every lookup in init passes through
 * loadIdentifierResource, which insists on the x5_ prefix and ends the process if a name is wrong
 * or missing. getIdentifier is a separate lazy path for any resource, caching results in a shared
 * map keyed by type and name.
 */
package com.tencent.smtt.export;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

public class ResID
{
	/**
	 * Each of these fields is 0 until init assigns it the identifier found for the matching x5_
	 * name; they are public static and not final, so any code can also reassign them.
	 */
	public static int httpErrorOk;

	public static int httpError;

	public static int httpErrorLookup;

	public static int httpErrorUnsupportedAuthScheme;

	public static int httpErrorAuth;

	public static int httpErrorProxyAuth;

	public static int httpErrorConnect;

	public static int httpErrorIO;

	public static int httpErrorTimeout;

	public static int httpErrorRedirectLoop;

	public static int httpErrorUnsupportedScheme;

	public static int httpErrorFailedSslHandshake;

	public static int httpErrorBadUrl;

	public static int httpErrorFile;

	public static int httpErrorFileNotFound;

	public static int httpErrorTooManyRequests;

	public static int network_error;

	public static int upload_file;

	public static int upload_file_too_large;

	public static int open_permission_deny;

	public static int notification_permission_prompt;

	public static int notification_update_icon;

	public static int ic_media_play;

	public static int js_prompt;

	public static int search_dropdown_item_1line;

	public static int select_dialog;

	public static int date_time_picker;

	public static int geolocation_permission_dlg;

	public static int select_dialog_multichoice;

	public static int select_dialog_singlechoice;

	public static int status_bar_notification;

	public static int value;

	public static int today;

	public static int yesterday;

	public static int last_month;

	public static int older;

	public static int unknown;

	public static int reset;

	public static int submit;

	public static int ok;

	public static int cancel;

	public static int accept;

	public static int refuse;

	public static int GPD_message;

	public static int GPD_remember_my_choice;

	public static int message;

	public static int btnSetDateTime;

	public static int datePicker;

	public static int timePicker;

	public static int notifi_icon;

	public static int notifi_title;

	public static int notifi_text;

	public static int last_num_days;

	public static int webTextViewStyle;

	public static int next_page_desc;

	public static int special_hosts;

	public static int js_dialog_before_unload;

	public static int js_dialog_title_default;

	public static int js_dialog_title;

	public static int web_user_agent;

	public static int save_password_label;

	public static int save_password_message;

	public static int save_replace_password_message;

	public static int save_password_notnow;

	public static int save_password_remember;

	public static int save_password_never;

	public static int default_text_encoding;

	public static int double_tap_toast;

	public static int ssl_error_info_untrusted;

	public static int ssl_error_info_mismatch;

	public static int ssl_error_info_expired;

	public static int ssl_error_info_not_yet_valid;

	public static int ssl_cert_info_title;

	public static int ssl_check_cert_info;

	public static int ssl_check_page_info;

	public static int ssl_issued_to;

	public static int ssl_common_name;

	public static int ssl_org_name;

	public static int ssl_org_unit;

	public static int ssl_issued_by;

	public static int ssl_validity_period;

	public static int ssl_issued_on;

	public static int ssl_expires_on;

	public static int ssl_page_info_address;

	public static int scrollbar_width;

	public static int scrollbar_margin;

	public static int validationMessageValueMissingForCheckboxText;

	public static int validationMessageValueMissingForFileText;

	public static int validationMessageValueMissingForMultipleFileText;

	public static int validationMessageValueMissingForRadioText;

	public static int validationMessageValueMissingForSelectText;

	public static int validationMessageTypeMismatchForEmailText;

	public static int validationMessageTypeMismatchForMultipleEmailText;

	public static int validationMessageTypeMismatchForURLText;
	
	public static int validationMessageTooLongText;

	public static int validationMessageRangeUnderflowText;

	public static int validationMessageRangeOverflowText;

	public static int validationMessageStepMismatchText;

	public static int validationMessageTypeMismatchText;

	public static int validationMessageValueMissingText;

	/**
	 * Cache used only by getIdentifier, keyed as defType + "/" + name, e.g. "layout/x5_js_prompt";
	 * init does not fill it, so the fields and this map are resolved independently and the same
	 * resource may be looked up twice.
	 */
	static Map<String, Integer> identifiers = new HashMap<String, Integer>();

	/**
	 * Resolves one resource name in the given package and returns its nonzero identifier; it does
	 * not return at all on bad input. For example name "x5_ok", type "string" and the app package
	 * yield that string's identifier, while "ok" or an unknown "x5_foo" print a stack trace and
	 * terminate the process with exit status -1.
	 */
	private static int loadIdentifierResource(Resources r,
			String name, String type, String pkgName)
	{
		// The prefix check is on the name argument only and is case-sensitive, so a name such as
		// "ok" or "X5_ok" is rejected before any lookup is made.
		if(!name.startsWith("x5_"))
		{
			new Exception("resource name doesn't start with x5_ prefix. resource name: "+name).printStackTrace();
			
			// System.exit does not return, so execution never continues past a rejected name; the
			// Exception is created only to print its stack trace and is never thrown.
			System.exit(-1);
		}

		// Resources.getIdentifier searches by name, type and package together; the type must be
		// the bare kind such as "string" or "layout", and a resource under another package or kind
		// is not found.
		int ret = r.getIdentifier(name, type, pkgName);
					
		// 0 is the value getIdentifier gives for a resource that does not exist, so it is treated
		// as the not-found case and the process exits the same way as for a bad prefix.
		if(ret==0)
		{
			
			new Exception(String.format(
					"Resource %s(type=%s, pkg=%s) is not found", name, type,
					pkgName)).printStackTrace();
			
			System.exit(-1);
		}

		// Reached only when both checks passed, so the value returned is never 0.
		return ret;
	}

	/**
	 * Fills the public fields one after another using the context's own package; calling it again
	 * repeats every lookup and reassigns each field. The whole app halts at the first missing
	 * resource, so every x5_ resource named below has to be present under the matching type.
	 */
	public static void init(Context context)
	{
		// add resource id one by one...
		String packageName = context.getPackageName();

		// Resources and package name come from the same context, so the identifiers resolved here
		// belong to that context's package; resources declared only in another package are
		// reported missing.
		Resources resources = context.getResources();

		// The first failing lookup exits the process, so if x5_httpErrorOk is missing none of the
		// later assignments run; the order here decides which missing resource gets reported.
		httpErrorOk = loadIdentifierResource(resources, "x5_httpErrorOk",
				"string", packageName);

		httpError = loadIdentifierResource(resources, "x5_httpError", "string",
				packageName);

		httpErrorLookup = loadIdentifierResource(resources,
				"x5_httpErrorLookup", "string", packageName);

		// Resource name and field name differ: the field network_error is filled from
		// x5_net_error, so renaming either side must keep this mapping.
		network_error = loadIdentifierResource(resources, "x5_net_error", "string", packageName);

		httpErrorUnsupportedAuthScheme = loadIdentifierResource(resources,
				"x5_httpErrorUnsupportedAuthScheme", "string", packageName);

		httpErrorAuth = loadIdentifierResource(resources, "x5_httpErrorAuth",
				"string", packageName);

		httpErrorProxyAuth = loadIdentifierResource(resources,
				"x5_httpErrorProxyAuth", "string", packageName);

		httpErrorConnect = loadIdentifierResource(resources,
				"x5_httpErrorConnect", "string", packageName);

		httpErrorIO = loadIdentifierResource(resources, "x5_httpErrorIO",
				"string", packageName);

		httpErrorTimeout = loadIdentifierResource(resources,
				"x5_httpErrorTimeout", "string", packageName);

		httpErrorRedirectLoop = loadIdentifierResource(resources,
				"x5_httpErrorRedirectLoop", "string", packageName);

		httpErrorUnsupportedScheme = loadIdentifierResource(resources,
				"x5_httpErrorUnsupportedScheme", "string", packageName);

		httpErrorFailedSslHandshake = loadIdentifierResource(resources,
				"x5_httpErrorFailedSslHandshake", "string", packageName);

		httpErrorBadUrl = loadIdentifierResource(resources,
				"x5_httpErrorBadUrl", "string", packageName);

		httpErrorFile = loadIdentifierResource(resources, "x5_httpErrorFile",
				"string", packageName);
		httpErrorFileNotFound = loadIdentifierResource(resources,
				"x5_httpErrorFileNotFound", "string", packageName);
		
		httpErrorTooManyRequests = loadIdentifierResource(resources,
				"x5_httpErrorTooManyRequests", "string", packageName);
		
		unknown = loadIdentifierResource(resources,
				"x5_unknown", "string", packageName);

		upload_file = loadIdentifierResource(resources, "x5_upload_file",
				"string", packageName);
		
		upload_file_too_large = loadIdentifierResource(resources, "x5_upload_file_too_large",
				"string", packageName);
		
		reset = loadIdentifierResource(resources, "x5_reset", "string",
				packageName);

		submit = loadIdentifierResource(resources, "x5_submit", "string",
				packageName);

		ok = loadIdentifierResource(resources, "x5_ok", "string", packageName);

		cancel = loadIdentifierResource(resources, "x5_cancel", "string",
				packageName);

		js_dialog_before_unload = loadIdentifierResource(resources,
				"x5_js_dialog_before_unload", "string", packageName);

		js_dialog_title_default = loadIdentifierResource(resources,
				"x5_js_dialog_title_default", "string", packageName);

		js_dialog_title = loadIdentifierResource(resources,
				"x5_js_dialog_title", "string", packageName);

		notification_permission_prompt = loadIdentifierResource(resources,
				"x5_notification_permission_prompt", "string", packageName);
		
		accept = loadIdentifierResource(resources,
				"x5_accept", "string", packageName);
		
		refuse = loadIdentifierResource(resources,
				"x5_refuse", "string", packageName);
		
		today = loadIdentifierResource(resources,
				"x5_today", "string", packageName);
		
		yesterday = loadIdentifierResource(resources,
				"x5_yesterday", "string", packageName);
		
		last_month = loadIdentifierResource(resources,
				"x5_last_month", "string", packageName);
		
		older = loadIdentifierResource(resources,
				"x5_older", "string", packageName);
		
		open_permission_deny = loadIdentifierResource(resources,
				"x5_open_permission_deny", "string", packageName);
		
		web_user_agent = loadIdentifierResource(resources,
				"x5_web_user_agent", "string", packageName);
		
		save_password_label = loadIdentifierResource(resources, "x5_save_password_label", "string", packageName); 
		
		save_password_message = loadIdentifierResource(resources, "x5_save_password_message", "string", packageName);
		
		save_replace_password_message = loadIdentifierResource(resources, "x5_save_replace_password_message", "string",packageName);
		
		save_password_notnow = loadIdentifierResource(resources, "x5_save_password_notnow", "string", packageName);
		
		save_password_remember = loadIdentifierResource(resources, "x5_save_password_remember", "string", packageName);
		
		save_password_never = loadIdentifierResource(resources, "x5_save_password_never", "string", packageName);
		
		default_text_encoding = loadIdentifierResource(resources, "x5_default_text_encoding", "string", packageName);
		
		double_tap_toast = loadIdentifierResource(resources, "x5_double_tap_toast", "string", packageName);
		
		ssl_error_info_untrusted = loadIdentifierResource(resources, "x5_ssl_error_info_untrusted", "string", packageName);
		
		ssl_error_info_mismatch = loadIdentifierResource(resources, "x5_ssl_error_info_mismatch", "string", packageName);
		
		ssl_error_info_expired = loadIdentifierResource(resources, "x5_ssl_error_info_expired", "string", packageName);
		
		ssl_error_info_not_yet_valid = loadIdentifierResource(resources, "x5_ssl_error_info_not_yet_valid", "string", packageName);
		
		ssl_cert_info_title = loadIdentifierResource(resources, "x5_ssl_cert_info_title", "string", packageName);
		
		ssl_check_cert_info = loadIdentifierResource(resources, "x5_ssl_check_cert_info", "string", packageName);
		
		ssl_check_page_info = loadIdentifierResource(resources, "x5_ssl_check_page_info", "string", packageName);
		
		ssl_issued_to = loadIdentifierResource(resources, "x5_ssl_issued_to", "string", packageName);
		
		ssl_common_name = loadIdentifierResource(resources, "x5_ssl_common_name", "string", packageName);
		
		ssl_org_name = loadIdentifierResource(resources, "x5_ssl_org_name", "string", packageName);
		
		ssl_org_unit = loadIdentifierResource(resources, "x5_ssl_org_unit", "string", packageName);
		
		ssl_issued_by = loadIdentifierResource(resources, "x5_ssl_issued_by", "string", packageName);
		
		ssl_validity_period = loadIdentifierResource(resources, "x5_ssl_validity_period", "string", packageName);
		
		ssl_issued_on = loadIdentifierResource(resources, "x5_ssl_issued_on", "string", packageName);
		
		ssl_expires_on = loadIdentifierResource(resources, "x5_ssl_expires_on", "string", packageName);
		
		ssl_page_info_address = loadIdentifierResource(resources, "x5_ssl_page_info_address", "string", packageName);
		
		validationMessageValueMissingForCheckboxText = loadIdentifierResource(resources, "x5_validationMessageValueMissingForCheckboxText", "string", packageName);
		
		validationMessageValueMissingForFileText = loadIdentifierResource(resources, "x5_validationMessageValueMissingForFileText", "string", packageName);
		
		validationMessageValueMissingForMultipleFileText = loadIdentifierResource(resources, "x5_validationMessageValueMissingForMultipleFileText", "string", packageName);
		
		validationMessageValueMissingForRadioText = loadIdentifierResource(resources, "x5_validationMessageValueMissingForRadioText", "string", packageName);
		
		validationMessageValueMissingForSelectText = loadIdentifierResource(resources, "x5_validationMessageValueMissingForSelectText", "string", packageName);
		
		validationMessageTypeMismatchForEmailText = loadIdentifierResource(resources, "x5_validationMessageTypeMismatchForEmailText", "string", packageName);
		
		validationMessageTypeMismatchForMultipleEmailText = loadIdentifierResource(resources, "x5_validationMessageTypeMismatchForMultipleEmailText", "string", packageName);
		
		validationMessageTypeMismatchForURLText = loadIdentifierResource(resources, "x5_validationMessageTypeMismatchForURLText", "string", packageName);
		
		validationMessageTooLongText = loadIdentifierResource(resources, "x5_validationMessageTooLongText", "string", packageName);
		
		validationMessageRangeUnderflowText = loadIdentifierResource(resources, "x5_validationMessageRangeUnderflowText", "string", packageName);
		
		validationMessageRangeOverflowText = loadIdentifierResource(resources, "x5_validationMessageRangeOverflowText", "string", packageName);
		
		validationMessageStepMismatchText = loadIdentifierResource(resources, "x5_validationMessageStepMismatchText", "string", packageName);
		
		validationMessageTypeMismatchText = loadIdentifierResource(resources, "x5_validationMessageTypeMismatchText", "string", packageName);
		
		validationMessageValueMissingText = loadIdentifierResource(resources, "x5_validationMessageValueMissingText", "string", packageName);
		
		// ------------------------------
		// drawable resources
		// ------------------------------

		notification_update_icon = loadIdentifierResource(resources,
				"x5_notification_update_icon", "drawable", packageName);

		// Drawable lookups use type "drawable"; the type string must match the resource kind
		// exactly, because getIdentifier matches on both name and type.
		ic_media_play = loadIdentifierResource(resources, "x5_ic_media_play",
				"drawable", packageName);

		// ------------------------------
		// layout resources
		// ------------------------------

		js_prompt = loadIdentifierResource(resources, "x5_js_prompt", "layout",
				packageName);

		// Layout lookups use type "layout"; these identifiers are layout file ids, distinct from
		// the view ids resolved with type "id" further down.
		search_dropdown_item_1line = loadIdentifierResource(resources,
				"x5_search_dropdown_item_1line", "layout", packageName);

		select_dialog = loadIdentifierResource(resources, "x5_select_dialog",
				"layout", packageName);
		
		date_time_picker = loadIdentifierResource(resources, "x5_date_time_picker",
				"layout", packageName);
		
		geolocation_permission_dlg = loadIdentifierResource(resources, "x5_geolocation_permission_dlg",
				"layout", packageName);
		
		select_dialog_multichoice = loadIdentifierResource(resources, "x5_select_dialog_multichoice",
				"layout", packageName);
		
		select_dialog_singlechoice = loadIdentifierResource(resources, "x5_select_dialog_singlechoice",
				"layout", packageName);
		

		status_bar_notification = loadIdentifierResource(resources,
				"x5_status_bar_notification", "layout", packageName);

		// ------------------------------
		// id resources
		// ------------------------------

		value = loadIdentifierResource(resources, "x5_value", "id", packageName);

		// Type "id" resolves view identifiers declared in resources, such as x5_message, which are
		// separate from the layout identifiers above even when names look alike.
		message = loadIdentifierResource(resources, "x5_message", "id", packageName);
		
		btnSetDateTime = loadIdentifierResource(resources, "x5_btnSetDateTime", "id", packageName);
		
		datePicker = loadIdentifierResource(resources, "x5_datePicker", "id", packageName);
		
		timePicker = loadIdentifierResource(resources, "x5_timePicker", "id", packageName);
		
		GPD_remember_my_choice = loadIdentifierResource(resources, "x5_GPD_remember_my_choice", "id", packageName);
		
		GPD_message = loadIdentifierResource(resources, "x5_GPD_message", "id", packageName);
		
		notifi_icon = loadIdentifierResource(resources, "x5_notifi_icon", "id", packageName);
		
		notifi_title = loadIdentifierResource(resources, "x5_notifi_title", "id", packageName);
		
		notifi_text = loadIdentifierResource(resources, "x5_notifi_text", "id", packageName);

		// ------------------------------
		// plurals resources
		// ------------------------------

		last_num_days = loadIdentifierResource(resources, "x5_last_num_days",
				"plurals", packageName);

		// ------------------------------
		// attr resources
		// ------------------------------

		webTextViewStyle = loadIdentifierResource(resources,
				"x5_webTextViewStyle", "attr", packageName);
		
		// ------------------------------
		// array resources
		// ------------------------------
		
		next_page_desc = loadIdentifierResource(resources,
				"x5_next_page_desc", "array", packageName);
		
		// Array resources use type "array", the type Android gives string and integer arrays
		// alike; x5_special_hosts must be declared as one of those to be found.
		special_hosts = loadIdentifierResource(resources,
				"x5_special_hosts", "array", packageName);
		
		// ------------------------------
		// dimen resources
		// ------------------------------
		
		scrollbar_margin = loadIdentifierResource(resources, "x5_scroll_bar_margin", "dimen", packageName);
		
		// Like scrollbar_margin above, the field drops an underscore the resource keeps:
		// scrollbar_width comes from x5_scroll_bar_width of type "dimen".
		scrollbar_width = loadIdentifierResource(resources, "x5_scroll_bar_width", "dimen", packageName);
		
	}

	/**
	 * Returns the identifier for any resource by name and type in the context's package, without
	 * the x5_ prefix rule and without exiting on a miss. The first call for a name does the lookup
	 * and stores it; later calls with the same defType and name return the stored value even if a
	 * different context is passed.
	 */
	public static int getIdentifier(Context context, String name, String defType)
	{
		int ret;

		// Example: name "x5_ok" with defType "string" gives the key "string/x5_ok"; the key holds
		// no package, so lookups from different packages share one entry.
		String resURI = defType + "/" + name;

		if (identifiers.containsKey(resURI))
		{
			// Unboxes the cached Integer; the map never holds null here because only int results
			// are put into it.
			ret = identifiers.get(resURI);
		} else
		{
			ret = context.getResources().getIdentifier(name, defType,
					context.getPackageName());

			// The assert runs only when Java assertions are enabled; otherwise a missing resource
			// leaves ret at 0 and the code continues.
			assert ret != 0;

			// A 0 result is cached like any other, so after one miss later calls return 0 straight
			// from the map without asking Resources again.
			identifiers.put(resURI, ret);
		}

		return ret;
	}

}
