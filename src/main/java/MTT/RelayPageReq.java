/*
 * Describes a request for a page to be fetched through a relay. It carries the user base, HTTP
 * method, URL, headers, optional body, page encoding and size, hashes of pictures the client
 * already holds, quality and screen size, speed statistics, image policy and script info. It
 * round-trips through JCE tags 0 to 14. readFrom needs type templates for nested structs, byte
 * arrays and lists, and keeps these in lazily created static fields shared by every instance. Tags
 * 3, 5, 13 and 14 are optional, and writeTo omits them when null. Every other tag is written
 * unconditionally.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RelayPageReq extends JceStruct
{
    /**
     * The static default fields are templates, not values: the JCE reader uses each one to learn
     * the struct or element type to decode. Each is created once, on the first readFrom, and
     * reused afterwards.
     */
    static UserBase defaultUserBase = null;
    
    static STImagePolicy defaultImagePolicy = null;
    
    static STJSInfo defaultJsInfo = null;
    
    static byte[] defaultPostData = null;
    
    static ArrayList defaultPicHashes = null;
    
    static STSpeedStatis defaultSpeedStatis = null;
    
    public UserBase userBase = null;
    
    public int method = 0;
    
    public String url = "";
    
    public String referer = "";
    
    public String extraHeader = "";
    
    public byte[] postData = null;
    
    public String pageOrigEncode = "";
    
    public int pageSizeKb = 0;
    
    /**
     * Starts as null. writeTo writes tag 8 without a null check, so a caller should set it before
     * serialising.
     */
    public ArrayList localPicHashes = null;
    
    public int qualityType = 0;
    
    public int width = 0;
    
    public int height = 0;
    
    public STSpeedStatis speedStatis = null;
    
    public STImagePolicy imagePolicy = null;
    
    public STJSInfo jsInfo = null;
    
    public void setMethod(int method)
    {
        this.method = method;
    }
    
    public void setImagePolicy(STImagePolicy imagePolicy)
    {
        this.imagePolicy = imagePolicy;
    }
    
    public void setJsInfo(STJSInfo jsInfo)
    {
        this.jsInfo = jsInfo;
    }
    
    public void setSpeedStatis(STSpeedStatis speedStatis)
    {
        this.speedStatis = speedStatis;
    }
    
    public void setUserBase(UserBase userBase)
    {
        this.userBase = userBase;
    }
    
    public void setUrl(String url)
    {
        this.url = url;
    }
    
    public void setLocalPicHashes(ArrayList localPicHashes)
    {
        this.localPicHashes = localPicHashes;
    }
    
    public void setPostData(byte[] postData)
    {
        this.postData = postData;
    }
    
    public void setPageSizeKb(int pageSizeKb)
    {
        this.pageSizeKb = pageSizeKb;
    }
    
    public void setReferer(String referer)
    {
        this.referer = referer;
    }
    
    public void setQualityType(int qualityType)
    {
        this.qualityType = qualityType;
    }
    
    public void setExtraHeader(String extraHeader)
    {
        this.extraHeader = extraHeader;
    }
    
    public void setWidth(int width)
    {
        this.width = width;
    }
    
    public void setPageOrigEncode(String pageOrigEncode)
    {
        this.pageOrigEncode = pageOrigEncode;
    }
    
    public void setHeight(int height)
    {
        this.height = height;
    }
    
    /**
     * With the initialisers, a new request starts with null struct fields, a null postData, empty
     * strings and zero numbers.
     */
    public RelayPageReq()
    {
        setUserBase(this.userBase);
        setMethod(this.method);
        setUrl(this.url);
        setReferer(this.referer);
        setExtraHeader(this.extraHeader);
        setPostData(this.postData);
        setPageOrigEncode(this.pageOrigEncode);
        setPageSizeKb(this.pageSizeKb);
        setLocalPicHashes(this.localPicHashes);
        setQualityType(this.qualityType);
        setWidth(this.width);
        setHeight(this.height);
        setSpeedStatis(this.speedStatis);
        setImagePolicy(this.imagePolicy);
        setJsInfo(this.jsInfo);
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
        _os.display(this.userBase, "stUB");
        _os.display(this.method, "eMethod");
        _os.display(this.url, "sUrl");
        _os.display(this.referer, "sReferer");
        _os.display(this.extraHeader, "sExtraHeader");
        _os.display(this.postData, "vPostData");
        _os.display(this.pageOrigEncode, "sPageOrigEncode");
        _os.display(this.pageSizeKb, "iPageSizeKB");
        _os.display(this.localPicHashes, "vLocalPicHash");
        _os.display(this.qualityType, "eQualityType");
        _os.display(this.width, "iWidth");
        _os.display(this.height, "iHeight");
        _os.display(this.speedStatis, "sTSpeed");
        _os.display(this.imagePolicy, "stImgPolicy");
        _os.display(this.jsInfo, "stJSInfo");
    }
    
    @Override
    public boolean equals(Object obj)
    {
        // Compares all fifteen fields in declaration order, using JceUtil for the nested structs,
        // the byte array and the list.
        RelayPageReq o = (RelayPageReq) obj;
        return (JceUtil.equals(this.userBase, o.userBase) && JceUtil.equals(this.method, o.method) && JceUtil.equals(
                this.url, o.url) && JceUtil.equals(this.referer, o.referer) && JceUtil.equals(this.extraHeader,
                o.extraHeader) && JceUtil.equals(this.postData, o.postData) && JceUtil.equals(this.pageOrigEncode,
                o.pageOrigEncode) && JceUtil.equals(this.pageSizeKb, o.pageSizeKb) && JceUtil.equals(this.localPicHashes,
                o.localPicHashes) && JceUtil.equals(this.qualityType, o.qualityType) && JceUtil.equals(this.width,
                o.width) && JceUtil.equals(this.height, o.height) && JceUtil.equals(this.speedStatis, o.speedStatis)
                && JceUtil.equals(this.imagePolicy, o.imagePolicy) && JceUtil.equals(this.jsInfo, o.jsInfo));
    }
    
    @Override
    public void readFrom(JceInputStream _is)
    {
        // The template object is only a type hint for tag 0. Its contents are not copied into the
        // result.
        if (defaultUserBase == null) {
            defaultUserBase = new UserBase();
        }
        setUserBase((UserBase) _is.read(defaultUserBase, 0, true));
        
        setMethod(_is.read(this.method, 1, true));
        
        setUrl(_is.readString(2, true));
        
        // The referer is optional, so the stream may omit it. writeTo mirrors this by skipping a
        // null referer.
        setReferer(_is.readString(3, false));
        
        setExtraHeader(_is.readString(4, true));
        // A one-byte array holding zero, which tells the reader that tag 5 is a byte array. The
        // body is optional and is written only when non-null.
        if (defaultPostData == null) {
            defaultPostData = new byte[1];
            defaultPostData[0] = (byte) 0;
        }
        setPostData(_is.read(defaultPostData, 5, false));
        
        setPageOrigEncode(_is.readString(6, true));
        
        setPageSizeKb(_is.read(this.pageSizeKb, 7, true));
        // A list with a single short marks tag 8 as a list of shorts. If the peer encodes the
        // hashes as another type, decoding does not match this template.
        if (defaultPicHashes == null) {
            defaultPicHashes = new ArrayList();
            short element = 0;
            defaultPicHashes.add(element);
        }
        // Unlike tag 5, the picture-hash list is required even though the field defaults to null.
        setLocalPicHashes((ArrayList) _is.read(defaultPicHashes, 8, true));
        
        setQualityType(_is.read(this.qualityType, 9, true));
        
        setWidth(_is.read(this.width, 10, true));
        
        setHeight(_is.read(this.height, 11, true));
        if (defaultSpeedStatis == null) {
            defaultSpeedStatis = new STSpeedStatis();
        }
        setSpeedStatis((STSpeedStatis) _is.read(defaultSpeedStatis, 12, true));
        if (defaultImagePolicy == null) {
            defaultImagePolicy = new STImagePolicy();
        }
        // The image policy and script info, tags 13 and 14, are the optional trailing structs.
        // Both use their own shared templates.
        setImagePolicy((STImagePolicy) _is.read(defaultImagePolicy, 13, false));
        if (defaultJsInfo == null) {
            defaultJsInfo = new STJSInfo();
        }
        setJsInfo((STJSInfo) _is.read(defaultJsInfo, 14, false));
    }
    
    @Override
    public void writeTo(JceOutputStream _os)
    {
        // The write order matches the tag numbers. Only the fields read as optional are guarded by
        // null checks, so readFrom and writeTo agree on which tags may be absent.
        _os.write(this.userBase, 0);
        _os.write(this.method, 1);
        _os.write(this.url, 2);
        if (this.referer != null) _os.write(this.referer, 3);
        _os.write(this.extraHeader, 4);
        if (this.postData != null) _os.write(this.postData, 5);
        _os.write(this.pageOrigEncode, 6);
        _os.write(this.pageSizeKb, 7);
        _os.write(this.localPicHashes, 8);
        _os.write(this.qualityType, 9);
        _os.write(this.width, 10);
        _os.write(this.height, 11);
        _os.write(this.speedStatis, 12);
        if (this.imagePolicy != null) _os.write(this.imagePolicy, 13);
        if (this.jsInfo != null) _os.write(this.jsInfo, 14);
    }
}
