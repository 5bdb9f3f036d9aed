/*
 * Turns ini text into an IniFile. load requires a leading byte order mark, then readSections
 * passes each line to parseLine. parseLine opens a section on each bracketed header and files
 * later key=value lines under the section held in currentSection. parse instead reads the
 * serialized form written by IniFile.writeTo.
 */
package com.tencent.mtt.engine.skin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IniParser {

    public static String TAG = "MttIniFileParser";

    IniFile iniFile = new IniFile(this);

    private IniSection currentSection;

    private void readSections(BufferedReader reader) throws IOException {
        iniFile = new IniFile(this);
        while (true) {
            String buf = reader.readLine();
            if (buf == null)
                break;

            // Re-encodes the line with the platform default charset and decodes it as UTF-8, which
            // leaves the text unchanged when the default is UTF-8.
            parseLine(new String(buf.getBytes(), "UTF-8"));
        }
        return;
    }

    private void parseLine(String line) {
        String trimmedLine = line.trim();
        String key;
        String value;

        if (!trimmedLine.startsWith("#")
                && (!trimmedLine.startsWith("[") || !trimmedLine.endsWith("]"))) {
            // Lines starting with # are skipped, and any other non-header line is split at its
            // first '=': a=b=c gives key a and value b=c. A blank line has no '=' and is ignored.
            int indexOfEquals = trimmedLine.indexOf('=');

            // incorrect key-value pair
            if (indexOfEquals == -1)
                return;

            key = trimmedLine.substring(0, indexOfEquals).trim();
            value = trimmedLine.substring(indexOfEquals + 1).trim();

            // Pairs seen before the first header have no section and are dropped; a repeated key
            // keeps its last value.
            if (currentSection != null) {
                currentSection.values.put(key, value);
            }

        } else if (trimmedLine.startsWith("[") && trimmedLine.endsWith("]")) {
            currentSection = new IniSection(this);
            currentSection.name = trimmedLine.substring(1, trimmedLine.length() - 1);
            // A repeated header replaces the earlier section of that name, together with its
            // pairs.
            iniFile.sections.put(currentSection.name, currentSection);
        }
    }

    public IniFile parse(BufferedReader reader) throws IOException {
        iniFile = new IniFile(this);
        iniFile.readFrom(reader);
        return iniFile;
    }

    // Parses an ini stream that starts with a byte order mark; returns null
    // otherwise, on errors, or when the stream cannot be closed.
    public IniFile load(InputStream is) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));

            // read consumes the mark, so readSections starts at the first real character.
            if (reader.read() == 0xFEFF) {
                readSections(reader);
                iniFile.validate();

                return iniFile;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
    }

}
