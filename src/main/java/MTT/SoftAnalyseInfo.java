/*
 * Holds a JCE struct of six fields at tags 0 to 5: safeTypeId, safeTypeDesc, checkAdvise,
 * checkDesc, softSha1 and analyseState. readFrom treats tags 0 to 3 as required and tags 4 and 5
 * as optional. writeTo writes the first four fields unconditionally to match. equals compares all
 * six fields, and display prints them under their wire names.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SoftAnalyseInfo extends JceStruct
{
    public int safeTypeId = 0;

    public String safeTypeDesc = "";

    public String checkAdvise = "";

    public String checkDesc = "";

    public String softSha1 = "";

    public int analyseState = 0;

    public SoftAnalyseInfo()
    {
        setSafeTypeId(this.safeTypeId);
        setSafeTypeDesc(this.safeTypeDesc);
        setCheckAdvise(this.checkAdvise);
        setCheckDesc(this.checkDesc);
        setSoftSha1(this.softSha1);
        setAnalyseState(this.analyseState);
    }

    public void setSafeTypeId(int safeTypeId)
    {
        this.safeTypeId = safeTypeId;
    }

    public void setSafeTypeDesc(String safeTypeDesc)
    {
        this.safeTypeDesc = safeTypeDesc;
    }

    public void setAnalyseState(int analyseState)
    {
        this.analyseState = analyseState;
    }

    public void setCheckAdvise(String checkAdvise)
    {
        this.checkAdvise = checkAdvise;
    }

    public void setCheckDesc(String checkDesc)
    {
        this.checkDesc = checkDesc;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            assert (false);
        }
        return o;
    }

    public void setSoftSha1(String softSha1)
    {
        this.softSha1 = softSha1;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.safeTypeId, "safeTypeID");
        _ds.display(this.safeTypeDesc, "safeTypeDesc");
        _ds.display(this.checkAdvise, "checkAdvise");
        _ds.display(this.checkDesc, "checkDesc");
        _ds.display(this.softSha1, "softSha1");
        _ds.display(this.analyseState, "analyseState");
    }

    public boolean equals(Object o)
    {
        SoftAnalyseInfo t = (SoftAnalyseInfo)o;
        // Returns true only when all six fields match under JceUtil.equals.
        return (JceUtil.equals(this.safeTypeId, t.safeTypeId)) && (JceUtil.equals(this.safeTypeDesc, t.safeTypeDesc)) && (JceUtil.equals(this.checkAdvise, t.checkAdvise)) && (JceUtil.equals(this.checkDesc, t.checkDesc)) && (JceUtil.equals(this.softSha1, t.softSha1)) && (JceUtil.equals(this.analyseState, t.analyseState));
    }

    /**
     * Tags 0 to 3 are read as required, so input missing any of them is rejected by the stream.
     * softSha1 and analyseState are optional, and analyseState falls back to its current value.
     */
    public void readFrom(JceInputStream _is)
    {
        setSafeTypeId(_is.read(this.safeTypeId, 0, true));
        setSafeTypeDesc(_is.readString(1, true));
        setCheckAdvise(_is.readString(2, true));
        setCheckDesc(_is.readString(3, true));
        setSoftSha1(_is.readString(4, false));
        setAnalyseState(_is.read(this.analyseState, 5, false));
    }

    /**
     * safeTypeDesc, checkAdvise and checkDesc are expected to be non-null here, because they are
     * written without a check to satisfy the required tags in readFrom. softSha1 is the only
     * null-checked field.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.safeTypeId, 0);
        _os.write(this.safeTypeDesc, 1);
        _os.write(this.checkAdvise, 2);
        _os.write(this.checkDesc, 3);
        if (this.softSha1 != null)
            _os.write(this.softSha1, 4);
        _os.write(this.analyseState, 5);
    }
}
