/*
 * Records per-plugin counters for downloads, installs, updates, uninstalls, runs and payments,
 * each as an int and keyed by a string id, and moves them through the JCE tagged form. When
 * reading, only the id at tag 0 is required. The counters at tags 1 to 9 are optional and fall
 * back to the value already in the field when absent. writeTo always emits all ten tags, and the
 * getters and setters give plain access to each counter.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PluginStatInfo extends JceStruct {

    public String id = "";
    public int download = 0;
    public int downloadSuc = 0;
    public int install = 0;
    public int installSuc = 0;
    public int update = 0;
    public int updateSuc = 0;
    public int uninstall = 0;
    public int run = 0;
    public int paySuc = 0;

    /**
     * After construction the id is empty and every counter is 0, so a fresh record decoded from a
     * stream holding only tag 0 reports zero for every counter.
     */
    public PluginStatInfo() {
        this.setId(this.id);
        this.setDownload(this.download);
        this.setDownloadSuc(this.downloadSuc);
        this.setInstall(this.install);
        this.setInstallSuc(this.installSuc);
        this.setUpdate(this.update);
        this.setUpdateSuc(this.updateSuc);
        this.setUninstall(this.uninstall);
        this.setRun(this.run);
        this.setPaySuc(this.paySuc);
    }

    public int getDownload() {
        return this.download;
    }

    public String getId() {
        return this.id;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDownloadSuc() {
        return this.downloadSuc;
    }

    public void setDownloadSuc(int downloadSuc) {
        this.downloadSuc = downloadSuc;
    }

    public int getInstall() {
        return this.install;
    }

    public void setInstall(int install) {
        this.install = install;
    }

    @Override
    public Object clone() {
        // All fields are an immutable string or ints, so Object.clone gives a fully independent
        // copy. If cloning is refused, the method yields null, or AssertionError when assertions
        // are enabled.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public int getInstallSuc() {
        return this.installSuc;
    }

    public void setInstallSuc(int installSuc) {
        this.installSuc = installSuc;
    }

    @Override
    public void display(StringBuilder sb, int _ml) {
        JceDisplayer _ds = new JceDisplayer(sb, _ml);
        _ds.display(this.id, "sID");
        _ds.display(this.download, "iDownload");
        _ds.display(this.downloadSuc, "iDownloadSuc");
        _ds.display(this.install, "iInstall");
        _ds.display(this.installSuc, "iInstallSuc");
        _ds.display(this.update, "iUpdate");
        _ds.display(this.updateSuc, "iUpdateSuc");
        _ds.display(this.uninstall, "iUninstall");
        _ds.display(this.run, "iRun");
        _ds.display(this.paySuc, "iPaySuc");
    }

    public int getUpdate() {
        return this.update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    @Override
    public boolean equals(Object o) {
        // There is no type or null check: null throws NullPointerException, and any other type
        // throws ClassCastException. Fields are compared in tag order, and the first mismatch ends
        // the chain.
        PluginStatInfo t = (PluginStatInfo) o;
        return JceUtil.equals(this.id, t.id) && JceUtil.equals(this.download, t.download) && JceUtil.equals(this.downloadSuc, t.downloadSuc) && JceUtil.equals(this.install, t.install) && JceUtil.equals(this.installSuc, t.installSuc) && JceUtil.equals(this.update, t.update) && JceUtil.equals(this.updateSuc, t.updateSuc) && JceUtil.equals(this.uninstall, t.uninstall) && JceUtil.equals(this.run, t.run) && JceUtil.equals(this.paySuc, t.paySuc);
    }

    public int getUpdateSuc() {
        return this.updateSuc;
    }

    public void setUpdateSuc(int updateSuc) {
        this.updateSuc = updateSuc;
    }

    public int getUninstall() {
        return this.uninstall;
    }

    public void setUninstall(int uninstall) {
        this.uninstall = uninstall;
    }

    public int getRun() {
        return this.run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getPaySuc() {
        return this.paySuc;
    }

    public void setPaySuc(int paySuc) {
        this.paySuc = paySuc;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // A missing id tag makes decoding fail. Each counter below passes its current value as the
        // fallback, so reading into a reused object keeps that object's old count for any absent
        // tag, not zero. For example, if download is 5 and tag 1 is absent, download stays 5.
        this.setId(_is.readString(0, true));
        this.setDownload(_is.read(this.download, 1, false));
        this.setDownloadSuc(_is.read(this.downloadSuc, 2, false));
        this.setInstall(_is.read(this.install, 3, false));
        this.setInstallSuc(_is.read(this.installSuc, 4, false));
        this.setUpdate(_is.read(this.update, 5, false));
        this.setUpdateSuc(_is.read(this.updateSuc, 6, false));
        this.setUninstall(_is.read(this.uninstall, 7, false));
        this.setRun(_is.read(this.run, 8, false));
        this.setPaySuc(_is.read(this.paySuc, 9, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // id is written unchecked and must be non-null before serializing. Every counter is sent,
        // even when it is zero.
        _os.write(this.id, 0);
        _os.write(this.download, 1);
        _os.write(this.downloadSuc, 2);
        _os.write(this.install, 3);
        _os.write(this.installSuc, 4);
        _os.write(this.update, 5);
        _os.write(this.updateSuc, 6);
        _os.write(this.uninstall, 7);
        _os.write(this.run, 8);
        _os.write(this.paySuc, 9);
    }
}
