/*
 * Holds one ini section's name and its key-to-value map. It serializes itself in the line form
 * that IniFile nests inside its own: a name line, a pair count stored as one character, then
 * alternating key and value lines.
 */
package com.tencent.mtt.engine.skin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.HashMap;

public class IniSection {
    public String name;

    final IniParser parser;

    public HashMap values;

    public IniSection(IniParser p) {
        parser = p;

        values = new HashMap();
    }

    public void readFrom(BufferedReader reader) throws IOException {
        name = reader.readLine();
        String value = null;
        String key = null;
        if (values != null) {
            // A count of 2 reads four more lines as key, value, key, value; name has already been
            // replaced by the first line read.
            int count = reader.read();
            for (int i = 0; i < count; i++) {
                key = reader.readLine();
                value = reader.readLine();
                values.put(key, value);
            }
        }
    }

    public void writeTo(BufferedWriter writer) throws IOException {
        writer.write(name);
        writer.newLine();
        String value = null;
        if (values != null) {
            writer.write(values.size());
            for (Object _key : values.keySet()) {
                String key = (String) _key;
                value = (String) values.get(key);
                writer.write(key);
                writer.newLine();
                writer.write(value);
                writer.newLine();
            }
        }
    }
}
