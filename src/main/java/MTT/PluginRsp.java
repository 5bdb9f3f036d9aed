/*
 * Wraps a plugin list response: a change count, an allVersions number, a list of PluginInfo
 * records and a time value, all required on the wire under tags 0 to 3. To decode the list,
 * readFrom hands the stream a one-element list whose PluginInfo tells the reader the element type.
 * That template list is built once and kept in a static field shared by every PluginRsp.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PluginRsp extends JceStruct {

    public int changeNum = 0;
    public int allVersions = 0;
    /**
     * Raw list that readFrom fills with PluginInfo elements; it stays null until set or decoded.
     */
    public ArrayList pluginInfos = null;
    public int pluginTime = 0;

    public PluginRsp() {
        this.setChangeNum(this.changeNum);
        this.setAllVersions(this.allVersions);
        this.setPluginInfos(this.pluginInfos);
        this.setPluginTime(this.pluginTime);
    }

    public void setAllVersions(int allVersions) {
        this.allVersions = allVersions;
    }

    public void setChangeNum(int changeNum) {
        this.changeNum = changeNum;
    }

    public void setPluginInfos(ArrayList pluginInfos) {
        this.pluginInfos = pluginInfos;
    }

    public void setPluginTime(int pluginTime) {
        this.pluginTime = pluginTime;
    }

    @Override
    public Object clone() {
        // The shallow copy shares the same pluginInfos list with the original, so a change made to
        // the list through one object is seen through the other.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int _ml) {
        JceDisplayer _ds = new JceDisplayer(sb, _ml);
        _ds.display(this.changeNum, "iChangeNum");
        _ds.display(this.allVersions, "iAllVersions");
        _ds.display(this.pluginInfos, "vPluginInfo");
        _ds.display(this.pluginTime, "iPluginTime");
    }

    @Override
    public boolean equals(Object o) {
        PluginRsp t = (PluginRsp) o;
        return JceUtil.equals(this.changeNum, t.changeNum) && JceUtil.equals(this.allVersions, t.allVersions) && JceUtil.equals(this.pluginInfos, t.pluginInfos) && JceUtil.equals(this.pluginTime, t.pluginTime);
    }

    /**
     * Template list whose single PluginInfo serves only as a type sample for decoding tag 2.
     */
    static ArrayList pluginInfoCache;

    @Override
    public void readFrom(JceInputStream _is) {
        this.setChangeNum(_is.read(this.changeNum, 0, true));
        this.setAllVersions(_is.read(this.allVersions, 1, true));
        // Only the first decode builds the template; every later call, from any instance, reuses
        // the same list.
        if (null == pluginInfoCache) {
            pluginInfoCache = new ArrayList();
            PluginInfo vinfo = new PluginInfo();
            pluginInfoCache.add(vinfo);

        }
        this.setPluginInfos((ArrayList) _is.read(pluginInfoCache, 2, true));
        this.setPluginTime(_is.read(this.pluginTime, 3, true));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.changeNum, 0);
        _os.write(this.allVersions, 1);
        _os.write(this.pluginInfos, 2);
        _os.write(this.pluginTime, 3);
    }
}
