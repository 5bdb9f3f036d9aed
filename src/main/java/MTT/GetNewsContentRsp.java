/*
 * Holds a list of Content items at JCE tag 0, read as optional and written only when the list is
 * non-null. readFrom gives the stream a one-element template list so that it knows which element
 * type to build.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetNewsContentRsp extends JceStruct {
    static ArrayList contentListCache;
    public ArrayList content;

    public GetNewsContentRsp() {
        this.content = null;
        this.setContent(this.content);
    }

    public void setContent(ArrayList content) {
        this.content = content;
    }

    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex) {
            assert false;
        }

        return o;
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer jd = new JceDisplayer(sb, l);
        jd.display(content, "vContent");
    }

    /**
     * A null o reaches other.content and throws NullPointerException, and a non-null o of another
     * class fails the cast.
     */
    public boolean equals(Object o) {
        GetNewsContentRsp other = (GetNewsContentRsp) o;


        return (
                JceUtil.equals(content, other.content) );
    }


    public void readFrom(JceInputStream _is) {
        // The template is built once and shared by all instances; its single Content element only
        // signals the element type.
        if (contentListCache == null) {
            contentListCache = new ArrayList();
            Content content1 = new Content();
            contentListCache.add(content1);
        }
        this.setContent((ArrayList) _is.read(contentListCache, 0, false));
    }

    public void writeTo(JceOutputStream _os) {
        if (this.content != null) {
            _os.write(this.content, 0);
        }
    }
}
