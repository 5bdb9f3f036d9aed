/*
 * Caches push data in four tables of the shared BaseDatabase: per-position timing in push_cache,
 * ad rows in push_ad_cache, image ad rows in push_image_cache, and received push headers in
 * pushmessage. Banner bytes for image ads are kept as files through FileUtils. The constructor
 * creates any missing table, and the later calls rely on that. Ads enter through saveAdResponse or
 * saveAdContent and are read back by getAdContents. pickRandomAd hands out image ads one at a time
 * and sets DISP_FLAG, so images already shown are skipped until all of them have been shown. Most
 * public methods are synchronized on the instance, and failures are printed and turned into
 * default return values rather than thrown.
 */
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

public class PushCacheDb
{
  /**
   * Column names of push_image_cache in table order; COLSE and DISP_FLAG exist only in that table,
   * not in push_ad_cache.
   */
  public static final String[] columnNames = { "ID", "POSITION", "CONTENT_ID", "TYPE", "COLSE", "DISP_FLAG", "CONTENT", "NAME", "DATA" };

  public PushCacheDb()
  {
    createTables();
  }

  /**
   * Maps an ad to a row for either ad table, or returns null when content is null or position is
   * not positive. Only POSITION, CONTENT_ID, TYPE, CONTENT and NAME (when the title is non-empty)
   * are set, so COLSE and DISP_FLAG take their default 0 in push_image_cache and DATA stays empty.
   */
  private synchronized ContentValues buildContentValues(int position, AdsContent content)
  {
    ContentValues values = null;
    if ((content != null) && (position > 0))
    {
      values = new ContentValues();
      int i = content.getType();
      values.put("POSITION", Integer.valueOf(position));
      values.put("CONTENT_ID", Integer.valueOf(content.getId()));
      values.put("TYPE", Integer.valueOf(i));
      values.put("CONTENT", content.getAnchor());
      String str = content.getTitle();
      if (!TextUtils.isEmpty(str))
        values.put("NAME", str);
      byte[] imageData = content.getImageData();
      if ((imageData != null) && (imageData.length > 0));
    }
    return values;
  }

  /**
   * Builds the candidate list for pickRandomAd, where the first cursor holds the DISP_FLAG=0 rows
   * and the second holds every image row. While some rows are still unshown, each of those whose
   * COLSE is 0 becomes a candidate. Otherwise the flags are cleared and only the first row of the
   * full table is offered, so the rotation starts over.
   */
  private synchronized ArrayList readAdContents(Cursor notShown, Cursor allImages)
  {
    int i = 0;
    ArrayList contents = new ArrayList();
    AdsContent content = new AdsContent();
    if ((notShown != null) && (notShown.getCount() > 0))
    {
      while (notShown.moveToNext())
      {
        content = new AdsContent();
        i = notShown.getInt(allImages.getColumnIndex("POSITION"));
        int j = notShown.getInt(allImages.getColumnIndex("CONTENT_ID"));
        content.setId(j);
        content.setType(notShown.getInt(notShown.getColumnIndex("TYPE")));
        content.setAnchor(notShown.getString(notShown.getColumnIndex("CONTENT")));
        content.setTitle(notShown.getString(notShown.getColumnIndex("NAME")));
        content.setPosition(i);
        if (notShown.getInt(notShown.getColumnIndex("COLSE")) == 0)
          contents.add(content);
      }
    }
    else
    {
      // every image has been shown: reset the display flags and fall back to the first image
      while ((allImages != null) && (allImages.moveToNext()))
      {
        int k = allImages.getInt(allImages.getColumnIndex("CONTENT_ID"));
        // setImageDisplayed matches on both CONTENT_ID and NAME and skips a non-positive id or
        // blank name, so such rows keep their flag.
        setImageDisplayed(k, allImages.getString(allImages.getColumnIndex("NAME")), false);
      }
      // moveToFirst is needed because the reset loop above has left the cursor past the last row.
      if ((allImages != null) && (allImages.moveToFirst()))
      {
        i = allImages.getInt(allImages.getColumnIndex("POSITION"));
        int m = allImages.getInt(allImages.getColumnIndex("CONTENT_ID"));
        content.setId(m);
        content.setType(allImages.getInt(allImages.getColumnIndex("TYPE")));
        content.setAnchor(allImages.getString(allImages.getColumnIndex("CONTENT")));
        content.setTitle(allImages.getString(allImages.getColumnIndex("NAME")));
        content.setPosition(i);
        if (allImages.getInt(allImages.getColumnIndex("COLSE")) == 0)
          contents.add(content);
      }
      // Only the full-table cursor is closed here; the first cursor is left for the caller to
      // close.
      if (allImages != null)
        allImages.close();
    }
    return contents;
  }

  /**
   * Turns every row of a push_ad_cache or push_image_cache cursor into an AdsContent. With
   * notClosedOnly set, rows whose COLSE is not 0 are skipped. Returns null, not an empty list, for
   * a null or empty cursor, and leaves the cursor open.
   */
  private synchronized ArrayList readContentList(Cursor cursor, boolean notClosedOnly)
  {
    ArrayList contents;
    if ((cursor != null) && (cursor.getCount() > 0))
    {
      contents = new ArrayList();
      while (cursor.moveToNext())
      {
        int j = cursor.getInt(cursor.getColumnIndex("POSITION"));
        AdsContent content = new AdsContent();
        content.setId(cursor.getInt(cursor.getColumnIndex("CONTENT_ID")));
        content.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
        content.setAnchor(cursor.getString(cursor.getColumnIndex("CONTENT")));
        content.setTitle(cursor.getString(cursor.getColumnIndex("NAME")));
        content.setPosition(j);
        if (notClosedOnly)
        {
          if (cursor.getInt(cursor.getColumnIndex("COLSE")) == 0)
            contents.add(content);
        }
        else
          contents.add(content);
      }
    }
    else
    {
      contents = null;
    }
    return contents;
  }

  /**
   * Creates each of the four tables only if it is absent, so repeated construction keeps existing
   * rows. An exception stops the remaining statements and is only printed.
   */
  private void createTables()
  {
    BaseDatabase db = BaseDatabase.getInstance();
    try
    {
      if (!db.tableExists("push_ad_cache"))
        db.execSql("CREATE TABLE push_ad_cache ( ID INTEGER PRIMARY KEY autoincrement, POSITION INTEGER DEFAULT 1, CONTENT_ID INTEGER DEFAULT 1, TYPE INTEGER DEFAULT 0, CONTENT TEXT, NAME TEXT, DATA BLOB );");
      if (!db.tableExists("push_cache"))
        db.execSql("CREATE TABLE push_cache ( ID INTEGER PRIMARY KEY autoincrement, POSITION INTEGER DEFAULT 1, TIME INTEGER DEFAULT 1, DISPTYPE INTEGER DEFAULT 0, WAITTIME INTEGER DEFAULT 0);");
      if (!db.tableExists("push_image_cache"))
        db.execSql("CREATE TABLE push_image_cache ( ID INTEGER PRIMARY KEY autoincrement, POSITION INTEGER DEFAULT 1, CONTENT_ID INTEGER DEFAULT 1, TYPE INTEGER DEFAULT 0, COLSE INTEGER DEFAULT 0, DISP_FLAG INTEGER DEFAULT 0, CONTENT TEXT, NAME TEXT, DATA BLOB );");
      if (!db.tableExists("pushmessage"))
        db.execSql("CREATE TABLE pushmessage ( ID INTEGER PRIMARY KEY autoincrement, appid TEXT, IconText TEXT, Param4App TEXT, vMsgData BLOB);");
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Linear scan of the boxed Integer list; returns false for a null or empty list.
   */
  private boolean containsPosition(ArrayList positions, int position)
  {
    if ((positions != null) && (positions.size() > 0))
    {
      int i = positions.size();
      for (int j = 0; j < i; j++)
      {
        if (position == ((Integer)positions.get(j)).intValue())
          return true;
      }
      return false;
    }
    return false;
  }

  /**
   * Reads the DATA blob of the first push_image_cache row with this position and content id.
   * Returns null when no row matches or the query fails. pickRandomAd uses it when no banner file
   * exists.
   */
  private synchronized byte[] loadImageData(int position, int contentId)
  {
    byte[] data = null;
    // Example: position 3 and content id 7 give the clause POSITION=3 AND CONTENT_ID='7'.
    String where = "POSITION" + "=" + position + " AND " + "CONTENT_ID" + "=" + "'" + contentId + "'";
    Cursor cursor = null;
    try
    {
      cursor = BaseDatabase.getInstance().query("push_image_cache", where);
      if (cursor != null)
      {
        if (cursor.moveToFirst())
        {
          int i = cursor.getColumnIndex("DATA");
          data = cursor.getBlob(i);
        }
      }
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return data;
  }

  /**
   * Returns the TIME stored for the position in push_cache, or 1 when there is no row, the query
   * returned null, or reading fails. This method closes the cursor that queryPushCache opened.
   */
  public synchronized int getTime(int position)
  {
    int i = 1;
    Cursor cursor = queryPushCache(position);
    if (cursor == null);
    else
    {
      try
      {
        if (cursor.moveToFirst())
        {
          int j = cursor.getColumnIndex("TIME");
          i = cursor.getInt(j);
        }
      }
      catch (java.lang.Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (cursor != null)
          cursor.close();
      }
    }
    return i;
  }

  /**
   * Upserts the timing row for a position: it updates the push_cache row when queryPushCache finds
   * one and inserts otherwise. Returns the update or insert result, or -1 when position is not
   * positive or the write throws.
   */
  public synchronized int savePushTiming(int position, int time, int dispType, int waitTime)
  {
    int i = -1;
    if (position > 0)
    {
      ContentValues values = new ContentValues();
      values.put("POSITION", Integer.valueOf(position));
      values.put("DISPTYPE", Integer.valueOf(dispType));
      values.put("TIME", Integer.valueOf(time));
      values.put("WAITTIME", Integer.valueOf(waitTime));
      Cursor cursor = queryPushCache(position);
      try
      {
        if ((cursor != null) && (cursor.moveToFirst()))
        {
          // Every row with this position is updated, so duplicate rows stay in step.
          String str = "POSITION" + "=" + position;
          i = BaseDatabase.getInstance().update("push_cache", values, str);
        }
        else
        {
          BaseDatabase db = BaseDatabase.getInstance();
          i = db.insert("push_cache", values);
        }
      }
      catch (java.lang.Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (cursor != null)
          cursor.close();
      }
    }
    return i;
  }

  /**
   * Stores one ad in the table or tables chosen by its type and returns the result of the last
   * insert. Returns -1 for null content, a non-positive position or an unknown type, and also when
   * the first insert throws.
   */
  public synchronized int saveAdContent(int position, AdsContent content)
  {
    int i = -1;
    if ((content != null) && (position > 0))
    {
      int j;
      int k;
      // type 0: ad table only, type 1: image table only, type 2: both
      switch (content.getType())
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
      // For type 2 the same values go into both tables, so the two rows share position, id, type,
      // anchor and title.
      ContentValues values = buildContentValues(position, content);
      if (values != null)
      {
        try
        {
          if (j != 0)
          {
            BaseDatabase db = BaseDatabase.getInstance();
            i = db.insert("push_ad_cache", values);
          }
          if (k != 0)
          {
            BaseDatabase db = BaseDatabase.getInstance();
            i = db.insert("push_image_cache", values);
            // The banner bytes go to a file keyed by position and content id. pickRandomAd reads
            // this file first, and clearPosition and removeImage delete it.
            FileUtils.savePushBanner(position, content.getId(), content.getImageData());
          }
        }
        catch (java.lang.Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    return i;
  }

  /**
   * Saves every content of the response and returns the result for the last one. The position
   * argument only has to be positive, because rows are stored under rsp.getPosition().
   */
  public synchronized int saveAdResponse(int position, AdsRsp rsp)
  {
    int i = -1;
    if ((rsp != null) && (position > 0) && (rsp.getContents() != null) && (rsp.getContents().size() > 0))
    {
      ArrayList contents = rsp.getContents();
      if ((contents != null) && (contents.size() > 0))
      {
        Iterator iterator = contents.iterator();
        while (iterator.hasNext())
        {
          AdsContent content = (AdsContent)iterator.next();
          i = saveAdContent(rsp.getPosition(), content);
        }
      }
    }
    return i;
  }

  /**
   * Inserts one push header as a pushmessage row and returns the insert result, or -1 for a null
   * header or a failed insert. itemId goes into appid, which getPushMessages and deletePushMessage
   * read back. Param4App stays null when pushData is blank, and vMsgData stays null when extra is
   * null.
   */
  public synchronized int savePushMessage(PushHeader header)
  {
    int i = -1;
    if (header != null)
    {
      ContentValues values = new ContentValues();
      values.put("appid", Integer.valueOf(header.itemId));
      values.put("IconText", header.badgeText);
      if (!TextUtils2.isBlank(header.pushData))
        values.put("Param4App", header.pushData);
      if (header.extra != null)
        values.put("vMsgData", header.extra);
      try
      {
        i = BaseDatabase.getInstance().insert("pushmessage", values);
      }
      catch (java.lang.Exception e)
      {
        e.printStackTrace();
      }
    }
    return i;
  }

  /**
   * Returns an open cursor over the push_cache rows for the position, or null when the query
   * throws. The caller must close it, as getTime, getWaitTime, getDispType and savePushTiming do.
   */
  public synchronized Cursor queryPushCache(int position)
  {
    Cursor cursor = null;
    String str = "POSITION" + "=" + "'" + position + "'";
    try
    {
      BaseDatabase db = BaseDatabase.getInstance();
      cursor = db.query("push_cache", str);
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }
    return cursor;
  }

  /**
   * Returns each distinct POSITION in push_image_cache once, in cursor order; for example, rows at
   * 2, 5, 2 give [2, 5]. Returns an empty list when the table is empty or the query fails.
   */
  public synchronized ArrayList getImagePositions()
  {
    Cursor cursor = null;
    ArrayList positions = new ArrayList();
    try
    {
      BaseDatabase db = BaseDatabase.getInstance();
      cursor = db.query("push_image_cache", null);
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }
    if ((cursor != null) && (cursor.getCount() > 0))
    {
      try
      {
        while (cursor.moveToNext())
        {
          int i = cursor.getColumnIndex("POSITION");
          int j = cursor.getInt(i);
          if (!containsPosition(positions, j))
            positions.add(Integer.valueOf(j));
        }
      }
      catch (java.lang.Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (cursor != null)
          cursor.close();
      }
    }
    else if (cursor != null)
      cursor.close();
    return positions;
  }

  /**
   * Returns the push_ad_cache rows for the position as AdsContent objects, closed ones included.
   * Returns null for a non-positive position, for no rows, or for a failed query, since
   * readContentList yields null on an empty cursor.
   */
  public synchronized ArrayList getAdContents(int position)
  {
    ArrayList contents = null;
    if (position > 0)
    {
      String str = "POSITION" + "=" + "'" + position + "'";
      Cursor cursor = null;
      try
      {
        cursor = BaseDatabase.getInstance().query("push_ad_cache", str);
        if (cursor != null)
          contents = readContentList(cursor, false);
      }
      catch (java.lang.Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (cursor != null)
          cursor.close();
      }
    }
    return contents;
  }

  /**
   * For a positive position, deletes every ad row and image row and the banner file of each image
   * row. Each table's existence is checked first, and a failure on one table does not stop work on
   * the other.
   */
  public synchronized void clearPosition(int position)
  {
    if (position > 0)
    {
      BaseDatabase db = BaseDatabase.getInstance();
      boolean hasAdTable;
      try
      {
        hasAdTable = db.tableExists("push_ad_cache");
      }
      catch (java.lang.Exception e)
      {
        e.printStackTrace();
        hasAdTable = false;
      }
      if (hasAdTable)
      {
        String adWhere = "POSITION" + "=" + position;
        try
        {
          db.deleteWhere("push_ad_cache", adWhere);
        }
        catch (java.lang.Exception e)
        {
          e.printStackTrace();
        }
      }
      boolean hasImageTable;
      try
      {
        hasImageTable = db.tableExists("push_image_cache");
      }
      catch (java.lang.Exception e)
      {
        e.printStackTrace();
        hasImageTable = false;
      }
      if (hasImageTable)
      {
        String imageWhere = "POSITION" + "=" + position;
        Cursor cursor = null;
        try
        {
          cursor = db.query("push_image_cache", imageWhere);
          // Banner files are deleted while the rows still exist, because their keys are read from
          // these rows before the delete below.
          if ((cursor != null) && (cursor.getCount() > 0))
            while (cursor.moveToNext())
            {
              int i = cursor.getColumnIndex("POSITION");
              int j = cursor.getInt(i);
              int k = cursor.getColumnIndex("CONTENT_ID");
              int m = cursor.getInt(k);
              FileUtils.deletePushBanner(j, m);
            }
          db.deleteWhere("push_image_cache", imageWhere);
        }
        catch (java.lang.Exception e)
        {
          e.printStackTrace();
        }
        finally
        {
          if (cursor != null)
            cursor.close();
        }
      }
    }
  }

  /**
   * Deletes the push_image_cache rows matching both content id and position, then the banner file.
   * If the delete throws, the method returns early and the file stays. Zero is accepted for both
   * values here.
   */
  public synchronized void removeImage(int position, int contentId, String name)
  {
    if ((contentId >= 0) && (position >= 0))
    {
      boolean hasTable;
      try
      {
        hasTable = BaseDatabase.getInstance().tableExists("push_image_cache");
      }
      catch (java.lang.Exception e)
      {
        e.printStackTrace();
        hasTable = false;
      }
      if (hasTable)
      {
        String column = "CONTENT_ID";
        // Example: contentId 7 and position 3 give CONTENT_ID=7 AND POSITION=3.
        String condition = "=" + contentId + " AND " + "POSITION" + "=" + position;
        try
        {
          BaseDatabase.getInstance().delete("push_image_cache", column + condition);
        }
        catch (java.lang.Exception e)
        {
          e.printStackTrace();
          return;
        }
        FileUtils.deletePushBanner(position, contentId);
      }
    }
  }

  /**
   * Sets DISP_FLAG to 1 or 0 on the push_image_cache rows matching both content id and name. Does
   * nothing for a non-positive id or a blank name. pickRandomAd sets the flag after choosing an
   * image, and readAdContents clears it once every image has been shown.
   */
  public synchronized void setImageDisplayed(int contentId, String name, boolean displayed)
  {
    if ((contentId > 0) && (!TextUtils2.isBlank(name)))
    {
      try
      {
        ContentValues values = new ContentValues();
        values.put("DISP_FLAG", Integer.valueOf(displayed ? 1 : 0));
        if (values != null)
        {
          String idColumn = "CONTENT_ID";
          String idCondition = "=" + contentId + " AND " + "NAME";
          // The name is quoted and escaped, so a title with a quote still forms a valid clause,
          // e.g. CONTENT_ID=7 AND NAME='it''s'.
          String nameCondition = "=" + DatabaseUtils.sqlEscapeString(name);
          BaseDatabase db = BaseDatabase.getInstance();
          db.update("push_image_cache", values, idColumn + idCondition + nameCondition);
        }
      }
      catch (java.lang.Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns the WAITTIME stored for the position, or 0 when no row exists or the read fails.
   */
  public synchronized int getWaitTime(int position)
  {
    int i = 0;
    Cursor cursor = queryPushCache(position);
    if (cursor == null);
    else
    {
      try
      {
        if (cursor.moveToFirst())
        {
          int j = cursor.getColumnIndex("WAITTIME");
          i = cursor.getInt(j);
        }
      }
      catch (java.lang.Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (cursor != null)
          cursor.close();
      }
    }
    return i;
  }

  /**
   * Picks one image ad at random, sets its image bytes, marks it displayed and returns it as the
   * only element of a list. With a single stored row, that row is used if its COLSE is 0. With
   * several rows, unshown rows are preferred. Returns null when the table is empty or a query
   * fails, and an empty list when no row qualifies or the chosen ad has no image bytes.
   */
  public synchronized ArrayList pickRandomAd()
  {
    ArrayList candidates = null;
    Cursor notShown = null;
    Cursor allImages = null;
    try
    {
      BaseDatabase db = BaseDatabase.getInstance();
      notShown = db.query("push_image_cache", null);
      if ((notShown != null) && (notShown.getCount() > 0))
      {
        if (notShown.getCount() == 1)
        {
          candidates = readContentList(notShown, true);
        }
        else
        {
          // The DISP_FLAG=0 rows go in as readAdContents' first argument and the full table as its
          // second.
          allImages = db.query("push_image_cache", "DISP_FLAG=0");
          candidates = readAdContents(allImages, notShown);
        }
      }
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
      candidates = null;
    }
    finally
    {
      if (notShown != null)
        notShown.close();
      if (allImages != null)
        allImages.close();
    }
    if ((candidates != null) && (candidates.size() > 0))
    {
      double d = Math.random();
      int i = candidates.size();
      // Math.random() lies in [0, 1), so the index falls in 0..size-1; e.g. with 3 candidates, 0.7
      // gives index 2.
      AdsContent content = (AdsContent)candidates.get((int)(d * i));
      ArrayList picked = new ArrayList();
      // The banner file is tried first, and the DATA blob only when the file is missing or empty.
      byte[] imageData = FileUtils.loadPushBanner(content.getPosition(), content.getId());
      if ((imageData == null) || (imageData.length <= 0))
      {
        int j = content.getPosition();
        int k = content.getId();
        byte[] storedData = loadImageData(j, k);
        imageData = storedData;
      }
      content.setImageData(imageData);
      if ((imageData != null) && (imageData.length > 0))
      {
        picked.add(content);
        setImageDisplayed(content.getId(), content.getTitle(), true);
        // Writing the file again makes a blob found only in the table available from the file on
        // the next pick.
        FileUtils.savePushBanner(content.getPosition(), content.getId(), content.getImageData());
      }
      candidates = picked;
    }
    return candidates;
  }

  /**
   * Removes each image row of the position through removeImage, which also deletes that row's
   * banner file. The nested synchronized call re-enters the monitor this method already holds.
   */
  public synchronized void removeImagesForPosition(int position)
  {
    Cursor cursor = null;
    String str = "POSITION" + "=" + position;
    try
    {
      BaseDatabase db = BaseDatabase.getInstance();
      cursor = db.query("push_image_cache", str);
      if ((cursor != null) && (cursor.getCount() > 0))
        while (cursor.moveToNext())
        {
          int i = cursor.getInt(cursor.getColumnIndex("CONTENT_ID"));
          String name = cursor.getString(cursor.getColumnIndex("NAME"));
          removeImage(position, i, name);
        }
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * Returns the DISPTYPE stored for the position, or 0 when no row exists or the read fails.
   */
  public synchronized int getDispType(int position)
  {
    int i = 0;
    Cursor cursor = queryPushCache(position);
    if (cursor == null);
    else
    {
      try
      {
        if (cursor.moveToFirst())
        {
          int j = cursor.getColumnIndex("DISPTYPE");
          i = cursor.getInt(j);
        }
      }
      catch (java.lang.Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (cursor != null)
          cursor.close();
      }
    }
    return i;
  }

  /**
   * Rebuilds a PushHeader for every pushmessage row, in cursor order. Returns an empty list, never
   * null, when there are no rows or the query fails.
   */
  public synchronized ArrayList getPushMessages()
  {
    Cursor cursor = null;
    ArrayList messages = new ArrayList();
    try
    {
      BaseDatabase db = BaseDatabase.getInstance();
      cursor = db.query("pushmessage", null);
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        while (cursor.moveToNext())
        {
          PushHeader header = new PushHeader();
          int i = cursor.getColumnIndex("appid");
          int j = cursor.getInt(i);
          header.itemId = j;
          int k = cursor.getColumnIndex("IconText");
          String badgeText = cursor.getString(k);
          header.badgeText = badgeText;
          int m = cursor.getColumnIndex("Param4App");
          String pushData = cursor.getString(m);
          header.pushData = pushData;
          int n = cursor.getColumnIndex("vMsgData");
          byte[] extra = cursor.getBlob(n);
          header.extra = extra;
          messages.add(header);
        }
      }
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return messages;
  }

  /**
   * Removes every message whose appid equals the value, which was stored from PushHeader.itemId.
   */
  public synchronized void deletePushMessage(int itemId)
  {
    if (itemId > 0)
    {
      BaseDatabase db = BaseDatabase.getInstance();
      boolean hasTable;
      try
      {
        hasTable = db.tableExists("pushmessage");
      }
      catch (java.lang.Exception e)
      {
        e.printStackTrace();
        hasTable = false;
      }
      if (hasTable)
      {
        // Example: itemId 12 gives the clause appid=12, matching the integer that savePushMessage
        // stored.
        String str = "appid" + "=" + itemId;
        try
        {
          db.deleteWhere("pushmessage", str);
        }
        catch (java.lang.Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Returns the POSITION of the first push_image_cache row with this content id, or -1 when none
   * exists or the query fails.
   */
  public int getPositionForContent(int contentId)
  {
    int i = -1;
    String str = "CONTENT_ID" + "=" + "'" + contentId + "'";
    Cursor cursor = null;
    try
    {
      BaseDatabase db = BaseDatabase.getInstance();
      cursor = db.query("push_image_cache", str);
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        int k = cursor.getColumnIndex("POSITION");
        i = cursor.getInt(k);
      }
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return i;
  }
}
