/*
 * Holds three lists of operation records and converts them to and from the Jce tagged binary
 * format. writeTo emits each non-null list under tags 0, 1 and 2. readFrom reads the same tags
 * back. For each list it uses a static one-element template, built on the first read and shared by
 * every instance, that tells the stream which element type to decode. display prints the lists
 * under their wire labels, and equals compares all three through JceUtil.equals.
 */
package MTT;

import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class TPkgStatReportData extends com.qq.taf.jce.JceStruct implements Cloneable {
    public ArrayList pkgOps = null;
    /**
     * Shared decode template. It stays null until the first readFrom, then holds a single
     * TPkgStatPkgOp that marks the element type of the tag 0 list.
     */
    static ArrayList pkgOpTemplate;

    public ArrayList columnOps = null;
    static ArrayList columnOpTemplate;

    public ArrayList advOps = null;
    static ArrayList advOpTemplate;

    public TPkgStatReportData() {
        // Field initializers have already run, so these calls only pass the null defaults through
        // the setters.
        setPkgOps(pkgOps);
        setColumnOps(columnOps);
        setAdvOps(advOps);
    }

    public void setPkgOps(ArrayList pkgOps) {
        this.pkgOps = pkgOps;
    }

    public void setColumnOps(ArrayList columnOps) {
        this.columnOps = columnOps;
    }

    public void setAdvOps(ArrayList advOps) {
        this.advOps = advOps;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Returns null if super.clone throws CloneNotSupportedException; the assert only fires
            // when assertions are enabled.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        com.qq.taf.jce.JceDisplayer _os = new com.qq.taf.jce.JceDisplayer(sb, level);
        _os.display(pkgOps, "vPkgOp");
        _os.display(columnOps, "vColumnOp");
        _os.display(advOps, "vAdvOp");
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        TPkgStatReportData t = (TPkgStatReportData) o;
        return (com.qq.taf.jce.JceUtil.equals(pkgOps, t.pkgOps))
                && (com.qq.taf.jce.JceUtil.equals(columnOps, t.columnOps))
                && (com.qq.taf.jce.JceUtil.equals(advOps, t.advOps));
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
        if (pkgOpTemplate == null) {
            pkgOpTemplate = new ArrayList();

            TPkgStatPkgOp temp = new TPkgStatPkgOp();
            pkgOpTemplate.add(temp);
        }
        // The tag is read as not required, so a stream without tag 0 does not throw here.
        setPkgOps((ArrayList) _is.read(pkgOpTemplate, 0, false));

        if (columnOpTemplate == null) {
            columnOpTemplate = new ArrayList();

            TPkgStatColumnOp temp = new TPkgStatColumnOp();
            columnOpTemplate.add(temp);
        }
        setColumnOps((ArrayList) _is.read(columnOpTemplate, 1, false));

        if (advOpTemplate == null) {
            advOpTemplate = new ArrayList();

            TPkgStatAdvOp temp = new TPkgStatAdvOp();
            advOpTemplate.add(temp);
        }
        setAdvOps((ArrayList) _is.read(advOpTemplate, 2, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null list is left out of the output entirely, so a reader sees its tag as absent
        // rather than as an empty list.
        if (null != pkgOps) {
            _os.write(pkgOps, 0);
        }
        if (null != columnOps) {
            _os.write(columnOps, 1);
        }
        if (null != advOps) {
            _os.write(advOps, 2);
        }
    }

}
