/*
 * Carries a refusal reply of version, session id, request id and status code, serialised with JCE
 * tags 0 to 3. All four tags are required on read and always written, so the peer must send every
 * one of them. The version is a short here, so it is encoded with a short's range.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Refuse extends JceStruct
{
    
    public short version = 0;
    
    public String sessionId = "";
    
    public int requestId = 0;
    
    public int statusCode = 0;
    
    public void setRequestId(int requestId)
    {
        this.requestId = requestId;
    }
    
    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
    
    public void setVersion(short version)
    {
        this.version = version;
    }
    
    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }
    
    /**
     * The setters pass back the initialiser values, so new instances start as 0, "", 0 and 0.
     */
    public Refuse()
    {
        setVersion(this.version);
        setSessionId(this.sessionId);
        setRequestId(this.requestId);
        setStatusCode(this.statusCode);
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
    
    @Override
    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(this.version, "wVersion");
        _os.display(this.sessionId, "sSessionID");
        _os.display(this.requestId, "iRequestID");
        _os.display(this.statusCode, "iStatusCode");
    }
    
    @Override
    public boolean equals(Object obj)
    {
        // Casts without a type check, so a non-Refuse argument raises ClassCastException and null
        // raises NullPointerException. Equality needs all four fields to match.
        Refuse o = (Refuse) obj;
        return (JceUtil.equals(this.version, o.version) && JceUtil.equals(this.sessionId, o.sessionId) && JceUtil
                .equals(this.requestId, o.requestId) && JceUtil.equals(this.statusCode, o.statusCode));
    }
    
    @Override
    public void readFrom(JceInputStream _is)
    {
        // Tag order and types must mirror writeTo, and any missing tag is treated as required.
        setVersion(_is.read(this.version, 0, true));
        setSessionId(_is.readString(1, true));
        setRequestId(_is.read(this.requestId, 2, true));
        setStatusCode(_is.read(this.statusCode, 3, true));
    }
    
    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.version, 0);
        _os.write(this.sessionId, 1);
        _os.write(this.requestId, 2);
        _os.write(this.statusCode, 3);
    }
}
