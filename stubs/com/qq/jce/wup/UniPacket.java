/*
 * Stand-in written for this project for the maker's WUP request/reply packet (no registry serves
 * it), built on the project's JCE stand-in. A packet carries a request id, a servant and function
 * name, and named values, each stored with its class name so that get(name) can rebuild a struct
 * without a template. encode() gives a 4-byte big-endian total length (counting those 4 bytes)
 * followed by the body; decode() reads one such frame and ignores bytes after it.
 */
package com.qq.jce.wup;

import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;

public class UniPacket {

    /** Frames of this size or more are refused, as the proxy parser refuses them. */
    static final int MAX_PACKET = 10485760;

    private int requestId;
    private String servantName = "";
    private String funcName = "";
    private String encodeName = "UTF-8";
    private HashMap<String, byte[]> data = new HashMap<String, byte[]>();
    private HashMap<String, String> types = new HashMap<String, String>();

    public UniPacket() {
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public String getServantName() {
        return servantName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    public <T> void put(String name, T value) {
        if (name == null) {
            throw new IllegalArgumentException("put name can not be null");
        }
        if (value == null) {
            data.remove(name);
            types.remove(name);
            return;
        }
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        os.write(value, 0);
        data.put(name, os.toByteArray());
        types.put(name, value.getClass().getName());
    }

    public boolean containsKey(String name) {
        return data.containsKey(name);
    }

    /** The value put under name; structs are rebuilt from their stored class name. */
    public Object get(String name) {
        byte[] b = data.get(name);
        if (b == null) {
            return null;
        }
        Object proto = null;
        String type = types.get(name);
        if (type != null) {
            try {
                Class<?> c = Class.forName(type);
                if (JceStruct.class.isAssignableFrom(c)) {
                    proto = c.getDeclaredConstructor().newInstance();
                }
            } catch (Exception e) {
                throw new JceDecodeException("cannot create " + type + " for " + name + ": " + e);
            }
        }
        return read(b, proto);
    }

    /** The value put under name, read in the shape of proto. */
    public <T> Object get(String name, T proto) {
        byte[] b = data.get(name);
        return b == null ? null : read(b, proto);
    }

    private Object read(byte[] b, Object proto) {
        JceInputStream is = new JceInputStream(b);
        is.setServerEncoding(encodeName);
        return is.read(proto, 0, true);
    }

    public byte[] encode() {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        os.write(requestId, 1);
        os.write(servantName, 2);
        os.write(funcName, 3);
        os.write(data, 4);
        os.write(types, 5);
        byte[] body = os.toByteArray();
        int len = body.length + 4;
        byte[] out = new byte[len];
        out[0] = (byte) (len >>> 24);
        out[1] = (byte) (len >>> 16);
        out[2] = (byte) (len >>> 8);
        out[3] = (byte) len;
        System.arraycopy(body, 0, out, 4, body.length);
        return out;
    }

    @SuppressWarnings("unchecked")
    public void decode(byte[] buffer) {
        if (buffer == null || buffer.length < 4) {
            throw new JceDecodeException("packet shorter than its length field");
        }
        int len = ((buffer[0] & 0xff) << 24) | ((buffer[1] & 0xff) << 16) | ((buffer[2] & 0xff) << 8) | (buffer[3] & 0xff);
        if (len < 4 || len > buffer.length || len >= MAX_PACKET) {
            throw new JceDecodeException("bad packet length " + len + " for " + buffer.length + " bytes");
        }
        byte[] body = new byte[len - 4];
        System.arraycopy(buffer, 4, body, 0, body.length);
        JceInputStream is = new JceInputStream(body);
        is.setServerEncoding(encodeName);
        HashMap<String, byte[]> dataProto = new HashMap<String, byte[]>();
        dataProto.put("", new byte[0]);
        HashMap<String, String> typesProto = new HashMap<String, String>();
        typesProto.put("", "");
        requestId = is.read(0, 1, false);
        servantName = is.read("", 2, false);
        funcName = is.read("", 3, false);
        data = (HashMap<String, byte[]>) is.read(dataProto, 4, true);
        types = (HashMap<String, String>) is.read(typesProto, 5, false);
        if (types == typesProto) {
            types = new HashMap<String, String>();
        }
    }
}
