package com.tencent.mtt.engine.entrystat;

import MTT.ArticlePvInfo;
import MTT.ETPV;
import MTT.OfflineInfo;
import MTT.PerformanceInfo;
import MTT.PerformanceStat;
import MTT.PluginStatInfo;
import MTT.ReadOpInfo;
import MTT.ReadPvInfo;
import MTT.STPV;
import MTT.STTotal;
import MTT.TPkgStatAdvOp;
import MTT.TPkgStatColumnOp;
import MTT.TPkgStatPkgOp;
import MTT.ThirdUse;
import MTT.UserBehaviorPV;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.StreamUtils;
import com.tencent.mtt.engine.EngineManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class PvStatCache
{
  public int lastCount;
  public long lastTime;
  public HashMap totalStats;
  public HashMap pvStats;
  public HashMap pvStatsById;
  public HashMap etPvs;
  public HashMap userBehaviorPvs;
  public HashMap thirdUses;
  public HashMap pluginStats;
  public HashMap performanceInfos;
  public HashMap performanceStats;
  public HashMap readPvInfos;
  public HashMap readOpInfos;
  public HashMap articlePvInfos;
  public HashMap offlineInfos;
  public HashMap pkgOps;
  public HashMap columnOps;
  public HashMap advOps;
  private final String version = "4.0.2";
  public String savedVersion = "4.0.2";

  private ArrayList pendingIds = new ArrayList();
  public long firstTime;
  public int firstCount;

  public PvStatCache()
  {
    reset();
  }

  /**
   * Builds the lookup key for performance records: first, '#', the byte as a decimal number, '#',
   * then the last two strings with no separator between them. For example, ("net", 3, "a", "b")
   * gives "net#3#ab".
   */
  public static String buildKey(String paramString1, byte paramByte, String paramString2, String paramString3)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append(paramString1).append('#').append(paramByte).append('#').append(paramString2).append(paramString3);
    return localStringBuffer.toString();
  }

  /**
   * Returns the live list rather than a copy. After reset() a new list is used, so a reference
   * held from before reset() is no longer the one that gets saved.
   */
  public ArrayList getPendingIds()
  {
    return this.pendingIds;
  }

  /**
   * Sets every counter to zero and replaces every map and the pending list with new, empty ones.
   * Unlike clearAll(), it does not write to the file.
   */
  public void reset()
  {
    this.savedVersion = "4.0.2";

    this.firstTime = 0L;
    this.firstCount = 0;
    this.lastTime = 0L;
    this.lastCount = 0;

    this.totalStats = new HashMap();
    this.pvStats = new HashMap();
    this.pvStatsById = new HashMap();

    this.etPvs = new HashMap();
    this.userBehaviorPvs = new HashMap();
    this.thirdUses = new HashMap();

    this.pendingIds = new ArrayList();

    this.pluginStats = new HashMap();
    this.performanceInfos = new HashMap();
    this.performanceStats = new HashMap();

    this.readPvInfos = new HashMap();
    this.readOpInfos = new HashMap();

    this.articlePvInfos = new HashMap();
    this.offlineInfos = new HashMap();
    this.pkgOps = new HashMap();
    this.columnOps = new HashMap();
    this.advOps = new HashMap();
  }

  /**
   * The old version string is accepted but not used. Any mismatch is handled the same way.
   */
  void clearOnMismatch(String paramString)
  {
    clearAll();
  }

  /**
   * Restores the cache from the stats file, filling the maps that reset() created. A missing file
   * leaves the cache as it is. A stored version other than "4.0.2" clears everything. Any
   * exception while reading also clears everything and notifies the engine after the stream is
   * closed.
   */
  public void load()
    throws IOException
  {
    boolean bool = false;
    File localFile = FileUtils.getWupFile();
    if ((localFile == null) || (!localFile.exists()))
      return;

    DataInputStream localDataInputStream = null;
    try
    {
      localDataInputStream = new DataInputStream(FileUtils.openFileForRead(localFile));

      // The version string comes first so a format change can be detected before any other field
      // is read.
      this.savedVersion = localDataInputStream.readUTF();

      // Data stored by another version is discarded
      if (!"4.0.2".equals(this.savedVersion))
      {
        clearOnMismatch(this.savedVersion);

        return;
      }

      this.firstTime = localDataInputStream.readLong();
      this.firstCount = localDataInputStream.readInt();
      this.lastTime = localDataInputStream.readLong();
      this.lastCount = localDataInputStream.readInt();

      // Each section is a 2-byte count followed by that many records. Each record is a 2-byte
      // length followed by that many bytes. Counts and lengths are read with readShort, so they
      // must match the writeShort calls in save().
      int i = localDataInputStream.readShort();
      int j;
      Object localObject1;
      for (j = 0; j < i; j++)
      {
        localObject1 = StreamUtils.readFully(localDataInputStream, localDataInputStream.readShort());

        JceInputStream localJceInputStream = new JceInputStream((byte[])localObject1);

        STTotal localSTTotal = new STTotal();
        localSTTotal.readFrom(localJceInputStream);

        this.totalStats.put(localSTTotal.network, localSTTotal);
      }

      i = localDataInputStream.readShort();
      for (j = 0; j < i; j++)
      {
        localObject1 = StreamUtils.readFully(localDataInputStream, localDataInputStream.readShort());

        JceInputStream localJceInputStream = new JceInputStream((byte[])localObject1);

        STPV localSTPV = new STPV();
        localSTPV.readFrom(localJceInputStream);

        this.pvStats.put(localSTPV.host, localSTPV);
      }

      i = localDataInputStream.readShort();
      for (j = 0; j < i; j++)
      {
        localObject1 = StreamUtils.readFully(localDataInputStream, localDataInputStream.readShort());

        JceInputStream localJceInputStream = new JceInputStream((byte[])localObject1);

        STPV localSTPV = new STPV();
        localSTPV.readFrom(localJceInputStream);

        // The same record type as the section above, but loaded into a separate map. Both maps are
        // keyed by id, so a given id may appear once in each.
        this.pvStatsById.put(localSTPV.host, localSTPV);
      }

      i = localDataInputStream.readShort();
      for (j = 0; j < i; j++)
      {
        localObject1 = StreamUtils.readFully(localDataInputStream, localDataInputStream.readShort());

        JceInputStream localJceInputStream = new JceInputStream((byte[])localObject1);

        ETPV localETPV = new ETPV();
        localETPV.readFrom(localJceInputStream);

        // A second record with the same url replaces the first, so the map keeps one entry per
        // url.
        this.etPvs.put(localETPV.sURL, localETPV);
      }

      i = localDataInputStream.readShort();
      for (j = 0; j < i; j++)
      {
        localObject1 = StreamUtils.readFully(localDataInputStream, localDataInputStream.readShort());

        JceInputStream localJceInputStream = new JceInputStream((byte[])localObject1);

        UserBehaviorPV localUserBehaviorPV = new UserBehaviorPV();
        localUserBehaviorPV.readFrom(localJceInputStream);

        // An id of -1 means the entry is keyed by its name instead
        String str = Integer.toString(localUserBehaviorPV.id);
        if (-1 == localUserBehaviorPV.id)
          str = localUserBehaviorPV.name;
        this.userBehaviorPvs.put(str, localUserBehaviorPV);
      }

      i = localDataInputStream.readShort();
      for (j = 0; j < i; j++)
      {
        localObject1 = StreamUtils.readFully(localDataInputStream, localDataInputStream.readShort());

        JceInputStream localJceInputStream = new JceInputStream((byte[])localObject1);

        ThirdUse localThirdUse = new ThirdUse();
        localThirdUse.readFrom(localJceInputStream);

        this.thirdUses.put(localThirdUse.path, localThirdUse);
      }

      // This section holds plain 4-byte ints with no length prefix, unlike the sections around it.
      i = localDataInputStream.readShort();
      for (j = 0; j < i; j++)
      {
        int k = localDataInputStream.readInt();
        this.pendingIds.add(Integer.valueOf(k));
      }

      i = localDataInputStream.readShort();
      for (j = 0; j < i; j++)
      {
        localObject1 = StreamUtils.readFully(localDataInputStream, localDataInputStream.readShort());

        JceInputStream localJceInputStream = new JceInputStream((byte[])localObject1);

        PluginStatInfo localPluginStatInfo = new PluginStatInfo();
        localPluginStatInfo.readFrom(localJceInputStream);

        this.pluginStats.put(localPluginStatInfo.id, localPluginStatInfo);
      }

      i = localDataInputStream.readShort();
      for (j = 0; j < i; j++)
      {
        localObject1 = StreamUtils.readFully(localDataInputStream, localDataInputStream.readShort());

        // These records are parsed from the raw bytes by the record itself rather than through a
        // JceInputStream, matching toBytes() in save().
        PerformanceInfo localPerformanceInfo = new PerformanceInfo();
        localPerformanceInfo.readFromBytes((byte[])localObject1);

        // The key joins four fields, so two records differing in any of them are stored
        // separately.
        String str = buildKey(localPerformanceInfo.category, localPerformanceInfo.type, localPerformanceInfo.label, localPerformanceInfo.detail);

        this.performanceInfos.put(str, localPerformanceInfo);
      }

      i = localDataInputStream.readShort();
      for (j = 0; j < i; j++)
      {
        localObject1 = StreamUtils.readFully(localDataInputStream, localDataInputStream.readShort());

        PerformanceStat localPerformanceStat = new PerformanceStat();
        localPerformanceStat.readFromBytes((byte[])localObject1);

        String str = buildKey(localPerformanceStat.referer, localPerformanceStat.opType, localPerformanceStat.pageId, localPerformanceStat.url);

        this.performanceStats.put(str, localPerformanceStat);
      }

      i = localDataInputStream.readShort();
      for (j = 0; j < i; j++)
      {
        localObject1 = StreamUtils.readFully(localDataInputStream, localDataInputStream.readShort());

        JceInputStream localJceInputStream = new JceInputStream((byte[])localObject1);

        ReadPvInfo localReadPvInfo = new ReadPvInfo();
        localReadPvInfo.readFrom(localJceInputStream);
        // The key is the concatenation of three getters. If these are strings, different splits
        // can join to the same key, and the later record then replaces the earlier one.
        this.readPvInfos.put(localReadPvInfo.getChanId() + localReadPvInfo.getAppId() + localReadPvInfo.getChannelSource(), localReadPvInfo);
      }

      i = localDataInputStream.readShort();
      for (j = 0; j < i; j++)
      {
        localObject1 = StreamUtils.readFully(localDataInputStream, localDataInputStream.readShort());

        JceInputStream localJceInputStream = new JceInputStream((byte[])localObject1);

        ReadOpInfo localReadOpInfo = new ReadOpInfo();
        localReadOpInfo.readFrom(localJceInputStream);

        this.readOpInfos.put(localReadOpInfo.getOp(), localReadOpInfo);
      }

      i = localDataInputStream.readShort();
      for (j = 0; j < i; j++)
      {
        localObject1 = StreamUtils.readFully(localDataInputStream, localDataInputStream.readShort());

        JceInputStream localJceInputStream = new JceInputStream((byte[])localObject1);

        ArticlePvInfo localArticlePvInfo = new ArticlePvInfo();
        localArticlePvInfo.readFrom(localJceInputStream);

        // Records are keyed by their time value, so two records with the same time keep only the
        // last one read.
        this.articlePvInfos.put(localArticlePvInfo.getTime(), localArticlePvInfo);
      }

      i = localDataInputStream.readShort();
      for (j = 0; j < i; j++)
      {
        localObject1 = StreamUtils.readFully(localDataInputStream, localDataInputStream.readShort());

        JceInputStream localJceInputStream = new JceInputStream((byte[])localObject1);

        OfflineInfo localOfflineInfo = new OfflineInfo();
        localOfflineInfo.readFrom(localJceInputStream);

        this.offlineInfos.put(localOfflineInfo.getSChanId() + localOfflineInfo.getIAppId(), localOfflineInfo);
      }

      i = localDataInputStream.readShort();
      for (j = 0; j < i; j++)
      {
        localObject1 = StreamUtils.readFully(localDataInputStream, localDataInputStream.readShort());

        JceInputStream localJceInputStream = new JceInputStream((byte[])localObject1);

        TPkgStatPkgOp localTPkgStatPkgOp = new TPkgStatPkgOp();
        localTPkgStatPkgOp.readFrom(localJceInputStream);

        // The two byte fields are cast to int before concatenation. Whether the leading terms add
        // or concatenate depends on the field types.
        this.pkgOps.put(localTPkgStatPkgOp.pkgId + localTPkgStatPkgOp.columnId + (int)localTPkgStatPkgOp.opType + localTPkgStatPkgOp.entryType + (int)localTPkgStatPkgOp.result, localTPkgStatPkgOp);
      }

      i = localDataInputStream.readShort();
      for (j = 0; j < i; j++)
      {
        localObject1 = StreamUtils.readFully(localDataInputStream, localDataInputStream.readShort());

        JceInputStream localJceInputStream = new JceInputStream((byte[])localObject1);

        TPkgStatColumnOp localTPkgStatColumnOp = new TPkgStatColumnOp();
        localTPkgStatColumnOp.readFrom(localJceInputStream);

        this.columnOps.put(localTPkgStatColumnOp.columnId + (int)localTPkgStatColumnOp.columnOpType + (int)localTPkgStatColumnOp.type, localTPkgStatColumnOp);
      }

      i = localDataInputStream.readShort();
      for (j = 0; j < i; j++)
      {
        localObject1 = StreamUtils.readFully(localDataInputStream, localDataInputStream.readShort());

        JceInputStream localJceInputStream = new JceInputStream((byte[])localObject1);

        TPkgStatAdvOp localTPkgStatAdvOp = new TPkgStatAdvOp();
        localTPkgStatAdvOp.readFrom(localJceInputStream);

        this.advOps.put(localTPkgStatAdvOp.advId + localTPkgStatAdvOp.advPosId + localTPkgStatAdvOp.columnId + (int)localTPkgStatAdvOp.opType, localTPkgStatAdvOp);
      }

    }
    catch (Exception localException)
    {
      // Marks the data as unusable. Cleanup runs only after the finally block has closed the
      // stream.
      bool = true;
      localException.printStackTrace();
    }
    finally
    {
      if (localDataInputStream != null)
        localDataInputStream.close();
    }
    // Unreadable cache: wipe it and signal the engine
    if (bool)
    {
      // clearAll() saves immediately, so the bad file is overwritten before the engine is told.
      clearAll();
      EngineManager.getInstance().getNetworkHandler().countBehavior(10014);
    }
  }

  /**
   * Writes the cache in exactly the section order that load() reads it back in: header, then
   * fifteen sections. Adding, removing or reordering a section here without the same change in
   * load() shifts every later section, and load() then wipes the whole cache as unreadable.
   */
  public void save()
  {
    File localFile = FileUtils.getWupFile();
    if (localFile == null)
      return;

    DataOutputStream localDataOutputStream = null;
    try
    {
      // Creates the file on first save. openFileForWrite then writes over its contents.
      if (!localFile.exists())
        localFile.createNewFile();
      localDataOutputStream = new DataOutputStream(FileUtils.openFileForWrite(localFile));

      // This writes savedVersion, which is always "4.0.2" here, because load() returns early on
      // any other value, and reset() and clearAll() set it to "4.0.2".
      localDataOutputStream.writeUTF(this.savedVersion);
      localDataOutputStream.writeLong(this.firstTime);
      localDataOutputStream.writeInt(this.firstCount);
      localDataOutputStream.writeLong(this.lastTime);
      localDataOutputStream.writeInt(this.lastCount);

      localDataOutputStream.writeShort(this.totalStats.size());
      for (STTotal localSTTotal : (Collection<STTotal>)this.totalStats.values())
      {
        JceOutputStream localJceOutputStream = new JceOutputStream();
        localSTTotal.writeTo(localJceOutputStream);
        byte[] arrayOfByte2 = localJceOutputStream.toByteArray();
        localDataOutputStream.writeShort(arrayOfByte2.length);
        localDataOutputStream.write(arrayOfByte2, 0, arrayOfByte2.length);
      }

      localDataOutputStream.writeShort(this.pvStats.size());
      Object localObject1;
      for (STPV localSTPV : (Collection<STPV>)this.pvStats.values())
      {
        JceOutputStream localJceOutputStream = new JceOutputStream();
        localSTPV.writeTo(localJceOutputStream);
        byte[] arrayOfByte3 = localJceOutputStream.toByteArray();
        localDataOutputStream.writeShort(arrayOfByte3.length);
        localDataOutputStream.write(arrayOfByte3, 0, arrayOfByte3.length);
      }

      localDataOutputStream.writeShort(this.pvStatsById.size());
      for (STPV localSTPV : (Collection<STPV>)this.pvStatsById.values())
      {
        JceOutputStream localJceOutputStream = new JceOutputStream();
        localSTPV.writeTo(localJceOutputStream);
        byte[] arrayOfByte4 = localJceOutputStream.toByteArray();
        localDataOutputStream.writeShort(arrayOfByte4.length);
        localDataOutputStream.write(arrayOfByte4, 0, arrayOfByte4.length);
      }

      localDataOutputStream.writeShort(this.etPvs.size());
      for (ETPV localETPV : (Collection<ETPV>)this.etPvs.values())
      {
        JceOutputStream localJceOutputStream = new JceOutputStream();
        localETPV.writeTo(localJceOutputStream);
        byte[] arrayOfByte5 = localJceOutputStream.toByteArray();
        localDataOutputStream.writeShort(arrayOfByte5.length);
        localDataOutputStream.write(arrayOfByte5, 0, arrayOfByte5.length);
      }

      localDataOutputStream.writeShort(this.userBehaviorPvs.size());
      for (UserBehaviorPV localUserBehaviorPV : (Collection<UserBehaviorPV>)this.userBehaviorPvs.values())
      {
        JceOutputStream localJceOutputStream = new JceOutputStream();
        localUserBehaviorPV.writeTo(localJceOutputStream);
        byte[] arrayOfByte6 = localJceOutputStream.toByteArray();
        localDataOutputStream.writeShort(arrayOfByte6.length);
        localDataOutputStream.write(arrayOfByte6, 0, arrayOfByte6.length);
      }

      localDataOutputStream.writeShort(this.thirdUses.size());
      for (localObject1 = this.thirdUses.values().iterator(); ((Iterator)localObject1).hasNext(); )
      {
        ThirdUse localThirdUse = (ThirdUse)((Iterator)localObject1).next();
        JceOutputStream localJceOutputStream = new JceOutputStream();
        localThirdUse.writeTo(localJceOutputStream);
        byte[] arrayOfByte7 = localJceOutputStream.toByteArray();
        localDataOutputStream.writeShort(arrayOfByte7.length);
        localDataOutputStream.write(arrayOfByte7, 0, arrayOfByte7.length);
      }
      int i;
      // The count is captured once and reused as the loop bound, so the number written always
      // matches the number of ints that follow.
      localDataOutputStream.writeShort(i = this.pendingIds.size());
      for (int j = 0; j < i; j++)
        localDataOutputStream.writeInt(((Integer)this.pendingIds.get(j)).intValue());

      localDataOutputStream.writeShort(this.pluginStats.size());
      for (PluginStatInfo localPluginStatInfo : (Collection<PluginStatInfo>)this.pluginStats.values())
      {
        JceOutputStream localJceOutputStream = new JceOutputStream();
        localPluginStatInfo.writeTo(localJceOutputStream);
        byte[] arrayOfByte8 = localJceOutputStream.toByteArray();
        localDataOutputStream.writeShort(arrayOfByte8.length);
        localDataOutputStream.write(arrayOfByte8, 0, arrayOfByte8.length);
      }

      localDataOutputStream.writeShort(this.performanceInfos.size());
      // These records serialize themselves with toBytes() instead of a JceOutputStream. load()
      // must read them with readFromBytes.
      for (PerformanceInfo localPerformanceInfo : (Collection<PerformanceInfo>)this.performanceInfos.values())
      {
        byte[] arrayOfByte9 = localPerformanceInfo.toBytes();
        localDataOutputStream.writeShort(arrayOfByte9.length);
        localDataOutputStream.write(arrayOfByte9, 0, arrayOfByte9.length);
      }

      localDataOutputStream.writeShort(this.performanceStats.size());
      for (PerformanceStat localPerformanceStat : (Collection<PerformanceStat>)this.performanceStats.values())
      {
        byte[] arrayOfByte10 = localPerformanceStat.toBytes();
        localDataOutputStream.writeShort(arrayOfByte10.length);
        localDataOutputStream.write(arrayOfByte10, 0, arrayOfByte10.length);
      }

      localDataOutputStream.writeShort(this.readPvInfos.size());
      for (ReadPvInfo localReadPvInfo : (Collection<ReadPvInfo>)this.readPvInfos.values())
      {
        JceOutputStream localJceOutputStream = new JceOutputStream();
        localReadPvInfo.writeTo(localJceOutputStream);
        byte[] arrayOfByte11 = localJceOutputStream.toByteArray();
        localDataOutputStream.writeShort(arrayOfByte11.length);
        localDataOutputStream.write(arrayOfByte11, 0, arrayOfByte11.length);
      }

      localDataOutputStream.writeShort(this.readOpInfos.size());
      for (ReadOpInfo localReadOpInfo : (Collection<ReadOpInfo>)this.readOpInfos.values())
      {
        JceOutputStream localJceOutputStream = new JceOutputStream();
        localReadOpInfo.writeTo(localJceOutputStream);
        byte[] arrayOfByte12 = localJceOutputStream.toByteArray();
        localDataOutputStream.writeShort(arrayOfByte12.length);
        localDataOutputStream.write(arrayOfByte12, 0, arrayOfByte12.length);
      }

      localDataOutputStream.writeShort(this.articlePvInfos.size());
      for (ArticlePvInfo localArticlePvInfo : (Collection<ArticlePvInfo>)this.articlePvInfos.values())
      {
        JceOutputStream localJceOutputStream = new JceOutputStream();
        localArticlePvInfo.writeTo(localJceOutputStream);
        byte[] arrayOfByte13 = localJceOutputStream.toByteArray();
        localDataOutputStream.writeShort(arrayOfByte13.length);
        localDataOutputStream.write(arrayOfByte13, 0, arrayOfByte13.length);
      }

      localDataOutputStream.writeShort(this.offlineInfos.size());
      for (OfflineInfo localOfflineInfo : (Collection<OfflineInfo>)this.offlineInfos.values())
      {
        JceOutputStream localJceOutputStream = new JceOutputStream();
        localOfflineInfo.writeTo(localJceOutputStream);
        byte[] arrayOfByte14 = localJceOutputStream.toByteArray();
        localDataOutputStream.writeShort(arrayOfByte14.length);
        localDataOutputStream.write(arrayOfByte14, 0, arrayOfByte14.length);
      }

      localDataOutputStream.writeShort(this.pkgOps.size());
      for (TPkgStatPkgOp localTPkgStatPkgOp : (Collection<TPkgStatPkgOp>)this.pkgOps.values())
      {
        JceOutputStream localJceOutputStream = new JceOutputStream();
        localTPkgStatPkgOp.writeTo(localJceOutputStream);
        byte[] arrayOfByte15 = localJceOutputStream.toByteArray();
        localDataOutputStream.writeShort(arrayOfByte15.length);
        localDataOutputStream.write(arrayOfByte15, 0, arrayOfByte15.length);
      }

      localDataOutputStream.writeShort(this.columnOps.size());
      for (TPkgStatColumnOp localTPkgStatColumnOp : (Collection<TPkgStatColumnOp>)this.columnOps.values())
      {
        JceOutputStream localJceOutputStream = new JceOutputStream();
        localTPkgStatColumnOp.writeTo(localJceOutputStream);
        byte[] arrayOfByte16 = localJceOutputStream.toByteArray();
        localDataOutputStream.writeShort(arrayOfByte16.length);
        localDataOutputStream.write(arrayOfByte16, 0, arrayOfByte16.length);
      }

      localDataOutputStream.writeShort(this.advOps.size());
      for (TPkgStatAdvOp localTPkgStatAdvOp : (Collection<TPkgStatAdvOp>)this.advOps.values())
      {
        JceOutputStream localJceOutputStream = new JceOutputStream();
        localTPkgStatAdvOp.writeTo(localJceOutputStream);
        byte[] arrayOfByte17 = localJceOutputStream.toByteArray();
        localDataOutputStream.writeShort(arrayOfByte17.length);
        localDataOutputStream.write(arrayOfByte17, 0, arrayOfByte17.length);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      localOutOfMemoryError.printStackTrace();
    }
    finally
    {
      if (localDataOutputStream != null)
        try
        {
          localDataOutputStream.close();
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
        }
    }
  }

  /**
   * Resets the header, clears the general maps and the pending list, and then writes the result to
   * disk. The read maps and package-op maps are cleared separately by clearReadStats() and
   * clearOpStats().
   */
  void clearAll()
  {
    this.savedVersion = "4.0.2";

    this.firstTime = 0L;
    this.firstCount = 0;
    this.lastTime = 0L;
    this.lastCount = 0;

    this.totalStats.clear();
    this.pvStats.clear();
    this.pvStatsById.clear();
    this.etPvs.clear();
    this.userBehaviorPvs.clear();
    this.thirdUses.clear();
    this.pendingIds.clear();

    this.pluginStats.clear();
    this.performanceInfos.clear();
    this.performanceStats.clear();

    save();
  }

  /**
   * Clears only the four read-related maps and then saves, leaving the other sections as they are.
   */
  public void clearReadStats()
  {
    this.readPvInfos.clear();
    this.readOpInfos.clear();
    this.articlePvInfos.clear();
    this.offlineInfos.clear();

    save();
  }

  /**
   * Clears only the package, column and ad operation maps and then saves.
   */
  public void clearOpStats()
  {
    this.pkgOps.clear();
    this.columnOps.clear();
    this.advOps.clear();

    save();
  }
}
