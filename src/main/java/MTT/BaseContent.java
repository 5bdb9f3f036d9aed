/*
 * Holds one content record (a numeric id, seven strings and three lists) and converts it to and
 * from the tagged JCE binary form under tags 0 to 10. writeTo emits each field under its fixed tag
 * and skips null references. readFrom hands off to readImpl, which decodes the same tags in the
 * same order, so the tag chosen for each field must match on both sides. Three static sample lists
 * are built on the first decode and shared by every instance; they tell the stream what the list
 * fields hold. equals compares all eleven fields, and display prints them under their field names.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BaseContent extends JceStruct implements Cloneable
{
	/**
	 * Tag 0; writeTo always writes it, because a primitive has no null to skip.
	 */
	public long iSummaryId = 0;

    public void setISummaryId(long iSummaryId) {
        this.iSummaryId = iSummaryId;
    }

    public void setSTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public void setSText(String sText) {
        this.sText = sText;
    }

    public void setSTime(String sTime) {
        this.sTime = sTime;
    }

    public void setSAuthor(String sAuthor) {
        this.sAuthor = sAuthor;
    }

    public void setSFrom(String sFrom) {
        this.sFrom = sFrom;
    }

    public void setSSourcePageUrl(String sSourcePageUrl) {
        this.sSourcePageUrl = sSourcePageUrl;
    }

    public void setVImage(ArrayList vImage) {
        this.vImage = vImage;
    }

    public void setSNextPageUrl(String sNextPageUrl) {
        this.sNextPageUrl = sNextPageUrl;
    }

    public void setVContentField(ArrayList vContentField) {
        this.vContentField = vContentField;
    }

    public void setVPictureUrls(ArrayList vPictureUrls) {
        this.vPictureUrls = vPictureUrls;
    }

	/**
	 * The strings start as empty strings, not null, so a fresh instance still emits tags 1 to 6
	 * and 8, while the three null lists are omitted until they are set.
	 */
	public String sTitle = "";
	public String sText = "";
	public String sTime = "";
	public String sAuthor = "";
	public String sFrom = "";
	public String sSourcePageUrl = "";
	public ArrayList vImage;
	public String sNextPageUrl = "";
	public ArrayList vContentField;
	public ArrayList vPictureUrls;

	/**
	 * Each setter receives the field's own initializer value, so construction leaves every field
	 * exactly as declared.
	 */
	public BaseContent()
	{
		setISummaryId(this.iSummaryId);
		setSTitle(this.sTitle);
		setSText(this.sText);
		setSTime(this.sTime);
		setSAuthor(this.sAuthor);
		setSFrom(this.sFrom);
		setSSourcePageUrl(this.sSourcePageUrl);
		setVImage(this.vImage);
		setSNextPageUrl(this.sNextPageUrl);
		setVContentField(this.vContentField);
		setVPictureUrls(this.vPictureUrls);
	}

    @Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		BaseContent t = (BaseContent) o;
		return (JceUtil.equals(this.iSummaryId, t.iSummaryId)) && (JceUtil.equals(this.sTitle, t.sTitle)) && (JceUtil.equals(this.sText, t.sText)) && (JceUtil.equals(this.sTime, t.sTime)) && (JceUtil.equals(this.sAuthor, t.sAuthor)) && (JceUtil.equals(this.sFrom, t.sFrom)) && (JceUtil.equals(this.sSourcePageUrl, t.sSourcePageUrl)) && (JceUtil.equals(this.vImage, t.vImage)) && (JceUtil.equals(this.sNextPageUrl, t.sNextPageUrl)) && (JceUtil.equals(this.vContentField, t.vContentField)) && (JceUtil.equals(this.vPictureUrls, t.vPictureUrls));
	}

    @Override
	public int hashCode()
	{
		// Every instance hashes to 0, and each call prints the stack trace of an exception that
		// the method throws and catches itself.
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

    @Override
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			assert (false);
		}
		return o;
	}

    @Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iSummaryId, "iSummaryId");
		_ds.display(this.sTitle, "sTitle");
		_ds.display(this.sText, "sText");
		_ds.display(this.sTime, "sTime");
		_ds.display(this.sAuthor, "sAuthor");
		_ds.display(this.sFrom, "sFrom");
		_ds.display(this.sSourcePageUrl, "sSourcePageUrl");
		_ds.display(this.vImage, "vImage");
		_ds.display(this.sNextPageUrl, "sNextPageUrl");
		_ds.display(this.vContentField, "vContentField");
		_ds.display(this.vPictureUrls, "vPictureUrls");
	}

	private void readImpl(JceInputStream _is)
	{
		// With required set to false, an absent long tag yields the value passed in, here the
		// current field value, instead of stopping the decode.
		setISummaryId(_is.read(this.iSummaryId, 0, false));
		setSTitle(_is.readString(1, false));
		setSText(_is.readString(2, false));
		setSTime(_is.readString(3, false));
		setSAuthor(_is.readString(4, false));
		setSFrom(_is.readString(5, false));
		setSSourcePageUrl(_is.readString(6, false));
		// the sample element tells the stream which element type to decode
		if (cache_vImage == null)
		{
			// Because the field is static, this runs only on the first decode by any instance;
			// later decodes reuse the same sample.
			cache_vImage = new ArrayList();
			CoolReadPic pic = new CoolReadPic();
			cache_vImage.add(pic);
		}
		// Tag 7 is decoded as a list of CoolReadPic, the type given by the sample.
		setVImage((ArrayList) _is.read(cache_vImage, 7, false));
		setSNextPageUrl(_is.readString(8, false));
		if (cache_vContentField == null)
		{
			cache_vContentField = new ArrayList();
			CoolReadContentFieldStruct field = new CoolReadContentFieldStruct();
			cache_vContentField.add(field);
		}
		// Tag 9 is decoded as a list of CoolReadContentFieldStruct, the type of its sample.
		setVContentField((ArrayList) _is.read(cache_vContentField, 9, false));
		if (cache_vPictureUrls == null)
		{
			cache_vPictureUrls = new ArrayList();
			// An empty-string sample marks the tag 10 elements as strings.
			cache_vPictureUrls.add("");
		}
		setVPictureUrls((ArrayList) _is.read(cache_vPictureUrls, 10, false));
	}

    @Override
	public void readFrom(JceInputStream _is)
	{
		readImpl(_is);
	}

    @Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.iSummaryId, 0);
		// A null field is left out of the output entirely, so a reader sees that tag as absent.
		if (this.sTitle != null)
		{
			_os.write(this.sTitle, 1);
		}
		if (this.sText != null)
		{
			_os.write(this.sText, 2);
		}
		if (this.sTime != null)
		{
			_os.write(this.sTime, 3);
		}
		if (this.sAuthor != null)
		{
			_os.write(this.sAuthor, 4);
		}
		if (this.sFrom != null)
		{
			_os.write(this.sFrom, 5);
		}
		if (this.sSourcePageUrl != null)
		{
			_os.write(this.sSourcePageUrl, 6);
		}
		if (this.vImage != null)
		{
			_os.write(this.vImage, 7);
		}
		if (this.sNextPageUrl != null)
		{
			_os.write(this.sNextPageUrl, 8);
		}
		if (this.vContentField != null)
		{
			_os.write(this.vContentField, 9);
		}
		if (this.vPictureUrls != null)
		{
			_os.write(this.vPictureUrls, 10);
		}
	}

	/**
	 * These static samples are shared by all instances; readImpl creates each one once and never
	 * replaces it.
	 */
	static ArrayList cache_vImage;
	static ArrayList cache_vContentField;
	static ArrayList cache_vPictureUrls;
}
