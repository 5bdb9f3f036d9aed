/*
 * Request that carries a nested UserBase, an entry type, URL and UUID strings, three one-byte
 * settings and a raw voice byte array. These map to Jce tags 0 to 7 in declaration order. writeTo
 * skips null references (userBase, url, uuid, voiceData) and always writes the int and the three
 * bytes. readFrom reads every tag as optional in the same order. It uses two lazily built static
 * templates, shared across instances, so the stream knows to decode tag 0 as a UserBase and tag 7
 * as a byte array.
 */
package MTT;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceUtil;

public final class TVoiceRecogReq extends com.qq.taf.jce.JceStruct implements Cloneable {
    public UserBase userBase = null;
    /**
     * Prototype for decoding tag 0. It is created on the first readFrom and then reused by every
     * instance.
     */
    static UserBase userBaseTemplate;

    public int entryType = 0;

    public String url = "";

    public String uuid = "";

    /**
     * The single byte fields at tags 4, 5 and 6 each default to 0 and are always written.
     */
    public byte precision = 0;

    public byte rate = 0;

    public byte code = 0;

    public byte[] voiceData = null;
    /**
     * One-byte array whose only role is to mark tag 7 as a byte array on read. Its contents are
     * not copied into the result.
     */
    static byte[] voiceDataTemplate;

    public TVoiceRecogReq() {
        setUserBase(userBase);
        setEntryType(entryType);
        setUrl(url);
        setUuid(uuid);
        setPrecision(precision);
        setRate(rate);
        setCode(code);
        setVoiceData(voiceData);
    }

    public void setPrecision(byte precision) {
        this.precision = precision;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVoiceData(byte[] voiceData) {
        this.voiceData = voiceData;
    }

    public void setRate(byte rate) {
        this.rate = rate;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setCode(byte code) {
        this.code = code;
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
        _os.display(userBase, "stUB");
        _os.display(entryType, "eEntryType");
        _os.display(url, "sURL");
        _os.display(uuid, "sUUID");
        _os.display(precision, "cPrecision");
        _os.display(rate, "cRate");
        _os.display(code, "cCode");
        _os.display(voiceData, "vVoiceData");
    }

    @Override
    public boolean equals(Object o) {
        // A null argument is never equal.
        if (o == null) {
            return false;
        }
        TVoiceRecogReq t = (TVoiceRecogReq) o;
        return (JceUtil.equals(userBase, t.userBase))
                && (JceUtil.equals(entryType, t.entryType))
                && (JceUtil.equals(url, t.url))
                && (JceUtil.equals(uuid, t.uuid))
                && (JceUtil.equals(precision, t.precision))
                && (JceUtil.equals(rate, t.rate))
                && (JceUtil.equals(code, t.code))
                && (JceUtil.equals(voiceData, t.voiceData));
    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        if (userBaseTemplate == null) {
            userBaseTemplate = new UserBase();
        }
        // The stream's generic read returns Object, so the cast to UserBase is needed.
        setUserBase((UserBase) _is.read(userBaseTemplate, 0, false));
        setEntryType(_is.read(entryType, 1, false));
        setUrl(_is.readString(2, false));
        setUuid(_is.readString(3, false));
        // Each byte read passes the field's current value as the fallback for a missing tag.
        setPrecision(_is.read(precision, 4, false));
        setRate(_is.read(rate, 5, false));
        setCode(_is.read(code, 6, false));

        if (voiceDataTemplate == null) {
            // The array has length 1 with its single element set to 0, which is enough for the
            // stream to pick the byte-array decoding path.
            voiceDataTemplate = new byte[1];
            voiceDataTemplate[0] = 0;
        }
        // The byte-array overload returns byte[] directly, so unlike tag 0 no cast is needed.
        setVoiceData(_is.read(voiceDataTemplate, 7, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != userBase) {
            _os.write(userBase, 0);
        }
        // Always written because an int cannot be null. A reader therefore sees tag 1 even when
        // entryType is 0.
        _os.write(entryType, 1);
        if (null != url) {
            _os.write(url, 2);
        }
        if (null != uuid) {
            _os.write(uuid, 3);
        }
        _os.write(precision, 4);
        _os.write(rate, 5);
        _os.write(code, 6);
        // A null voiceData leaves tag 7 out, rather than writing an empty array.
        if (null != voiceData) {
            _os.write(voiceData, 7);
        }
    }

}
