/*
 * Holds one app group's column name, id, icon, name, subtitle and type-list flag, and converts it
 * to and from the JCE tagged binary format. writeTo emits the fields under tags 0 to 5, and
 * readFrom reads the same tags back through the setters, so the two must keep the same tag numbers
 * and types. display renders the fields as labelled text and equals compares all six fields, while
 * hashCode does not look at them.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppGroupBasicInfo extends JceStruct implements Cloneable {
    public String columnName;
    public int groupId;
    public String icon;
    public String groupName;
    public String subTitle;
    public boolean displayInTypeList;

    public AppGroupBasicInfo() {
        this.columnName = "";
        this.groupId = 0;
        this.icon = "";
        this.groupName = "";
        this.subTitle = "";
        this.displayInTypeList = true;
        // Each setter only assigns its field, so these calls leave the defaults above unchanged:
        // displayInTypeList starts true and the rest start empty or zero.
        setColumnName(this.columnName);
        setGroupId(this.groupId);
        setIcon(this.icon);
        setGroupName(this.groupName);
        setSubTitle(this.subTitle);
        setDisplayInTypeList(this.displayInTypeList);
    }

    public void setGroupId(int i) {
        this.groupId = i;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public void setColumnName(String str) {
        this.columnName = str;
    }

    /**
     * Returns whatever the superclass clone produces; the catch path returns null.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public void setDisplayInTypeList(boolean z) {
        this.displayInTypeList = z;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setIcon(String str) {
        this.icon = str;
    }

    public void setGroupName(String str) {
        this.groupName = str;
    }

    public void setSubTitle(String str) {
        this.subTitle = str;
    }

    public void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.columnName, "sColumnName");
        jceDisplayer.display(this.groupId, "iGroupId");
        jceDisplayer.display(this.icon, "sIcon");
        jceDisplayer.display(this.groupName, "sGroupName");
        jceDisplayer.display(this.subTitle, "sSubTitle");
        jceDisplayer.display(this.displayInTypeList, "bIsDisplayInTypeList");
    }

    /**
     * Returns false for null; otherwise it casts, so an argument of another class throws
     * ClassCastException, and two objects match only when all six fields agree under
     * JceUtil.equals.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        AppGroupBasicInfo appGroupBasicInfo = (AppGroupBasicInfo) obj;
        if (JceUtil.equals(this.columnName, appGroupBasicInfo.columnName) && JceUtil.equals(this.groupId, appGroupBasicInfo.groupId) && JceUtil.equals(this.icon, appGroupBasicInfo.icon) && JceUtil.equals(this.groupName, appGroupBasicInfo.groupName) && JceUtil.equals(this.subTitle, appGroupBasicInfo.subTitle) && JceUtil.equals(this.displayInTypeList, appGroupBasicInfo.displayInTypeList)) {
            return true;
        }
        return false;
    }

    /**
     * Always prints a stack trace and returns 0, so every instance gets the same hash and hashing
     * collections fall back on equals.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Every tag is read as non-required; for the int and boolean reads, the current field
        // value is passed in as the default to keep when the tag is missing.
        setColumnName(jceInputStream.readString(0, false));
        setGroupId(jceInputStream.read(this.groupId, 1, false));
        setIcon(jceInputStream.readString(2, false));
        setGroupName(jceInputStream.readString(3, false));
        setSubTitle(jceInputStream.readString(4, false));
        setDisplayInTypeList(jceInputStream.read(this.displayInTypeList, 5, false));
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Strings are written only when non-null, while the int at tag 1 and the boolean at tag 5
        // are always written.
        if (this.columnName != null) {
            jceOutputStream.write(this.columnName, 0);
        }
        jceOutputStream.write(this.groupId, 1);
        if (this.icon != null) {
            jceOutputStream.write(this.icon, 2);
        }
        if (this.groupName != null) {
            jceOutputStream.write(this.groupName, 3);
        }
        if (this.subTitle != null) {
            jceOutputStream.write(this.subTitle, 4);
        }
        jceOutputStream.write(this.displayInTypeList, 5);
    }
}
