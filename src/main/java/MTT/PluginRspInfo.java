/*
 * Declares plugin descriptor fields and class-wide default values, but display, readFrom and
 * writeTo have empty bodies. Writing an instance therefore adds nothing to the stream, and reading
 * one consumes nothing.
 */
package MTT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PluginRspInfo extends JceStruct {

    public String id = "";
    public String dllName = "";
    public String description = "";
    public String creator = "";
    public String downloadUrl = "";
    public String homepageUrl = "";
    public String updatepageUrl = "";
    public String iconUrl = "";
    public boolean bootLoad = false;
    /**
     * These defaults are static, so one assignment changes the value seen by every instance and
     * caller.
     */
    public static String defaultName = "";
    public static int defaultId = -1;
    public static String defaultVersion = "v0.0";
    public static String defaultType = "";
    public static String defaultDescription = "";
    public static byte defaultStatus = 0;
    public static String defaultTip = "";
    public long fileSize = 0;
    private static int cachedId = -1;

    public PluginRspInfo() {
    }

    @Override
    public void display(StringBuilder sb, int _ml) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
    }
}
