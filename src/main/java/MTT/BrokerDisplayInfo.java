/*
 * Carries the display area a client reports (width, height, font size, row spacing, character set
 * bytes and an image flag) as a JCE struct under tags 0 to 5. readFrom and writeTo use the same
 * tag for each field, display prints the fields under their wire names, and equals compares all of
 * them. The numeric fields start at their initializer values and keep them when an optional tag is
 * missing on read.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 *服务端使用的可显示区域信息
 */
public final class BrokerDisplayInfo extends JceStruct{

    /**
     * Passes each field its own initializer value through its setter; the setters only assign, so
     * a new object holds exactly the declared defaults.
     */
    public BrokerDisplayInfo()
    {
        setScreenWidth(screenWidth);
        setScreenHeight(screenHeight);
        setFontSize(fontSize);
        setRowSpacing(rowSpacing);
        setCharSetKey(charSetKey);
        setSupportedImage(supportedImage);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Every tag here is optional; for a primitive, read returns the value passed in when the
        // tag is missing, so a stream without tag 0 leaves screenWidth at 240.
        this.setScreenWidth(_is.read(this.screenWidth, 0, false));
        this.setScreenHeight(_is.read(this.screenHeight, 1, false));
        this.setFontSize(_is.read(this.fontSize, 2, false));
        this.setRowSpacing(_is.read(this.rowSpacing, 3, false));
        // The shared one-byte array is built on the first read and only serves as a sample telling
        // read to expect a byte array at tag 4.
        if (null == BrokerDisplayInfo.defaultCharSetKey)
        {
            defaultCharSetKey = new byte[1];
            defaultCharSetKey[0] = 0;
        }
        this.setCharSetKey(_is.read(BrokerDisplayInfo.defaultCharSetKey, 4, false));
        this.setSupportedImage(_is.read(this.supportedImage, 5, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.screenWidth, 0);
        _os.write(this.screenHeight, 1);
        _os.write(this.fontSize, 2);
        _os.write(this.rowSpacing, 3);
        // A null charSetKey is left out of the stream, so tag 4 is simply absent.
        if (null != this.charSetKey)
        {
            _os.write(this.charSetKey, 4);
        }
        _os.write(this.supportedImage, 5);
    }

    @Override
    public Object clone() {
        // Object.clone makes a shallow copy, so the clone shares the charSetKey array; if cloning
        // is refused the method returns null.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.screenWidth, "wScreenWidth");
        _ds.display(this.screenHeight, "wScreenHeight");
        _ds.display(this.fontSize, "cFontSize");
        _ds.display(this.rowSpacing, "cRowSpacing");
        _ds.display(this.charSetKey, "vCharSetKey");
        _ds.display(this.supportedImage, "cSupportedImage");
    }

    @Override
    public boolean equals(Object _o) {
        // Compares all six fields in tag order through JceUtil.equals, stopping at the first
        // mismatch.
        BrokerDisplayInfo _t = (BrokerDisplayInfo)_o;
        return JceUtil.equals(this.screenWidth, _t.screenWidth) && 
                JceUtil.equals(this.screenHeight, _t.screenHeight) && 
                JceUtil.equals(this.fontSize, _t.fontSize) && 
                JceUtil.equals(this.rowSpacing, _t.rowSpacing) && 
                JceUtil.equals(this.charSetKey, _t.charSetKey) && 
                JceUtil.equals(this.supportedImage, _t.supportedImage);
    }

    /**
     * 可显示区域宽度
     */
    public void setScreenWidth(short screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * 可显示区域高度
     */
    public void setScreenHeight(short screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * 期望显示的字体大小
     */
    public void setFontSize(byte fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * 期望显示的行间距
     */
    public void setRowSpacing(byte rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    /**
     * 字符集
     */
    public void setCharSetKey(byte[] charSetKey) {
        this.charSetKey = charSetKey;
    }

    /**
     * 是否支持图片显示
     */
    public void setSupportedImage(byte supportedImage) {
        this.supportedImage = supportedImage;
    }

    /**
     * Width 240 and height 320 apply until a setter or a decoded tag replaces them.
     */
    public short screenWidth = 240;

    public short screenHeight = 320;

    public byte fontSize = 14;

    public byte rowSpacing = 1;

    public byte[] charSetKey = null;

    public byte supportedImage = 0;

    /**
     * Type sample for tag 4, shared by all instances and never written to the stream.
     */
    static byte[] defaultCharSetKey;
}
