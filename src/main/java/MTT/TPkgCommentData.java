/*
 * Holds one comment record and maps it to JCE tags 0 through 7 in declaration order: id, channel
 * byte, nested user info, creation time, body text, score byte, and agree and disagree counts.
 * writeTo and readFrom walk the same tag sequence, display prints each field under its prefixed
 * label, and equals compares all eight fields through JceUtil. A static TPkgUserInfo instance
 * serves as the shared template for decoding the nested user info.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgCommentData extends JceStruct implements Cloneable {
  
  /**
   * 评论id
   */
  public String commentId = "";
  
  /**
   * 渠道
   */
  public byte channel = 0;
  
  /**
   * 用户信息
   */
  public TPkgUserInfo userInfo = null;
  
  /**
   * 创建时间
   */
  public String createTime = "";
  
  /**
   * 评论正文
   */
  public String content = "";
  
  /**
   * 评分
   */
  public byte score = 0;
  
  /**
   * 赞人数
   */
  public int agreeCount = 0;
  
  /**
   * 踩人数
   */
  public int disagreeCount = 0;
  
  public void setChannel(byte channel) {
    this.channel = channel;
  }
  
  public void setAgreeCount(int agreeCount) {
    this.agreeCount = agreeCount;
  }
  
  public void setUserInfo(TPkgUserInfo userInfo) {
    this.userInfo = userInfo;
  }
  
  public void setCommentId(String commentId) {
    this.commentId = commentId;
  }
  
  public void setScore(byte score) {
    this.score = score;
  }
  
  public void setDisagreeCount(int disagreeCount) {
    this.disagreeCount = disagreeCount;
  }
  
  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }
  
  public void setContent(String content) {
    this.content = content;
  }
  
  /**
   * Setters are fed the fields' own initializers, so a new object starts with empty strings, zero
   * bytes and ints, and null user info.
   */
  public TPkgCommentData()
  {
    setCommentId(this.commentId);
    setChannel(this.channel);
    setUserInfo(this.userInfo);
    setCreateTime(this.createTime);
    setContent(this.content);
    setScore(this.score);
    setAgreeCount(this.agreeCount);
    setDisagreeCount(this.disagreeCount);
  }
  
  @Override
  public Object clone()
  {
    Object o = null;
    try {
      o = super.clone();
    } catch (CloneNotSupportedException e) {
      assert false;
    }
    return o;
  }
  
  @Override
  public void display(StringBuilder sb, int level) {
    JceDisplayer _ds = new JceDisplayer(sb, level);
    _ds.display(this.commentId, "sCommentId");
    _ds.display(this.channel, "cChannel");
    _ds.display(this.userInfo, "stUserInfo");
    _ds.display(this.createTime, "sCreateTime");
    _ds.display(this.content, "sContent");
    _ds.display(this.score, "cScore");
    _ds.display(this.agreeCount, "iAgreeCount");
    _ds.display(this.disagreeCount, "iDisagreeCount");
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == null)
      return false;
    TPkgCommentData t = (TPkgCommentData)o;
    // Fields are compared in declaration order, and the && chain stops at the first mismatch.
    return (JceUtil.equals(this.commentId, t.commentId)) && 
      (JceUtil.equals(this.channel, t.channel)) && 
      (JceUtil.equals(this.userInfo, t.userInfo)) && 
      (JceUtil.equals(this.createTime, t.createTime)) && 
      (JceUtil.equals(this.content, t.content)) && 
      (JceUtil.equals(this.score, t.score)) && 
      (JceUtil.equals(this.agreeCount, t.agreeCount)) && 
      (JceUtil.equals(this.disagreeCount, t.disagreeCount));
  }
  
  @Override
  public int hashCode() {
    try {
      throw new Exception("Need define key first!");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }
  
  /**
   * Decoding template for tag 2. It is created on the first readFrom and then reused by every
   * instance of this class.
   */
  static TPkgUserInfo cache_userInfo;
  
  @Override
  public void readFrom(JceInputStream _is)
  {
    // Every tag is read as optional. The numeric reads pass the field's current value, which sets
    // the wire type to byte or int.
    setCommentId(_is.readString(0, false));
    setChannel(_is.read(this.channel, 1, false));
    if (cache_userInfo == null) {
      cache_userInfo = new TPkgUserInfo();
    }
    setUserInfo((TPkgUserInfo)_is.read(cache_userInfo, 2, false));
    setCreateTime(_is.readString(3, false));
    setContent(_is.readString(4, false));
    setScore(_is.read(this.score, 5, false));
    setAgreeCount(_is.read(this.agreeCount, 6, false));
    setDisagreeCount(_is.read(this.disagreeCount, 7, false));
  }
  
  @Override
  public void writeTo(JceOutputStream _os) {
    // Strings and userInfo are written only when non-null, so a null leaves its tag out. channel,
    // score and both counts are primitives and are always written, so tags 1, 5, 6 and 7 appear
    // even for a freshly constructed object.
    if (this.commentId != null) {
      _os.write(this.commentId, 0);
    }
    _os.write(this.channel, 1);
    if (this.userInfo != null) {
      _os.write(this.userInfo, 2);
    }
    if (this.createTime != null) {
      _os.write(this.createTime, 3);
    }
    if (this.content != null) {
      _os.write(this.content, 4);
    }
    _os.write(this.score, 5);
    _os.write(this.agreeCount, 6);
    _os.write(this.disagreeCount, 7);
  }
}
