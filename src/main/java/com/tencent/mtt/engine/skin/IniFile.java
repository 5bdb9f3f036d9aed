/*
 * Holds an ini document as a map from section name to IniSection and answers string and color
 * lookups on it. Content comes either from IniParser's text reader or from readFrom, which reads
 * back the compact form writeTo produces. getSection and addSection work through the owning
 * parser's current file rather than this object's own map.
 */
package com.tencent.mtt.engine.skin;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.HashMap;

public class IniFile {
    final IniParser parser;

    public HashMap sections;

    public IniFile(IniParser p) {
        parser = p;

        sections = new HashMap();
    }

    public int getColor(String section, String key) {
        IniSection s = (IniSection) sections.get(section);
        // -2 comes back when the section is missing, the value is empty or Color.parseColor
        // rejects it; "#FF0000" gives opaque red, while "red2" gives -2.
        int color = -2;
        if (s == null) {
            return color;
        }
        String v = (String) s.values.get(key);
        if (!TextUtils.isEmpty(v))
            try {
                color = Color.parseColor(v);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                color = -2;
            }
        return color;
    }

    public IniSection getSection(String section) {
        // Reads the parser's current IniFile, which is this same object for any file returned by
        // IniParser.load or parse.
        return (IniSection) parser.iniFile.sections.get(section);
    }

    public String getString(String section, String key) {
        IniSection s = (IniSection) sections.get(section);
        if (s == null) {
            return null;
        }
        String v = null;
        // Only the skin section has surrounding double quotes stripped, so name="Blue" comes back
        // as Blue; other sections return the raw text.
        if (section.equalsIgnoreCase("skin")) {
            v = (String) s.values.get(key);
            if (v != null && v.startsWith("\"") && v.endsWith("\""))
                v = v.substring(1, v.length() - 1);
            return v;
        } else
            return (String) s.values.get(key);
    }

    // walks every section and key; nothing is checked
    public void validate() {
        for (Object _sectionKey : sections.keySet()) {
            String sectionKey = (String) _sectionKey;
            IniSection section = (IniSection) sections.get(sectionKey);
            for (Object _key : section.values.keySet()) {
                String key = (String) _key;
            }
        }
    }

    public void readFrom(BufferedReader reader) throws IOException {
        String sectionKey = null;
        IniSection section = null;
        // The section count is the code of one character, matching writer.write(int) in writeTo;
        // at end of stream read gives -1 and no section is read.
        int count = reader.read();
        for (int i = 0; i < count; i++) {
            sectionKey = reader.readLine();
            section = new IniSection(parser);
            section.readFrom(reader);
            sections.put(sectionKey, section);
        }
    }

    public void writeTo(BufferedWriter writer) throws IOException {
        IniSection section;
        if (sections != null) {
            writer.write(sections.size());

            for (Object _key : sections.keySet()) {
                String key = (String) _key;
                section = (IniSection) sections.get(key);
                writer.write(key);
                writer.newLine();
                section.writeTo(writer);
            }
        }
    }

    public void addSection(String section) {
        IniSection sect = new IniSection(parser);
        sect.name = section;
        parser.iniFile.sections.put(section, sect);
    }

    public void putValue(String section, String key, String value) {
        IniSection sectionLocal = (IniSection) sections.get(section);
        // A value for an unknown section is dropped, so addSection has to come first.
        if (sectionLocal != null) {
            // Modify section previously existed
            sectionLocal.values.put(key, value);
        }
    }

    public boolean isEmpty() {
        return sections.isEmpty();
    }
}
