/*
 * Response holding a UUID string (tag 0) and a list of TVoiceMatchResult entries (tag 1) in the
 * Jce tagged format. Null fields are skipped on write. The list is decoded through a static
 * one-element template that is created on the first read and shared by every instance.
 */
package MTT;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class TVoiceRecogRsp extends com.qq.taf.jce.JceStruct {
    public String uuid = "";

    public ArrayList matchResults = null;
    /**
     * Lazily built template holding one TVoiceMatchResult, which tells the stream the element type
     * of the tag 1 list.
     */
    static ArrayList matchResultTemplate;

    public TVoiceRecogRsp() {
        setUuid(uuid);
        setMatchResults(matchResults);
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setMatchResults(ArrayList matchResults) {
        this.matchResults = matchResults;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        com.qq.taf.jce.JceDisplayer _os = new com.qq.taf.jce.JceDisplayer(sb, level);
        _os.display(uuid, "sUUID");
        _os.display(matchResults, "vMatchResult");
    }

    @Override
    public boolean equals(Object o) {
        TVoiceRecogRsp t = (TVoiceRecogRsp) o;
        return (JceUtil.equals(uuid, t.uuid))
                && (JceUtil.equals(matchResults, t.matchResults));
    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        setUuid(_is.readString(0, false));
        if (matchResultTemplate == null) {
            matchResultTemplate = new ArrayList();

            TVoiceMatchResult temp = new TVoiceMatchResult();
            matchResultTemplate.add(temp);
        }
        // Tag 1 is optional, so a stream without it does not throw here.
        setMatchResults((ArrayList) _is.read(matchResultTemplate, 1, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != uuid) {
            _os.write(uuid, 0);
        }
        if (null != matchResults) {
            // A null list is not written, so tag 1 is missing rather than empty.
            _os.write(matchResults, 1);
        }
    }

}
