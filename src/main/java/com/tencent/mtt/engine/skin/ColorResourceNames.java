/*
 * Scans every public field of the generated color resource class once, when the class is first
 * loaded, and keeps each readable id with its field name in a SparseArray. It then adds the two
 * notification text colors by hand, and getName answers from that table.
 */
package com.tencent.mtt.engine.skin;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.mtt.R;

import java.lang.reflect.Field;

// Maps color resource ids to their names by reading the fields of R.color through reflection.
public class ColorResourceNames {

    /**
     * Keyed by resource id, with the field name as the value; each call to loadNames replaces it
     * with a freshly built table.
     */
    public static SparseArray names;

    static {
        loadNames();
    }

    /**
     * Returns null for an id that no field maps to.
     */
    public static String getName(int colorid) {
        return (String) names.get(colorid);
    }

    public static void loadNames() {
        names = new SparseArray();
        Field[] fields = R.color.class.getFields();
        Field field;
        String colorname;
        int colorid;
        for (int i = 0; i < fields.length; i++) {
            field = fields[i];
            colorname = field.getName();
            try {
                //IllegalAccessException IllegalArgumentException
                colorid = field.getInt(R.color.class);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                colorid = -1;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                colorid = -1;
            }
            // -1 marks a field whose value could not be read as an int, so it is left out; a later
            // field with the same id overwrites an earlier one.
            if (colorid != -1 && !TextUtils.isEmpty(colorname))
                names.put(colorid, colorname);

        }

        //增加两个通知文字颜色
        names.put(R.color.notify_text_white, "notify_text_white");
        names.put(R.color.notify_text_blue, "notify_text_blue");
    }

}
