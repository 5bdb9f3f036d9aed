/*
 * Holds one user's honor record as a required key, an optional score record and an optional list
 * of medals, and converts it to and from JCE tagged binary form. readFrom fills tags 0 to 2
 * through the setters, writeTo emits the same tags in the same order, and display prints them
 * under schema labels that differ from the field names. The static cache fields are shared by
 * every instance, built lazily on the first readFrom, and serve only as type samples for the
 * stream.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UserHonor extends JceStruct
{

    public UserHonor()
    {
        userKey = null;
        score = null;
        medals = null;
        // The setters only assign, so these calls leave all three fields null; a fresh object has
        // no key, score or medals until readFrom or a setter fills them.
        setUserKey(userKey);
        setScore(score);
        setMedals(medals);
    }

    public void setUserKey(ProfileUserKey profileuserkey)
    {
        userKey = profileuserkey;
    }

    public void setScore(userInfo userinfo)
    {
        score = userinfo;
    }

    public void setMedals(ArrayList arraylist)
    {
        medals = arraylist;
    }

    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch (CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(userKey, "stUserKey");
        jcedisplayer.display(score, "stScore");
        jcedisplayer.display(medals, "vMedal");
    }

    public boolean equals(Object obj)
    {
        UserHonor userhonor = (UserHonor)obj;
        return JceUtil.equals(userKey, userhonor.userKey) && JceUtil.equals(score, userhonor.score) && JceUtil.equals(medals, userhonor.medals);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if (cache_userKey == null)
            cache_userKey = new ProfileUserKey();
        // The key at tag 0 is read with the required flag set, while score and medals at tags 1
        // and 2 are optional, matching the null fields that writeTo skips.
        setUserKey((ProfileUserKey)jceinputstream.read(cache_userKey, 0, true));
        if (cache_score == null)
            cache_score = new userInfo();
        setScore((userInfo)jceinputstream.read(cache_score, 1, false));
        if (cache_medals == null)
        {
            // A sample element tells the stream the list's element type
            cache_medals = new ArrayList();
            AwardInfo awardinfo = new AwardInfo();
            cache_medals.add(awardinfo);
        }
        setMedals((ArrayList)jceinputstream.read(cache_medals, 2, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(userKey, 0);
        if (score != null)
            jceoutputstream.write(score, 1);
        if (medals != null)
            jceoutputstream.write(medals, 2);
    }

    static ProfileUserKey cache_userKey = null;
    static userInfo cache_score = null;
    static ArrayList cache_medals = null;
    public ProfileUserKey userKey;
    public userInfo score;
    public ArrayList medals;

}
