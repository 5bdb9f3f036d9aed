/*
 * Stand-in written for this project for the maker's JCE serialization runtime (no registry serves
 * it). Reads what JceOutputStream writes (see the format there). Each struct level is indexed by tag
 * once, so fields may be read in any order; an absent tag gives back the default passed in (null for
 * a struct or list, an empty map for a map), or, when
 * the tag is required, raises the unchecked JceDecodeException. Lists and maps are read with a
 * template: a list holding one prototype element, a map holding one prototype key and value.
 */
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceInputStream {

    private final byte[] buf;
    private int pos;
    private String charset = "UTF-8";
    /** Tag to head offset, for the struct level being read. */
    private Map<Integer, Integer> fields;
    /** Offset just after the current level (after its STRUCT_END, if any). */
    private int levelEnd;

    public JceInputStream(byte[] bs) {
        this.buf = bs;
        this.pos = 0;
    }

    public void setServerEncoding(String charset) {
        this.charset = charset;
    }

    // ----- low level -----

    private void need(int n) {
        if (pos + n > buf.length) {
            throw new JceDecodeException("buffer underflow at " + pos);
        }
    }

    private long raw(int bytes) {
        need(bytes);
        long v = 0;
        for (int i = 0; i < bytes; i++) {
            v = (v << 8) | (buf[pos++] & 0xff);
        }
        return v;
    }

    /** Reads a head at pos, leaving pos at the value; returns type << 8 | tag. */
    private int head() {
        need(1);
        int b = buf[pos++] & 0xff;
        int type = b >> 4;
        int tag = b & 15;
        if (tag == 15) {
            need(1);
            tag = buf[pos++] & 0xff;
        }
        return (type << 8) | tag;
    }

    private int length() {
        int n = (int) raw(4);
        if (n < 0 || n > buf.length - pos) {
            throw new JceDecodeException("bad length " + n + " at " + pos);
        }
        return n;
    }

    private void skipValue(int type) {
        switch (type) {
            case JceOutputStream.BYTE:
            case JceOutputStream.BOOL:
                need(1); pos += 1; break;
            case JceOutputStream.SHORT:
                need(2); pos += 2; break;
            case JceOutputStream.INT:
            case JceOutputStream.FLOAT:
                need(4); pos += 4; break;
            case JceOutputStream.LONG:
            case JceOutputStream.DOUBLE:
                need(8); pos += 8; break;
            case JceOutputStream.STRING:
            case JceOutputStream.BYTES: {
                int n = length();
                pos += n;
                break;
            }
            case JceOutputStream.LIST: {
                int n = (int) raw(4);
                for (int i = 0; i < n; i++) {
                    skipValue(head() >> 8);
                }
                break;
            }
            case JceOutputStream.MAP: {
                int n = (int) raw(4);
                for (int i = 0; i < 2 * n; i++) {
                    skipValue(head() >> 8);
                }
                break;
            }
            case JceOutputStream.STRUCT_BEGIN:
                while (true) {
                    int t = head() >> 8;
                    if (t == JceOutputStream.STRUCT_END) {
                        break;
                    }
                    skipValue(t);
                }
                break;
            default:
                throw new JceDecodeException("unknown type " + type + " at " + pos);
        }
    }

    /** Indexes the fields of the level starting at pos; leaves pos unchanged. */
    private Map<Integer, Integer> index() {
        Map<Integer, Integer> m = new HashMap<Integer, Integer>();
        int start = pos;
        while (pos < buf.length) {
            int at = pos;
            int h = head();
            int type = h >> 8;
            if (type == JceOutputStream.STRUCT_END) {
                break;
            }
            if (!m.containsKey(h & 0xff)) {
                m.put(h & 0xff, at);
            }
            try {
                skipValue(type);
            } catch (JceDecodeException e) {
                break; // bytes after the last field that hold no whole value (a padded buffer) are not read
            }
        }
        levelEnd = pos;
        pos = start;
        return m;
    }

    /** Moves pos to the value of tag and returns its type, or -1 when the tag is absent. */
    private int seek(int tag, boolean required) {
        // Fields are found through an index of the whole level, so a struct may read its tags in
        // any order and more than once; the JCE runtime instead skips forward from the current
        // position, and there a tag lower than one already read counts as absent.
        if (fields == null) {
            fields = index();
        }
        Integer at = fields.get(tag);
        if (at == null) {
            if (required) {
                throw new JceDecodeException("required tag " + tag + " is absent");
            }
            return -1;
        }
        pos = at;
        return head() >> 8;
    }

    private long number(int type) {
        switch (type) {
            case JceOutputStream.BYTE:
                need(1); return buf[pos++];
            case JceOutputStream.BOOL:
                need(1); return buf[pos++] != 0 ? 1 : 0;
            case JceOutputStream.SHORT:
                return (short) raw(2);
            case JceOutputStream.INT:
                return (int) raw(4);
            case JceOutputStream.LONG:
                return raw(8);
            default:
                throw new JceDecodeException("type " + type + " is not an integer");
        }
    }

    private double real(int type) {
        if (type == JceOutputStream.FLOAT) {
            return Float.intBitsToFloat((int) raw(4));
        }
        if (type == JceOutputStream.DOUBLE) {
            return Double.longBitsToDouble(raw(8));
        }
        return number(type);
    }

    private String string(int type) {
        if (type != JceOutputStream.STRING) {
            throw new JceDecodeException("type " + type + " is not a string");
        }
        int n = length();
        String s;
        try {
            s = new String(buf, pos, n, charset);
        } catch (UnsupportedEncodingException e) {
            s = new String(buf, pos, n);
        }
        pos += n;
        return s;
    }

    private byte[] bytes(int type) {
        if (type != JceOutputStream.BYTES) {
            throw new JceDecodeException("type " + type + " is not a byte array");
        }
        int n = length();
        byte[] b = new byte[n];
        System.arraycopy(buf, pos, b, 0, n);
        pos += n;
        return b;
    }

    private JceStruct struct(int type, JceStruct proto) {
        if (type != JceOutputStream.STRUCT_BEGIN) {
            throw new JceDecodeException("type " + type + " is not a struct");
        }
        if (proto == null) {
            throw new JceDecodeException("no template to read a struct with");
        }
        JceStruct s;
        try {
            s = proto.getClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new JceDecodeException("cannot create " + proto.getClass().getName() + ": " + e);
        }
        readLevel(s);
        return s;
    }

    /** Reads the fields that start at pos into s, leaving pos after the level. */
    private void readLevel(JceStruct s) {
        Map<Integer, Integer> outerFields = fields;
        int outerEnd = levelEnd;
        fields = index();
        int end = levelEnd;
        try {
            s.readFrom(this);
        } finally {
            fields = outerFields;
            levelEnd = outerEnd;
            pos = end;
        }
    }

    /** Reads one value of the given type at pos, shaped by proto (null: by the wire type). */
    private Object value(int type, Object proto) {
        if (type == JceOutputStream.LIST) {
            int n = (int) raw(4);
            Object ep = (proto instanceof List && !((List<?>) proto).isEmpty()) ? ((List<?>) proto).get(0) : null;
            ArrayList<Object> list = new ArrayList<Object>(Math.min(n, 1024));
            for (int i = 0; i < n; i++) {
                list.add(value(head() >> 8, ep));
            }
            return list;
        }
        if (type == JceOutputStream.MAP) {
            int n = (int) raw(4);
            Object kp = null;
            Object vp = null;
            if (proto instanceof Map && !((Map<?, ?>) proto).isEmpty()) {
                Map.Entry<?, ?> e = ((Map<?, ?>) proto).entrySet().iterator().next();
                kp = e.getKey();
                vp = e.getValue();
            }
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            for (int i = 0; i < n; i++) {
                Object k = value(head() >> 8, kp);
                Object v = value(head() >> 8, vp);
                map.put(k, v);
            }
            return map;
        }
        if (type == JceOutputStream.STRUCT_BEGIN) {
            return struct(type, (JceStruct) proto);
        }
        if (type == JceOutputStream.STRING) {
            return string(type);
        }
        if (type == JceOutputStream.BYTES) {
            return bytes(type);
        }
        if (type == JceOutputStream.FLOAT || type == JceOutputStream.DOUBLE) {
            double d = real(type);
            if (proto instanceof Float || (proto == null && type == JceOutputStream.FLOAT)) {
                return Float.valueOf((float) d);
            }
            return Double.valueOf(d);
        }
        long v = number(type);
        Object shape = proto;
        if (shape == null) {
            switch (type) {
                case JceOutputStream.BOOL: return Boolean.valueOf(v != 0);
                case JceOutputStream.BYTE: return Byte.valueOf((byte) v);
                case JceOutputStream.SHORT: return Short.valueOf((short) v);
                case JceOutputStream.INT: return Integer.valueOf((int) v);
                default: return Long.valueOf(v);
            }
        }
        if (shape instanceof Boolean) return Boolean.valueOf(v != 0);
        if (shape instanceof Byte) return Byte.valueOf((byte) v);
        if (shape instanceof Short) return Short.valueOf((short) v);
        if (shape instanceof Integer) return Integer.valueOf((int) v);
        if (shape instanceof Long) return Long.valueOf(v);
        if (shape instanceof Float) return Float.valueOf(v);
        if (shape instanceof Double) return Double.valueOf(v);
        throw new JceDecodeException("cannot read a number into " + shape.getClass().getName());
    }

    // ----- the reads the structs call -----

    public boolean read(boolean d, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? d : number(type) != 0;
    }

    public byte read(byte d, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? d : (byte) number(type);
    }

    public short read(short d, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? d : (short) number(type);
    }

    public int read(int d, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? d : (int) number(type);
    }

    public long read(long d, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? d : number(type);
    }

    public float read(float d, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? d : (float) real(type);
    }

    public double read(double d, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? d : real(type);
    }

    public String read(String d, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? d : string(type);
    }

    /** Returns null when an optional tag is absent. */
    public String readString(int tag, boolean required) {
        return read((String) null, tag, required);
    }

    public byte[] read(byte[] d, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? d : bytes(type);
    }

    /** Returns a new struct of proto's class read from the tag, or proto itself when absent. */
    public JceStruct read(JceStruct proto, int tag, boolean required) {
        int type = seek(tag, required);
        // An absent struct is null: the template is the reader's shared cache object.
        return type < 0 ? null : struct(type, proto);
    }

    /** Lists come back as ArrayList and maps as HashMap, shaped by the template. */
    public <T> Object read(T proto, int tag, boolean required) {
        int type = seek(tag, required);
        if (type < 0) {
            // Templates of structs and lists are shared cache objects: an absent one is null, an
            // absent map is empty; other defaults come back as passed in.
            return proto instanceof JceStruct || proto instanceof List ? null
                    : proto instanceof Map ? new HashMap<Object, Object>() : proto;
        }
        return value(type, proto);
    }
}
