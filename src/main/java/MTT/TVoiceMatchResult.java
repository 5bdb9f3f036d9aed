/*
 * Maps a recognised text, command type, command id, URI and an int ratio to Jce tags 0 to 4 in
 * declaration order. Strings are written only when non-null, while the three ints are always
 * written. Reads mirror that tag order, using each current int value as the fallback for a missing
 * tag. equals compares all five fields through JceUtil.
 */
package MTT;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceUtil;

/**
 * Match result with five tagged fields. Like the package structs, it implements
 * Cloneable.
 */
public final class TVoiceMatchResult extends com.qq.taf.jce.JceStruct implements Cloneable {
    public String recogResultText = "";

    /**
     * Stored as a plain int rather than the enum itself. It starts at the value of
     * EVRCmdType.UNKNOWN, so a fresh or partly read object reports that command type.
     */
    public int cmdType = EVRCmdType.UNKNOWN.getValue();

    public int cmdId = 0;

    public String uri = "";

    public int matchRadio = 0;

    public TVoiceMatchResult() {
        setRecogResultText(recogResultText);
        setCmdType(cmdType);
        setCmdId(cmdId);
        setUri(uri);
        setMatchRadio(matchRadio);
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public void setRecogResultText(String recogResultText) {
        this.recogResultText = recogResultText;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setMatchRadio(int matchRadio) {
        this.matchRadio = matchRadio;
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
        _os.display(recogResultText, "sRecogResultText");
        // The int command type is displayed as its raw number under "eCmdType".
        _os.display(cmdType, "eCmdType");
        _os.display(cmdId, "iCmdID");
        _os.display(uri, "sURI");
        _os.display(matchRadio, "iMatchRadio");
    }

    @Override
    public boolean equals(Object o) {
        // A null argument is never equal.
        if (o == null) {
            return false;
        }
        TVoiceMatchResult t = (TVoiceMatchResult) o;
        return (JceUtil.equals(recogResultText, t.recogResultText))
                && (JceUtil.equals(cmdType, t.cmdType))
                && (JceUtil.equals(cmdId, t.cmdId))
                && (JceUtil.equals(uri, t.uri))
                && (JceUtil.equals(matchRadio, t.matchRadio));
    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        setRecogResultText(_is.readString(0, false));
        // When tag 1 is absent, cmdType keeps its prior value, which on a fresh object is the
        // UNKNOWN value.
        setCmdType(_is.read(cmdType, 1, false));
        setCmdId(_is.read(cmdId, 2, false));
        setUri(_is.readString(3, false));
        setMatchRadio(_is.read(matchRadio, 4, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != recogResultText) {
            _os.write(recogResultText, 0);
        }
        // Ints at tags 1, 2 and 4 are always written, so a reader always finds them.
        _os.write(cmdType, 1);
        _os.write(cmdId, 2);
        if (null != uri) {
            _os.write(uri, 3);
        }
        _os.write(matchRadio, 4);
    }

}
