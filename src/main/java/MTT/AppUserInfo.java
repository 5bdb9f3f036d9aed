/*
 * Carries the identity and context of a client request as a JceStruct: imei, guid, qua, uin, a
 * business name, a nested ReportInfo, sid, machine type, an inner-call flag and a network-type
 * code. writeTo emits the fields under tags 0 to 9, and readFrom reads them back under the same
 * tags, so both must change together. readFrom relies on two static templates, created on first
 * use, to tell the stream the type of the guid array and of the nested struct.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppUserInfo extends JceStruct implements Cloneable
{
    public String imei = "";
    public byte[] guid = null;
    public String qua = "";
    public String uin = "";
    /** 业务名称 */
    public String businessName = "";
    /** 上报信息 */
    public ReportInfo reportInfo = null;
    public String sid = "";
    public int machineType = 0;
    public boolean isInnerCall = false;
    /** 网络类型 */
    public int netType = USER_NET_TYPE.UNKNOWN.getCode();

    /**
     * Sets every field from the arguments through the setters; null references are kept as given
     * and later skipped by writeTo.
     */
    public AppUserInfo(String imei, byte[] guid, String qua, String uin, String businessName, ReportInfo reportInfo, String sid, int machineType, boolean isInnerCall, int netType)
    {
        this.setImei(imei);
        this.setGuid(guid);
        this.setQua(qua);
        this.setUin(uin);
        this.setBusinessName(businessName);
        this.setReportInfo(reportInfo);
        this.setSid(sid);
        this.setMachineType(machineType);
        this.setInnerCall(isInnerCall);
        this.setNetType(netType);
    }

    /**
     * Re-applies each field's initializer value, leaving guid and reportInfo null.
     */
    public AppUserInfo()
    {
        this.setImei(this.imei);
        this.setGuid(this.guid);
        this.setQua(this.qua);
        this.setUin(this.uin);
        this.setBusinessName(this.businessName);
        this.setReportInfo(this.reportInfo);
        this.setSid(this.sid);
        this.setMachineType(this.machineType);
        this.setInnerCall(this.isInnerCall);
        this.setNetType(this.netType);
    }

    public void setMachineType(int machineType)
    {
        this.machineType = machineType;
    }

    public void setReportInfo(ReportInfo reportInfo)
    {
        this.reportInfo = reportInfo;
    }

    public void setImei(String imei)
    {
        this.imei = imei;
    }

    public void setInnerCall(boolean isInnerCall)
    {
        this.isInnerCall = isInnerCall;
    }

    public void setGuid(byte[] guid)
    {
        this.guid = guid;
    }

    public void setNetType(int netType)
    {
        this.netType = netType;
    }

    public void setQua(String qua)
    {
        this.qua = qua;
    }

    public void setUin(String uin)
    {
        this.uin = uin;
    }

    /**
     * Returns what super.clone returns, or null if it throws CloneNotSupportedException; the
     * assert only fires when assertions are enabled.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    public void setBusinessName(String businessName)
    {
        this.businessName = businessName;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(this.imei, "sIMEI");
        _os.display(this.guid, "sGUID");
        _os.display(this.qua, "sQUA");
        _os.display(this.uin, "sUin");
        _os.display(this.businessName, "sBusinessName");
        _os.display(this.reportInfo, "stReportInfo");
        _os.display(this.sid, "sid");
        _os.display(this.machineType, "machineType");
        _os.display(this.isInnerCall, "isInnerCall");
        _os.display(this.netType, "eNetType");
    }

    public void setSid(String sid)
    {
        this.sid = sid;
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        // Compares all ten fields; the argument must be an AppUserInfo, or the cast throws
        // ClassCastException.
        AppUserInfo other = (AppUserInfo) o;
        return (JceUtil.equals(this.imei, other.imei) && JceUtil.equals(this.guid, other.guid) && JceUtil.equals(this.qua, other.qua) && JceUtil.equals(this.uin, other.uin) && JceUtil.equals(this.businessName, other.businessName) && JceUtil.equals(this.reportInfo, other.reportInfo) && JceUtil.equals(this.sid, other.sid) && JceUtil.equals(this.machineType, other.machineType) && JceUtil.equals(this.isInnerCall, other.isInnerCall) && JceUtil.equals(this.netType, other.netType));
    }

    /**
     * Prints a stack trace on each call and returns 0, so all instances share one hash value.
     */
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream _is)
    {
        this.setImei(_is.readString(0, false));
        // The one-byte array shows the stream that tag 1 holds a byte array; it is made once and
        // kept in a static field for all instances.
        if (null == AppUserInfo.defaultGuid)
        {
            AppUserInfo.defaultGuid = new byte[1];
            byte byteTmp = 0;
            AppUserInfo.defaultGuid[0] = byteTmp;
        }
        this.setGuid(_is.read(AppUserInfo.defaultGuid, 1, false));
        this.setQua(_is.readString(2, false));
        this.setUin(_is.readString(3, false));
        this.setBusinessName(_is.readString(4, false));
        // A single empty ReportInfo, made once, tells the stream which struct type to decode at
        // tag 5; the result is cast back to ReportInfo.
        if (null == AppUserInfo.defaultReportInfo)
        {
            AppUserInfo.defaultReportInfo = new ReportInfo();
        }
        this.setReportInfo((ReportInfo) _is.read(AppUserInfo.defaultReportInfo, 5, false));
        this.setSid(_is.readString(6, false));
        // For the int and boolean tags, the current field value goes in as the default argument of
        // the optional read.
        this.setMachineType(_is.read(this.machineType, 7, false));
        this.setInnerCall(_is.read(this.isInnerCall, 8, false));
        this.setNetType(_is.read(this.netType, 9, false));
    }

    /**
     * Reference fields that are null are skipped, so their tags are absent from the output; the
     * last three primitive fields are always written.
     */
    public void writeTo(JceOutputStream _os)
    {
        if (this.imei != null)
        {
            _os.write(this.imei, 0);
        }
        if (this.guid != null)
        {
            _os.write(this.guid, 1);
        }
        if (this.qua != null)
        {
            _os.write(this.qua, 2);
        }
        if (this.uin != null)
        {
            _os.write(this.uin, 3);
        }
        if (this.businessName != null)
        {
            _os.write(this.businessName, 4);
        }
        if (this.reportInfo != null)
        {
            _os.write(this.reportInfo, 5);
        }
        if (this.sid != null)
        {
            _os.write(this.sid, 6);
        }
        _os.write(this.machineType, 7);
        _os.write(this.isInnerCall, 8);
        _os.write(this.netType, 9);
    }

    /**
     * Type templates for readFrom, created on the first read and then reused; they are static, so
     * all instances share them.
     */
    static ReportInfo defaultReportInfo;
    static byte[] defaultGuid;
}
