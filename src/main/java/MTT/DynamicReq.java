/*
 * Request struct that pairs a UserBase at tag 0 with a HotWordsReq at tag 1. Both are required on
 * read and written without null checks, and readFrom uses a static prototype of each nested type
 * so the JCE reader knows which struct to build.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DynamicReq extends JceStruct
{

    public DynamicReq()
    {
        userBase = null;
        hotWordsReq = null;
        setUserBase(userBase);
        setHotWordsReq(hotWordsReq);
    }

    public void setHotWordsReq(HotWordsReq hotwordsreq)
    {
        hotWordsReq = hotwordsreq;
    }

    public void setUserBase(UserBase uerbase)
    {
        userBase = uerbase;
    }

    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        // The display labels are stUB and stHotWordsReq, which differ from the field names.
        jcedisplayer.display(userBase, "stUB");
        jcedisplayer.display(hotWordsReq, "stHotWordsReq");
    }

    public boolean equals(Object obj)
    {
        DynamicReq dynamicreq = (DynamicReq)obj;
        return JceUtil.equals(userBase, dynamicreq.userBase) && JceUtil.equals(hotWordsReq, dynamicreq.hotWordsReq);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The prototypes are made on the first decode and shared by all instances; they serve only
        // to name the struct type for the reader.
        if(cache_uerBase == null)
            cache_uerBase = new UserBase();
        // Both tags are required, so a stream missing tag 0 or tag 1 fails to decode.
        setUserBase((UserBase)jceinputstream.read(cache_uerBase, 0, true));
        if(cache_hotWordsReq == null)
            cache_hotWordsReq = new HotWordsReq();
        setHotWordsReq((HotWordsReq)jceinputstream.read(cache_hotWordsReq, 1, true));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(userBase, 0);
        jceoutputstream.write(hotWordsReq, 1);
    }

    public UserBase userBase;
    public HotWordsReq hotWordsReq;
    static UserBase cache_uerBase;
    static HotWordsReq cache_hotWordsReq;
}
