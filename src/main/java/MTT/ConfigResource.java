/*
 * Describes one resource through its name, md5 and data fields, encoded as JCE tags 0, 1 and 2. On
 * read, name and md5 are optional while the byte data at tag 2 is required. writeTo emits all
 * three tags together or none of them.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 资源
 */
public class ConfigResource extends JceStruct implements Cloneable {
    public ConfigResource() {
        setName(name);
        setMd5(md5);
        setData(data);
    }

    public String name = "";

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public byte[] data = null;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public String md5 = "";

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Object clone() {
        Object o = null;
        try {
            o = (ConfigResource) super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer _os = new JceDisplayer(sb, l);
        _os.display(name, "name");
        _os.display(md5, "strMD5");
        _os.display(data, "sData");

    }

    /**
     * A null argument yields false. Otherwise name, md5 and data must all match through
     * JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        ConfigResource t = (ConfigResource) o;
        return (JceUtil.equals(name, t.name) && JceUtil.equals(md5, t.md5) && JceUtil
                .equals(data, t.data));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * A one-byte zero array used only as the type template for reading tag 2. It is created on the
     * first readFrom and shared across instances.
     */
    static byte[] defaultData = null;

    public void readFrom(JceInputStream _is) {
        setName(_is.readString(0, false));

        setMd5(_is.readString(1, false));
        if (defaultData == null) {
            defaultData = new byte[1];
            defaultData[0] = 0;
        }
        setData(_is.read(defaultData, 2, true));
    }

    public void writeTo(JceOutputStream _os) {
        // All three tags are written only when name is non-null. With a null name, nothing is
        // emitted for this struct.
        if (name != null) {
            _os.write(name, 0);
            _os.write(md5, 1);
            _os.write(data, 2);
        }
    }
}
