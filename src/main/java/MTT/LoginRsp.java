/*
 * Holds one login response as a tagged record: writeTo encodes it and readFrom decodes it, both
 * walking tags 0 to 15 in the same order, with tag 9 unused. Tags 0 to 5 are read as required and
 * always written. From tag 6 on, every field is read as optional; the object, array and list
 * fields among them are written only when non-null, and the int fields are always written. Static
 * caches shared by all instances give readFrom a value of each decoded type. Lists and objects are
 * built on the first decode, and arrays in static blocks. display prints the fields under their
 * wire labels.
 */
package MTT;

/**
 * 服务端给SDK的响应
 */
public final class LoginRsp extends com.qq.taf.jce.JceStruct
	implements Cloneable
{
	/**
	 * This cache and the four below are passed to the read calls in readFrom. They start null, are
	 * filled on the first decode, and are then reused by every instance.
	 */
	static UpdateRsp cache_updateRsp;

	static VerifyRspExt cache_verifyRspExt;

	static java.util.ArrayList<String> cache_proxyList;

	static java.util.ArrayList<String> cache_relayList;

	static java.util.ArrayList<STSingleMD5> cache_charSetMD5Group;
	
	public byte[] guid = null;
	
	public byte[] auth = null;
	
	public int time = 0;
	
	public java.util.ArrayList<String> proxyList = null;
	
	public java.util.ArrayList<String> relayList = null;
	
	public UpdateRsp updateRsp = null;
	
	public VerifyRspExt verifyRspExt = null;
	
	public int statValue = 0;
	
	/**
	 * This field and the three key arrays below have no initializer, so they are null and writeTo
	 * omits tags 8, 10, 11 and 12 until they are set.
	 */
	public byte relayHttpsList[];

	public byte charSetKey[];

	public byte midCharSetKey[];

	public byte bigCharSetKey[];
	
	public java.util.ArrayList<STSingleMD5> charSetMD5Group = null;

	public int httpProxySession = 0;

	/**
	 * Unlike the other ints, this defaults to 1, so a fresh instance writes 1 under tag 15.
	 */
	public int gaStatValue = 1;
	
	/**
	 * Each setter is passed the field's own initial value, so a new instance keeps the declared
	 * defaults: null references, zero ints and gaStatValue 1.
	 */
	public LoginRsp()
	{
		setGuid(this.guid);
		setAuth(this.auth);
		setTime(this.time);
		setProxyList(this.proxyList);
		setRelayList(this.relayList);
		setUpdateRsp(this.updateRsp);
		setVerifyRspExt(this.verifyRspExt);
		setStatValue(this.statValue);
		setRelayHttpsList(this.relayHttpsList);
		setCharSetKey(this.charSetKey);
		setMidCharSetKey(this.midCharSetKey);
		setBigCharSetKey(this.bigCharSetKey);
		setCharSetMD5Group(this.charSetMD5Group);
		setHttpProxySession(this.httpProxySession);
		setGaStatValue(this.gaStatValue);
	}
	
	public UpdateRsp getUpdateRsp()
	{
		return this.updateRsp;
	}
	
	public void setTime(int time)
	{
		this.time = time;
	}

	public void setUpdateRsp(UpdateRsp updateRsp)
	{
		this.updateRsp = updateRsp;
	}

	public void setVerifyRspExt(VerifyRspExt verifyRspExt)
	{
		this.verifyRspExt = verifyRspExt;
	}

	public void setProxyList(java.util.ArrayList<String> proxyList)
	{
		this.proxyList = proxyList;
	}

	public void setGuid(byte guid[])
	{
		this.guid = guid;
	}

	public byte[] getGuid()
	{
		return this.guid;
	}

	public void setStatValue(int statValue)
	{
		this.statValue = statValue;
	}

	public void setRelayList(java.util.ArrayList<String> relayList)
	{
		this.relayList = relayList;
	}

	public void setAuth(byte auth[])
	{
		this.auth = auth;
	}

	public byte[] getAuth()
	{
		return this.auth;
	}

	public void setHttpProxySession(int httpProxySession)
	{
		this.httpProxySession = httpProxySession;
	}

	public void setCharSetMD5Group(java.util.ArrayList<STSingleMD5> charSetMD5Group)
	{
		this.charSetMD5Group = charSetMD5Group;
	}

	public void setRelayHttpsList(byte relayHttpsList[])
	{
		this.relayHttpsList = relayHttpsList;
	}

	public Object clone()
	{
		// Nothing here copies an array or list beyond what the superclass clone does. If that call
		// throws CloneNotSupportedException, the assert stops execution only when assertions are
		// enabled; otherwise null is returned.
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			assert false;
		}
		return o;
	}

	public void setGaStatValue(int gaStatValue)
	{
		this.gaStatValue = gaStatValue;
	}

	public void setCharSetKey(byte charSetKey[])
	{
		this.charSetKey = charSetKey;
	}

	public void display(StringBuilder _os, int _level)
	{
		// Prints every field in tag order at indent _level, each under its wire label rather than
		// its Java name, such as sGUID for guid and iGAStatValue for gaStatValue.
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.display(this.guid, "sGUID");
		_ds.display(this.auth, "vAuth");
		_ds.display(this.time, "iTime");
		_ds.display(this.proxyList, "vProxyList");
		_ds.display(this.relayList, "vRelayList");
		_ds.display(this.updateRsp, "stUpdateRsp");
		_ds.display(this.verifyRspExt, "stVerifyRspExt");
		_ds.display(this.statValue, "iStatValue");
		_ds.display(this.relayHttpsList, "vRelayHttpsList");
		_ds.display(this.charSetKey, "vCharSetKey");
		_ds.display(this.midCharSetKey, "vMidCharSetKey");
		_ds.display(this.bigCharSetKey, "vBigCharSetKey");
		_ds.display(this.charSetMD5Group, "vCharSetMD5Group");
		_ds.display(this.httpProxySession, "iHttpProxySession");
		_ds.display(this.gaStatValue, "iGAStatValue");
	}

	public void setMidCharSetKey(byte midCharSetKey[])
	{
		this.midCharSetKey = midCharSetKey;
	}

	public boolean equals(Object o)
	{
		if(o == null)
		{
			return false;
		}
		LoginRsp t = (LoginRsp) o;
		// Compares the fifteen fields in tag order with JceUtil.equals and stops at the first
		// mismatch.
		return (
				com.qq.taf.jce.JceUtil.equals(this.guid, t.guid)
				&& com.qq.taf.jce.JceUtil.equals(this.auth, t.auth)
				&& com.qq.taf.jce.JceUtil.equals(this.time, t.time)
				&& com.qq.taf.jce.JceUtil.equals(this.proxyList, t.proxyList)
				&& com.qq.taf.jce.JceUtil.equals(this.relayList, t.relayList)
				&& com.qq.taf.jce.JceUtil.equals(this.updateRsp, t.updateRsp)
				&& com.qq.taf.jce.JceUtil.equals(this.verifyRspExt,
						t.verifyRspExt)
				&& com.qq.taf.jce.JceUtil.equals(this.statValue, t.statValue)
				&& com.qq.taf.jce.JceUtil.equals(this.relayHttpsList,
						t.relayHttpsList)
				&& com.qq.taf.jce.JceUtil.equals(this.charSetKey,
						t.charSetKey)
				&& com.qq.taf.jce.JceUtil.equals(this.midCharSetKey,
						t.midCharSetKey)
				&& com.qq.taf.jce.JceUtil.equals(this.bigCharSetKey,
						t.bigCharSetKey)
				&& com.qq.taf.jce.JceUtil.equals(this.charSetMD5Group,
						t.charSetMD5Group)
				&& com.qq.taf.jce.JceUtil.equals(this.httpProxySession,
						t.httpProxySession)
				&& com.qq.taf.jce.JceUtil.equals(this.gaStatValue,
						t.gaStatValue));
	}

	public void setBigCharSetKey(byte bigCharSetKey[])
	{
		this.bigCharSetKey = bigCharSetKey;
	}

	public int hashCode()
	{
		// Every instance gets hash 0, so equal objects always share a hash. Each call also prints
		// the stack trace of the exception thrown and caught here.
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	public void readFrom(com.qq.taf.jce.JceInputStream _is)
	{
		// The caches must exist before the reads below pass them in, so each one is created on the
		// first call and kept afterwards. Each list gets one placeholder element of its element
		// type: an empty string for the proxy and relay lists, and a new STSingleMD5 for
		// charSetMD5Group.
		if(cache_updateRsp == null)
		{
			cache_updateRsp = new UpdateRsp();
		}
		if(cache_verifyRspExt == null)
		{
			cache_verifyRspExt = new VerifyRspExt();
		}
		if(cache_proxyList == null)
		{
			cache_proxyList = new java.util.ArrayList<String>();
			cache_proxyList.add("");
		}
		if(cache_relayList == null)
		{
			cache_relayList = new java.util.ArrayList<String>();
			cache_relayList.add("");
		}
		if(cache_charSetMD5Group == null)
		{
			cache_charSetMD5Group = new java.util.ArrayList<STSingleMD5>();
			STSingleMD5 JD_tmp_charSetMD5Group = new STSingleMD5();
			cache_charSetMD5Group.add(JD_tmp_charSetMD5Group);
		}
		
		// The third argument is true for tags 0 to 5 and false from tag 6 on. Each tag number must
		// equal the one writeTo uses for the same field, and neither side uses tag 9.
		this.setGuid(_is.read(cache_guid, 0, true));
		this.setAuth(_is.read(cache_auth, 1, true));
		this.setTime(_is.read(this.time, 2, true));
		this.setProxyList((java.util.ArrayList<String>) _is.read(cache_proxyList, 3, true));
		this.setRelayList((java.util.ArrayList<String>) _is.read(cache_relayList, 4, true));
		this.setUpdateRsp((UpdateRsp) _is.read(cache_updateRsp, 5, true));
		this.setVerifyRspExt((VerifyRspExt) _is.read(cache_verifyRspExt, 6, false));
		this.setStatValue(_is.read(this.statValue, 7, false));
		this.setRelayHttpsList(_is.read(cache_relayHttpsList, 8, false));
		this.setCharSetKey(_is.read(cache_charSetKey, 10, false));
		this.setMidCharSetKey(_is.read(cache_midCharSetKey, 11, false));
		this.setBigCharSetKey(_is.read(cache_bigCharSetKey, 12, false));
		this.setCharSetMD5Group((java.util.ArrayList<STSingleMD5>) _is.read(cache_charSetMD5Group, 13, false));
		this.setHttpProxySession(_is.read(this.httpProxySession, 14, false));
		this.setGaStatValue(_is.read(this.gaStatValue, 15, false));
	}

	/**
	 * These are byte-array templates for the array reads in readFrom. Each is a one-element array
	 * built in a static block when the class loads, so none is null at decode time.
	 */
	static byte cache_guid[];

	static
	{
		cache_guid = new byte[1];
		cache_guid[0] = (byte)0;
	}

	static byte cache_auth[];

	static
	{
		cache_auth = new byte[1];
		cache_auth[0] = (byte)0;
	}

	static byte cache_relayHttpsList[];

	static
	{
		cache_relayHttpsList = new byte[1];
		cache_relayHttpsList[0] = (byte)0;
	}

	static byte cache_charSetKey[];

	static
	{
		cache_charSetKey = new byte[1];
		cache_charSetKey[0] = (byte) 0;
	}

	static byte cache_midCharSetKey[];

	static
	{
		cache_midCharSetKey = new byte[1];
		cache_midCharSetKey[0] = (byte) 0;
	}

	static byte cache_bigCharSetKey[];

	static
	{
		cache_bigCharSetKey = new byte[1];
		cache_bigCharSetKey[0] = (byte)0;
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
		// Tags 0 to 5 are written with no null check. The int fields at tags 7, 14 and 15 always
		// go out, since they cannot be null.
		_os.write(this.guid, 0);
		_os.write(this.auth, 1);
		_os.write(this.time, 2);
		_os.write(this.proxyList, 3);
		_os.write(this.relayList, 4);
		_os.write(this.updateRsp, 5);
		// When an optional field is null it is skipped, and its tag is absent from the output.
		if(this.verifyRspExt != null)
		{
			_os.write(this.verifyRspExt, 6);
		}
		_os.write(this.statValue, 7);
		if(this.relayHttpsList != null)
		{
			_os.write(this.relayHttpsList, 8);
		}
		if(this.charSetKey != null)
		{
			_os.write(this.charSetKey, 10);
		}
		if(this.midCharSetKey != null)
		{
			_os.write(this.midCharSetKey, 11);
		}
		if(this.bigCharSetKey != null)
		{
			_os.write(this.bigCharSetKey, 12);
		}
		if(this.charSetMD5Group != null)
		{
			_os.write(this.charSetMD5Group, 13);
		}
		_os.write(this.httpProxySession, 14);
		_os.write(this.gaStatValue, 15);
	}

}
