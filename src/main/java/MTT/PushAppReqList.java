/*
 * Holds one push-app request entry and converts it to and from the tagged JCE wire format.
 * readFrom and writeTo give each field a fixed tag, 0 through 5, in the same order, so a field
 * must keep its tag on both sides for peers to agree. Only appId at tag 0 is required when
 * reading. The byte-array and struct fields are skipped on write when null. The static cache
 * fields are created on the first readFrom and reused by every later decode in any instance.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PushAppReqList extends JceStruct {
    public short appId;
    public byte[] data;
    /**
     * Starts at 1 in the constructor, unlike the other numeric fields, which start at 0. Because
     * it is always written, a fresh object sends 1 at tag 2.
     */
    public byte validCookie;
    public BrokerDisplayInfo displayInfo;
    public int lastRecvTime;
    public byte[] featureString;
    // Prototype values that tell the input stream which type to decode for each optional field
    static BrokerDisplayInfo cacheDisplayInfo;
    static byte[] cacheData;
    static byte[] cacheFeatureString;

    /**
     * Sets each default and then passes it through its setter. The setters only assign, so the
     * second pass leaves the values unchanged.
     */
    public PushAppReqList() {
        this.appId = 0;
        this.data = null;
        this.validCookie = (byte) 1;
        this.displayInfo = null;
        this.lastRecvTime = 0;
        this.featureString = null;
        setAppId(this.appId);
        setData(this.data);
        setValidCookie(this.validCookie);
        setDisplayInfo(this.displayInfo);
        setLastRecvTime(this.lastRecvTime);
        setFeatureString(this.featureString);
    }

    public void setValidCookie(byte cValidCookie) {
        this.validCookie = cValidCookie;
    }

    public void setLastRecvTime(int iLastRecvTime) {
        this.lastRecvTime = iLastRecvTime;
    }

    public void setDisplayInfo(BrokerDisplayInfo stDisplayInfo) {
        this.displayInfo = stDisplayInfo;
    }

    public void setAppId(short wAppId) {
        this.appId = wAppId;
    }

    public void setData(byte[] vData) {
        this.data = vData;
    }

    public void setFeatureString(byte[] sFeatureString) {
        this.featureString = sFeatureString;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            // A failed clone trips this assertion only when assertions are enabled; otherwise o
            // stays null and the method returns null.
            assert (false);
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int n) {
        JceDisplayer displayer = new JceDisplayer(sb, n);
        displayer.display(this.appId, "wAppId");
        displayer.display(this.data, "vData");
        displayer.display(this.validCookie, "bValidCookie");
        displayer.display(this.displayInfo, "stDisplayInfo");
        displayer.display(this.lastRecvTime, "iLastRecvTime");
        displayer.display(this.featureString, "sFeatureString");
    }

    @Override
    public boolean equals(Object o) {
        PushAppReqList s = (PushAppReqList) o;
        // Returns false at the first field that differs and true only when all six match. The byte
        // arrays and the nested struct are compared through JceUtil.equals.
        return !JceUtil.equals(this.appId, s.appId) ? false :
                !JceUtil.equals(this.data, s.data) ? false :
                        !JceUtil.equals(this.validCookie, s.validCookie) ? false :
                                !JceUtil.equals(this.displayInfo, s.displayInfo) ? false :
                                        !JceUtil.equals(this.lastRecvTime, s.lastRecvTime) ? false :
                                                !JceUtil.equals(this.featureString, s.featureString) ? false : true;
    }

    @Override
    public void readFrom(JceInputStream stream) {
        this.setAppId(stream.read(this.appId, 0, true));
        // Built once, on the first decode. All instances and later calls then share the same
        // array.
        if (cacheData == null) {
            cacheData = new byte[1];
            cacheData[0] = (byte) 0;
        }
        this.setData(stream.read(cacheData, 1, false));
        // Passing the current validCookie lets a stream without tag 2 leave the earlier value in
        // place, such as the default 1 on a fresh object.
        this.setValidCookie(stream.read(this.validCookie, 2, false));
        if (cacheDisplayInfo == null) {
            cacheDisplayInfo = new BrokerDisplayInfo();
        }
        // read returns the generic struct type, so the result is cast back to BrokerDisplayInfo to
        // match the prototype passed in.
        this.setDisplayInfo((BrokerDisplayInfo) stream.read(cacheDisplayInfo, 3, false));
        this.setLastRecvTime(stream.read(this.lastRecvTime, 4, false));
        if (cacheFeatureString == null) {
            cacheFeatureString = new byte[1];
            cacheFeatureString[0] = (byte) 0;
        }
        this.setFeatureString(stream.read(cacheFeatureString, 5, false));
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        // Primitives are always written, even at their defaults, while each nullable field is
        // written only when set. For example, with only appId set to 7, the output holds tags 0, 2
        // (value 1) and 4.
        stream.write(this.appId, 0);
        if (this.data != null) {
            stream.write(this.data, 1);
        }
        stream.write(this.validCookie, 2);
        if (this.displayInfo != null) {
            stream.write(this.displayInfo, 3);
        }
        stream.write(this.lastRecvTime, 4);
        if (this.featureString != null) {
            stream.write(this.featureString, 5);
        }
    }
}
