/*
 * Pairs an int position (tag 0) with a nested TPkgSoftBaseInfo (tag 1) and converts both to and
 * from the Jce tagged format. The int is always written, while the nested struct is written only
 * when it is non-null. Reading decodes the struct through a static template instance shared by all
 * objects.
 */
package MTT;

import com.qq.taf.jce.JceOutputStream;

public final class TPkgUpdateInfo extends com.qq.taf.jce.JceStruct implements Cloneable {
    public int posIndex = 0;

    public TPkgSoftBaseInfo baseInfo = null;
    /**
     * Lazily created prototype that tells the stream to decode tag 1 as a TPkgSoftBaseInfo. One
     * instance serves every TPkgUpdateInfo.
     */
    static TPkgSoftBaseInfo baseInfoTemplate;

    public TPkgUpdateInfo() {
        setPosIndex(posIndex);
        setBaseInfo(baseInfo);
    }

    public void setPosIndex(int posIndex) {
        this.posIndex = posIndex;
    }

    public void setBaseInfo(TPkgSoftBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        com.qq.taf.jce.JceDisplayer _os = new com.qq.taf.jce.JceDisplayer(sb, level);
        _os.display(posIndex, "iPosIndex");
        _os.display(baseInfo, "stBaseInfo");
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        TPkgUpdateInfo t = (TPkgUpdateInfo) o;
        return (com.qq.taf.jce.JceUtil.equals(posIndex, t.posIndex))
                && (com.qq.taf.jce.JceUtil.equals(baseInfo, t.baseInfo));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        // The current posIndex is passed in as the fallback value for when tag 0 is not in the
        // stream.
        setPosIndex(_is.read(posIndex, 0, false));

        if (baseInfoTemplate == null) {
            baseInfoTemplate = new TPkgSoftBaseInfo();
        }
        // The cast is needed because the stream's generic read returns Object.
        setBaseInfo((TPkgSoftBaseInfo) _is.read(baseInfoTemplate, 1, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Primitives cannot be null, so tag 0 is always emitted, even when its value is 0.
        _os.write(posIndex, 0);
        if (null != baseInfo) {
            _os.write(baseInfo, 1);
        }
    }

}
