/*
 * Describes a package in detail: its id, description text, two string lists and a list of
 * certification records, serialized as JCE tags 0 to 4. Each list is decoded against a lazily
 * built static prototype list holding one sample element, which fixes the element type the reader
 * produces. writeTo omits any field that is null, so a field left null does not appear in the
 * output.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class TPkgSoftDeailInfo extends JceStruct implements Cloneable
{
	/**
	 * These three prototype lists are shared by every instance and serve readFrom only; their
	 * contents are never sent.
	 */
	static ArrayList<String> cache_vPicItems;
	static ArrayList<String> cache_vOrgPicItems;
	static ArrayList<TPkgCertified> cache_vCertified;
	public String pkgId;
	public String description;
	public ArrayList<String> picItems;
	public ArrayList<String> orgPicItems;
	public ArrayList<TPkgCertified> certified;

	/**
	 * Strings start empty and lists start null, so a fresh instance writes only tags 0 and 1.
	 */
	public TPkgSoftDeailInfo()
	{
		this.pkgId = "";
		this.description = "";

		this.picItems = null;
		this.orgPicItems = null;
		this.certified = null;
		setPkgId(this.pkgId);
		setDescription(this.description);
		setPicItems(this.picItems);
		setOrgPicItems(this.orgPicItems);
		setCertified(this.certified);
	}

	public void setPkgId(String pkgId)
	{
		this.pkgId = pkgId;
	}

	public void setPicItems(ArrayList<String> picItems)
	{
		this.picItems = picItems;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setOrgPicItems(ArrayList<String> orgPicItems)
	{
		this.orgPicItems = orgPicItems;
	}

	public void setCertified(ArrayList<TPkgCertified> certified)
	{
		this.certified = certified;
	}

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

	public void display(StringBuilder sb, int level)
	{
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.display(this.pkgId, "sPkgId");
		_ds.display(this.description, "sDescription");
		_ds.display(this.picItems, "vPicItems");
		_ds.display(this.orgPicItems, "vOrgPicItems");
		_ds.display(this.certified, "vCertified");
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		TPkgSoftDeailInfo t = (TPkgSoftDeailInfo)o;
		return (JceUtil.equals(this.pkgId, t.pkgId)) && (JceUtil.equals(this.description, t.description)) && (JceUtil.equals(this.picItems, t.picItems)) && (JceUtil.equals(this.orgPicItems, t.orgPicItems)) && (JceUtil.equals(this.certified, t.certified));
	}

	public int hashCode()
	{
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

	public void readFrom(JceInputStream _is)
	{
		setPkgId(_is.readString(0, false));
		setDescription(_is.readString(1, false));
		if (cache_vPicItems == null)
		{
			cache_vPicItems = new ArrayList();
			// The empty-string sample element marks this list as holding strings for the reader.
			cache_vPicItems.add("");
		}
		setPicItems((ArrayList)_is.read(cache_vPicItems, 2, false));
		if (cache_vOrgPicItems == null)
		{
			cache_vOrgPicItems = new ArrayList();
			cache_vOrgPicItems.add("");
		}
		setOrgPicItems((ArrayList)_is.read(cache_vOrgPicItems, 3, false));
		if (cache_vCertified == null)
		{
			cache_vCertified = new ArrayList();
			// A default certification record plays the same role for tag 4, letting the reader
			// build each item as that struct type.
			TPkgCertified tPkgCertified = new TPkgCertified();
			cache_vCertified.add(tPkgCertified);
		}
		setCertified((ArrayList)_is.read(cache_vCertified, 4, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		if (this.pkgId != null)
			_os.write(this.pkgId, 0);
		// Null-guarding every field here matches readFrom, where all five tags are optional.
		if (this.description != null)
			_os.write(this.description, 1);
		if (this.picItems != null)
			_os.write(this.picItems, 2);
		if (this.orgPicItems != null)
			_os.write(this.orgPicItems, 3);
		if (this.certified != null)
			_os.write(this.certified, 4);
	}
}
