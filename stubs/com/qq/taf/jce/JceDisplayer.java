/*
 * Stand-in written for this project for the maker's JCE serialization runtime (no registry serves
 * it): writes a struct's fields as indented "name: value" lines, nested structs one level deeper.
 */
package com.qq.taf.jce;

import java.util.Collection;
import java.util.Map;

public class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private void line(String fieldName, String text) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
        sb.append(text).append('\n');
    }

    public void display(boolean v, String fieldName) {
        line(fieldName, v ? "T" : "F");
    }

    public void display(byte v, String fieldName) {
        line(fieldName, String.valueOf(v));
    }

    public void display(short v, String fieldName) {
        line(fieldName, String.valueOf(v));
    }

    public void display(int v, String fieldName) {
        line(fieldName, String.valueOf(v));
    }

    public void display(long v, String fieldName) {
        line(fieldName, String.valueOf(v));
    }

    public void display(float v, String fieldName) {
        line(fieldName, String.valueOf(v));
    }

    public void display(double v, String fieldName) {
        line(fieldName, String.valueOf(v));
    }

    public void display(String v, String fieldName) {
        line(fieldName, v == null ? "null" : v);
    }

    public void display(byte[] v, String fieldName) {
        if (v == null) {
            line(fieldName, "null");
            return;
        }
        StringBuilder hex = new StringBuilder(v.length * 2 + 8);
        hex.append(v.length).append(", ");
        for (byte b : v) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        line(fieldName, hex.toString());
    }

    public void display(JceStruct v, String fieldName) {
        line(fieldName, "{");
        if (v == null) {
            line(null, "\tnull");
        } else {
            v.display(sb, level + 1);
        }
        line(null, "}");
    }

    public void display(Collection<?> v, String fieldName) {
        if (v == null) {
            line(fieldName, "null");
            return;
        }
        line(fieldName, v.size() + ", [");
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        for (Object e : v) {
            inner.display(e, null);
        }
        line(null, "]");
    }

    public void display(Map<?, ?> v, String fieldName) {
        if (v == null) {
            line(fieldName, "null");
            return;
        }
        line(fieldName, v.size() + ", {");
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        for (Map.Entry<?, ?> e : v.entrySet()) {
            inner.display(e.getKey(), null);
            inner.display(e.getValue(), null);
        }
        line(null, "}");
    }

    public void display(Object v, String fieldName) {
        if (v instanceof JceStruct) {
            display((JceStruct) v, fieldName);
        } else if (v instanceof byte[]) {
            display((byte[]) v, fieldName);
        } else if (v instanceof Collection) {
            display((Collection<?>) v, fieldName);
        } else if (v instanceof Map) {
            display((Map<?, ?>) v, fieldName);
        } else {
            line(fieldName, String.valueOf(v));
        }
    }
}
