/*
 * Carries a user's nickname, figure URL, one-byte user type and account, mapped to Jce tags 0 to 3
 * in that order. writeTo always writes the byte at tag 2 and writes each string only when it is
 * non-null. readFrom reads all four tags as optional, in the same order. equals compares every
 * field through JceUtil.
 */
package MTT;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceUtil;

public final class TPkgUserInfo extends com.qq.taf.jce.JceStruct implements Cloneable {
    public String nickName = "";

    public String figureUrl = "";

    /**
     * Stored and sent as a single signed byte under tag 2. It defaults to 0.
     */
    public byte userType = 0;

    public String account = "";

    public TPkgUserInfo() {
        // Passes the initializer defaults back through the setters, so no field changes value
        // here.
        setNickName(nickName);
        setFigureUrl(figureUrl);
        setUserType(userType);
        setAccount(account);
    }

    public void setUserType(byte userType) {
        this.userType = userType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setFigureUrl(String figureUrl) {
        this.figureUrl = figureUrl;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        com.qq.taf.jce.JceDisplayer _os = new com.qq.taf.jce.JceDisplayer(sb, level);
        _os.display(nickName, "sNickName");
        _os.display(figureUrl, "sFigureUrl");
        _os.display(userType, "cUserType");
        _os.display(account, "sAccount");
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        TPkgUserInfo t = (TPkgUserInfo) o;
        return (JceUtil.equals(nickName, t.nickName))
                && (JceUtil.equals(figureUrl, t.figureUrl))
                && (JceUtil.equals(userType, t.userType))
                && (JceUtil.equals(account, t.account));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        setNickName(_is.readString(0, false));
        setFigureUrl(_is.readString(1, false));
        // The existing userType serves as the default passed to the stream for when tag 2 is
        // absent.
        setUserType(_is.read(userType, 2, false));
        setAccount(_is.readString(3, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != nickName) {
            _os.write(nickName, 0);
        }
        if (null != figureUrl) {
            _os.write(figureUrl, 1);
        }
        // Written unconditionally, unlike the three string fields around it.
        _os.write(userType, 2);
        if (null != account) {
            _os.write(account, 3);
        }
    }

}
