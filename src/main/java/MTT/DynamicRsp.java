/*
 * Response wrapper holding one HotWordsRsp at tag 0, which is required on read and always written.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DynamicRsp extends JceStruct
{

    public DynamicRsp()
    {
        // hotRsp starts null and is set only by setHotRsp or readFrom.
        hotRsp = null;
        setHotRsp(hotRsp);
    }

    public void setHotRsp(HotWordsRsp hotwordsrsp)
    {
        hotRsp = hotwordsrsp;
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
        jcedisplayer.display(hotRsp, "stHotRsp");
    }

    public boolean equals(Object obj)
    {
        DynamicRsp dynamicrsp = (DynamicRsp)obj;
        return JceUtil.equals(hotRsp, dynamicrsp.hotRsp);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The static HotWordsRsp is created on the first decode and reused by all instances as the
        // type template for the nested struct read.
        if(cache_hotRsp == null)
            cache_hotRsp = new HotWordsRsp();
        setHotRsp((HotWordsRsp)jceinputstream.read(cache_hotRsp, 0, true));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Written with no null check, matching the required read at the same tag.
        jceoutputstream.write(hotRsp, 0);
    }

    public HotWordsRsp hotRsp;
    static HotWordsRsp cache_hotRsp;
}
