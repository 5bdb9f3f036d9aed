/*
 * Response pairing a keyword string (tag 0) with a list of suggestion strings (tag 1) for the Jce
 * tagged format. writeTo skips whichever field is null. readFrom decodes the list through a static
 * template built on the first read and shared by all instances. equals compares both fields
 * through JceUtil.equals.
 */
package MTT;

import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class TPkgSuggestRsp extends com.qq.taf.jce.JceStruct implements Cloneable {
    public String keyword = "";

    public ArrayList suggests = null;
    /**
     * Shared template holding one empty string, which marks the tag 1 list as a list of strings.
     * It is created lazily by readFrom.
     */
    static ArrayList suggestsTemplate;

    public TPkgSuggestRsp() {
        setKeyword(keyword);
        setSuggests(suggests);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSuggests(ArrayList suggests) {
        this.suggests = suggests;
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
        _os.display(keyword, "sKeyword");
        _os.display(suggests, "vSuggests");
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        TPkgSuggestRsp t = (TPkgSuggestRsp) o;
        return (com.qq.taf.jce.JceUtil.equals(keyword, t.keyword))
                && (com.qq.taf.jce.JceUtil.equals(suggests, t.suggests));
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
        // Read order follows tag order, 0 then 1, matching the order writeTo uses.
        setKeyword(_is.readString(0, false));

        if (suggestsTemplate == null) {
            suggestsTemplate = new ArrayList();

            String temp = "";
            suggestsTemplate.add(temp);
        }
        // The tag is not required, so a stream without tag 1 does not throw here.
        setSuggests((ArrayList) _is.read(suggestsTemplate, 1, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != keyword) {
            _os.write(keyword, 0);
        }
        if (null != suggests) {
            // A null list writes no tag 1 at all.
            _os.write(suggests, 1);
        }
    }

}
