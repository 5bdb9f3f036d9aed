package com.tencent.mtt.engine.push.cache;

import MTT.AdsContent;
import MTT.AdsRsp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.push.pushchannel.PushHeader;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Caches pushed ad content, per-position push timing, banner image rows and queued push messages
 * in four tables of the shared BaseDatabase. Every public method here except getPositionForContent
 * is synchronized on this instance.
 */
public class PushCacheDb
{
  /**
   * Column names of push_image_cache in table order; "COLSE" is spelled as the schema spells it
   * and must stay that way for lookups to match.
   */
  public static final String[] columnNames = { "ID", "POSITION", "CONTENT_ID", "TYPE", "COLSE", "DISP_FLAG", "CONTENT", "NAME", "DATA" };

  /**
   * Creating an instance ensures all four tables exist, so later queries can assume the schema.
   */
  public PushCacheDb()
  {
    createTables();
  }

  /**
   * Returns null unless content is non-null and the position is positive. NAME is left out when
   * empty, so the column keeps NULL. DATA is never put into the row; image bytes go to a file
   * through FileUtils instead.
   */
  private synchronized ContentValues buildContentValues(int paramInt, AdsContent paramAdsContent)
  {
    ContentValues localContentValues = null;
    if ((paramAdsContent != null) && (paramInt > 0))
    {
      localContentValues = new ContentValues();
      int i = paramAdsContent.getType();
      localContentValues.put("POSITION", Integer.valueOf(paramInt));
      localContentValues.put("CONTENT_ID", Integer.valueOf(paramAdsContent.getId()));
      localContentValues.put("TYPE", Integer.valueOf(i));
      localContentValues.put("CONTENT", paramAdsContent.getAnchor());
      String str = paramAdsContent.getTitle();
      if (!TextUtils.isEmpty(str))
        localContentValues.put("NAME", str);
      byte[] arrayOfByte = paramAdsContent.getImageData();
      if ((arrayOfByte != null) && (arrayOfByte.length > 0));
    }
    return localContentValues;
  }

  /**
   * The first cursor holds rows not yet displayed and the second holds all image rows. POSITION
   * and CONTENT_ID column indexes come from the second cursor; this relies on both cursors coming
   * from the same table with the same column order. Rows whose COLSE is nonzero are skipped.
   */
  private synchronized ArrayList readAdContents(Cursor paramCursor1, Cursor paramCursor2)
  {
    int i = 0;
    ArrayList localArrayList = new ArrayList();
    AdsContent localAdsContent = new AdsContent();
    // An empty or null first cursor means every image has been shown, so the else branch takes
    // over.
    if ((paramCursor1 != null) && (paramCursor1.getCount() > 0))
    {
      while (paramCursor1.moveToNext())
      {
        localAdsContent = new AdsContent();
        i = paramCursor1.getInt(paramCursor2.getColumnIndex("POSITION"));
        int j = paramCursor1.getInt(paramCursor2.getColumnIndex("CONTENT_ID"));
        localAdsContent.setId(j);
        localAdsContent.setType(paramCursor1.getInt(paramCursor1.getColumnIndex("TYPE")));
        localAdsContent.setAnchor(paramCursor1.getString(paramCursor1.getColumnIndex("CONTENT")));
        localAdsContent.setTitle(paramCursor1.getString(paramCursor1.getColumnIndex("NAME")));
        localAdsContent.setPosition(i);
        if (paramCursor1.getInt(paramCursor1.getColumnIndex("COLSE")) == 0)
          localArrayList.add(localAdsContent);
      }
    }
    else
    {
      // every image has been shown: reset the display flags and fall back to the first image
      while ((paramCursor2 != null) && (paramCursor2.moveToNext()))
      {
        int k = paramCursor2.getInt(paramCursor2.getColumnIndex("CONTENT_ID"));
        setImageDisplayed(k, paramCursor2.getString(paramCursor2.getColumnIndex("NAME")), false);
      }
      // Only the first row is offered after the reset, and only when its COLSE is 0; otherwise the
      // result is empty. The second cursor is closed here, so the caller's later close on it is a
      // second close.
      if ((paramCursor2 != null) && (paramCursor2.moveToFirst()))
      {
        i = paramCursor2.getInt(paramCursor2.getColumnIndex("POSITION"));
        int m = paramCursor2.getInt(paramCursor2.getColumnIndex("CONTENT_ID"));
        localAdsContent.setId(m);
        localAdsContent.setType(paramCursor2.getInt(paramCursor2.getColumnIndex("TYPE")));
        localAdsContent.setAnchor(paramCursor2.getString(paramCursor2.getColumnIndex("CONTENT")));
        localAdsContent.setTitle(paramCursor2.getString(paramCursor2.getColumnIndex("NAME")));
        localAdsContent.setPosition(i);
        if (paramCursor2.getInt(paramCursor2.getColumnIndex("COLSE")) == 0)
          localArrayList.add(localAdsContent);
      }
      if (paramCursor2 != null)
        paramCursor2.close();
    }
    return localArrayList;
  }

  /**
   * Returns null, not an empty list, when the cursor is null or has no rows. With the flag true,
   * only rows with COLSE 0 are kept; with false, every row is kept. The cursor must expose a COLSE
   * column when the flag is true.
   */
  private synchronized ArrayList readContentList(Cursor paramCursor, boolean paramBoolean)
  {
    ArrayList localArrayList;
    if ((paramCursor != null) && (paramCursor.getCount() > 0))
    {
      localArrayList = new ArrayList();
      while (paramCursor.moveToNext())
      {
        int j = paramCursor.getInt(paramCursor.getColumnIndex("POSITION"));
        AdsContent localAdsContent = new AdsContent();
        localAdsContent.setId(paramCursor.getInt(paramCursor.getColumnIndex("CONTENT_ID")));
        localAdsContent.setType(paramCursor.getInt(paramCursor.getColumnIndex("TYPE")));
        localAdsContent.setAnchor(paramCursor.getString(paramCursor.getColumnIndex("CONTENT")));
        localAdsContent.setTitle(paramCursor.getString(paramCursor.getColumnIndex("NAME")));
        localAdsContent.setPosition(j);
        if (paramBoolean)
        {
          if (paramCursor.getInt(paramCursor.getColumnIndex("COLSE")) == 0)
            localArrayList.add(localAdsContent);
        }
        else
          localArrayList.add(localAdsContent);
      }
    }
    else
    {
      localArrayList = null;
    }
    return localArrayList;
  }

  /**
   * Each table is created only if missing, so existing data survives a restart. Any failure is
   * printed and swallowed, and a table missing after that makes later calls fail into their own
   * catch blocks.
   */
  private void createTables()
  {
    BaseDatabase localBaseDatabase = BaseDatabase.getInstance();
    try
    {
      if (!localBaseDatabase.tableExists("push_ad_cache"))
        localBaseDatabase.execSql("CREATE TABLE push_ad_cache ( ID INTEGER PRIMARY KEY autoincrement, POSITION INTEGER DEFAULT 1, CONTENT_ID INTEGER DEFAULT 1, TYPE INTEGER DEFAULT 0, CONTENT TEXT, NAME TEXT, DATA BLOB );");
      if (!localBaseDatabase.tableExists("push_cache"))
        localBaseDatabase.execSql("CREATE TABLE push_cache ( ID INTEGER PRIMARY KEY autoincrement, POSITION INTEGER DEFAULT 1, TIME INTEGER DEFAULT 1, DISPTYPE INTEGER DEFAULT 0, WAITTIME INTEGER DEFAULT 0);");
      if (!localBaseDatabase.tableExists("push_image_cache"))
        localBaseDatabase.execSql("CREATE TABLE push_image_cache ( ID INTEGER PRIMARY KEY autoincrement, POSITION INTEGER DEFAULT 1, CONTENT_ID INTEGER DEFAULT 1, TYPE INTEGER DEFAULT 0, COLSE INTEGER DEFAULT 0, DISP_FLAG INTEGER DEFAULT 0, CONTENT TEXT, NAME TEXT, DATA BLOB );");
      if (!localBaseDatabase.tableExists("pushmessage"))
        localBaseDatabase.execSql("CREATE TABLE pushmessage ( ID INTEGER PRIMARY KEY autoincrement, appid TEXT, IconText TEXT, Param4App TEXT, vMsgData BLOB);");
    }
    catch (java.lang.Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Linear scan; the list must hold Integer values only, or the cast throws.
   */
  private boolean containsPosition(ArrayList paramArrayList, int paramInt)
  {
    if ((paramArrayList != null) && (paramArrayList.size() > 0))
    {
      int i = paramArrayList.size();
      for (int j = 0; j < i; j++)
      {
        if (paramInt == ((Integer)paramArrayList.get(j)).intValue())
          return true;
      }
      return false;
    }
    return false;
  }

  /**
   * Reads the DATA blob of the first matching image row, or null. Since buildContentValues never
   * stores DATA, this returns null unless rows were written some other way.
   */
  private synchronized byte[] loadImageData(int paramInt1, int paramInt2)
  {
    byte[] localObject = null;
    String str1 = "POSITION" + "=" + paramInt1 + " AND " + "CONTENT_ID" + "=" + "'" + paramInt2 + "'";
    Cursor localCursor = null;
    try
    {
      localCursor = BaseDatabase.getInstance().query("push_image_cache", str1);
      if (localCursor != null)
      {
        if (localCursor.moveToFirst())
        {
          int i = localCursor.getColumnIndex("DATA");
          localObject = localCursor.getBlob(i);
        }
      }
    }
    catch (java.lang.Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return localObject;
  }

  /**
   * Defaults to 1 when no push_cache row exists for the position, matching the TIME column
   * default.
   */
  public synchronized int getTime(int paramInt)
  {
    int i = 1;
    Cursor localCursor = queryPushCache(paramInt);
    if (localCursor == null);
    else
    {
      try
      {
        if (localCursor.moveToFirst())
        {
          int j = localCursor.getColumnIndex("TIME");
          i = localCursor.getInt(j);
        }
      }
      catch (java.lang.Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        if (localCursor != null)
          localCursor.close();
      }
    }
    return i;
  }

  /**
   * Upsert keyed on POSITION: updates if a row exists, otherwise inserts. Returns -1 for a
   * non-positive position or on an exception; otherwise it returns whatever update or insert
   * returns.
   */
  public synchronized int savePushTiming(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    int i = -1;
    if (paramInt1 > 0)
    {
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("POSITION", Integer.valueOf(paramInt1));
      localContentValues.put("DISPTYPE", Integer.valueOf(paramInt3));
      localContentValues.put("TIME", Integer.valueOf(paramInt2));
      localContentValues.put("WAITTIME", Integer.valueOf(paramInt4));
      Cursor localCursor = queryPushCache(paramInt1);
      try
      {
        if ((localCursor != null) && (localCursor.moveToFirst()))
        {
          String str = "POSITION" + "=" + paramInt1;
          i = BaseDatabase.getInstance().update("push_cache", localContentValues, str);
        }
        else
        {
          BaseDatabase localBaseDatabase = BaseDatabase.getInstance();
          i = localBaseDatabase.insert("push_cache", localContentValues);
        }
      }
      catch (java.lang.Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        if (localCursor != null)
          localCursor.close();
      }
    }
    return i;
  }

  /**
   * Unknown types return -1 without writing. For type 2 the returned value is the image-table
   * insert result, since it overwrites the ad-table one.
   */
  public synchronized int saveAdContent(int paramInt, AdsContent paramAdsContent)
  {
    int i = -1;
    if ((paramAdsContent != null) && (paramInt > 0))
    {
      int j;
      int k;
      // type 0: ad table only, type 1: image table only, type 2: both
      switch (paramAdsContent.getType())
      {
      case 0:
        j = 1;
        k = 0;
        break;
      case 1:
        j = 0;
        k = 1;
        break;
      case 2:
        j = 1;
        k = 1;
        break;
      default:
        return i;
      }
      ContentValues localContentValues = buildContentValues(paramInt, paramAdsContent);
      if (localContentValues != null)
      {
        try
        {
          if (j != 0)
          {
            BaseDatabase localBaseDatabase2 = BaseDatabase.getInstance();
            i = localBaseDatabase2.insert("push_ad_cache", localContentValues);
          }
          if (k != 0)
          {
            BaseDatabase localBaseDatabase1 = BaseDatabase.getInstance();
            i = localBaseDatabase1.insert("push_image_cache", localContentValues);
            // Banner bytes are written to a file keyed by position and content id, which
            // pickRandomAd reads first.
            FileUtils.savePushBanner(paramInt, paramAdsContent.getId(), paramAdsContent.getImageData());
          }
        }
        catch (java.lang.Exception localException)
        {
          localException.printStackTrace();
        }
      }
    }
    return i;
  }

  /**
   * Each item is saved under the response's own position, not the argument, which only has to be
   * positive. The result is that of the last item saved, so earlier failures are hidden.
   */
  public synchronized int saveAdResponse(int paramInt, AdsRsp paramAdsRsp)
  {
    int i = -1;
    if ((paramAdsRsp != null) && (paramInt > 0) && (paramAdsRsp.getContents() != null) && (paramAdsRsp.getContents().size() > 0))
    {
      ArrayList localArrayList = paramAdsRsp.getContents();
      if ((localArrayList != null) && (localArrayList.size() > 0))
      {
        Iterator localIterator = localArrayList.iterator();
        while (localIterator.hasNext())
        {
          AdsContent localAdsContent = (AdsContent)localIterator.next();
          i = saveAdContent(paramAdsRsp.getPosition(), localAdsContent);
        }
      }
    }
    return i;
  }

  /**
   * appid holds the header's size field, which deletePushMessage later matches on. Blank summaries
   * and a null extra are left as NULL.
   */
  public synchronized int savePushMessage(PushHeader paramPushHeader)
  {
    int i = -1;
    if (paramPushHeader != null)
    {
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("appid", Integer.valueOf(paramPushHeader.itemId));
      localContentValues.put("IconText", paramPushHeader.badgeText);
      if (!TextUtils2.isBlank(paramPushHeader.pushData))
        localContentValues.put("Param4App", paramPushHeader.pushData);
      if (paramPushHeader.extra != null)
        localContentValues.put("vMsgData", paramPushHeader.extra);
      try
      {
        i = BaseDatabase.getInstance().insert("pushmessage", localContentValues);
      }
      catch (java.lang.Exception localException)
      {
        localException.printStackTrace();
      }
    }
    return i;
  }

  /**
   * The caller owns the returned cursor and must close it; it is null on failure.
   */
  public synchronized Cursor queryPushCache(int paramInt)
  {
    Cursor localCursor = null;
    String str = "POSITION" + "=" + "'" + paramInt + "'";
    try
    {
      BaseDatabase localBaseDatabase = BaseDatabase.getInstance();
      localCursor = localBaseDatabase.query("push_cache", str);
    }
    catch (java.lang.Exception localException)
    {
      localException.printStackTrace();
    }
    return localCursor;
  }

  /**
   * Distinct positions in first-seen order; an empty list on no rows or on failure.
   */
  public synchronized ArrayList getImagePositions()
  {
    Cursor localCursor = null;
    ArrayList localArrayList = new ArrayList();
    try
    {
      BaseDatabase localBaseDatabase = BaseDatabase.getInstance();
      localCursor = localBaseDatabase.query("push_image_cache", null);
    }
    catch (java.lang.Exception localException)
    {
      localException.printStackTrace();
    }
    if ((localCursor != null) && (localCursor.getCount() > 0))
    {
      try
      {
        while (localCursor.moveToNext())
        {
          int i = localCursor.getColumnIndex("POSITION");
          int j = localCursor.getInt(i);
          if (!containsPosition(localArrayList, j))
            localArrayList.add(Integer.valueOf(j));
        }
      }
      catch (java.lang.Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        if (localCursor != null)
          localCursor.close();
      }
    }
    else if (localCursor != null)
      localCursor.close();
    return localArrayList;
  }

  /**
   * Returns null for a non-positive position, an empty table or an error; the COLSE filter is off
   * here.
   */
  public synchronized ArrayList getAdContents(int paramInt)
  {
    ArrayList localObject1 = null;
    if (paramInt > 0)
    {
      String str = "POSITION" + "=" + "'" + paramInt + "'";
      Cursor localCursor = null;
      try
      {
        localCursor = BaseDatabase.getInstance().query("push_ad_cache", str);
        if (localCursor != null)
          localObject1 = readContentList(localCursor, false);
      }
      catch (java.lang.Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        if (localCursor != null)
          localCursor.close();
      }
    }
    return localObject1;
  }

  /**
   * Deletes ad rows, then banner files for each image row, then image rows. Files go before rows
   * because the rows supply the file keys. Positions of 0 or less are ignored.
   */
  public synchronized void clearPosition(int paramInt)
  {
    if (paramInt > 0)
    {
      BaseDatabase localBaseDatabase1 = BaseDatabase.getInstance();
      boolean bool1;
      try
      {
        bool1 = localBaseDatabase1.tableExists("push_ad_cache");
      }
      catch (java.lang.Exception localException2)
      {
        localException2.printStackTrace();
        bool1 = false;
      }
      if (bool1)
      {
        String str2 = "POSITION" + "=" + paramInt;
        try
        {
          localBaseDatabase1.deleteWhere("push_ad_cache", str2);
        }
        catch (java.lang.Exception localException3)
        {
          localException3.printStackTrace();
        }
      }
      boolean bool2;
      try
      {
        bool2 = localBaseDatabase1.tableExists("push_image_cache");
      }
      catch (java.lang.Exception localException4)
      {
        localException4.printStackTrace();
        bool2 = false;
      }
      if (bool2)
      {
        String str1 = "POSITION" + "=" + paramInt;
        Cursor localCursor = null;
        try
        {
          localCursor = localBaseDatabase1.query("push_image_cache", str1);
          if ((localCursor != null) && (localCursor.getCount() > 0))
            while (localCursor.moveToNext())
            {
              int i = localCursor.getColumnIndex("POSITION");
              int j = localCursor.getInt(i);
              int k = localCursor.getColumnIndex("CONTENT_ID");
              int m = localCursor.getInt(k);
              FileUtils.deletePushBanner(j, m);
            }
          localBaseDatabase1.deleteWhere("push_image_cache", str1);
        }
        catch (java.lang.Exception localException1)
        {
          localException1.printStackTrace();
        }
        finally
        {
          if (localCursor != null)
            localCursor.close();
        }
      }
    }
  }

  /**
   * The string argument is not used. The banner file is removed only if the row delete did not
   * throw. Zero values are accepted here, unlike in most other methods.
   */
  public synchronized void removeImage(int paramInt1, int paramInt2, String paramString)
  {
    if ((paramInt2 >= 0) && (paramInt1 >= 0))
    {
      boolean bool;
      try
      {
        bool = BaseDatabase.getInstance().tableExists("push_image_cache");
      }
      catch (java.lang.Exception localException1)
      {
        localException1.printStackTrace();
        bool = false;
      }
      if (bool)
      {
        String str1 = "CONTENT_ID";
        String str2 = "=" + paramInt2 + " AND " + "POSITION" + "=" + paramInt1;
        try
        {
          BaseDatabase.getInstance().delete("push_image_cache", str1 + str2);
        }
        catch (java.lang.Exception localException2)
        {
          localException2.printStackTrace();
          return;
        }
        FileUtils.deletePushBanner(paramInt1, paramInt2);
      }
    }
  }

  /**
   * Matches on both content id and name; the name is escaped as an SQL literal. A non-positive id
   * or a blank name makes this a no-op.
   */
  public synchronized void setImageDisplayed(int paramInt, String paramString, boolean paramBoolean)
  {
    if ((paramInt > 0) && (!TextUtils2.isBlank(paramString)))
    {
      try
      {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("DISP_FLAG", Integer.valueOf(paramBoolean ? 1 : 0));
        if (localContentValues != null)
        {
          String str1 = "CONTENT_ID";
          String str2 = "=" + paramInt + " AND " + "NAME";
          String str3 = "=" + DatabaseUtils.sqlEscapeString(paramString);
          BaseDatabase localBaseDatabase = BaseDatabase.getInstance();
          localBaseDatabase.update("push_image_cache", localContentValues, str1 + str2 + str3);
        }
      }
      catch (java.lang.Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

  /**
   * Defaults to 0 when no row exists.
   */
  public synchronized int getWaitTime(int paramInt)
  {
    int i = 0;
    Cursor localCursor = queryPushCache(paramInt);
    if (localCursor == null);
    else
    {
      try
      {
        if (localCursor.moveToFirst())
        {
          int j = localCursor.getColumnIndex("WAITTIME");
          i = localCursor.getInt(j);
        }
      }
      catch (java.lang.Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        if (localCursor != null)
          localCursor.close();
      }
    }
    return i;
  }

  /**
   * Picks one undisplayed image at random and marks it displayed. When every image has been shown
   * the flags are reset first. With exactly one row, that row is returned every time if its COLSE
   * is 0. The result holds at most one item, is empty when no bytes are found, and is null when
   * nothing is cached.
   */
  public synchronized ArrayList pickRandomAd()
  {
    ArrayList localArrayList = null;
    Cursor localCursor1 = null;
    Cursor localCursor2 = null;
    try
    {
      BaseDatabase localBaseDatabase = BaseDatabase.getInstance();
      localCursor1 = localBaseDatabase.query("push_image_cache", null);
      if ((localCursor1 != null) && (localCursor1.getCount() > 0))
      {
        if (localCursor1.getCount() == 1)
        {
          localArrayList = readContentList(localCursor1, true);
        }
        else
        {
          localCursor2 = localBaseDatabase.query("push_image_cache", "DISP_FLAG=0");
          localArrayList = readAdContents(localCursor2, localCursor1);
        }
      }
    }
    catch (java.lang.Exception localException)
    {
      localException.printStackTrace();
      localArrayList = null;
    }
    finally
    {
      if (localCursor1 != null)
        localCursor1.close();
      if (localCursor2 != null)
        localCursor2.close();
    }
    if ((localArrayList != null) && (localArrayList.size() > 0))
    {
      double d = Math.random();
      int i = localArrayList.size();
      // Math.random() is below 1, so the index stays below the size; for example 0.99 × 3 gives 2.
      AdsContent localAdsContent = (AdsContent)localArrayList.get((int)(d * i));
      ArrayList localArrayList1 = new ArrayList();
      byte[] arrayOfByte2 = FileUtils.loadPushBanner(localAdsContent.getPosition(), localAdsContent.getId());
      // Falls back to the table blob when the banner file is missing or empty.
      if ((arrayOfByte2 == null) || (arrayOfByte2.length <= 0))
      {
        int j = localAdsContent.getPosition();
        int k = localAdsContent.getId();
        byte[] arrayOfByte3 = loadImageData(j, k);
        arrayOfByte2 = arrayOfByte3;
      }
      localAdsContent.setImageData(arrayOfByte2);
      if ((arrayOfByte2 != null) && (arrayOfByte2.length > 0))
      {
        localArrayList1.add(localAdsContent);
        // The banner is saved again only for an ad that had data, so the file exists for the next
        // pick.
        setImageDisplayed(localAdsContent.getId(), localAdsContent.getTitle(), true);
        FileUtils.savePushBanner(localAdsContent.getPosition(), localAdsContent.getId(), localAdsContent.getImageData());
      }
      localArrayList = localArrayList1;
    }
    return localArrayList;
  }

  /**
   * Runs removeImage row by row; it is reentrant on this monitor, so the nested synchronized call
   * does not block.
   */
  public synchronized void removeImagesForPosition(int paramInt)
  {
    Cursor localCursor = null;
    String str = "POSITION" + "=" + paramInt;
    try
    {
      BaseDatabase localBaseDatabase = BaseDatabase.getInstance();
      localCursor = localBaseDatabase.query("push_image_cache", str);
      if ((localCursor != null) && (localCursor.getCount() > 0))
        while (localCursor.moveToNext())
        {
          int i = localCursor.getInt(localCursor.getColumnIndex("CONTENT_ID"));
          String str2 = localCursor.getString(localCursor.getColumnIndex("NAME"));
          removeImage(paramInt, i, str2);
        }
    }
    catch (java.lang.Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }

  /**
   * Defaults to 0 when no row exists.
   */
  public synchronized int getDispType(int paramInt)
  {
    int i = 0;
    Cursor localCursor = queryPushCache(paramInt);
    if (localCursor == null);
    else
    {
      try
      {
        if (localCursor.moveToFirst())
        {
          int j = localCursor.getColumnIndex("DISPTYPE");
          i = localCursor.getInt(j);
        }
      }
      catch (java.lang.Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        if (localCursor != null)
          localCursor.close();
      }
    }
    return i;
  }

  public synchronized ArrayList getPushMessages()
  {
    Cursor localCursor = null;
    ArrayList localArrayList = new ArrayList();
    try
    {
      BaseDatabase localBaseDatabase = BaseDatabase.getInstance();
      localCursor = localBaseDatabase.query("pushmessage", null);
      if ((localCursor != null) && (localCursor.getCount() > 0))
      {
        while (localCursor.moveToNext())
        {
          PushHeader localPushHeader = new PushHeader();
          int i = localCursor.getColumnIndex("appid");
          int j = localCursor.getInt(i);
          localPushHeader.itemId = j;
          int k = localCursor.getColumnIndex("IconText");
          String str1 = localCursor.getString(k);
          localPushHeader.badgeText = str1;
          int m = localCursor.getColumnIndex("Param4App");
          String str2 = localCursor.getString(m);
          localPushHeader.pushData = str2;
          int n = localCursor.getColumnIndex("vMsgData");
          byte[] arrayOfByte = localCursor.getBlob(n);
          localPushHeader.extra = arrayOfByte;
          localArrayList.add(localPushHeader);
        }
      }
    }
    catch (java.lang.Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return localArrayList;
  }

  /**
   * Removes every message whose appid equals the value, which was stored from PushHeader.itemId.
   */
  public synchronized void deletePushMessage(int paramInt)
  {
    if (paramInt > 0)
    {
      BaseDatabase localBaseDatabase1 = BaseDatabase.getInstance();
      boolean bool;
      try
      {
        bool = localBaseDatabase1.tableExists("pushmessage");
      }
      catch (java.lang.Exception localException1)
      {
        localException1.printStackTrace();
        bool = false;
      }
      if (bool)
      {
        String str = "appid" + "=" + paramInt;
        try
        {
          localBaseDatabase1.deleteWhere("pushmessage", str);
        }
        catch (java.lang.Exception localException2)
        {
          localException2.printStackTrace();
        }
      }
    }
  }

  /**
   * Returns the POSITION of the first image row with this content id, or -1 if there is none.
   */
  public int getPositionForContent(int paramInt)
  {
    int i = -1;
    String str = "CONTENT_ID" + "=" + "'" + paramInt + "'";
    Cursor localCursor = null;
    try
    {
      BaseDatabase localBaseDatabase = BaseDatabase.getInstance();
      localCursor = localBaseDatabase.query("push_image_cache", str);
      if ((localCursor != null) && (localCursor.moveToFirst()))
      {
        int k = localCursor.getColumnIndex("POSITION");
        i = localCursor.getInt(k);
      }
    }
    catch (java.lang.Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return i;
  }
}
