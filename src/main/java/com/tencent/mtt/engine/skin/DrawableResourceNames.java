/*
 * Runs the same reflective scan as the color table, but over the drawable resource class, and adds
 * no entries by hand. getName takes a drawable id despite its parameter name.
 */
package com.tencent.mtt.engine.skin;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.mtt.R;

import java.lang.reflect.Field;

public class DrawableResourceNames {

    public static SparseArray names;

    static {
        loadNames();
    }

    public static String getName(int colorid) {
        return (String) names.get(colorid);
    }

    public static void loadNames() {
        names = new SparseArray();
        Field[] fields = R.drawable.class.getFields();
        Field field;
        String colorname;
        int colorid;
        for (int i = 0; i < fields.length; i++) {
            field = fields[i];
            colorname = field.getName();
            try {
                colorid = field.getInt(R.drawable.class);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                colorid = -1;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                colorid = -1;
            }
            // A field whose value cannot be read as an int is tagged -1 and skipped.
            if (colorid != -1 && !TextUtils.isEmpty(colorname))
                names.put(colorid, colorname);
        }
    }
}
