/*
 * Wraps one Channel struct for the JCE wire format. writeTo puts the channel under tag 0 only when
 * it is non-null. readFrom reads tag 0 as optional, handing the stream a static Channel prototype
 * so it knows which struct type to decode. Both the constructor and readFrom store the value
 * through setChannel.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class LMBlogChannel extends JceStruct implements Cloneable
{

    public LMBlogChannel()
    {
        channel = null;
        setChannel(channel);
    }

    public void setChannel(Channel channel)
    {
        this.channel = channel;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException cloneexception)
        {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        // The label stChannel, not the Java field name, is what appears in the text dump.
        jcedisplayer.display(channel, "stChannel");
    }

    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        } else
        {
            LMBlogChannel lmblogchannel = (LMBlogChannel)obj;
            return JceUtil.equals(channel, lmblogchannel.channel);
        }
    }

    public int hashCode()
    {
        Exception exception;
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception1)
        {
            exception = exception1;
        }
        exception.printStackTrace();
        return 0;
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // Created lazily on the first read and shared by all instances through the static field;
        // it serves as the type argument to read.
        if(channelTemplate == null)
            channelTemplate = new Channel();
        
        setChannel((Channel)jceinputstream.read(channelTemplate, 0, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Skipping a null channel leaves tag 0 absent, which readFrom accepts because it reads the
        // tag as not required.
        if(channel != null)
            jceoutputstream.write(channel, 0);
    }

    public Channel channel;
    static Channel channelTemplate;

}
