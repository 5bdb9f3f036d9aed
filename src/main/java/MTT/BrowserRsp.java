/*
 * Carries the reply with full page information: version, result code and text, server time, the
 * list of all page ids, the PageRsp list and the Icon list, under JCE tags 0 to 6. Every tag is
 * required on read and written unconditionally, in the same order. Three static one-element lists,
 * created on the first read and then shared, tell the reader the element type of each list tag.
 * version is a byte here, unlike the int in BrowserReq.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 拉页面全量信息的响应
 */
public final class BrowserRsp extends JceStruct
{

    /**
     * Reassigns the declared defaults through the setters, so the three lists start null and the
     * numbers 0.
     */
    public BrowserRsp()
    {
        setVersion(version);
        setResultCode(resultCode);
        setResultStr(resultStr);
        setCurrServerTime(currServerTime);
        setAllPageId(allPageId);
        setPages(pages);
        setImageRes(imageRes);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // All seven tags carry true, so each must be present in the stream.
        this.setVersion(_is.read(this.version, 0, true));
        this.setResultCode(_is.read(this.resultCode, 1, true));
        this.setResultStr(_is.readString(2, true));
        this.setCurrServerTime(_is.read(this.currServerTime, 3, true));
        // The Integer 0 inside the sample list only tells read that tag 4 holds ints.
        if (null == BrowserRsp.defaultAllPageId)
        {
            defaultAllPageId = new ArrayList<Integer>();
            Integer tmpInt = 0;
            defaultAllPageId.add(tmpInt);
        }
        this.setAllPageId((ArrayList) _is.read(BrowserRsp.defaultAllPageId, 4, true));
        // Same pattern for tag 5, with an empty PageRsp as the sample element.
        if (null == BrowserRsp.defaultPageRspList)
        {
            defaultPageRspList = new ArrayList<PageRsp>();
            PageRsp tmpRsp = new PageRsp();
            defaultPageRspList.add(tmpRsp);
        }
        this.setPages((ArrayList) _is.read(BrowserRsp.defaultPageRspList, 5, true));
        // And for tag 6, with an Icon as the sample element.
        if (null == BrowserRsp.defaultImageResList)
        {
            defaultImageResList = new ArrayList<Icon>();
            Icon tmpIcon = new Icon();
            defaultImageResList.add(tmpIcon);
        }
        this.setImageRes((ArrayList) _is.read(BrowserRsp.defaultImageResList, 6, true));
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        // Writes tags 0 to 6 in the same order and numbering that readFrom reads them.
        _os.write(this.version, 0);
        _os.write(this.resultCode, 1);
        _os.write(this.resultStr, 2);
        _os.write(this.currServerTime, 3);
        _os.write(this.allPageId, 4);
        _os.write(this.pages, 5);
        _os.write(this.imageRes, 6);
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            // Shallow copy: the three lists are shared with the clone; null is returned if cloning
            // is refused.
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int l)
    {
        // Labels match the Java field names, unlike the prefixed wire names used in the Broker
        // structs.
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.version, "version");
        _ds.display(this.resultCode, "resultCode");
        _ds.display(this.resultStr, "resultStr");
        _ds.display(this.currServerTime, "currServerTime");
        _ds.display(this.allPageId, "allPageId");
        _ds.display(this.pages, "pages");
        _ds.display(this.imageRes, "imageRes");
    }

    @Override
    public boolean equals(Object _o)
    {
        // Casts and compares the seven fields in tag order with JceUtil.equals, stopping at the
        // first difference.
        BrowserRsp _t = (BrowserRsp) _o;
        return JceUtil.equals(this.version, _t.version) && JceUtil.equals(this.resultCode, _t.resultCode) && JceUtil.equals(this.resultStr, _t.resultStr) && JceUtil.equals(this.currServerTime, _t.currServerTime) && JceUtil.equals(this.allPageId, _t.allPageId) && JceUtil.equals(this.pages, _t.pages) && JceUtil.equals(this.imageRes, _t.imageRes);
    }

    /**
     * 协议版本
     */
    public void setVersion(byte version)
    {
        this.version = version;
    }

    /**
     * 请求结果
     */
    public void setResultCode(byte resultCode)
    {
        this.resultCode = resultCode;
    }

    /**
     * 请求结果描述
     */
    public void setResultStr(String resultStr)
    {
        this.resultStr = resultStr;
    }

    /**
     * 服务器当前时间
     */
    public void setCurrServerTime(int currServerTime)
    {
        this.currServerTime = currServerTime;
    }

    /**
     * 全部页面id
     */
    public void setAllPageId(ArrayList allPageId)
    {
        this.allPageId = allPageId;
    }

    /**
     * 页面信息
     */
    public void setPages(ArrayList pages)
    {
        this.pages = pages;
    }

    /**
     * 图片数据
     */
    public void setImageRes(ArrayList imageRes)
    {
        this.imageRes = imageRes;
    }

    /**
     * 协议版本
     */
    public byte version = 0;

    /**
     * 请求结果
     */
    public byte resultCode = 0;

    /**
     * 请求结果描述
     */
    public String resultStr = "";

    /**
     * 服务器当前时间
     */
    public int currServerTime = 0;

    /**
     * 全部页面id
     */
    public ArrayList allPageId = null;

    /**
     * 页面信息
     */
    public ArrayList pages = null;

    /**
     * 图片数据
     */
    public ArrayList imageRes = null;

    /**
     * Type sample for tag 4, shared by every instance.
     */
    static ArrayList defaultAllPageId;

    /**
     * Type sample for tag 5 with one PageRsp element, shared by every instance.
     */
    static ArrayList defaultPageRspList;

    /**
     * Type sample for tag 6 with one Icon element, shared by every instance.
     */
    static ArrayList defaultImageResList;

}
