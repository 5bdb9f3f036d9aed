/*
 * Carries the channel reply: a list of AppChannelInfo under tag 0, a CoolReadPic under tag 1 and a
 * long server time under tag 2. writeTo and readFrom walk the tags in the same order. readFrom
 * decodes the list and the picture through static templates shared by all instances.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 获取频道的回包
 */
public final class AppChannelRsp extends JceStruct {

	/**
	 * After field initialization these calls store null, null and 0 back, so a new reply has no
	 * channels, no picture and server time 0.
	 */
	public AppChannelRsp() {
		setChannels(this.channels);
		setPic(this.pic);
		setServerTime(this.serverTime);
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public void setPic(CoolReadPic pic) {
		this.pic = pic;
	}

	public void setChannels(ArrayList channels) {
		this.channels = channels;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public void display(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		_ds.display(this.channels, "vChannel");
		_ds.display(this.pic, "stPic");
		_ds.display(this.serverTime, "iServerTime");
	}

	@Override
	public boolean equals(Object o) {
		AppChannelRsp t = (AppChannelRsp) o;
		return (JceUtil.equals(this.channels, t.channels)
				&& JceUtil.equals(this.pic, t.pic) && JceUtil.equals(
				this.serverTime, t.serverTime));
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// The template list carries a single AppChannelInfo, whose own readFrom keeps separate
		// static templates for its app and channels.
		if (AppChannelRsp.channelCache == null) {
			AppChannelRsp.channelCache = new ArrayList();
			AppChannelInfo tempItem1 = new AppChannelInfo();
			AppChannelRsp.channelCache.add(tempItem1);
		}
		setChannels((ArrayList) _is.read(AppChannelRsp.channelCache, 0, false));
		if (AppChannelRsp.picCache == null) {
			AppChannelRsp.picCache = new CoolReadPic();
		}
		setPic((CoolReadPic) _is.read(AppChannelRsp.picCache, 1, false));
		setServerTime(_is.read(this.serverTime, 2, false));
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != this.channels) {
			_os.write(this.channels, 0);
		}
		if (null != this.pic) {
			_os.write(this.pic, 1);
		}
		// serverTime is a long and is always written, even while it is still 0.
		_os.write(this.serverTime, 2);
	}

	public ArrayList channels = null;

	public CoolReadPic pic = null;

	/**
	 * 服务器时间
	 */
	public long serverTime = 0;

	static ArrayList channelCache;

	static CoolReadPic picCache;
}
