/*
 * Describes one plugin by a string id, version, type, name, dllName, URLs and texts, plus a boot
 * flag, a status byte and a file size, and converts it to and from the JCE tagged form. Tags 0 to
 * 4 are required in both directions, and tags 5 to 14 are optional. writeTo leaves out any
 * optional string that is null, so the reader sees that tag as absent. PluginRspNew decodes lists
 * of these records, using a cached instance of this class as the element template.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PluginInfoNew extends JceStruct {

    public String id = "";
    public String version = "";
    public String type = "";
    public String name = "";
    public String dllName = "";
    public String description = "";
    public String creator = "";
    public String downloadUrl = "";
    public String homepageUrl = "";
    public String updatepageUrl = "";
    public String iconUrl = "";
    public boolean bootLoad = false;
    public byte status = 0;
    public String tip = "";
    public long fileSize = 0;

    /**
     * Reassigning each initializer means a new instance starts with every string empty rather than
     * null, so writeTo emits all fifteen tags until a caller nulls an optional string.
     */
    public PluginInfoNew() {
        this.setId(this.id);
        this.setVersion(this.version);
        this.setType(this.type);
        this.setName(this.name);
        this.setDllName(this.dllName);
        this.setDescription(this.description);
        this.setCreator(this.creator);
        this.setDownloadUrl(this.downloadUrl);
        this.setHomepageUrl(this.homepageUrl);
        this.setUpdatepageUrl(this.updatepageUrl);
        this.setIconUrl(this.iconUrl);
        this.setBootLoad(this.bootLoad);
        this.setStatus(this.status);
        this.setTip(this.tip);
        this.setFileSize(this.fileSize);
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDllName(String dllName) {
        this.dllName = dllName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setHomepageUrl(String homepageUrl) {
        this.homepageUrl = homepageUrl;
    }

    public void setUpdatepageUrl(String updatepageUrl) {
        this.updatepageUrl = updatepageUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setBootLoad(boolean bootLoad) {
        this.bootLoad = bootLoad;
    }

    @Override
    public Object clone() {
        // Strings are immutable, so the shallow copy from Object.clone is independent of the
        // original. A CloneNotSupportedException yields null, or AssertionError when assertions
        // are on.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int _ml) {
        JceDisplayer _ds = new JceDisplayer(sb, _ml);
        _ds.display(this.id, "sID");
        _ds.display(this.version, "sVersion");
        _ds.display(this.type, "sType");
        _ds.display(this.name, "sName");
        _ds.display(this.dllName, "sDllName");
        _ds.display(this.description, "sDescription");
        _ds.display(this.creator, "sCreator");
        _ds.display(this.downloadUrl, "sDownloadUrl");
        _ds.display(this.homepageUrl, "sHomepageUrl");
        _ds.display(this.updatepageUrl, "sUpdatepageUrl");
        _ds.display(this.iconUrl, "sIconUrl");
        _ds.display(this.bootLoad, "bBootLoad");
        _ds.display(this.status, "iStatus");
        _ds.display(this.tip, "sTip");
        _ds.display(this.fileSize, "iFileSize");
    }

    @Override
    public boolean equals(Object o) {
        // The cast has no type check, so a non-PluginInfoNew argument throws ClassCastException
        // and null throws NullPointerException. The && chain stops at the first field that
        // differs.
        PluginInfoNew t = (PluginInfoNew) o;
        return JceUtil.equals(this.id, t.id) && JceUtil.equals(this.version, t.version) && JceUtil.equals(this.type, t.type) && JceUtil.equals(this.name, t.name) && JceUtil.equals(this.dllName, t.dllName) && JceUtil.equals(this.description, t.description) && JceUtil.equals(this.creator, t.creator) && JceUtil.equals(this.downloadUrl, t.downloadUrl) && JceUtil.equals(this.homepageUrl, t.homepageUrl) && JceUtil.equals(this.updatepageUrl, t.updatepageUrl) && JceUtil.equals(this.iconUrl, t.iconUrl) && JceUtil.equals(this.bootLoad, t.bootLoad) && JceUtil.equals(this.status, t.status) && JceUtil.equals(this.tip, t.tip) && JceUtil.equals(this.fileSize, t.fileSize);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tags 0 to 4 are required, so a stream lacking any of them makes the read fail rather
        // than keeping the defaults.
        this.setId(_is.readString(0, true));
        this.setVersion(_is.readString(1, true));
        this.setType(_is.readString(2, true));
        this.setName(_is.readString(3, true));
        this.setDllName(_is.readString(4, true));
        // From tag 5 on, the reads are optional, so shorter streams still decode. For the
        // primitive reads at tags 11, 12 and 14, the current field value is the fallback when the
        // tag is absent; after construction that is false, 0 and 0.
        this.setDescription(_is.readString(5, false));
        this.setCreator(_is.readString(6, false));
        this.setDownloadUrl(_is.readString(7, false));
        this.setHomepageUrl(_is.readString(8, false));
        this.setUpdatepageUrl(_is.readString(9, false));
        this.setIconUrl(_is.readString(10, false));
        this.setBootLoad(_is.read(this.bootLoad, 11, false));
        this.setStatus(_is.read(this.status, 12, false));
        this.setTip(_is.readString(13, false));
        this.setFileSize(_is.read(this.fileSize, 14, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags 0 to 4 are written without a null check, so id, version, type, name and dllName
        // must be non-null before serializing.
        _os.write(this.id, 0);
        _os.write(this.version, 1);
        _os.write(this.type, 2);
        _os.write(this.name, 3);
        _os.write(this.dllName, 4);
        // Each optional string is skipped when null, which the matching optional read treats as an
        // absent tag; an empty string is still written.
        if (null != this.description) {
            _os.write(this.description, 5);
        }
        if (null != this.creator) {
            _os.write(this.creator, 6);
        }
        if (null != this.downloadUrl) {
            _os.write(this.downloadUrl, 7);
        }
        if (null != this.homepageUrl) {
            _os.write(this.homepageUrl, 8);
        }
        if (null != this.updatepageUrl) {
            _os.write(this.updatepageUrl, 9);
        }
        if (null != this.iconUrl) {
            _os.write(this.iconUrl, 10);
        }
        // Primitive optional fields have no null state, so this writer always emits tags 11, 12
        // and 14.
        _os.write(this.bootLoad, 11);
        _os.write(this.status, 12);
        if (null != this.tip) {
            _os.write(this.tip, 13);
        }
        _os.write(this.fileSize, 14);
    }
}
