/*
 * Holds a search-type response: a byte result code, a list of SearchTypeInfo groups, a list of
 * Icon entries and a time, as JCE tags 0 to 3. All four tags are optional on read. writeTo always
 * writes the code and the time but skips either list when it is null. readFrom decodes both lists
 * against static one-element template lists made on the first call, and the getters hand callers
 * the decoded lists themselves.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SearchTypeRsp extends JceStruct
{

    /**
     * Both lists start null, so a default instance writes only tags 0 and 3, with code 0 and time
     * 0.
     */
    public SearchTypeRsp()
    {
        resultCode = 0;
        vSearchTypeInfo = null;
        imageRes = null;
        iSearchTypeTime = 0;
        setResultCode(resultCode);
        setSearchTypeInfos(vSearchTypeInfo);
        setImageRes(imageRes);
        setSearchTypeTime(iSearchTypeTime);
    }

    /**
     * Returns the list object held by the field, so edits by the caller change this response.
     */
    public ArrayList getSearchTypeInfos()
    {
        return vSearchTypeInfo;
    }

    public void setResultCode(byte byte0)
    {
        resultCode = byte0;
    }

    public void setSearchTypeTime(int i)
    {
        iSearchTypeTime = i;
    }

    public void setSearchTypeInfos(ArrayList arraylist)
    {
        vSearchTypeInfo = arraylist;
    }

    public ArrayList getImageRes()
    {
        return imageRes;
    }

    public void setImageRes(ArrayList arraylist)
    {
        imageRes = arraylist;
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
        jcedisplayer.display(resultCode, "resultCode");
        jcedisplayer.display(vSearchTypeInfo, "vSearchTypeInfo");
        jcedisplayer.display(imageRes, "imageRes");
        jcedisplayer.display(iSearchTypeTime, "iSearchTypeTime");
    }

    public boolean equals(Object obj)
    {
        SearchTypeRsp searchtypersp = (SearchTypeRsp)obj;
        return JceUtil.equals(resultCode, searchtypersp.resultCode) && JceUtil.equals(vSearchTypeInfo, searchtypersp.vSearchTypeInfo) && JceUtil.equals(imageRes, searchtypersp.imageRes) && JceUtil.equals(iSearchTypeTime, searchtypersp.iSearchTypeTime);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The current result code is the fallback when tag 0 is absent, which is 0 on a fresh
        // instance.
        setResultCode(jceinputstream.read(resultCode, 0, false));
        // A blank SearchTypeInfo in the template marks tag 1 as a list of that struct; the
        // template is shared by every instance after the first call.
        if(cache_vSearchTypeInfo == null)
        {
            cache_vSearchTypeInfo = new ArrayList();
            SearchTypeInfo searchtypeinfo = new SearchTypeInfo();
            cache_vSearchTypeInfo.add(searchtypeinfo);
        }
        setSearchTypeInfos((ArrayList)jceinputstream.read(cache_vSearchTypeInfo, 1, false));
        // Likewise, a blank Icon marks tag 2 as a list of Icon; this cache is distinct from the
        // one in SearchRsp.
        if(cache_imageRes == null)
        {
            cache_imageRes = new ArrayList();
            Icon icon = new Icon();
            cache_imageRes.add(icon);
        }
        setImageRes((ArrayList)jceinputstream.read(cache_imageRes, 2, false));
        setSearchTypeTime(jceinputstream.read(iSearchTypeTime, 3, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(resultCode, 0);
        if(vSearchTypeInfo != null)
            jceoutputstream.write(vSearchTypeInfo, 1);
        if(imageRes != null)
            jceoutputstream.write(imageRes, 2);
        jceoutputstream.write(iSearchTypeTime, 3);
    }

    public byte resultCode;
    public ArrayList vSearchTypeInfo;
    public ArrayList imageRes;
    public int iSearchTypeTime;
    static ArrayList cache_vSearchTypeInfo;
    static ArrayList cache_imageRes;
}
