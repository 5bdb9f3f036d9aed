/*
 * Stand-in written for this project for the maker's JCE serialization runtime (no registry serves
 * it): the base of every wire struct. A struct writes its fields with tags and reads them back by tag.
 */
package com.qq.taf.jce;

public abstract class JceStruct implements java.io.Serializable {

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    /** Appends the fields in readable form; structs that list their fields override it. */
    public void display(StringBuilder sb, int level) {
    }

    public byte[] toByteArray() {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        return os.toByteArray();
    }
}
