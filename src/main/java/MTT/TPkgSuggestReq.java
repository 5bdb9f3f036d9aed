/*
 * Request carrying one keyword string, which it writes to and reads from the Jce tagged format
 * under tag 0.
 */
package MTT;

import com.qq.taf.jce.JceOutputStream;

public final class TPkgSuggestReq extends com.qq.taf.jce.JceStruct implements Cloneable {
    public String keyword = "";

    public TPkgSuggestReq() {
        setKeyword(keyword);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
        // The label "sKeyword" is what appears in displayed output, not the Java field name.
        _os.display(keyword, "sKeyword");
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        TPkgSuggestReq t = (TPkgSuggestReq) o;
        return (com.qq.taf.jce.JceUtil.equals(keyword, t.keyword));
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
        // Tag 0 is optional on read, and whatever the stream yields replaces the current keyword.
        setKeyword(_is.readString(0, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null keyword writes nothing, so tag 0 is simply missing from the output.
        if (null != keyword) {
            _os.write(keyword, 0);
        }
    }

}
