/*
 * Stand-in written for this project for the maker's JCE serialization runtime (no registry serves
 * it). A tag-based encoding of this project's own design: every field is a head (type in the high
 * 4 bits, tag in the low 4 bits; tags from 15 up follow in one extra byte) and a value. Numbers are
 * big-endian, strings and byte arrays carry an int length, lists an int count of elements (tag 0),
 * maps an int count of key (tag 0) / value (tag 1) pairs, and a struct's fields end with STRUCT_END.
 * Null values are skipped, so they read back as absent.
 */
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {

    static final int BYTE = 0;
    static final int SHORT = 1;
    static final int INT = 2;
    static final int LONG = 3;
    static final int FLOAT = 4;
    static final int DOUBLE = 5;
    static final int STRING = 6;
    static final int MAP = 7;
    static final int LIST = 8;
    static final int STRUCT_BEGIN = 9;
    static final int STRUCT_END = 10;
    static final int BYTES = 11;
    static final int BOOL = 12;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream(128);
    private String charset = "UTF-8";

    public JceOutputStream() {
    }

    public void setServerEncoding(String charset) {
        this.charset = charset;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    /**
     * The type sits in the high four bits here; the JCE runtime puts the tag there and the type in
     * the low four, so the two encodings cannot read each other's bytes.
     */
    private void head(int type, int tag) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("tag out of range: " + tag);
        }
        if (tag < 15) {
            out.write((type << 4) | tag);
        } else {
            out.write((type << 4) | 15);
            out.write(tag);
        }
    }

    private void raw(long v, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) {
            out.write((int) (v >>> (8 * i)) & 0xff);
        }
    }

    public void write(boolean v, int tag) {
        head(BOOL, tag);
        out.write(v ? 1 : 0);
    }

    public void write(byte v, int tag) {
        head(BYTE, tag);
        out.write(v);
    }

    public void write(short v, int tag) {
        head(SHORT, tag);
        raw(v, 2);
    }

    /**
     * An int always takes four bytes here; the JCE runtime writes it in the smallest integer type
     * that holds the value, and zero as a head alone.
     */
    public void write(int v, int tag) {
        head(INT, tag);
        raw(v, 4);
    }

    public void write(long v, int tag) {
        head(LONG, tag);
        raw(v, 8);
    }

    public void write(float v, int tag) {
        head(FLOAT, tag);
        raw(Float.floatToIntBits(v), 4);
    }

    public void write(double v, int tag) {
        head(DOUBLE, tag);
        raw(Double.doubleToLongBits(v), 8);
    }

    public void write(String v, int tag) {
        if (v == null) {
            return;
        }
        byte[] b;
        try {
            b = v.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            b = v.getBytes();
        }
        head(STRING, tag);
        raw(b.length, 4);
        out.write(b, 0, b.length);
    }

    public void write(byte[] v, int tag) {
        if (v == null) {
            return;
        }
        head(BYTES, tag);
        raw(v.length, 4);
        out.write(v, 0, v.length);
    }

    public void write(JceStruct v, int tag) {
        if (v == null) {
            return;
        }
        head(STRUCT_BEGIN, tag);
        v.writeTo(this);
        head(STRUCT_END, 0);
    }

    public void write(Collection<?> v, int tag) {
        if (v == null) {
            return;
        }
        int n = 0;
        for (Object e : v) {
            if (e != null) {
                n++;
            }
        }
        head(LIST, tag);
        raw(n, 4);
        for (Object e : v) {
            write(e, 0);
        }
    }

    public void write(Map<?, ?> v, int tag) {
        if (v == null) {
            return;
        }
        int n = 0;
        for (Map.Entry<?, ?> e : v.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                n++;
            }
        }
        head(MAP, tag);
        raw(n, 4);
        for (Map.Entry<?, ?> e : v.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                write(e.getKey(), 0);
                write(e.getValue(), 1);
            }
        }
    }

    /** Writes any supported value by its runtime type; null is skipped. */
    public void write(Object v, int tag) {
        if (v == null) {
            return;
        }
        if (v instanceof Boolean) {
            write(((Boolean) v).booleanValue(), tag);
        } else if (v instanceof Byte) {
            write(((Byte) v).byteValue(), tag);
        } else if (v instanceof Short) {
            write(((Short) v).shortValue(), tag);
        } else if (v instanceof Integer) {
            write(((Integer) v).intValue(), tag);
        } else if (v instanceof Long) {
            write(((Long) v).longValue(), tag);
        } else if (v instanceof Float) {
            write(((Float) v).floatValue(), tag);
        } else if (v instanceof Double) {
            write(((Double) v).doubleValue(), tag);
        } else if (v instanceof String) {
            write((String) v, tag);
        } else if (v instanceof byte[]) {
            write((byte[]) v, tag);
        } else if (v instanceof JceStruct) {
            write((JceStruct) v, tag);
        } else if (v instanceof Collection) {
            write((Collection<?>) v, tag);
        } else if (v instanceof Map) {
            write((Map<?, ?>) v, tag);
        } else {
            throw new IllegalArgumentException("cannot encode " + v.getClass().getName());
        }
    }
}
