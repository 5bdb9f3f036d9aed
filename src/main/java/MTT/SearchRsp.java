/*
 * Holds a search result: a byte result code, a list of SearchInfo entries, a list of Icon entries
 * and a search time, encoded as JCE tags 0 to 3. Every tag is required on read. writeTo writes
 * every field without a null check, unlike the optional-field structs here. readFrom decodes the
 * lists against static one-element template lists that are created on the first call and shared by
 * every instance.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SearchRsp extends JceStruct
{

    public SearchRsp()
    {
        resultCode = 0;
        vSearchInfo = null;
        imageRes = null;
        iSearchTime = 0;
        setResultCode(resultCode);
        setSearchInfos(vSearchInfo);
        setImageRes(imageRes);
        setSearchTime(iSearchTime);
    }

    public void setResultCode(byte byte0)
    {
        resultCode = byte0;
    }

    public void setSearchTime(int i)
    {
        iSearchTime = i;
    }

    public void setSearchInfos(ArrayList arraylist)
    {
        vSearchInfo = arraylist;
    }

    public void setImageRes(ArrayList arraylist)
    {
        imageRes = arraylist;
    }

    /**
     * Shallow copy; both lists are shared with the original.
     */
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
        jcedisplayer.display(resultCode, "resultCode");
        jcedisplayer.display(vSearchInfo, "vSearchInfo");
        jcedisplayer.display(imageRes, "imageRes");
        jcedisplayer.display(iSearchTime, "iSearchTime");
    }

    /**
     * Equal when all four fields match through JceUtil, the list contents included.
     */
    public boolean equals(Object obj)
    {
        SearchRsp searchrsp = (SearchRsp)obj;
        return JceUtil.equals(resultCode, searchrsp.resultCode) && JceUtil.equals(vSearchInfo, searchrsp.vSearchInfo) && JceUtil.equals(imageRes, searchrsp.imageRes) && JceUtil.equals(iSearchTime, searchrsp.iSearchTime);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        setResultCode(jceinputstream.read(resultCode, 0, true));
        // Each template list carries one blank element whose type tells the decoder what to build
        // for each list entry: SearchInfo here and Icon below.
        if(cache_vSearchInfo == null)
        {
            cache_vSearchInfo = new ArrayList();
            SearchInfo searchinfo = new SearchInfo();
            cache_vSearchInfo.add(searchinfo);
        }
        setSearchInfos((ArrayList)jceinputstream.read(cache_vSearchInfo, 1, true));
        if(cache_imageRes == null)
        {
            cache_imageRes = new ArrayList();
            Icon icon = new Icon();
            cache_imageRes.add(icon);
        }
        setImageRes((ArrayList)jceinputstream.read(cache_imageRes, 2, true));
        // Tag 3 is also required, so a missing time makes decoding fail rather than keeping 0.
        setSearchTime(jceinputstream.read(iSearchTime, 3, true));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(resultCode, 0);
        jceoutputstream.write(vSearchInfo, 1);
        jceoutputstream.write(imageRes, 2);
        jceoutputstream.write(iSearchTime, 3);
    }

    public byte resultCode;
    public ArrayList vSearchInfo;
    public ArrayList imageRes;
    public int iSearchTime;
    static ArrayList cache_vSearchInfo;
    static ArrayList cache_imageRes;
}
