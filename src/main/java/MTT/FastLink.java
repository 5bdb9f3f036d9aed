/*
 * Link entry record of ten strings and eleven integers, serialised with JCE tags 0–20 in
 * declaration order. Every field is public and also has a setter; readFrom routes each decoded
 * value through its setter, writeTo writes them back under the same tags, and display prints them
 * under prefixed wire-style names. Tag numbers are the wire contract, so readFrom, writeTo,
 * display and equals list fields in the same order and must be kept in step.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class FastLink extends JceStruct implements Cloneable {
    /**
     * Tag 0. String fields start as empty strings, which writeTo does emit; only a null value
     * skips a string tag.
     */
    public String appId = "";
    public String title = "";
    public String url = "";
    public String icon = "";
    /**
     * Tag 4. Integer fields are always written, even when zero, so they occupy their tag on every
     * serialisation.
     */
    public int time = 0;
    public int type = 0;
    public String urlHash = "";
    public int order = 0;
    public int action = 0;
    public String packageName = "";
    public String version = "";
    public int appType = 0;
    /**
     * Tag 12, a separate field from time at tag 4; both are plain ints with independent setters.
     */
    public int times = 0;
    public String versionCode = "";
    public int appSubType = 0;
    public int relatedAppId = 0;
    public int actionSource = 0;
    public String actionSourceKey = "";
    public int parentId = 0;
    /**
     * Tag 19; stored, copied and compared as a plain int, with no bit operations in this class.
     */
    public int ctrlBits = 0;
    /**
     * Tag 20, the last one; a new field would take tag 21 and must be added to readFrom, writeTo,
     * display and equals.
     */
    public String pos = "";

    /**
     * Only type, appId and appType have getters; other fields are read directly.
     */
    public int getType() {
        return type;
    }

    public String getAppId() {
        return appId;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAppType() {
        return appType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Routes each field initialiser back through its setter, so a fresh instance has empty strings
     * and zeros, which readFrom then keeps for any absent integer tag.
     */
    public FastLink() {
        setAppId(appId);
        setTitle(title);
        setUrl(url);
        setIcon(icon);
        setTime(time);
        setType(type);
        setUrlHash(urlHash);
        setOrder(order);
        setAction(action);
        setPackageName(packageName);
        setVersion(version);
        setAppType(appType);
        setTimes(times);
        setVersionCode(versionCode);
        setAppSubType(appSubType);
        setRelatedAppId(relatedAppId);
        setActionSource(actionSource);
        setActionSourceKey(actionSourceKey);
        setParentId(parentId);
        setCtrlBits(ctrlBits);
        setPos(pos);
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrlHash(String urlHash) {
        this.urlHash = urlHash;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppSubType(int appSubType) {
        this.appSubType = appSubType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setRelatedAppId(int relatedAppId) {
        this.relatedAppId = relatedAppId;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setActionSource(int actionSource) {
        this.actionSource = actionSource;
    }

    public void setActionSourceKey(String actionSourceKey) {
        this.actionSourceKey = actionSourceKey;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setCtrlBits(int ctrlBits) {
        this.ctrlBits = ctrlBits;
    }

    @Override
    public Object clone() {
        // Because the class implements Cloneable, super.clone does not throw here; the result is a
        // field-by-field copy, and since every field is a String or int, the copy shares nothing
        // mutable with the original.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Labels carry type prefixes, s for strings and i or e for integers, that differ from the
        // Java field names.
        JceDisplayer ds = new JceDisplayer(_os, _level);
        ds.display(appId, "sAppId");
        ds.display(title, "sTitle");
        ds.display(url, "sUrl");
        ds.display(icon, "sIcon");
        ds.display(time, "iTime");
        ds.display(type, "eType");
        ds.display(urlHash, "sUrlHash");
        ds.display(order, "iOrder");
        ds.display(action, "eAction");
        ds.display(packageName, "sPackageName");
        ds.display(version, "sVersion");
        ds.display(appType, "iAppType");
        ds.display(times, "iTimes");
        ds.display(versionCode, "sVersionCode");
        ds.display(appSubType, "iAppSubType");
        ds.display(relatedAppId, "iRelatedAppId");
        ds.display(actionSource, "iActionSource");
        ds.display(actionSourceKey, "sActionSourceKey");
        ds.display(parentId, "iParentId");
        ds.display(ctrlBits, "iCtrlBits");
        ds.display(pos, "sPos");
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // Compares all 21 fields with JceUtil.equals; the first mismatch ends the chain and
        // returns false.
        FastLink that = (FastLink) o;
        return (JceUtil.equals(this.appId, that.appId))
                && (JceUtil.equals(this.title, that.title))
                && (JceUtil.equals(this.url, that.url))
                && (JceUtil.equals(this.icon, that.icon))
                && (JceUtil.equals(this.time, that.time))
                && (JceUtil.equals(this.type, that.type))
                && (JceUtil.equals(this.urlHash, that.urlHash))
                && (JceUtil.equals(this.order, that.order))
                && (JceUtil.equals(this.action, that.action))
                && (JceUtil.equals(this.packageName, that.packageName))
                && (JceUtil.equals(this.version, that.version))
                && (JceUtil.equals(this.appType, that.appType))
                && (JceUtil.equals(this.times, that.times))
                && (JceUtil.equals(this.versionCode, that.versionCode))
                && (JceUtil.equals(this.appSubType, that.appSubType))
                && (JceUtil.equals(this.relatedAppId, that.relatedAppId))
                && (JceUtil.equals(this.actionSource, that.actionSource))
                && (JceUtil.equals(this.actionSourceKey, that.actionSourceKey))
                && (JceUtil.equals(this.parentId, that.parentId))
                && (JceUtil.equals(this.ctrlBits, that.ctrlBits))
                && (JceUtil.equals(this.pos, that.pos));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Every tag is optional. String tags go through readString; integer tags pass the current
        // field as the default, so an absent integer tag leaves the existing value, e.g. a fresh
        // object keeps time 0 if tag 4 is missing.
        setAppId(_is.readString(0, false));

        setTitle(_is.readString(1, false));

        setUrl(_is.readString(2, false));

        setIcon(_is.readString(3, false));

        setTime(_is.read(this.time, 4, false));

        setType(_is.read(this.type, 5, false));

        setUrlHash(_is.readString(6, false));

        setOrder(_is.read(this.order, 7, false));

        setAction(_is.read(this.action, 8, false));

        setPackageName(_is.readString(9, false));

        setVersion(_is.readString(10, false));

        setAppType(_is.read(this.appType, 11, false));

        setTimes(_is.read(this.times, 12, false));

        setVersionCode(_is.readString(13, false));

        setAppSubType(_is.read(this.appSubType, 14, false));

        setRelatedAppId(_is.read(this.relatedAppId, 15, false));

        setActionSource(_is.read(this.actionSource, 16, false));

        setActionSourceKey(_is.readString(17, false));

        setParentId(_is.read(this.parentId, 18, false));

        setCtrlBits(_is.read(this.ctrlBits, 19, false));

        // Tags are read in ascending order, the same order writeTo writes them.
        setPos(_is.readString(20, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null string field is skipped entirely; readers see that tag as absent, which readFrom
        // tolerates because every tag is optional.
        if (null != appId) {
            _os.write(appId, 0);
        }
        if (null != title) {
            _os.write(title, 1);
        }
        if (null != url) {
            _os.write(url, 2);
        }
        if (null != icon) {
            _os.write(icon, 3);
        }
        // time and type sit between string tags 3 and 6, so the write order interleaves strings
        // and integers exactly as the fields are declared.
        _os.write(time, 4);
        _os.write(type, 5);
        if (null != urlHash) {
            _os.write(urlHash, 6);
        }
        _os.write(order, 7);
        _os.write(action, 8);
        if (null != packageName) {
            _os.write(packageName, 9);
        }
        if (null != version) {
            _os.write(version, 10);
        }
        _os.write(appType, 11);
        _os.write(times, 12);
        if (null != versionCode) {
            _os.write(versionCode, 13);
        }
        _os.write(appSubType, 14);
        _os.write(relatedAppId, 15);
        _os.write(actionSource, 16);
        if (null != actionSourceKey) {
            _os.write(actionSourceKey, 17);
        }
        _os.write(parentId, 18);
        _os.write(ctrlBits, 19);
        if (null != pos) {
            _os.write(pos, 20);
        }
    }
}
