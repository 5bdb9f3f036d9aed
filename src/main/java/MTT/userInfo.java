package MTT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A struct that the requests and replies carry but whose fields nothing reads or sets; it has none.
 */
public final class userInfo extends JceStruct
{
    public userInfo()
    {
    }

    public void writeTo(JceOutputStream _os)
    {
    }

    public void readFrom(JceInputStream _is)
    {
    }
}
