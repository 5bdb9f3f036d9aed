/*
 * JCE structure carrying one string, md5, under tag 0. readFrom and writeTo move it through JCE
 * streams, display prints it with its field name, and equality compares only that string.
 */
package com.tencent.mtt.qqmarket.engine;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class QQMarketMd5 extends JceStruct implements Cloneable {

    public String md5 = "";

    public QQMarketMd5() {
        // Assigns the initial empty string to itself, so a new instance starts with md5 "" rather
        // than null.
        setMd5(this.md5);

    }

    public void setMd5(String value) {
        md5 = value;
    }

    @Override
    public Object clone() {
        Object o = null;

        try {
            // Object.clone makes a shallow copy; if cloning fails the method returns null, and the
            // assert only fires when assertions are enabled.
            o = super.clone();

        } catch (CloneNotSupportedException e) {
            assert (false);

        }

        return o;
    }

    @Override
    public void display(StringBuilder builder_in, int level_in) {
        JceDisplayer displayer = new JceDisplayer(builder_in, level_in);

        displayer.display(this.md5, "md5");

    }

    @Override
    public boolean equals(Object other) {
        boolean equal = false;

        // A null argument gives false; any other argument is cast to QQMarketMd5 and compared by
        // md5 alone through JceUtil.equals.
        if (other == null)
            equal = false;
        else
            equal = JceUtil.equals(this.md5, ((QQMarketMd5) other).md5);

        return equal;
    }

    @Override
    public int hashCode() {
        try {
            // Each call prints a stack trace for the exception it throws and catches, then returns
            // 0, so every instance hashes to 0.
            throw new Exception("Need define key first!");

        } catch (Exception e) {
            e.printStackTrace();

        }

        return 0;

    }

    @Override
    public void readFrom(JceInputStream in) {
        // Reads tag 0 with the required flag false, and stores the result through setMd5 as it
        // comes.
        setMd5(in.readString(0, false));

    }

    @Override
    public void writeTo(JceOutputStream out) {
        // A null md5 is not written at all, so tag 0 is absent from the output.
        if (this.md5 != null)
            out.write(this.md5, 0);

    }
}
