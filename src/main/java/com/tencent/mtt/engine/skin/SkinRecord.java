/*
 * Plain holder for one row of the skin table, with one public field per column except ext1 and
 * ext2.
 */
package com.tencent.mtt.engine.skin;

public class SkinRecord {

    public int id;

    public int type;

    public int skinIndex;

    public String name;

    public String path;

    public int pathType;

    public int version;

    public int startColor;

    public String description;

    public String titleBmpName;

    public String thumbBmpName;

    public long modifiedDate;

    public long installDate;

    public SkinRecord() {
        // id -1 marks a record not yet stored; SkinDatabase.insert replaces it with the row id on
        // success.
        id = -1;
        type = 0;
        skinIndex = 0;
        name = null;
        path = null;
        pathType = 0;
        version = 0;
        startColor = 0;
        description = null;
        titleBmpName = null;
        thumbBmpName = null;
        // Zero dates tell SkinDatabase.insert and update to stamp the current time.
        modifiedDate = 0;
        installDate = 0;
    }

    /**
     * Parameter order differs from field order: skinIndex comes before type and startColor before
     * version, as the built-in rows pass them.
     */
    public SkinRecord(int id, int skinIndex, int type, String name, String path,
            int pathType, int startColor, int version, String description,
            String titleBmpName, String thumbBmpName, long modifiedDate,
            long installDate) {
        super();

        this.id = id;
        this.type = type;
        this.skinIndex = skinIndex;
        this.name = name;
        this.path = path;
        this.pathType = pathType;
        this.version = version;
        this.startColor = startColor;
        this.description = description;
        this.titleBmpName = titleBmpName;
        this.thumbBmpName = thumbBmpName;
        this.modifiedDate = modifiedDate;
        this.installDate = installDate;
    }

}
