/*
 * Describes the user and the device as a JCE struct of eleven optional tags, 0 to 10, which
 * writeTo and readFrom walk in field order. clone gives a field-by-field copy, so a request can
 * carry a snapshot whose fields later assignments on the original do not touch. Only guid and apn
 * have getters; the other fields are read and set directly.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The user/device record that most requests carry at tag 0: account, guid, channel, device and
 * cell identifiers, the access point and the session token.
 */
public final class UserBase extends JceStruct implements Cloneable
{
    public String account = "";
    /**
     * The only byte array; null on a fresh object and when tag 1 is absent, and shared between a
     * clone and its original because clone copies the reference.
     */
    public byte[] guid = null;
    public String channel = "";
    public String deviceId = "";
    public String subscriberId = "";
    public String cellId = "";
    public String areaCode = "";
    public String macAddress = "";
    public String apn = "";
    public String extraInfo = "";
    public String token = "";

    public UserBase()
    {
    }

    public byte[] getGuid()
    {
        return this.guid;
    }

    public String getApn()
    {
        return this.apn;
    }

    /**
     * Object.clone copies each field: strings are immutable, so copying their references is
     * enough, but the guid array stays shared. Because the class implements Cloneable, super.clone
     * does not throw here and the catch is not reached.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.account, 0);
        _os.write(this.guid, 1);
        _os.write(this.channel, 2);
        _os.write(this.deviceId, 3);
        _os.write(this.subscriberId, 4);
        _os.write(this.cellId, 5);
        _os.write(this.areaCode, 6);
        _os.write(this.macAddress, 7);
        _os.write(this.apn, 8);
        _os.write(this.extraInfo, 9);
        _os.write(this.token, 10);
    }

    public void readFrom(JceInputStream _is)
    {
        // A missing tag keeps its field's current value, so a reused object can keep fields from
        // an earlier read.
        this.account = _is.read(this.account, 0, false);
        this.guid = _is.read(this.guid, 1, false);
        this.channel = _is.read(this.channel, 2, false);
        this.deviceId = _is.read(this.deviceId, 3, false);
        this.subscriberId = _is.read(this.subscriberId, 4, false);
        this.cellId = _is.read(this.cellId, 5, false);
        this.areaCode = _is.read(this.areaCode, 6, false);
        this.macAddress = _is.read(this.macAddress, 7, false);
        this.apn = _is.read(this.apn, 8, false);
        this.extraInfo = _is.read(this.extraInfo, 9, false);
        this.token = _is.read(this.token, 10, false);
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.account, "account");
        _ds.display(this.guid, "guid");
        _ds.display(this.channel, "channel");
        _ds.display(this.deviceId, "deviceId");
        _ds.display(this.subscriberId, "subscriberId");
        _ds.display(this.cellId, "cellId");
        _ds.display(this.areaCode, "areaCode");
        _ds.display(this.macAddress, "macAddress");
        _ds.display(this.apn, "apn");
        _ds.display(this.extraInfo, "extraInfo");
        _ds.display(this.token, "token");
    }
}
