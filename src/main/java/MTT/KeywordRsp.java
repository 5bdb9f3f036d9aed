/*
 * Holds a list, wordInfos (tag 0), and an int, keywordTime (tag 1), for JCE encoding; both are
 * required on read. The list is decoded against a static template holding one empty string, so its
 * elements come back as strings. writeTo emits the two tags in the same order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class KeywordRsp extends JceStruct {

    public KeywordRsp() {
        // wordInfos starts null, and writeTo writes tag 0 without a null check.
        this.wordInfos = null;

        this.keywordTime = 0;

        setWordInfos(this.wordInfos);

        setKeywordTime(this.keywordTime);

    }

    public void setKeywordTime(int keywordTime) {

        this.keywordTime = keywordTime;

    }

    public void setWordInfos(ArrayList wordInfos) {

        this.wordInfos = wordInfos;

    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false; // should not happen
        }

        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer _jd_ = new JceDisplayer(sb, level);

        _jd_.display(this.wordInfos, "vWordInfo");

        _jd_.display(this.keywordTime, "iKeywordTime");

    }

    /**
     * Casts directly and compares the list, then keywordTime, stopping at the first difference.
     */
    public boolean equals(Object _npara_o) {
        KeywordRsp _njce_t = (KeywordRsp) _npara_o;
        boolean ret = true;
        ret = ret && JceUtil.equals(this.wordInfos, _njce_t.wordInfos);
        ret = ret && JceUtil.equals(this.keywordTime, _njce_t.keywordTime);
        return ret;
    }

    static ArrayList wordInfoListDefault;
    public ArrayList wordInfos;
    public int keywordTime;

    public void readFrom(JceInputStream _jis) {
        // The template is created on the first readFrom and shared by all instances; its one empty
        // string marks the elements as strings.
        if (null == wordInfoListDefault) {
            wordInfoListDefault = new ArrayList<String>();
            wordInfoListDefault.add("");
        }
        this.wordInfos = (ArrayList) _jis.read(wordInfoListDefault, 0, true);

        this.keywordTime = _jis.read(this.keywordTime, 1, true);

    }

    public void writeTo(JceOutputStream _jos) {
        _jos.write(this.wordInfos, 0);

        _jos.write(this.keywordTime, 1);

    }

}
