/*
 * Models the header of a reply: version, session id, request id, sequence number, finish flag and
 * content encoding. All six fields are serialised as required JCE tags 0 to 5. Because every tag
 * is mandatory, a stream missing any of them is rejected as required data on read, and writeTo
 * always emits all six.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Reply extends JceStruct
{
    
    public int version = 0;
    
    public String sessionId = "";
    
    public int requestId = 0;
    
    /**
     * Unlike the other counters, the sequence id starts at 1, so a fresh Reply is numbered 1
     * rather than 0.
     */
    public int sequenceId = 1;
    
    public byte finishFlag = 0;
    
    public int contentEncoding = 0;
    
    public void setFinishFlag(byte finishFlag)
    {
        this.finishFlag = finishFlag;
    }
    
    public void setVersion(int version)
    {
        this.version = version;
    }
    
    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
    
    public void setRequestId(int requestId)
    {
        this.requestId = requestId;
    }
    
    public void setSequenceId(int sequenceId)
    {
        this.sequenceId = sequenceId;
    }
    
    /**
     * Re-applies the initialiser values, so construction yields 0, "", 0, 1, 0 and 0.
     */
    public Reply()
    {
        setVersion(this.version);
        setSessionId(this.sessionId);
        setRequestId(this.requestId);
        setSequenceId(this.sequenceId);
        setFinishFlag(this.finishFlag);
        setContentEncoding(this.contentEncoding);
    }
    
    @Override
    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch(CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }
    
    public void setContentEncoding(int contentEncoding)
    {
        this.contentEncoding = contentEncoding;
    }
    
    @Override
    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(this.version, "wVersion");
        _os.display(this.sessionId, "sSessionID");
        _os.display(this.requestId, "iRequestID");
        _os.display(this.sequenceId, "iSequenceID");
        _os.display(this.finishFlag, "cFinishFlag");
        _os.display(this.contentEncoding, "eContentEncoding");
    }
    
    @Override
    public boolean equals(Object obj)
    {
        // Casts without a type check and compares all six fields. A null argument raises
        // NullPointerException.
        Reply o = (Reply) obj;
        return (JceUtil.equals(this.version, o.version) && JceUtil.equals(this.sessionId, o.sessionId) && JceUtil
                .equals(this.requestId, o.requestId) && JceUtil.equals(this.sequenceId, o.sequenceId) && JceUtil
                .equals(this.finishFlag, o.finishFlag) && JceUtil.equals(this.contentEncoding, o.contentEncoding));
    }
    
    @Override
    public void readFrom(JceInputStream _is)
    {
        // Reads in tag order 0 to 5. The finish flag is read as a byte because its field is a
        // byte.
        setVersion(_is.read(this.version, 0, true));
        setSessionId(_is.readString(1, true));
        setRequestId(_is.read(this.requestId, 2, true));
        setSequenceId(_is.read(this.sequenceId, 3, true));
        setFinishFlag(_is.read(this.finishFlag, 4, true));
        setContentEncoding(_is.read(this.contentEncoding, 5, true));
    }
    
    @Override
    public void writeTo(JceOutputStream _os)
    {
        // Write order and types match readFrom. A null sessionId is passed straight to the stream,
        // because there is no null guard here.
        _os.write(this.version, 0);
        _os.write(this.sessionId, 1);
        _os.write(this.requestId, 2);
        _os.write(this.sequenceId, 3);
        _os.write(this.finishFlag, 4);
        _os.write(this.contentEncoding, 5);
    }
}
