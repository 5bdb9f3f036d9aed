/*
 * Maps vCard data onto the contacts app's insert intent and drives the camera torch. The final
 * fields hold the platform's insert-intent keys, so a caller can fill an intent by index. The
 * get*Type methods turn vCard type strings into contacts type constants, and the flash methods set
 * a camera's flash mode only when that camera lists the mode as supported.
 */
package com.tencent.mtt.barcode;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

/**
 * Device facts the scanner needs: the extras of the contacts app's insert screen (for a scanned
 * business card) and the camera torch (for the viewfinder's flash button).
 */
final class ContactExtras {
	final Uri contactUri = ContactsContract.Contacts.CONTENT_URI;
	final String mimeType = ContactsContract.Contacts.CONTENT_TYPE;
	final String nameKey = ContactsContract.Intents.Insert.NAME;
	final String phoneticKey = ContactsContract.Intents.Insert.PHONETIC_NAME;
	/**
	 * Indexes 0 to 2 are the primary, secondary and tertiary slots and line up with phoneTypeKeys,
	 * so the i-th phone goes to phoneKeys[i] and its type to phoneTypeKeys[i]; there are keys for
	 * three phones only.
	 */
	final String[] phoneKeys = { ContactsContract.Intents.Insert.PHONE, ContactsContract.Intents.Insert.SECONDARY_PHONE,
			ContactsContract.Intents.Insert.TERTIARY_PHONE };
	final String[] phoneTypeKeys = { ContactsContract.Intents.Insert.PHONE_TYPE,
			ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE };
	/**
	 * Same three-slot layout as the phone keys, paired with emailTypeKeys by index.
	 */
	final String[] emailKeys = { ContactsContract.Intents.Insert.EMAIL, ContactsContract.Intents.Insert.SECONDARY_EMAIL,
			ContactsContract.Intents.Insert.TERTIARY_EMAIL };
	final String[] emailTypeKeys = { ContactsContract.Intents.Insert.EMAIL_TYPE,
			ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE, ContactsContract.Intents.Insert.TERTIARY_EMAIL_TYPE };
	final String noteKey = ContactsContract.Intents.Insert.NOTES;
	final String imKey = ContactsContract.Intents.Insert.IM_HANDLE;
	final String postalKey = ContactsContract.Intents.Insert.POSTAL;
	final String postalTypeKey = ContactsContract.Intents.Insert.POSTAL_TYPE;
	final String companyKey = ContactsContract.Intents.Insert.COMPANY;
	final String jobTitleKey = ContactsContract.Intents.Insert.JOB_TITLE;

	private final Context context;

	ContactExtras(Context context) {
		this.context = context;
	}

	/** vCard phone type (HOME, WORK, CELL/MOBILE, FAX, PAGER, MAIN) to the contacts type; -1 if unknown. */
	int getPhoneType(String type) {
		// Upper-casing makes the match case-insensitive, and null becomes empty and so returns -1.
		// Matching is by substring, so "WORK;VOICE" counts as WORK.
		String t = type == null ? "" : type.toUpperCase();
		// FAX is tested first, so "WORK;FAX" gives TYPE_FAX_WORK rather than TYPE_WORK; a fax
		// without HOME counts as a work fax.
		if (t.contains("FAX")) {
			return t.contains("HOME") ? ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME
					: ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
		}
		// When both HOME and WORK appear, HOME wins because it is tested first.
		if (t.contains("HOME")) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
		}
		if (t.contains("WORK")) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
		}
		if (t.contains("CELL") || t.contains("MOBILE")) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
		}
		if (t.contains("PAGER")) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_PAGER;
		}
		if (t.contains("MAIN")) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_MAIN;
		}
		return -1;
	}

	/** vCard e-mail type (HOME, WORK, MOBILE/CELL) to the contacts type; -1 if unknown. */
	int getEmailType(String type) {
		String t = type == null ? "" : type.toUpperCase();
		if (t.contains("HOME")) {
			return ContactsContract.CommonDataKinds.Email.TYPE_HOME;
		}
		if (t.contains("WORK")) {
			return ContactsContract.CommonDataKinds.Email.TYPE_WORK;
		}
		if (t.contains("CELL") || t.contains("MOBILE")) {
			return ContactsContract.CommonDataKinds.Email.TYPE_MOBILE;
		}
		return -1;
	}

	/** vCard address type (HOME, WORK) to the contacts type; -1 if unknown. */
	int getPostalType(String type) {
		String t = type == null ? "" : type.toUpperCase();
		if (t.contains("HOME")) {
			return ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME;
		}
		if (t.contains("WORK")) {
			return ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK;
		}
		return -1;
	}

	/**
	 * Asks the package manager whether the device has a camera flash; it checks no camera's
	 * supported modes, which setFlashMode does.
	 */
	boolean isTorchSupported() {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	boolean turnOnFlash(Camera camera) {
		return setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
	}

	boolean turnOffFlash(Camera camera) {
		return setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
	}

	private static boolean setFlashMode(Camera camera, String mode) {
		try {
			Camera.Parameters parameters = camera.getParameters();
			List modes = parameters.getSupportedFlashModes();
			// A null list means the camera reports no flash modes; in that case, as when the mode
			// is missing from the list, nothing is set and the result is false.
			if (modes == null || !modes.contains(mode)) {
				return false;
			}
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
