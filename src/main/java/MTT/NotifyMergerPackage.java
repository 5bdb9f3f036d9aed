/*
 * Bundles a list of Command records into one structure under tag 0, so several commands travel in
 * a single encode and decode.
 */
package MTT;

/**
 * 上报的请求包合并，一次上报多个请求
 */
public final class NotifyMergerPackage extends com.qq.taf.jce.JceStruct
	implements Cloneable
{
	static java.util.ArrayList<Command> cache_cmds;
	
	/**
	 * This starts as an empty list, not null, so writeTo emits tag 0 even before any command is
	 * added.
	 */
	public java.util.ArrayList<Command> cmds = new java.util.ArrayList<Command>();
	
	public NotifyMergerPackage()
	{
		setCmds(this.cmds);
	}
	
	public void setCmds(java.util.ArrayList<Command> cmds)
	{
		this.cmds = cmds;
	}
	
	public Object clone()
	{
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

	public void display(StringBuilder _os, int _level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.display(this.cmds, "mCmds");
	}
	
	public boolean equals(Object o)
	{
		if(o == null)
		{
			return false;
		}
		NotifyMergerPackage t = (NotifyMergerPackage) o;
		return (com.qq.taf.jce.JceUtil.equals(this.cmds, t.cmds));
	}

	public int hashCode()
	{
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
		// The shared cache list, holding one placeholder Command, is created on the first decode
		// and then passed to the read for tag 0 on every later decode.
		if(cache_cmds == null)
		{
			cache_cmds = new java.util.ArrayList<Command>();
			Command JD_tmp_cmds = new Command();
			cache_cmds.add(JD_tmp_cmds);
		}
		this.setCmds((java.util.ArrayList<Command>) _is.read(cache_cmds, 0, false));
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
		// If cmds is set to null, tag 0 is left out of the output.
		if(this.cmds != null)
		{
			_os.write(this.cmds, 0);
		}
	}
}
