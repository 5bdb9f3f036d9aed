/*
 * Serves the page's contact commands: search returns matching contacts as JSON, and add either
 * creates a new raw contact or updates the Data rows of an existing one. Reads go through
 * getItemByContactId, which turns all Data rows of a contact into an object with id, name,
 * phoneNumbers, emails and ims; every item carries its Data row id. Writes mirror that shape:
 * saveContact builds insert or update operations from the same JSON and applies them as one
 * ContactsContract batch. The READ projections list which columns are read back for each MIME
 * type. The WRITE projections name the columns that are filled by position from value arrays.
 */
package com.tencent.smtt.html5.sdk;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SDKContact {
    /**
     * Order matters: getItemFromContact returns values in this order, and getItemByContactId reads
     * them by index as id, value, type.
     */
    private static final String[] PHONENUMBER_CONTACT_READ = {
            Phone._ID,
            Phone.NUMBER,
            Phone.TYPE
    };
    /**
     * Index 0, the raw contact id, becomes the contact's top-level id; index 1 becomes the name
     * row's id, which saveContact needs to update it.
     */
    private static final String[] DISPLAYNAME_CONTACT_READ = {
            StructuredName.RAW_CONTACT_ID,
            StructuredName._ID,
            StructuredName.DISPLAY_NAME,
            StructuredName.FAMILY_NAME,
            StructuredName.GIVEN_NAME
    };
    private static final String[] EAMIL_CONTACT_READ = {
            Email._ID,
            Email.DATA,
            Email.TYPE
    };

    private static final String[] IM_CONTACT_READ = {
            Im._ID,
            Im.DATA,
            Im.PROTOCOL
    };

    /**
     * Each WRITE array is paired index by index with the values saveContact builds, so adding a
     * column means adding a value in every matching call.
     */
    private static final String[] PHONENUMBER_CONTACT_WRITE = {
            Phone.NUMBER,
            Phone.TYPE
    };
    private static final String[] DISPLAYNAME_CONTACT_WRITE = {
            StructuredName.DISPLAY_NAME,
            StructuredName.FAMILY_NAME,
            StructuredName.GIVEN_NAME
    };
    private static final String[] EAMIL_CONTACT_WRITE = {
            Email.DATA,
            Email.TYPE
    };

    /**
     * The third column, Im.TYPE, is always filled with Im.TYPE_OTHER, while the page's type value
     * goes into Im.PROTOCOL.
     */
    private static final String[] IM_CONTACT_WRITE = {
            Im.DATA,
            Im.PROTOCOL,
            Im.TYPE
    };

    public void dispatch(Context ctx, SDKJSExtensions jse,
                         String cmd, String method, String args) {
        // Commands that match neither branch get no callback at all.
        if (cmd.equalsIgnoreCase("mtt.contacts.search")) {
            this.queryContact(ctx, jse, method, args);
        } else if (cmd.equalsIgnoreCase("mtt.contacts.add")) {
            this.saveContact(ctx, jse, method, args);
        }
    }

    private void queryContact(Context ctx, SDKJSExtensions jse, String method,
                              String args) {
        // Single-result mode unless the request sets multiple to true; optBoolean yields false for
        // non-boolean values.
        boolean multiple = false;
        String name = null;
        if (args != null) {
            try {
                JSONObject input = new JSONObject(args);
                // A missing filter, unparsable JSON or null args all report error 8 and return
                // before any query.
                if (!input.has("filter")) {
                    jse.notifyJSCallbackError(method, 8);
                    return;
                } else {
                    name = input.getString("filter");
                }
                if (input.has("multiple"))
                    multiple = input.optBoolean("multiple");
            } catch (JSONException e) {
                jse.notifyJSCallbackError(method, 8);
                return;
            }
        } else {
            jse.notifyJSCallbackError(method, 8);
            return;
        }
        String[] columnNames = new String[]{
                Contacts._ID,
                Contacts.HAS_PHONE_NUMBER,
                Contacts.DISPLAY_NAME
        };

        JSONArray out = new JSONArray();
        ContentResolver cr = ctx.getContentResolver();
        // Prefix match on display name: filter Li matches Lin and Lisa but not Ali. The filter is
        // bound as an argument, yet any % or _ it contains still acts as a LIKE wildcard.
        Cursor cursor = cr.query(Contacts.CONTENT_URI, columnNames, Contacts.DISPLAY_NAME + " like ?",
                new String[]{name + "%"},
                null);
        while (cursor.moveToNext()) {
            String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
            // Contacts with no Data rows come back null and are skipped, so without multiple the
            // loop stops at the first contact that has data.
            JSONObject people = this.getItemByContactId(ctx.getContentResolver(), contactId);
            if (people != null) {
                out.put(people);
                if (!multiple) {
                    break;
                }
            }
        }
        cursor.close();
        try {
            // The reply is always an array, even in single mode, and is empty when nothing
            // matched.
            jse.notifyJSCallbackSuccess(method, out, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveContact(Context ctx, SDKJSExtensions jse, String method,
                            String args) {
        if (args == null) {
            jse.notifyJSCallbackError(method, 8);
            return;
        }
        try {
            JSONObject jso = new JSONObject(args);
            int contactId = 0;
            // An absent id, or 0, selects insert mode. Any other value switches every item below
            // to update mode, where each item must also carry its own id.
            if (jso.has("id"))
                contactId = jso.getInt("id");
            JSONObject contactName = null;
            if (jso.has("name")) {
                contactName = jso.getJSONObject("name");
            }
            JSONArray phoneList = null;
            if (jso.has("phoneNumbers")) {
                phoneList = jso.getJSONArray("phoneNumbers");
            }

            JSONArray emailList = null;
            if (jso.has("emails")) {
                emailList = jso.getJSONArray("emails");
            }

            JSONArray imList = null;
            if (jso.has("ims")) {
                imList = jso.getJSONArray("ims");
            }

            // A name object and at least one phone number are required; emails and ims are
            // optional.
            if (contactName == null || phoneList == null || phoneList.length() == 0) {
                jse.notifyJSCallbackError(method, 8);
                return;
            }

            String cIdStr = null;

            if (contactId == 0) {
                ContentValues cv = new ContentValues();
                String name = null;
                // The raw contact is created with a null account name and type.
                cv.put(RawContacts.ACCOUNT_NAME, name);
                cv.put(RawContacts.ACCOUNT_TYPE, name);

                ContentResolver cr = ctx.getContentResolver();
                Uri rawContactUri = cr.insert(RawContacts.CONTENT_URI, cv);
                long rawContactId = ContentUris.parseId(rawContactUri);
                // A parsed id of 0 is treated as a failed insert and reported as error 9.
                if (rawContactId == 0) {
                    jse.notifyJSCallbackError(method, 9);
                    return;
                }
                cIdStr = String.valueOf(rawContactId);
            } else {
                // In update mode the Contacts row's display name and phone flag are written
                // directly, before the batch runs, using the given id.
                cIdStr = String.valueOf(contactId);
                ContentValues cv = new ContentValues();
                cv.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, "1");
                cv.put(ContactsContract.Contacts.DISPLAY_NAME, contactName.getString("displayName"));
                ctx.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, cv, ContactsContract.Contacts._ID + "=?", new String[]{cIdStr});
            }

            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

            if (contactId == 0) {
                // displayName, familyName and givenName must all be present; getString throws on a
                // missing key, and the catch below answers error 9.
                this.insertItemToContact(ops, StructuredName.CONTENT_ITEM_TYPE, cIdStr, DISPLAYNAME_CONTACT_WRITE, new String[]{contactName.getString("displayName"), contactName.getString("familyName"), contactName.getString("givenName")});

            } else {
                // Updates target the name's own Data row through name.id, as returned by search,
                // not through the contact id.
                this.updateItemToContact(ops, contactName.getString("id"), DISPLAYNAME_CONTACT_WRITE, new String[]{contactName.getString("displayName"), contactName.getString("familyName"), contactName.getString("givenName")});
            }
            if (phoneList != null) {
                for (int i = 0; i < phoneList.length(); i++) {
                    JSONObject temp = phoneList.getJSONObject(i);
                    if (contactId == 0) {
                        this.insertItemToContact(ops, Phone.CONTENT_ITEM_TYPE, cIdStr, PHONENUMBER_CONTACT_WRITE, new String[]{temp.getString("value"), temp.getString("type")});

                    } else {
                        // Each phone item's id selects the Data row to overwrite; items without an
                        // id make getString throw and fail the whole save.
                        this.updateItemToContact(ops, temp.getString("id"), PHONENUMBER_CONTACT_WRITE, new String[]{temp.getString("value"), temp.getString("type")});
                    }
                }
            }

            if (emailList != null) {
                for (int i = 0; i < emailList.length(); i++) {
                    JSONObject temp = emailList.getJSONObject(i);
                    if (contactId == 0) {
                        this.insertItemToContact(ops, Email.CONTENT_ITEM_TYPE, cIdStr, EAMIL_CONTACT_WRITE, new String[]{temp.getString("value"), temp.getString("type")});

                    } else {
                        this.updateItemToContact(ops, temp.getString("id"), EAMIL_CONTACT_WRITE, new String[]{temp.getString("value"), temp.getString("type")});
                    }
                }
            }

            if (imList != null) {
                for (int i = 0; i < imList.length(); i++) {
                    JSONObject temp = imList.getJSONObject(i);
                    if (contactId == 0) {
                        this.insertItemToContact(ops, Im.CONTENT_ITEM_TYPE, cIdStr, IM_CONTACT_WRITE, new String[]{temp.getString("value"), temp.getString("type"), String.valueOf(Im.TYPE_OTHER)});
                    } else {
                        this.updateItemToContact(ops, temp.getString("id"), IM_CONTACT_WRITE, new String[]{temp.getString("value"), temp.getString("type"), String.valueOf(Im.TYPE_OTHER)});
                    }
                }
            }

            // All queued operations are applied in one batch under the contacts authority. The raw
            // contact inserted earlier is not part of this batch. Success sends an empty string;
            // any exception here or above answers error 9.
            ctx.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            jse.notifyJSCallbackSuccess(method, "", false);

        } catch (Exception e) {
            jse.notifyJSCallbackError(method, 9);
            return;
        }
    }

    public void deleteContact(Context ctx, SDKJSExtensions jse, String method,
                              String args) {
        ContentResolver cr = ctx.getContentResolver();
        String[] columnNames = new String[]{
                Contacts._ID,
                Contacts.HAS_PHONE_NUMBER,
                Contacts.DISPLAY_NAME
        };

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // args is used directly as a display-name prefix, so every contact whose name starts with
        // it is matched.
        Cursor cursor = cr.query(Contacts.CONTENT_URI, columnNames, Contacts.DISPLAY_NAME + " like ?",
                new String[]{args + "%"},
                null);
        while (cursor.moveToNext()) {
            String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
            // Raw contacts are deleted by contact id first; only when at least one row was removed
            // are that contact's Data rows queued for deletion.
            int result = cr.delete(RawContacts.CONTENT_URI, RawContacts.CONTACT_ID + "=?", new String[]{contactId});
            if (result > 0) {
                this.deleteItemToContact(ops, contactId);
            }
        }
        cursor.close();

        // The batch runs only if something was queued; failures are printed, and this method never
        // notifies the page.
        if (ops.size() > 0) {
            try {
                cr.applyBatch(ContactsContract.AUTHORITY, ops);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public JSONObject getItemByContactId(ContentResolver cr, String contactId) {
        // All columns are fetched because rows of different MIME types are read through different
        // projections.
        Cursor c = cr.query(Data.CONTENT_URI, null, Data.CONTACT_ID + "=?", new String[]{contactId}, null);
        JSONObject out = null;
        JSONObject contactName = null;
        JSONArray phoneList = null;
        JSONArray emailList = null;
        JSONArray imList = null;
        try {
            while (c.moveToNext()) {
                // Result objects are created on the first row, so a contact with no Data rows
                // returns null, which queryContact relies on to skip it.
                if (out == null) {
                    out = new JSONObject();
                    contactName = new JSONObject();
                    phoneList = new JSONArray();
                    emailList = new JSONArray();
                    imList = new JSONArray();
                }
                String mimeType = c.getString(c.getColumnIndex(Data.MIMETYPE));
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    String[] contentValue = this.getItemFromContact(c, DISPLAYNAME_CONTACT_READ);
                    // If several name rows exist, the last one read wins, since each overwrites
                    // the same keys.
                    out.put("id", contentValue[0]);
                    contactName.put("id", contentValue[1]);
                    contactName.put("displayName", contentValue[2]);
                    contactName.put("familyName", contentValue[3]);
                    contactName.put("givenName", contentValue[4]);

                } else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    String[] contentValue = this.getItemFromContact(c, PHONENUMBER_CONTACT_READ);
                    JSONObject obj = new JSONObject();
                    obj.put("id", contentValue[0]);
                    obj.put("value", contentValue[1]);
                    obj.put("type", contentValue[2]);
                    phoneList.put(obj);
                } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    String[] contentValue = this.getItemFromContact(c, EAMIL_CONTACT_READ);
                    JSONObject obj = new JSONObject();
                    obj.put("id", contentValue[0]);
                    obj.put("value", contentValue[1]);
                    obj.put("type", contentValue[2]);
                    emailList.put(obj);
                } else if (Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    String[] contentValue = this.getItemFromContact(c, IM_CONTACT_READ);
                    JSONObject obj = new JSONObject();
                    obj.put("id", contentValue[0]);
                    obj.put("value", contentValue[1]);
                    obj.put("type", contentValue[2]);
                    imList.put(obj);
                }
            }

            // The lists are attached even when empty, so every returned contact has all four keys.
            if (out != null) {
                out.put("name", contactName);
                out.put("emails", emailList);
                out.put("phoneNumbers", phoneList);
                out.put("ims", imList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        c.close();
        return out;
    }


    /**
     * Reads the given columns from the current row in projection order, turning nulls into empty
     * strings so callers can put them straight into JSON.
     */
    private String[] getItemFromContact(Cursor c, String[] projection) {
        String[] contentValue = new String[projection.length];
        for (int i = 0; i < contentValue.length; i++) {
            String value = c.getString(c.getColumnIndex(projection[i]));
            if (value == null)
                contentValue[i] = "";
            else
                contentValue[i] = value;
        }
        return contentValue;
    }

    private void insertItemToContact(ArrayList<ContentProviderOperation> ops, String mimeType, String rawContactId,
                                     String[] PROJECTION_CONTACT, String[] item) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
        // Lets the provider yield between operations in a long batch.
        builder.withYieldAllowed(true);
        // rawContactId links the new Data row to the raw contact that saveContact created.
        builder.withValue(Data.RAW_CONTACT_ID, rawContactId);
        builder.withValue(Data.MIMETYPE, mimeType);

        // item must be at least as long as the column list; values pair with columns by index.
        for (int i = 0; i < PROJECTION_CONTACT.length; i++) {
            builder.withValue(PROJECTION_CONTACT[i], item[i]);
        }
        ops.add(builder.build());
    }

    private void updateItemToContact(ArrayList<ContentProviderOperation> ops, String dataId,
                                     String[] PROJECTION_CONTACT, String[] item) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
        // Matches exactly one Data row by its own _ID, the item id that search returns.
        builder.withSelection(Data._ID + "=?", new String[]{String.valueOf(dataId)});
        for (int i = 0; i < PROJECTION_CONTACT.length; i++) {
            builder.withValue(PROJECTION_CONTACT[i], item[i]);
        }
        ops.add(builder.build());
    }

    private void deleteItemToContact(ArrayList<ContentProviderOperation> ops, String contactId) {
        // Removes every Data row of the contact in one operation.
        ops.add(ContentProviderOperation.newDelete(Data.CONTENT_URI).withSelection(Data.CONTACT_ID + "=?", new String[]{String.valueOf(contactId)}).build());
    }
}
