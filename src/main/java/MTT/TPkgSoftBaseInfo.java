/*
 * Describes one software package with eighteen fields, twelve strings and six ints, and maps them
 * to JCE tags 0 through 17 in declaration order. writeTo writes each int unconditionally and each
 * string only when it is non-null. readFrom reads the ints with their current values as fallbacks
 * and the strings through readString. There are no nested structs and so no static caches, and
 * equals, display, readFrom and writeTo all walk the fields in tag order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgSoftBaseInfo extends JceStruct implements Cloneable
{
    /**
     * The pkgId, softId and fileId trio also appears in TPkgRelatedSoftReq, but there the three
     * values travel at tags 0, 1 and 2 rather than 0, 2 and 3 as here.
     */
    public String pkgId = "";

    public String name = "";

    public int softId = 0;

    public int fileId = 0;

    public String packageName = "";

    public String versionCode = "";

    public String logoUrl = "";

    public String publishTime = "";

    public String category = "";

    /**
     * Tag 9; being an int, it is written even when 0.
     */
    public int fileSizeK = 0;

    public int score = 0;

    public int downloadCount = 0;

    public String feeDesc = "";

    public int pkgSrcType = 0;

    public String fileUrl = "";

    public String signMd5 = "";

    public String author = "";

    public String versionName = "";

    /**
     * The setters are fed each field's own initializer, so a new instance has empty strings and
     * zero ints; no field is null unless a setter assigns null.
     */
    public TPkgSoftBaseInfo()
    {
        setPkgId(this.pkgId);
        setName(this.name);
        setSoftId(this.softId);
        setFileId(this.fileId);
        setPackageName(this.packageName);
        setVersionCode(this.versionCode);
        setLogoUrl(this.logoUrl);
        setPublishTime(this.publishTime);
        setCategory(this.category);
        setFileSizeK(this.fileSizeK);
        setScore(this.score);
        setDownloadCount(this.downloadCount);
        setFeeDesc(this.feeDesc);
        setPkgSrcType(this.pkgSrcType);
        setFileUrl(this.fileUrl);
        setSignMd5(this.signMd5);
        setAuthor(this.author);
        setVersionName(this.versionName);
    }

    public void setSoftId(int softId)
    {
        this.softId = softId;
    }

    public void setPkgId(String pkgId)
    {
        this.pkgId = pkgId;
    }

    public void setFileId(int fileId)
    {
        this.fileId = fileId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setFileSizeK(int fileSizeK)
    {
        this.fileSizeK = fileSizeK;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public void setVersionCode(String versionCode)
    {
        this.versionCode = versionCode;
    }

    /**
     * Delegates to super.clone(); a refused clone trips the assert when assertions are on and
     * otherwise returns null.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
            return o;
        }
        catch (CloneNotSupportedException e)
        {
            assert (false);
        }
        return o;
    }

    public void setDownloadCount(int downloadCount)
    {
        this.downloadCount = downloadCount;
    }

    public void setLogoUrl(String logoUrl)
    {
        this.logoUrl = logoUrl;
    }

    public void display(StringBuilder sb, int level)
    {
        // Output follows tag order, and the labels are the printed names, not the field names.
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.pkgId, "sPkgId");
        _ds.display(this.name, "sName");
        _ds.display(this.softId, "iSoftId");
        _ds.display(this.fileId, "iFileId");
        _ds.display(this.packageName, "sPackageName");
        _ds.display(this.versionCode, "sVersionCode");
        _ds.display(this.logoUrl, "sLogoUrl");
        _ds.display(this.publishTime, "sPublishTime");
        _ds.display(this.category, "sCategory");
        _ds.display(this.fileSizeK, "iFileSizeK");
        _ds.display(this.score, "iScore");
        _ds.display(this.downloadCount, "iDownloadCount");
        _ds.display(this.feeDesc, "sFeeDesc");
        _ds.display(this.pkgSrcType, "iPkgSrcType");
        _ds.display(this.fileUrl, "sFileUrl");
        _ds.display(this.signMd5, "sSignMd5");
        _ds.display(this.author, "sAuthor");
        _ds.display(this.versionName, "sVersionName");
    }

    public void setPkgSrcType(int pkgSrcType)
    {
        this.pkgSrcType = pkgSrcType;
    }

    public void setPublishTime(String publishTime)
    {
        this.publishTime = publishTime;
    }

    public boolean equals(Object o)
    {
        if (o != null)
        {
            TPkgSoftBaseInfo t = (TPkgSoftBaseInfo)o;
            // Compares all eighteen fields in tag order and stops at the first mismatch because
            // the terms are joined with &&; a null argument returns false.
            return (JceUtil.equals(this.pkgId, t.pkgId)) && (JceUtil.equals(this.name, t.name)) && (JceUtil.equals(this.softId, t.softId)) && (JceUtil.equals(this.fileId, t.fileId)) && (JceUtil.equals(this.packageName, t.packageName)) && (JceUtil.equals(this.versionCode, t.versionCode)) && (JceUtil.equals(this.logoUrl, t.logoUrl)) && (JceUtil.equals(this.publishTime, t.publishTime)) && (JceUtil.equals(this.category, t.category)) && (JceUtil.equals(this.fileSizeK, t.fileSizeK)) && (JceUtil.equals(this.score, t.score)) && (JceUtil.equals(this.downloadCount, t.downloadCount)) && (JceUtil.equals(this.feeDesc, t.feeDesc)) && (JceUtil.equals(this.pkgSrcType, t.pkgSrcType)) && (JceUtil.equals(this.fileUrl, t.fileUrl)) && (JceUtil.equals(this.signMd5, t.signMd5)) && (JceUtil.equals(this.author, t.author)) && (JceUtil.equals(this.versionName, t.versionName));
        }
        return false;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public void setFeeDesc(String feeDesc)
    {
        this.feeDesc = feeDesc;
    }

    public int hashCode()
    {
        try
        {
            // Throws and catches its own exception to print a stack trace, then returns 0, so
            // every instance, equal or not, has the same hash.
            throw new Exception("Need define key first!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public void setFileUrl(String fileUrl)
    {
        this.fileUrl = fileUrl;
    }

    public void setSignMd5(String signMd5)
    {
        this.signMd5 = signMd5;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    public void readFrom(JceInputStream _is)
    {
        // Each tag number here must match the one writeTo uses for the same field; swapping two
        // numbers would load values into the wrong fields without any error when the types agree,
        // as with tags 7 and 8, which are both strings.
        setPkgId(_is.readString(0, false));
        setName(_is.readString(1, false));
        // Each int read passes the current value as the fallback, so a stream without tag 2 leaves
        // softId as it was before readFrom.
        setSoftId(_is.read(this.softId, 2, false));
        setFileId(_is.read(this.fileId, 3, false));
        setPackageName(_is.readString(4, false));
        setVersionCode(_is.readString(5, false));
        setLogoUrl(_is.readString(6, false));
        setPublishTime(_is.readString(7, false));
        setCategory(_is.readString(8, false));
        setFileSizeK(_is.read(this.fileSizeK, 9, false));
        setScore(_is.read(this.score, 10, false));
        setDownloadCount(_is.read(this.downloadCount, 11, false));
        setFeeDesc(_is.readString(12, false));
        setPkgSrcType(_is.read(this.pkgSrcType, 13, false));
        setFileUrl(_is.readString(14, false));
        setSignMd5(_is.readString(15, false));
        setAuthor(_is.readString(16, false));
        setVersionName(_is.readString(17, false));
    }

    public void writeTo(JceOutputStream _os)
    {
        // Null strings are skipped, while ints never are. Example: an instance whose strings are
        // all null except name writes tags 1, 2, 3, 9, 10, 11 and 13 only.
        if (this.pkgId != null)
            _os.write(this.pkgId, 0);
        if (this.name != null)
            _os.write(this.name, 1);
        _os.write(this.softId, 2);
        _os.write(this.fileId, 3);
        if (this.packageName != null)
            _os.write(this.packageName, 4);
        if (this.versionCode != null)
            _os.write(this.versionCode, 5);
        if (this.logoUrl != null)
            _os.write(this.logoUrl, 6);
        if (this.publishTime != null)
            _os.write(this.publishTime, 7);
        if (this.category != null)
            _os.write(this.category, 8);
        _os.write(this.fileSizeK, 9);
        _os.write(this.score, 10);
        _os.write(this.downloadCount, 11);
        if (this.feeDesc != null)
            _os.write(this.feeDesc, 12);
        // pkgSrcType at tag 13 sits between the feeDesc and fileUrl strings, so tag order, not
        // grouping by type, fixes the write sequence.
        _os.write(this.pkgSrcType, 13);
        if (this.fileUrl != null)
            _os.write(this.fileUrl, 14);
        if (this.signMd5 != null)
            _os.write(this.signMd5, 15);
        if (this.author != null)
            _os.write(this.author, 16);
        if (this.versionName != null)
            _os.write(this.versionName, 17);
    }
}
