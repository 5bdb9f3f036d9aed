/*
 * Holds a single required list of PluginInfoNew records under tag 0. readFrom passes the stream a
 * cached one-element list whose PluginInfoNew instance tells the reader the element type. That
 * cache is a static field built on the first decode and then reused by all instances.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PluginRspNew extends JceStruct {

    public ArrayList plugins = null;

    public PluginRspNew() {
        this.setPlugins(this.plugins);
    }

    public ArrayList getPlugins() {
        return this.plugins;
    }

    public void setPlugins(ArrayList plugins) {
        this.plugins = plugins;
    }

    @Override
    public Object clone() {
        // The shallow copy shares the plugins list with the original.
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
        new JceDisplayer(sb, _ml).display(this.plugins, "vPlugins");
    }

    @Override
    public boolean equals(Object o) {
        PluginRspNew t = (PluginRspNew) o;
        return JceUtil.equals(this.plugins, t.plugins);
    }

    static ArrayList pluginInfoNewCache;

    @Override
    public void readFrom(JceInputStream _is) {
        // The null check means only the first decode in the process allocates the template list.
        if (null == pluginInfoNewCache) {
            pluginInfoNewCache = new ArrayList();
            PluginInfoNew vinfo = new PluginInfoNew();
            pluginInfoNewCache.add(vinfo);

        }
        this.setPlugins((ArrayList) _is.read(pluginInfoNewCache, 0, true));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.plugins, 0);
    }
}
