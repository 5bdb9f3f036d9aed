/*
 * Wraps a raw ArrayList of TPkgHotWords entries at JCE tag 0. readFrom decodes it against a shared
 * static template list, and writeTo skips the tag when the list is null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class TPkgHotWordsRsp extends JceStruct implements Cloneable {
	/**
	 * 热词列表
	 */
	public ArrayList hotWords = null;

	public void setHotWords(ArrayList hotWords) {
		this.hotWords = hotWords;
	}

	public TPkgHotWordsRsp() {
		setHotWords(this.hotWords);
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
	public void display(StringBuilder sb, int level) {
		JceDisplayer _ds = new JceDisplayer(sb,
				level);
		_ds.display(this.hotWords, "vHotWords");
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		TPkgHotWordsRsp t = (TPkgHotWordsRsp) o;
		return 
				(JceUtil.equals(this.hotWords, t.hotWords));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Template list built on the first readFrom and shared by all instances. Its single
	 * TPkgHotWords element tells the stream the element type to decode.
	 */
	static ArrayList cache_hotWords;

	@Override
	public void readFrom(JceInputStream _is) {
		if (cache_hotWords == null) {
			cache_hotWords = new ArrayList();
			TPkgHotWords tPkgHotWords = new TPkgHotWords();
			cache_hotWords.add(tPkgHotWords);
		}
		// Tag 0 is optional, and the result is cast back to a raw ArrayList.
		setHotWords((ArrayList) _is.read(cache_hotWords, 0,
				false));
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (this.hotWords != null)
			_os.write(this.hotWords, 0);
	}
}
