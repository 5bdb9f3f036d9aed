/*
 * Counts one user action as a JCE struct of id, name and count, and offers two static helpers that
 * build a report string. getKey and getValue give the key and the count of the action. pack
 * appends the session start times and the first and last counts to the joined pairs, and encode
 * URL-encodes that result for sending.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Count of one user action, keyed by its numeric id, or, when id is -1, by its name.
 */
public final class UserBehaviorPV extends JceStruct
{
    /** The stored session start times ("start|end|..."), set at start-up. */
    public static String startTime = "";

    /**
     * -1 marks an action known only by its name; with this default a new object is keyed by name
     * until an id is set.
     */
    public int id = -1;
    public String name = "";
    public int count = 0;

    public UserBehaviorPV()
    {
    }

    /** The map key: the id in decimal, or the name when the id is -1. */
    public String getKey()
    {
        return this.id == -1 ? this.name : Integer.toString(this.id);
    }

    public int getValue()
    {
        return this.count;
    }

    /**
     * Adds the session start times and the stat cache's first and last counts to the joined
     * key=value pairs.
     */
    public static String pack(String pairs, int firstCount, int lastCount)
    {
        StringBuilder sb = new StringBuilder(pairs);
        // No separator is added before st= when pairs is empty. Example: pairs "a=1", startTime
        // "s|e" and counts 3 and 7 give "a=1&st=s|e&fc=3&lc=7"; with empty pairs the result is
        // "st=s|e&fc=3&lc=7".
        if (sb.length() > 0)
            sb.append('&');
        sb.append("st=").append(startTime);
        sb.append("&fc=").append(firstCount).append("&lc=").append(lastCount);
        return sb.toString();
    }

    /** URL-encodes the packed string (UTF-8). */
    public static String encode(String packed)
    {
        try
        {
            return URLEncoder.encode(packed, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this fallback, which returns the text
            // unencoded, is not expected to run.
            return packed;
        }
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.id, 0);
        _os.write(this.name, 1);
        _os.write(this.count, 2);
    }

    public void readFrom(JceInputStream _is)
    {
        // id is required: data without tag 0 fails to decode.
        this.id = _is.read(this.id, 0, true);
        this.name = _is.read(this.name, 1, false);
        this.count = _is.read(this.count, 2, false);
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.id, "id");
        _ds.display(this.name, "name");
        _ds.display(this.count, "count");
    }
}
