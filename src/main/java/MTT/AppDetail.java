/*
 * Holds one application's record as a JCE struct: numeric ids and flags, display strings, icon
 * addresses in several sizes, version and state fields, four lists and one map. writeTo encodes
 * each field under a fixed numeric tag, and readFrom decodes the same tags back through the
 * setters, so the two methods must keep every field on the same tag and type. Fields are public
 * and can also be set through setters. display prints them under wire-style labels, equals
 * compares every field, and clone makes a shallow copy. Five static prototype collections are
 * shared by all instances and built lazily on the first decode.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AppDetail extends JceStruct implements Cloneable
{

	/**
	 * Sets every field to its default: zero for numbers, empty strings, null for the four lists
	 * and the map, and true for displayInStartPage, recommended and fixOrder.
	 */
	public AppDetail()
	{
		appId = 0;

		name = "";

		icon1 = "";

		icon2 = "";

		score = 0F;

		usedNum = 0;

		sysVersion = "";

		type = "";

		submitTime = "";

		size = "";

		author = "";

		images = null;

		url = "";

		detail = "";

		version = "";

		microBlog = "";

		priority = 0;

		tags = null;

		quaGroup = null;

		exactMatch = 0;

		appType = 0;

		packageName = "";

		customerFlag = 0;

		customerAppId = 0;

		customerAppKey = "";

		customerAppSecret = "";

		iconA9090 = "";

		iconI6870 = "";

		iconI4545 = "";

		iconI136140 = "";

		quaGroupId = 0;

		iconQ8484 = "";

		versionCode = "";

		stateFlag = 0;

		isTransfer = 0;

		checkType = 0;

		checkListKey = "";

		appSubType = 0;

		relatedAppId = 0;

		stateStartTime = 0L;

		stateEndTime = 0L;

		fixMicroBlog = 0;

		displayInStartPage = true;

		recommended = true;

		groupType = "";

		tagType = "";

		iconTile320 = "";

		iconTile480 = "";

		iconTile640 = "";

		rawUrl = "";

		fixOrder = true;

		sortFactor = null;

		subTypeIds = null;
		// Each setter shown only stores its argument, so this second pass writes back the same
		// defaults; any logic later added to a setter would also run here on those defaults.
		this.setAppId(appId);
		this.setName(name);
		this.setIcon1(icon1);
		this.setIcon2(icon2);
		this.setScore(score);
		this.setUsedNum(usedNum);
		this.setSysVersion(sysVersion);
		this.setType(type);
		this.setSubmitTime(submitTime);
		this.setSize(size);
		this.setAuthor(author);
		this.setImages(images);
		this.setUrl(url);
		this.setDetail(detail);
		this.setVersion(version);
		this.setMicroBlog(microBlog);
		this.setPriority(priority);
		this.setTags(tags);
		this.setQuaGroup(quaGroup);
		this.setExactMatch(exactMatch);
		this.setAppType(appType);
		this.setPackageName(packageName);
		this.setCustomerFlag(customerFlag);
		this.setCustomerAppId(customerAppId);
		this.setCustomerAppKey(customerAppKey);
		this.setCustomerAppSecret(customerAppSecret);
		this.setIconA9090(iconA9090);
		this.setIconI6870(iconI6870);
		this.setIconI4545(iconI4545);
		this.setIconI136140(iconI136140);
		this.setQuaGroupId(quaGroupId);
		this.setIconQ8484(iconQ8484);
		this.setVersionCode(versionCode);
		this.setStateFlag(stateFlag);
		this.setIsTransfer(isTransfer);
		this.setCheckType(checkType);
		this.setCheckListKey(checkListKey);
		this.setAppSubType(appSubType);
		this.setRelatedAppId(relatedAppId);
		this.setStateStartTime(stateStartTime);
		this.setStateEndTime(stateEndTime);
		this.setFixMicroBlog(fixMicroBlog);
		this.setDisplayInStartPage(displayInStartPage);
		this.setRecommended(recommended);
		this.setGroupType(groupType);
		this.setTagType(tagType);
		this.setIconTile320(iconTile320);
		this.setIconTile480(iconTile480);
		this.setIconTile640(iconTile640);
		this.setRawUrl(rawUrl);
		this.setFixOrder(fixOrder);
		this.setSortFactor(sortFactor);
		this.setSubTypeIds(subTypeIds);
	}

	public void setIconTile640(String iconTile640)
	{
		this.iconTile640 = iconTile640;
	}

	public void setRawUrl(String rawUrl)
	{
		this.rawUrl = rawUrl;
	}

	public int getAppType()
	{
		return appType;
	}

	public String getName()
	{
		return name;
	}

	public void setScore(float score)
	{
		this.score = score;
	}

	public void setAppId(int appId)
	{
		this.appId = appId;
	}

	public void setStateStartTime(long stateStartTime)
	{
		this.stateStartTime = stateStartTime;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Keeps the caller's list object itself, so later changes the caller makes to it show up in
	 * this object and in what writeTo emits.
	 */
	public void setImages(ArrayList images)
	{
		this.images = images;
	}

	/**
	 * Like the list setters, this keeps the caller's map object, so changes made through either
	 * reference are shared.
	 */
	public void setSortFactor(Map sortFactor)
	{
		this.sortFactor = sortFactor;
	}

	public void setDisplayInStartPage(boolean displayInStartPage)
	{
		this.displayInStartPage = displayInStartPage;
	}

	public String getSize()
	{
		return size;
	}

	public void setUsedNum(int usedNum)
	{
		this.usedNum = usedNum;
	}

	public void setStateEndTime(long stateEndTime)
	{
		this.stateEndTime = stateEndTime;
	}

	public void setIcon1(String icon1)
	{
		this.icon1 = icon1;
	}

	public void setTags(ArrayList tags)
	{
		this.tags = tags;
	}

	public void setRecommended(boolean recommended)
	{
		this.recommended = recommended;
	}

	public String getUrl()
	{
		return url;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public void setIcon2(String icon2)
	{
		this.icon2 = icon2;
	}

	public void setQuaGroup(ArrayList quaGroup)
	{
		this.quaGroup = quaGroup;
	}

	public void setFixOrder(boolean fixOrder)
	{
		this.fixOrder = fixOrder;
	}

	/**
	 * Object.clone copies field values only, so a clone shares its images, tags, quaGroup,
	 * sortFactor and subTypeIds collections with the source, and changing one in place changes
	 * both. The catch cannot run because the class implements Cloneable.
	 */
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			assert false; // impossible
		}
		return o;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void setExactMatch(int exactMatch)
	{
		this.exactMatch = exactMatch;
	}

	public void setSysVersion(String sysVersion)
	{
		this.sysVersion = sysVersion;
	}

	public void setSubTypeIds(ArrayList subTypeIds)
	{
		this.subTypeIds = subTypeIds;
	}

	/**
	 * Appends every field to the builder through JceDisplayer at the given indent level, in tag
	 * order. Labels are wire names rather than Java names, and their prefix mostly marks the type
	 * (i int, s string, f float, l long, v list, m map). fixMicroBlog is an int but is labelled
	 * isFixMicroBlog.
	 */
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(appId, "iAppId");
		_ds.display(name, "sName");
		_ds.display(icon1, "sIcon1");
		_ds.display(icon2, "sIcon2");
		_ds.display(score, "fScore");
		_ds.display(usedNum, "iUsedNum");
		_ds.display(sysVersion, "sSysver");
		_ds.display(type, "sType");
		_ds.display(submitTime, "sSubmitTime");
		_ds.display(size, "sSize");
		_ds.display(author, "sAuthor");
		_ds.display(images, "vImages");
		_ds.display(url, "sURL");
		_ds.display(detail, "sDetail");
		_ds.display(version, "sVersion");
		_ds.display(microBlog, "sMicroBlog");
		_ds.display(priority, "iPri");
		_ds.display(tags, "vTags");
		_ds.display(quaGroup, "vQuaGroup");
		_ds.display(exactMatch, "iExactMatch");
		_ds.display(appType, "iAppType");
		_ds.display(packageName, "sPackageName");
		_ds.display(customerFlag, "iCustomerFlag");
		_ds.display(customerAppId, "iCustomerAppId");
		_ds.display(customerAppKey, "sCustomerAppKey");
		_ds.display(customerAppSecret, "sCustomerAppSecret");
		_ds.display(iconA9090, "sIconA9090");
		_ds.display(iconI6870, "sIconI6870");
		_ds.display(iconI4545, "sIconI4545");
		_ds.display(iconI136140, "sIconI136140");
		_ds.display(quaGroupId, "iQuaGroupId");
		_ds.display(iconQ8484, "sIconQ8484");
		_ds.display(versionCode, "sVersionCode");
		_ds.display(stateFlag, "iStateFlag");
		_ds.display(isTransfer, "iIsTransfer");
		_ds.display(checkType, "iCheckType");
		_ds.display(checkListKey, "sCheckListKey");
		_ds.display(appSubType, "iAppSubType");
		_ds.display(relatedAppId, "iRelatedAppId");
		_ds.display(stateStartTime, "lStateStartTime");
		_ds.display(stateEndTime, "lStateEndTime");
		_ds.display(fixMicroBlog, "isFixMicroBlog");
		_ds.display(displayInStartPage, "isDisplayInStartPage");
		_ds.display(recommended, "isRecommended");
		_ds.display(groupType, "sGroupType");
		_ds.display(tagType, "sTagType");
		_ds.display(iconTile320, "sIcon_tile320");
		_ds.display(iconTile480, "sIcon_tile480");
		_ds.display(iconTile640, "sIcon_tile640");
		_ds.display(rawUrl, "sRawUrl");
		_ds.display(fixOrder, "isFixOrder");
		_ds.display(sortFactor, "mSortFactor");
		_ds.display(subTypeIds, "vSubTypeIds");
	}

	public void setAppType(int appType)
	{
		this.appType = appType;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * Returns true only when every field, including each list and the map, matches under
	 * JceUtil.equals; a null argument gives false.
	 */
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		AppDetail t = (AppDetail) o;
		return (JceUtil.equals(appId, t.appId))
				&& (JceUtil.equals(name, t.name))
				&& (JceUtil.equals(icon1, t.icon1))
				&& (JceUtil.equals(icon2, t.icon2))
				&& (JceUtil.equals(score, t.score))
				&& (JceUtil.equals(usedNum, t.usedNum))
				&& (JceUtil.equals(sysVersion, t.sysVersion))
				&& (JceUtil.equals(type, t.type))
				&& (JceUtil.equals(submitTime, t.submitTime))
				&& (JceUtil.equals(size, t.size))
				&& (JceUtil.equals(author, t.author))
				&& (JceUtil.equals(images, t.images))
				&& (JceUtil.equals(url, t.url))
				&& (JceUtil.equals(detail, t.detail))
				&& (JceUtil.equals(version, t.version))
				&& (JceUtil.equals(microBlog, t.microBlog))
				&& (JceUtil.equals(priority, t.priority))
				&& (JceUtil.equals(tags, t.tags))
				&& (JceUtil.equals(quaGroup, t.quaGroup))
				&& (JceUtil.equals(exactMatch, t.exactMatch))
				&& (JceUtil.equals(appType, t.appType))
				&& (JceUtil.equals(packageName, t.packageName))
				&& (JceUtil.equals(customerFlag, t.customerFlag))
				&& (JceUtil.equals(customerAppId, t.customerAppId))
				&& (JceUtil.equals(customerAppKey, t.customerAppKey))
				&& (JceUtil.equals(customerAppSecret, t.customerAppSecret))
				&& (JceUtil.equals(iconA9090, t.iconA9090))
				&& (JceUtil.equals(iconI6870, t.iconI6870))
				&& (JceUtil.equals(iconI4545, t.iconI4545))
				&& (JceUtil.equals(iconI136140, t.iconI136140))
				&& (JceUtil.equals(quaGroupId, t.quaGroupId))
				&& (JceUtil.equals(iconQ8484, t.iconQ8484))
				&& (JceUtil.equals(versionCode, t.versionCode))
				&& (JceUtil.equals(stateFlag, t.stateFlag))
				&& (JceUtil.equals(isTransfer, t.isTransfer))
				&& (JceUtil.equals(checkType, t.checkType))
				&& (JceUtil.equals(checkListKey, t.checkListKey))
				&& (JceUtil.equals(appSubType, t.appSubType))
				&& (JceUtil.equals(relatedAppId, t.relatedAppId))
				&& (JceUtil.equals(stateStartTime, t.stateStartTime))
				&& (JceUtil.equals(stateEndTime, t.stateEndTime))
				&& (JceUtil.equals(fixMicroBlog, t.fixMicroBlog))
				&& (JceUtil.equals(displayInStartPage, t.displayInStartPage))
				&& (JceUtil.equals(recommended, t.recommended))
				&& (JceUtil.equals(groupType, t.groupType))
				&& (JceUtil.equals(tagType, t.tagType))
				&& (JceUtil.equals(iconTile320, t.iconTile320))
				&& (JceUtil.equals(iconTile480, t.iconTile480))
				&& (JceUtil.equals(iconTile640, t.iconTile640))
				&& (JceUtil.equals(rawUrl, t.rawUrl))
				&& (JceUtil.equals(fixOrder, t.fixOrder))
				&& (JceUtil.equals(sortFactor, t.sortFactor))
				&& (JceUtil.equals(subTypeIds, t.subTypeIds));
	}

	public void setFixMicroBlog(int fixMicroBlog)
	{
		this.fixMicroBlog = fixMicroBlog;
	}

	public void setSubmitTime(String submitTime)
	{
		this.submitTime = submitTime;
	}

	public void setCustomerFlag(int customerFlag)
	{
		this.customerFlag = customerFlag;
	}

	public void setCustomerAppId(int customerAppId)
	{
		this.customerAppId = customerAppId;
	}

	public void setSize(String size)
	{
		this.size = size;
	}

	public void setQuaGroupId(int quaGroupId)
	{
		this.quaGroupId = quaGroupId;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	/**
	 * No field affects the result: every call builds and catches an exception only to print its
	 * stack trace, then returns 0, so all instances share one hash value.
	 */
	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	public void setStateFlag(int stateFlag)
	{
		this.stateFlag = stateFlag;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setIsTransfer(int isTransfer)
	{
		this.isTransfer = isTransfer;
	}

	public void setDetail(String detail)
	{
		this.detail = detail;
	}

	public void setCheckType(int checkType)
	{
		this.checkType = checkType;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public void setAppSubType(int appSubType)
	{
		this.appSubType = appSubType;
	}

	public void setMicroBlog(String microBlog)
	{
		this.microBlog = microBlog;
	}

	public void setRelatedAppId(int relatedAppId)
	{
		this.relatedAppId = relatedAppId;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public void setCustomerAppKey(String customerAppKey)
	{
		this.customerAppKey = customerAppKey;
	}

	public void setCustomerAppSecret(String customerAppSecret)
	{
		this.customerAppSecret = customerAppSecret;
	}

	public void setIconA9090(String iconA9090)
	{
		this.iconA9090 = iconA9090;
	}

	public void setIconI6870(String iconI6870)
	{
		this.iconI6870 = iconI6870;
	}

	public void setIconI4545(String iconI4545)
	{
		this.iconI4545 = iconI4545;
	}

	public void setIconI136140(String iconI136140)
	{
		this.iconI136140 = iconI136140;
	}

	/**
	 * Decodes field by field in tag order, from 0 to 21 and then from 25 to 55, and stores each
	 * value through its setter. Every read passes false, so no tag is required. Primitive reads
	 * pass the field's current value as the value to use when the tag is absent.
	 */
	public void readFrom(JceInputStream _is)
	{
		// For example, if tag 0 is absent, appId stays 0 on a fresh object, or keeps whatever an
		// earlier decode or setter left there.
		this.setAppId(_is.read(appId, 0, false));
		this.setName(_is.readString(1, false));
		this.setIcon1(_is.readString(2, false));
		this.setIcon2(_is.readString(3, false));
		this.setScore(_is.read(score, 4, false));
		this.setUsedNum(_is.read(usedNum, 5, false));
		this.setSysVersion(_is.readString(6, false));
		this.setType(_is.readString(7, false));
		this.setSubmitTime(_is.readString(8, false));
		this.setSize(_is.readString(9, false));
		this.setAuthor(_is.readString(10, false));
		// The list reader needs a sample element to know what type to decode. A one-element
		// prototype is therefore built on the first call and kept in a static field for all later
		// calls; its single empty string makes image entries decode as strings.
		if (defaultImages == null)
		{
			defaultImages = new ArrayList();
			defaultImages.add("");

		}
		this.setImages((ArrayList) _is.read(defaultImages, 11, false));
		this.setUrl(_is.readString(12, false));
		this.setDetail(_is.readString(13, false));
		this.setVersion(_is.readString(14, false));
		this.setMicroBlog(_is.readString(15, false));
		this.setPriority(_is.read(priority, 16, false));
		if (defaultTags == null)
		{
			defaultTags = new ArrayList();
			defaultTags.add("");

		}
		this.setTags((ArrayList) _is.read(defaultTags, 17, false));
		// This prototype holds an Integer, so quaGroup entries decode as integers, unlike the
		// string lists at tags 11 and 17.
		if (defaultQuaGroup == null)
		{
			defaultQuaGroup = new ArrayList();
			defaultQuaGroup.add(new Integer(0));

		}
		this.setQuaGroup((ArrayList) _is.read(defaultQuaGroup, 18, false));
		this.setExactMatch(_is.read(exactMatch, 19, false));
		this.setAppType(_is.read(appType, 20, false));
		this.setPackageName(_is.readString(21, false));
		// Tag numbers jump from 21 to 25 here. writeTo skips the same three tags, and any new
		// field must use a tag number that matches in both methods.
		this.setCustomerFlag(_is.read(customerFlag, 25, false));
		this.setCustomerAppId(_is.read(customerAppId, 26, false));
		this.setCustomerAppKey(_is.readString(27, false));
		this.setCustomerAppSecret(_is.readString(28, false));
		this.setIconA9090(_is.readString(29, false));
		this.setIconI6870(_is.readString(30, false));
		this.setIconI4545(_is.readString(31, false));
		this.setIconI136140(_is.readString(32, false));
		this.setQuaGroupId(_is.read(quaGroupId, 33, false));
		this.setIconQ8484(_is.readString(34, false));
		this.setVersionCode(_is.readString(35, false));
		this.setStateFlag(_is.read(stateFlag, 36, false));
		this.setIsTransfer(_is.read(isTransfer, 37, false));
		this.setCheckType(_is.read(checkType, 38, false));
		this.setCheckListKey(_is.readString(39, false));
		this.setAppSubType(_is.read(appSubType, 40, false));
		this.setRelatedAppId(_is.read(relatedAppId, 41, false));
		this.setStateStartTime(_is.read(stateStartTime, 42, false));
		this.setStateEndTime(_is.read(stateEndTime, 43, false));
		this.setFixMicroBlog(_is.read(fixMicroBlog, 44, false));
		// All three booleans start true in the constructor, and that current value is what a
		// missing tag 45, 46 or 53 leaves in place.
		this.setDisplayInStartPage(_is.read(displayInStartPage, 45, false));
		this.setRecommended(_is.read(recommended, 46, false));
		this.setGroupType(_is.readString(47, false));
		this.setTagType(_is.readString(48, false));
		this.setIconTile320(_is.readString(49, false));
		this.setIconTile480(_is.readString(50, false));
		this.setIconTile640(_is.readString(51, false));
		this.setRawUrl(_is.readString(52, false));
		this.setFixOrder(_is.read(fixOrder, 53, false));
		// The map prototype has one Integer key mapped to an Integer value, so sortFactor decodes
		// as integer keys with integer values.
		if (defaultSortFactor == null)
		{
			defaultSortFactor = new HashMap();
			defaultSortFactor.put(new Integer(0), new Integer(0));
		}
		this.setSortFactor((Map) _is.read(defaultSortFactor, 54, false));
		// Like quaGroup, subTypeIds uses an Integer prototype, so its entries decode as integers.
		if (defaultSubTypeIds == null)
		{
			defaultSubTypeIds = new ArrayList();
			defaultSubTypeIds.add(new Integer(0));
		}
		this.setSubTypeIds((ArrayList) _is.read(defaultSubTypeIds, 55, false));
	}

	public void setIconQ8484(String iconQ8484)
	{
		this.iconQ8484 = iconQ8484;
	}

	public void setVersionCode(String versionCode)
	{
		this.versionCode = versionCode;
	}

	public void setCheckListKey(String checkListKey)
	{
		this.checkListKey = checkListKey;
	}

	public void setGroupType(String groupType)
	{
		this.groupType = groupType;
	}

	/**
	 * Writes each field under the same tag that readFrom uses. Primitives and booleans are always
	 * written, while a null string, list or map is skipped, so its tag is missing from the output.
	 * For example, a freshly built object writes every string tag but not 11, 17, 18, 54 or 55,
	 * because those collections start as null.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(appId, 0);
		if(name!=null)_os.write(name, 1);
		if(icon1!=null)_os.write(icon1, 2);
		if(icon2!=null)_os.write(icon2, 3);
		_os.write(score, 4);
		_os.write(usedNum, 5);
		if(sysVersion!=null)_os.write(sysVersion, 6);
		if(type!=null)_os.write(type, 7);
		if(submitTime!=null)_os.write(submitTime, 8);
		if(size!=null)_os.write(size, 9);
		if(author!=null)_os.write(author, 10);
		if(images!=null)_os.write(images, 11);
		if(url!=null)_os.write(url, 12);
		if(detail!=null)_os.write(detail, 13);
		if(version!=null)_os.write(version, 14);
		if(microBlog!=null)_os.write(microBlog, 15);
		_os.write(priority, 16);
		if(tags!=null)_os.write(tags, 17);
		if(quaGroup!=null)_os.write(quaGroup, 18);
		_os.write(exactMatch, 19);
		_os.write(appType, 20);
		if(packageName!=null)_os.write(packageName, 21);
		_os.write(customerFlag, 25);
		_os.write(customerAppId, 26);
		if(customerAppKey!=null)_os.write(customerAppKey, 27);
		if(customerAppSecret!=null)_os.write(customerAppSecret, 28);
		if(iconA9090!=null)_os.write(iconA9090, 29);
		if(iconI6870!=null)_os.write(iconI6870, 30);
		if(iconI4545!=null)_os.write(iconI4545, 31);
		if(iconI136140!=null)_os.write(iconI136140, 32);
		_os.write(quaGroupId, 33);
		if(iconQ8484!=null)_os.write(iconQ8484, 34);
		if(versionCode!=null)_os.write(versionCode, 35);
		_os.write(stateFlag, 36);
		_os.write(isTransfer, 37);
		_os.write(checkType, 38);
		if(checkListKey!=null)_os.write(checkListKey, 39);
		_os.write(appSubType, 40);
		_os.write(relatedAppId, 41);
		_os.write(stateStartTime, 42);
		_os.write(stateEndTime, 43);
		_os.write(fixMicroBlog, 44);
		_os.write(displayInStartPage, 45);
		_os.write(recommended, 46);
		if(groupType!=null)_os.write(groupType, 47);
		if(tagType!=null)_os.write(tagType, 48);
		if(iconTile320!=null)_os.write(iconTile320, 49);
		if(iconTile480!=null)_os.write(iconTile480, 50);
		if(iconTile640!=null)_os.write(iconTile640, 51);
		if(rawUrl!=null)_os.write(rawUrl, 52);
		_os.write(fixOrder, 53);
		if(sortFactor!=null)_os.write(sortFactor, 54);
		if(subTypeIds!=null)_os.write(subTypeIds, 55);
	}

	public void setTagType(String tagType)
	{
		this.tagType = tagType;
	}

	public void setIconTile320(String iconTile320)
	{
		this.iconTile320 = iconTile320;
	}

	public void setIconTile480(String iconTile480)
	{
		this.iconTile480 = iconTile480;
	}

	public int appId;

	public String name;

	public String icon1;

	public String icon2;

	/**
	 * A float on tag 4; it is the only floating-point field.
	 */
	public float score;

	public int usedNum;

	public String sysVersion;

	public String type;

	public String submitTime;

	public String size;

	public String author;

	/**
	 * A list of strings on tag 11, matching the readFrom prototype. It stays null until set or
	 * decoded, and writeTo skips it while it is null.
	 */
	public ArrayList images;

	public String url;

	public String detail;

	public String version;

	public String microBlog;

	public int priority;

	public ArrayList tags;

	/**
	 * A list of integers on tag 18. It is separate from the single int quaGroupId on tag 33.
	 */
	public ArrayList quaGroup;

	public int exactMatch;

	public int appType;

	public String packageName;

	public int customerFlag;

	public int customerAppId;

	public String customerAppKey;

	public String customerAppSecret;

	public String iconA9090;

	public String iconI6870;

	public String iconI4545;

	public String iconI136140;

	public int quaGroupId;

	public String iconQ8484;

	public String versionCode;

	public int stateFlag;

	public int isTransfer;

	public int checkType;

	public String checkListKey;

	public int appSubType;

	public int relatedAppId;

	/**
	 * stateStartTime and stateEndTime are the only long fields, on tags 42 and 43.
	 */
	public long stateStartTime;

	public long stateEndTime;

	/**
	 * An int rather than a boolean, although display labels it isFixMicroBlog.
	 */
	public int fixMicroBlog;

	public boolean displayInStartPage;

	public boolean recommended;

	public String groupType;

	public String tagType;

	public String iconTile320;

	public String iconTile480;

	public String iconTile640;

	public String rawUrl;

	public boolean fixOrder;

	/**
	 * Maps integers to integers on tag 54. It is null by default, so writeTo omits it until it is
	 * set.
	 */
	public Map sortFactor;

	/**
	 * A list of integers on tag 55, the highest tag in the struct.
	 */
	public ArrayList subTypeIds;

	/**
	 * These five static prototypes are used only by readFrom to tell the reader which element
	 * types to decode. Each is created on first use and then shared by every instance.
	 */
	static ArrayList defaultImages;

	static ArrayList defaultTags;

	static ArrayList defaultQuaGroup;

	static Map defaultSortFactor;

	static ArrayList defaultSubTypeIds;
}
