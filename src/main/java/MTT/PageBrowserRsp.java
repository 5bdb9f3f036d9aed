/*
 * Carries a page-browser response over a Jce tagged stream under tags 0 to 3: a result-code byte,
 * a digest string, a content string and an optional byte array. Tags 0 to 2 are required on read
 * and always written. Tag 3 is optional and is written only when liteContent is non-null. The
 * byte-array template used to decode tag 3 is a static field shared by every instance.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PageBrowserRsp extends JceStruct {
    public byte resultCode = 0;
    public String lastVersionMD5 = "";
    public String content = "";
    public byte[] liteContent = null;

    /**
     * Passes each declared default back through its setter; liteContent starts null.
     */
    public PageBrowserRsp() {
        setResultCode(this.resultCode);
        setLastVersionMD5(this.lastVersionMD5);
        setContent(this.content);
        setLiteContent(this.liteContent);
    }

    /**
     * Delegates to super.clone. If the catch branch is reached, it asserts false and the method
     * returns null.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    /**
     * Prints the four fields in tag order; liteContent is labelled "vLiteContent".
     */
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);

        JceDisplayer _ds2 = _ds;
        _ds2.display(this.resultCode, "resultCode");

        _ds2 = _ds;
        _ds2.display(this.lastVersionMD5, "lastVersionMD5");

        _ds2 = _ds;
        _ds2.display(this.content, "content");

        _ds2 = _ds;
        _ds2.display(this.liteContent, "vLiteContent");
    }

    /**
     * Compares the four fields in tag order through JceUtil.equals and stops at the first
     * mismatch.
     */
    public boolean equals(Object o) {
        PageBrowserRsp other = (PageBrowserRsp) o;
        return (JceUtil.equals(this.resultCode, other.resultCode))
                && (JceUtil.equals(this.lastVersionMD5, other.lastVersionMD5))
                && (JceUtil.equals(this.content, other.content))
                && (JceUtil.equals(this.liteContent, other.liteContent));
    }

    public void setResultCode(byte resultCode) {
        this.resultCode = resultCode;
    }

    public void setLastVersionMD5(String lastVersionMD5) {
        this.lastVersionMD5 = lastVersionMD5;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLiteContent(byte[] liteContent) {
        this.liteContent = liteContent;
    }

    /**
     * Created once, on the first readFrom by any instance, and reused afterwards.
     */
    static byte[] cache_liteContent;

    /**
     * Reads tags 0 to 2 as required strings and a byte, in the same order writeTo emits them.
     */
    public void readFrom(JceInputStream _is) {
        setResultCode(_is.read(this.resultCode, 0, true));
        setLastVersionMD5(_is.readString(1, true));
        setContent(_is.readString(2, true));

        // template array telling the stream which type to read for tag 3
        if (cache_liteContent == null) {
            byte[] defaultContent = new byte[1];
            defaultContent[0] = 0;
            cache_liteContent = defaultContent;
        }
        setLiteContent(_is.read(cache_liteContent, 3, false));
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.resultCode, 0);
        _os.write(this.lastVersionMD5, 1);
        _os.write(this.content, 2);
        // A null liteContent leaves tag 3 out of the stream entirely, matching its optional read.
        if (this.liteContent != null)
            _os.write(this.liteContent, 3);
    }
}
