/*
 * Carries one plugin's id, name, min and max version numbers, URL, uid and two flags between Java
 * fields and the tag-numbered JCE binary form. writeTo emits the eight fields under tags 0 to 7,
 * and readFrom reads them back under the same tags. Every read is marked required, so a stream
 * missing any of them fails to decode. display renders the same fields under wire-style labels,
 * and PluginRsp decodes lists of these records.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PluginInfo extends JceStruct {

    public int pluginId = 0;
    public String pluginName = "";
    public boolean managed = true;
    public int minVersion = 0;
    public String pluginUrl = "";
    public boolean abandon = true;
    public int maxVersion = 0;
    public int uid = 0;

    /**
     * Each setter receives the field's own initializer, so a fresh record holds id 0, empty
     * strings, versions 0, uid 0, and both flags set to true.
     */
    public PluginInfo() {
        this.setPluginId(this.pluginId);
        this.setPluginName(this.pluginName);
        this.setMinVersion(this.minVersion);
        this.setMaxVersion(this.maxVersion);
        this.setPluginUrl(this.pluginUrl);
        this.setUid(this.uid);
        this.setManaged(this.managed);
        this.setAbandon(this.abandon);
    }

    public void setAbandon(boolean abandon) {
        this.abandon = abandon;
    }

    public void setManaged(boolean managed) {
        this.managed = managed;
    }

    public void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setPluginId(int pluginId) {
        this.pluginId = pluginId;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setPluginUrl(String pluginUrl) {
        this.pluginUrl = pluginUrl;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public Object clone() {
        // Object.clone makes a shallow field copy. If the class is not Cloneable, the catch leaves
        // o null, so the method returns null, or throws AssertionError when assertions are
        // enabled.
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
        _ds.display(this.pluginId, "iPluginID");
        _ds.display(this.pluginName, "sPluginName");
        _ds.display(this.minVersion, "iMinVersion");
        _ds.display(this.maxVersion, "iMaxVersion");
        _ds.display(this.pluginUrl, "sPluginURL");
        _ds.display(this.uid, "iUid");
        _ds.display(this.managed, "bManaged");
        _ds.display(this.abandon, "bAbandon");
    }

    @Override
    public boolean equals(Object o) {
        // The cast has no type check, so any argument that is not a PluginInfo throws
        // ClassCastException. A null argument throws NullPointerException at the first field
        // access.
        PluginInfo t = (PluginInfo) o;
        return JceUtil.equals(this.pluginId, t.pluginId) && JceUtil.equals(this.pluginName, t.pluginName) && JceUtil.equals(this.minVersion, t.minVersion) && JceUtil.equals(this.maxVersion, t.maxVersion) && JceUtil.equals(this.pluginUrl, t.pluginUrl) && JceUtil.equals(this.uid, t.uid) && JceUtil.equals(this.managed, t.managed) && JceUtil.equals(this.abandon, t.abandon);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tags follow the numbering that writeTo uses, not declaration order: managed and abandon
        // are declared third and sixth but sit at tags 6 and 7. Because every read is required,
        // the field value passed in only picks the overload.
        this.setPluginId(_is.read(this.pluginId, 0, true));
        this.setPluginName(_is.readString(1, true));
        this.setMinVersion(_is.read(this.minVersion, 2, true));
        this.setMaxVersion(_is.read(this.maxVersion, 3, true));
        this.setPluginUrl(_is.readString(4, true));
        this.setUid(_is.read(this.uid, 5, true));
        this.setManaged(_is.read(this.managed, 6, true));
        this.setAbandon(_is.read(this.abandon, 7, true));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // These tag numbers must stay in step with readFrom; changing one side alone decodes
        // values into the wrong fields.
        _os.write(this.pluginId, 0);
        _os.write(this.pluginName, 1);
        _os.write(this.minVersion, 2);
        _os.write(this.maxVersion, 3);
        _os.write(this.pluginUrl, 4);
        _os.write(this.uid, 5);
        _os.write(this.managed, 6);
        _os.write(this.abandon, 7);
    }
}
