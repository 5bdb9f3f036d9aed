/*
 * Describes an app group in full: basic fields, three nested lists (app details, sort factors,
 * sub-type infos), visibility flags and display settings. It converts all of this to and from the
 * JCE tagged binary format under tags 0 to 12. writeTo and readFrom must agree tag by tag, and
 * readFrom relies on three static single-element lists that tell the stream which element type
 * each list holds. display renders every field with a label, equals compares all thirteen, and
 * hashCode ignores them.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppGroupDetaiInfo extends JceStruct implements Cloneable {
    /**
     * Static prototype lists, created lazily in readFrom and shared by every instance; each holds
     * one blank element that describes the element type for the list read.
     */
    static ArrayList<AppDetail> cache_appDetails;
    static ArrayList<SortFactor> cache_sortFactors;
    static ArrayList<SubTypeInfo> cache_subTypeInfos;
    public ArrayList<AppDetail> appDetails;
    public boolean displayInStartPage;
    public boolean displayInTypeList;
    public int displayMode;
    public boolean hide;
    /**
     * Field initializers run before the constructor body, so groupId, the strings,
     * indexInStartPage and subTypeStyle already hold 0 or empty when the setters below run.
     */
    public int groupId = 0;
    public String icon = "";
    public String groupName = "";
    public String subTitle = "";
    public int indexInStartPage = 0;
    public int subTypeStyle = 0;
    public ArrayList<SortFactor> sortFactors;
    public ArrayList<SubTypeInfo> subTypeInfos;

    public AppGroupDetaiInfo() {
        this.appDetails = null;
        // hide, displayInStartPage and displayInTypeList all default to true; the three lists stay
        // null until they are set or read.
        this.hide = true;
        this.displayInStartPage = true;
        this.displayInTypeList = true;
        this.displayMode = 0;
        this.sortFactors = null;
        this.subTypeInfos = null;
        // The setters only assign, so this block stores the same values again and has no other
        // effect.
        setGroupId(this.groupId);
        setIcon(this.icon);
        setGroupName(this.groupName);
        setSubTitle(this.subTitle);
        setAppDetails(this.appDetails);
        setHide(this.hide);
        setDisplayInStartPage(this.displayInStartPage);
        setDisplayInTypeList(this.displayInTypeList);
        setIndexInStartPage(this.indexInStartPage);
        setDisplayMode(this.displayMode);
        setSubTypeStyle(this.subTypeStyle);
        setSortFactors(this.sortFactors);
        setSubTypeInfos(this.subTypeInfos);
    }

    public void setGroupId(int i) {
        this.groupId = i;
    }

    public void setIcon(String str) {
        this.icon = str;
    }

    public void setAppDetails(ArrayList<AppDetail> arrayList) {
        this.appDetails = arrayList;
    }

    public void setHide(boolean z) {
        this.hide = z;
    }

    public void setGroupName(String str) {
        this.groupName = str;
    }

    public void setDisplayInStartPage(boolean z) {
        this.displayInStartPage = z;
    }

    public void setDisplayMode(int i) {
        this.displayMode = i;
    }

    public void setSubTitle(String str) {
        this.subTitle = str;
    }

    public void setDisplayInTypeList(boolean z) {
        this.displayInTypeList = z;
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

    public void setSubTypeStyle(int i) {
        this.subTypeStyle = i;
    }

    public void setSortFactors(ArrayList<SortFactor> arrayList) {
        this.sortFactors = arrayList;
    }

    public void setSubTypeInfos(ArrayList<SubTypeInfo> arrayList) {
        this.subTypeInfos = arrayList;
    }

    public void setIndexInStartPage(int i) {
        this.indexInStartPage = i;
    }

    public void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.groupId, "iGroupId");
        jceDisplayer.display(this.icon, "sIcon");
        jceDisplayer.display(this.groupName, "sGroupName");
        jceDisplayer.display(this.subTitle, "sSubTitle");
        jceDisplayer.display(this.appDetails, "vAppDetail");
        jceDisplayer.display(this.hide, "bIsHide");
        jceDisplayer.display(this.displayInStartPage, "bIsDisplayInStartPage");
        jceDisplayer.display(this.displayInTypeList, "bIsDisplayInTypeList");
        jceDisplayer.display(this.indexInStartPage, "iIndexInStartPage");
        jceDisplayer.display(this.displayMode, "iDisplayMode");
        jceDisplayer.display(this.subTypeStyle, "eSubTypeStype");
        jceDisplayer.display(this.sortFactors, "vSortFactor");
        jceDisplayer.display(this.subTypeInfos, "vSubTypeInfo");
    }

    /**
     * Null gives false and an object of another class fails the cast; otherwise the three lists
     * are compared through JceUtil.equals along with the ten other fields, and all thirteen must
     * agree.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        AppGroupDetaiInfo appGroupDetaiInfo = (AppGroupDetaiInfo) obj;
        if (JceUtil.equals(this.groupId, appGroupDetaiInfo.groupId) && JceUtil.equals(this.icon, appGroupDetaiInfo.icon) && JceUtil.equals(this.groupName, appGroupDetaiInfo.groupName) && JceUtil.equals(this.subTitle, appGroupDetaiInfo.subTitle) && JceUtil.equals(this.appDetails, appGroupDetaiInfo.appDetails) && JceUtil.equals(this.hide, appGroupDetaiInfo.hide) && JceUtil.equals(this.displayInStartPage, appGroupDetaiInfo.displayInStartPage) && JceUtil.equals(this.displayInTypeList, appGroupDetaiInfo.displayInTypeList) && JceUtil.equals(this.indexInStartPage, appGroupDetaiInfo.indexInStartPage) && JceUtil.equals(this.displayMode, appGroupDetaiInfo.displayMode) && JceUtil.equals(this.subTypeStyle, appGroupDetaiInfo.subTypeStyle) && JceUtil.equals(this.sortFactors, appGroupDetaiInfo.sortFactors) && JceUtil.equals(this.subTypeInfos, appGroupDetaiInfo.subTypeInfos)) {
            return true;
        }
        return false;
    }

    /**
     * Prints a stack trace and returns 0 on every call.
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
        // Primitive reads pass the current field value as the default for an absent tag; strings
        // are read as non-required.
        setGroupId(jceInputStream.read(this.groupId, 0, false));
        setIcon(jceInputStream.readString(1, false));
        setGroupName(jceInputStream.readString(2, false));
        setSubTitle(jceInputStream.readString(3, false));
        // The first read creates the prototype list with one empty AppDetail; later reads on any
        // instance reuse it.
        if (cache_appDetails == null) {
            cache_appDetails = new ArrayList();
            cache_appDetails.add(new AppDetail());
        }
        // The stream decodes tag 4 as a list of the prototype's element type, and the unchecked
        // cast stores the result as appDetails.
        setAppDetails((ArrayList) jceInputStream.read(cache_appDetails, 4, false));
        setHide(jceInputStream.read(this.hide, 5, false));
        setDisplayInStartPage(jceInputStream.read(this.displayInStartPage, 6, false));
        setDisplayInTypeList(jceInputStream.read(this.displayInTypeList, 7, false));
        setIndexInStartPage(jceInputStream.read(this.indexInStartPage, 8, false));
        setDisplayMode(jceInputStream.read(this.displayMode, 9, false));
        setSubTypeStyle(jceInputStream.read(this.subTypeStyle, 10, false));
        // The same lazy prototype step runs for sort factors at tag 11 and then for sub-type infos
        // at tag 12.
        if (cache_sortFactors == null) {
            cache_sortFactors = new ArrayList();
            cache_sortFactors.add(new SortFactor());
        }
        setSortFactors((ArrayList) jceInputStream.read(cache_sortFactors, 11, false));
        if (cache_subTypeInfos == null) {
            cache_subTypeInfos = new ArrayList();
            cache_subTypeInfos.add(new SubTypeInfo());
        }
        setSubTypeInfos((ArrayList) jceInputStream.read(cache_subTypeInfos, 12, false));
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Reference fields are written only when non-null, while the int and boolean fields at
        // tags 0 and 5 to 10 are written unconditionally.
        jceOutputStream.write(this.groupId, 0);
        if (this.icon != null) {
            jceOutputStream.write(this.icon, 1);
        }
        if (this.groupName != null) {
            jceOutputStream.write(this.groupName, 2);
        }
        if (this.subTitle != null) {
            jceOutputStream.write(this.subTitle, 3);
        }
        if (this.appDetails != null) {
            jceOutputStream.write(this.appDetails, 4);
        }
        jceOutputStream.write(this.hide, 5);
        jceOutputStream.write(this.displayInStartPage, 6);
        jceOutputStream.write(this.displayInTypeList, 7);
        jceOutputStream.write(this.indexInStartPage, 8);
        jceOutputStream.write(this.displayMode, 9);
        jceOutputStream.write(this.subTypeStyle, 10);
        if (this.sortFactors != null) {
            jceOutputStream.write(this.sortFactors, 11);
        }
        if (this.subTypeInfos != null) {
            jceOutputStream.write(this.subTypeInfos, 12);
        }
    }
}
