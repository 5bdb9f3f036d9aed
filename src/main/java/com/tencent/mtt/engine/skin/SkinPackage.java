/*
 * Loads a skin's metadata from the ini stream that ZipUtils.openIniEntry opens for folder and
 * fileName, and exposes the name, description and icon names through getters. load succeeds only
 * when the skin section gives a non-blank name, title_icon, thumb_icon and description.
 */
package com.tencent.mtt.engine.skin;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ZipUtils;

import java.io.File;
import java.io.InputStream;

public class SkinPackage {

    private String folder;

    private String fileName;

    private String skinName;

    // info in the skin.ini
    private String description;

    private String thumbIcon;

    private String titleIcon;

    public String getName() {
        return skinName;
    }

    public String getDescription() {
        return description;
    }

    public String getTitleBitmapName() {
        return titleIcon;
    }

    public String getThumbBitmapName() {
        return thumbIcon;
    }

    public boolean load(String folder, String fileName) {
        File skinFile = new File(folder, fileName);
        // existing skin files larger than 1 MB are rejected
        if (skinFile == null || !skinFile.exists() || skinFile.length() <= 1024 * 1024) {
            // A file that does not exist still goes on to openIniEntry.
            InputStream is = ZipUtils.openIniEntry(folder, fileName);
            if (is == null) {
                return false;
            }

            IniParser parser = new IniParser();

            // load closes the stream through its reader, and returns null unless the text begins
            // with a byte order mark.
            IniFile iniFile = parser.load(is);
            if (iniFile == null) {
                return false;
            }

            String temp = iniFile.getString("skin", "name");
            if (TextUtils2.isBlank(temp)) {
                return false;
            }
            // Fields are assigned before the icon and description checks, so a load that fails
            // there still leaves this object holding the new name and values.
            skinName = temp;
            this.folder = folder;
            this.fileName = fileName;
            titleIcon = iniFile.getString("skin", "title_icon");
            thumbIcon = iniFile.getString("skin", "thumb_icon");
            description = iniFile.getString("skin", "description");
            if (TextUtils2.isBlank(titleIcon)
                    || TextUtils2.isBlank(thumbIcon)
                    || TextUtils2.isBlank(description)) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }
}
