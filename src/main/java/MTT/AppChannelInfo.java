/*
 * Pairs one app with a list of channels as a JCE struct: tag 0 holds the AppInfo and tag 1 the
 * channel list. writeTo writes them and readFrom reads them back in that order. Two static
 * templates, shared by every instance, guide decoding.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 频道信息
 */
public final class AppChannelInfo extends JceStruct {

	/**
	 * Both fields start null, and these calls keep them null, so writeTo writes nothing for an
	 * untouched instance.
	 */
	public AppChannelInfo() {
		setAppInfo(this.appInfo);
		setChannels(this.channels);
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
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
		_ds.display(this.appInfo, "stApp");
		_ds.display(this.channels, "vChannel");
	}

	@Override
	public boolean equals(Object o) {
		AppChannelInfo t = (AppChannelInfo) o;
		return (JceUtil.equals(this.appInfo, t.appInfo) && JceUtil.equals(
				this.channels, t.channels));
	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (AppChannelInfo.appInfoCache == null) {
			AppChannelInfo.appInfoCache = new AppInfo();
		}
		setAppInfo((AppInfo) _is.read(AppChannelInfo.appInfoCache, 0, false));
		// The sample list holds one Channel so the stream can build list elements of that type. It
		// is created on the first read that finds it null.
		if (AppChannelInfo.channelCache == null) {
			AppChannelInfo.channelCache = new ArrayList();
			Channel tempItem1 = new Channel();
			AppChannelInfo.channelCache.add(tempItem1);
		}
		setChannels((ArrayList) _is.read(AppChannelInfo.channelCache, 1, false));
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != this.appInfo) {
			_os.write(this.appInfo, 0);
		}
		if (null != this.channels) {
			_os.write(this.channels, 1);
		}
	}

	public AppInfo appInfo = null;

	public ArrayList channels = null;

	static AppInfo appInfoCache;

	static ArrayList channelCache;
}
