/*
 * Holds page-view, behaviour, plugin, performance, reading and package-operation statistics in
 * keyed maps, and persists them to the file from FileUtils.getWupFile() in a fixed binary layout.
 * load() fills the maps from that file and save() writes them back. Both walk the same sections in
 * the same order, so the two methods must change together. A version string heads the file, and a
 * mismatch or any parse failure wipes the cache through clearAll(), which also rewrites the file.
 * clearReadStats() and clearOpStats() each empty their own group of maps and then persist the
 * change immediately.
 */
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
  /**
   * These four counters, together with firstTime and firstCount, form the fixed header that
   * follows the version string in the file. They are written and read in the order firstTime,
   * firstCount, lastTime, lastCount.
   */
  public int lastCount;
  public long lastTime;
  /**
   * The maps stay raw HashMaps, so the entry types are fixed only by the casts in save() and the
   * puts in load(). Each map's key is rebuilt from fields of the record while loading.
   */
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
  /**
   * load() compares the stored version against the literal "4.0.2" rather than this field, and
   * save() writes savedVersion, so both literals must change together with this one.
   */
  private final String version = "4.0.2";
  public String savedVersion = "4.0.2";

  /**
   * Integers kept in insertion order. They are persisted as plain ints with no per-record length
   * prefix.
   */
  private ArrayList pendingIds = new ArrayList();
  public long firstTime;
  public int firstCount;

  public PvStatCache()
  {
    reset();
  }

  /**
   * The referer, type and pageId are joined with '#', but url is appended directly after pageId.
   * For example ("a", 3, "p", "u") gives "a#3#pu", so pageId "p" with url "u" and pageId "pu" with
   * url "" produce the same key.
   */
  public static String buildKey(String referer, byte type, String pageId, String url)
  {
    StringBuffer key = new StringBuffer();
    key.append(referer).append('#').append(type).append('#').append(pageId).append(url);
    return key.toString();
  }

  /**
   * Returns the live list, not a copy. reset() swaps in a new list, so a reference taken before
   * reset() no longer reflects the cache.
   */
  public ArrayList getPendingIds()
  {
    return this.pendingIds;
  }

  /**
   * Allocates fresh maps and list instead of clearing them, and does not touch the file. Any
   * outside references to the old maps keep their contents.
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
   * Every version mismatch is handled the same way: the whole cache is cleared and the file is
   * rewritten.
   */
  void clearOnMismatch(String oldVersion)
  {
    clearAll();
  }

  /**
   * When the file is missing, returns without changing anything. Otherwise each record is added
   * with put into the current maps, so entries already in memory with other keys remain.
   */
  public void load()
    throws IOException
  {
    boolean unreadable = false;
    File file = FileUtils.getWupFile();
    if ((file == null) || (!file.exists()))
      return;

    DataInputStream in = null;
    try
    {
      in = new DataInputStream(FileUtils.openFileForRead(file));

      // Read first so that a version mismatch is found before any other data is parsed. clearAll()
      // then rewrites the file with the current version, so the next load will pass this check.
      this.savedVersion = in.readUTF();

      // Data stored by another version is discarded
      if (!"4.0.2".equals(this.savedVersion))
      {
        clearOnMismatch(this.savedVersion);

        return;
      }

      this.firstTime = in.readLong();
      this.firstCount = in.readInt();
      this.lastTime = in.readLong();
      this.lastCount = in.readInt();

      // Each section starts with a signed short count, followed by that many records. Each record
      // is a signed short byte length and then the encoded bytes. A count or length above 32767
      // written by save() would read back as negative here.
      int i = in.readShort();
      int j;
      Object record;
      for (j = 0; j < i; j++)
      {
        // Reads exactly the stated number of bytes, so the stream stays aligned on the next record
        // even if a record's decoding ignores trailing bytes.
        record = StreamUtils.readFully(in, in.readShort());

        JceInputStream jceIn = new JceInputStream((byte[])record);

        STTotal total = new STTotal();
        total.readFrom(jceIn);

        // Records with the same key replace one another, so after loading a map can hold fewer
        // entries than the stored count.
        this.totalStats.put(total.network, total);
      }

      i = in.readShort();
      for (j = 0; j < i; j++)
      {
        record = StreamUtils.readFully(in, in.readShort());

        JceInputStream jceIn = new JceInputStream((byte[])record);

        STPV pv = new STPV();
        pv.readFrom(jceIn);

        this.pvStats.put(pv.host, pv);
      }

      i = in.readShort();
      for (j = 0; j < i; j++)
      {
        record = StreamUtils.readFully(in, in.readShort());

        JceInputStream jceIn = new JceInputStream((byte[])record);

        STPV pv = new STPV();
        pv.readFrom(jceIn);

        // Keyed by host, the same field used for pvStats, even though the two maps are stored as
        // separate sections.
        this.pvStatsById.put(pv.host, pv);
      }

      i = in.readShort();
      for (j = 0; j < i; j++)
      {
        record = StreamUtils.readFully(in, in.readShort());

        JceInputStream jceIn = new JceInputStream((byte[])record);

        ETPV etpv = new ETPV();
        etpv.readFrom(jceIn);

        this.etPvs.put(etpv.sURL, etpv);
      }

      i = in.readShort();
      for (j = 0; j < i; j++)
      {
        record = StreamUtils.readFully(in, in.readShort());

        JceInputStream jceIn = new JceInputStream((byte[])record);

        UserBehaviorPV behavior = new UserBehaviorPV();
        behavior.readFrom(jceIn);

        // An id of -1 means the entry is keyed by its name instead
        String str = Integer.toString(behavior.id);
        if (-1 == behavior.id)
          str = behavior.name;
        // For example, id 42 is stored under "42", while id -1 with name "x" is stored under "x".
        this.userBehaviorPvs.put(str, behavior);
      }

      i = in.readShort();
      for (j = 0; j < i; j++)
      {
        record = StreamUtils.readFully(in, in.readShort());

        JceInputStream jceIn = new JceInputStream((byte[])record);

        ThirdUse thirdUse = new ThirdUse();
        thirdUse.readFrom(jceIn);

        this.thirdUses.put(thirdUse.path, thirdUse);
      }

      // This section holds only a count and raw ints, with no length prefix or Jce decoding.
      i = in.readShort();
      for (j = 0; j < i; j++)
      {
        int k = in.readInt();
        this.pendingIds.add(Integer.valueOf(k));
      }

      i = in.readShort();
      for (j = 0; j < i; j++)
      {
        record = StreamUtils.readFully(in, in.readShort());

        JceInputStream jceIn = new JceInputStream((byte[])record);

        PluginStatInfo pluginStat = new PluginStatInfo();
        pluginStat.readFrom(jceIn);

        this.pluginStats.put(pluginStat.id, pluginStat);
      }

      i = in.readShort();
      for (j = 0; j < i; j++)
      {
        record = StreamUtils.readFully(in, in.readShort());

        // These two sections decode from the raw record bytes with readFromBytes instead of
        // wrapping them in a JceInputStream. save() likewise uses toBytes for them.
        PerformanceInfo performanceInfo = new PerformanceInfo();
        performanceInfo.readFromBytes((byte[])record);

        // The key comes from buildKey, so it matches the key form that buildKey produces for these
        // fields elsewhere.
        String str = buildKey(performanceInfo.category, performanceInfo.type, performanceInfo.label, performanceInfo.detail);

        this.performanceInfos.put(str, performanceInfo);
      }

      i = in.readShort();
      for (j = 0; j < i; j++)
      {
        record = StreamUtils.readFully(in, in.readShort());

        PerformanceStat performanceStat = new PerformanceStat();
        performanceStat.readFromBytes((byte[])record);

        String str = buildKey(performanceStat.referer, performanceStat.opType, performanceStat.pageId, performanceStat.url);

        this.performanceStats.put(str, performanceStat);
      }

      i = in.readShort();
      for (j = 0; j < i; j++)
      {
        record = StreamUtils.readFully(in, in.readShort());

        JceInputStream jceIn = new JceInputStream((byte[])record);

        ReadPvInfo readPv = new ReadPvInfo();
        readPv.readFrom(jceIn);
        // The key is built from the channel id, app id and channel source. Two records that agree
        // on all three collapse into one entry.
        this.readPvInfos.put(readPv.getChanId() + readPv.getAppId() + readPv.getChannelSource(), readPv);
      }

      i = in.readShort();
      for (j = 0; j < i; j++)
      {
        record = StreamUtils.readFully(in, in.readShort());

        JceInputStream jceIn = new JceInputStream((byte[])record);

        ReadOpInfo readOp = new ReadOpInfo();
        readOp.readFrom(jceIn);

        this.readOpInfos.put(readOp.getOp(), readOp);
      }

      i = in.readShort();
      for (j = 0; j < i; j++)
      {
        record = StreamUtils.readFully(in, in.readShort());

        JceInputStream jceIn = new JceInputStream((byte[])record);

        ArticlePvInfo articlePv = new ArticlePvInfo();
        articlePv.readFrom(jceIn);

        this.articlePvInfos.put(articlePv.getTime(), articlePv);
      }

      i = in.readShort();
      for (j = 0; j < i; j++)
      {
        record = StreamUtils.readFully(in, in.readShort());

        JceInputStream jceIn = new JceInputStream((byte[])record);

        OfflineInfo offline = new OfflineInfo();
        offline.readFrom(jceIn);

        this.offlineInfos.put(offline.getSChanId() + offline.getIAppId(), offline);
      }

      i = in.readShort();
      for (j = 0; j < i; j++)
      {
        record = StreamUtils.readFully(in, in.readShort());

        JceInputStream jceIn = new JceInputStream((byte[])record);

        TPkgStatPkgOp pkgOp = new TPkgStatPkgOp();
        pkgOp.readFrom(jceIn);

        // The composite key casts opType and result to int before combining them with the other
        // fields. The columnOps and advOps keys below follow the same pattern.
        this.pkgOps.put(pkgOp.pkgId + pkgOp.columnId + (int)pkgOp.opType + pkgOp.entryType + (int)pkgOp.result, pkgOp);
      }

      i = in.readShort();
      for (j = 0; j < i; j++)
      {
        record = StreamUtils.readFully(in, in.readShort());

        JceInputStream jceIn = new JceInputStream((byte[])record);

        TPkgStatColumnOp columnOp = new TPkgStatColumnOp();
        columnOp.readFrom(jceIn);

        this.columnOps.put(columnOp.columnId + (int)columnOp.columnOpType + (int)columnOp.type, columnOp);
      }

      i = in.readShort();
      for (j = 0; j < i; j++)
      {
        record = StreamUtils.readFully(in, in.readShort());

        JceInputStream jceIn = new JceInputStream((byte[])record);

        TPkgStatAdvOp advOp = new TPkgStatAdvOp();
        advOp.readFrom(jceIn);

        this.advOps.put(advOp.advId + advOp.advPosId + advOp.columnId + (int)advOp.opType, advOp);
      }

    }
    catch (Exception e)
    {
      // Any failure while reading, such as a truncated file or bad record bytes, ends parsing and
      // marks the cache for wiping. The maps may already be partly filled at this point.
      unreadable = true;
      e.printStackTrace();
    }
    finally
    {
      // The stream is closed before the wipe, because clearAll() calls save(), which reopens the
      // same file for writing.
      if (in != null)
        in.close();
    }
    // Unreadable cache: wipe it and signal the engine
    if (unreadable)
    {
      // Clears the partly loaded data and rewrites the file, then reports the event to the
      // engine's stat collector.
      clearAll();
      EngineManager.getInstance().getStatCollector().countBehavior(10014);
    }
  }

  /**
   * Failures are printed but not rethrown, so a caller cannot tell whether the write succeeded.
   * The section order here must match load() exactly.
   */
  public void save()
  {
    File file = FileUtils.getWupFile();
    if (file == null)
      return;

    DataOutputStream out = null;
    try
    {
      // The file is created if it does not exist yet. If it cannot be obtained at all, nothing is
      // written.
      if (!file.exists())
        file.createNewFile();
      out = new DataOutputStream(FileUtils.openFileForWrite(file));

      // After a successful load or any clear, savedVersion is "4.0.2", so the header always
      // matches what load() expects.
      out.writeUTF(this.savedVersion);
      out.writeLong(this.firstTime);
      out.writeInt(this.firstCount);
      out.writeLong(this.lastTime);
      out.writeInt(this.lastCount);

      // Each record is encoded into its own buffer so its length can be written before its bytes.
      // This length prefix lets load() read each record with readFully.
      out.writeShort(this.totalStats.size());
      for (STTotal total : (Collection<STTotal>)this.totalStats.values())
      {
        JceOutputStream jceOut = new JceOutputStream();
        total.writeTo(jceOut);
        byte[] record = jceOut.toByteArray();
        out.writeShort(record.length);
        out.write(record, 0, record.length);
      }

      out.writeShort(this.pvStats.size());
      Object thirdUseIterator;
      for (STPV pv : (Collection<STPV>)this.pvStats.values())
      {
        JceOutputStream jceOut = new JceOutputStream();
        pv.writeTo(jceOut);
        byte[] record = jceOut.toByteArray();
        out.writeShort(record.length);
        out.write(record, 0, record.length);
      }

      out.writeShort(this.pvStatsById.size());
      for (STPV pv : (Collection<STPV>)this.pvStatsById.values())
      {
        JceOutputStream jceOut = new JceOutputStream();
        pv.writeTo(jceOut);
        byte[] record = jceOut.toByteArray();
        out.writeShort(record.length);
        out.write(record, 0, record.length);
      }

      out.writeShort(this.etPvs.size());
      for (ETPV etpv : (Collection<ETPV>)this.etPvs.values())
      {
        JceOutputStream jceOut = new JceOutputStream();
        etpv.writeTo(jceOut);
        byte[] record = jceOut.toByteArray();
        out.writeShort(record.length);
        out.write(record, 0, record.length);
      }

      out.writeShort(this.userBehaviorPvs.size());
      for (UserBehaviorPV behavior : (Collection<UserBehaviorPV>)this.userBehaviorPvs.values())
      {
        JceOutputStream jceOut = new JceOutputStream();
        behavior.writeTo(jceOut);
        byte[] record = jceOut.toByteArray();
        out.writeShort(record.length);
        out.write(record, 0, record.length);
      }

      out.writeShort(this.thirdUses.size());
      for (thirdUseIterator = this.thirdUses.values().iterator(); ((Iterator)thirdUseIterator).hasNext(); )
      {
        ThirdUse thirdUse = (ThirdUse)((Iterator)thirdUseIterator).next();
        JceOutputStream jceOut = new JceOutputStream();
        thirdUse.writeTo(jceOut);
        byte[] record = jceOut.toByteArray();
        out.writeShort(record.length);
        out.write(record, 0, record.length);
      }
      int i;
      // The size is kept in i so the loop and the written count agree.
      out.writeShort(i = this.pendingIds.size());
      for (int j = 0; j < i; j++)
        out.writeInt(((Integer)this.pendingIds.get(j)).intValue());

      out.writeShort(this.pluginStats.size());
      for (PluginStatInfo pluginStat : (Collection<PluginStatInfo>)this.pluginStats.values())
      {
        JceOutputStream jceOut = new JceOutputStream();
        pluginStat.writeTo(jceOut);
        byte[] record = jceOut.toByteArray();
        out.writeShort(record.length);
        out.write(record, 0, record.length);
      }

      // Uses the types' own toBytes encoding, which matches the readFromBytes calls in load().
      out.writeShort(this.performanceInfos.size());
      for (PerformanceInfo performanceInfo : (Collection<PerformanceInfo>)this.performanceInfos.values())
      {
        byte[] record = performanceInfo.toBytes();
        out.writeShort(record.length);
        out.write(record, 0, record.length);
      }

      out.writeShort(this.performanceStats.size());
      for (PerformanceStat performanceStat : (Collection<PerformanceStat>)this.performanceStats.values())
      {
        byte[] record = performanceStat.toBytes();
        out.writeShort(record.length);
        out.write(record, 0, record.length);
      }

      out.writeShort(this.readPvInfos.size());
      for (ReadPvInfo readPv : (Collection<ReadPvInfo>)this.readPvInfos.values())
      {
        JceOutputStream jceOut = new JceOutputStream();
        readPv.writeTo(jceOut);
        byte[] record = jceOut.toByteArray();
        out.writeShort(record.length);
        out.write(record, 0, record.length);
      }

      out.writeShort(this.readOpInfos.size());
      for (ReadOpInfo readOp : (Collection<ReadOpInfo>)this.readOpInfos.values())
      {
        JceOutputStream jceOut = new JceOutputStream();
        readOp.writeTo(jceOut);
        byte[] record = jceOut.toByteArray();
        out.writeShort(record.length);
        out.write(record, 0, record.length);
      }

      out.writeShort(this.articlePvInfos.size());
      for (ArticlePvInfo articlePv : (Collection<ArticlePvInfo>)this.articlePvInfos.values())
      {
        JceOutputStream jceOut = new JceOutputStream();
        articlePv.writeTo(jceOut);
        byte[] record = jceOut.toByteArray();
        out.writeShort(record.length);
        out.write(record, 0, record.length);
      }

      out.writeShort(this.offlineInfos.size());
      for (OfflineInfo offline : (Collection<OfflineInfo>)this.offlineInfos.values())
      {
        JceOutputStream jceOut = new JceOutputStream();
        offline.writeTo(jceOut);
        byte[] record = jceOut.toByteArray();
        out.writeShort(record.length);
        out.write(record, 0, record.length);
      }

      out.writeShort(this.pkgOps.size());
      for (TPkgStatPkgOp pkgOp : (Collection<TPkgStatPkgOp>)this.pkgOps.values())
      {
        JceOutputStream jceOut = new JceOutputStream();
        pkgOp.writeTo(jceOut);
        byte[] record = jceOut.toByteArray();
        out.writeShort(record.length);
        out.write(record, 0, record.length);
      }

      out.writeShort(this.columnOps.size());
      for (TPkgStatColumnOp columnOp : (Collection<TPkgStatColumnOp>)this.columnOps.values())
      {
        JceOutputStream jceOut = new JceOutputStream();
        columnOp.writeTo(jceOut);
        byte[] record = jceOut.toByteArray();
        out.writeShort(record.length);
        out.write(record, 0, record.length);
      }

      out.writeShort(this.advOps.size());
      for (TPkgStatAdvOp advOp : (Collection<TPkgStatAdvOp>)this.advOps.values())
      {
        JceOutputStream jceOut = new JceOutputStream();
        advOp.writeTo(jceOut);
        byte[] record = jceOut.toByteArray();
        out.writeShort(record.length);
        out.write(record, 0, record.length);
      }
    }
    catch (Exception e)
    {
      // Any exception stops the write partway. Whatever was written before the failure stays in
      // the file.
      e.printStackTrace();
    }
    catch (OutOfMemoryError oom)
    {
      // An OutOfMemoryError while encoding is caught here as well, so save() itself never throws.
      oom.printStackTrace();
    }
    finally
    {
      // The stream is closed whether or not writing succeeded. A failure on close is only printed.
      if (out != null)
        try
        {
          out.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
    }
  }

  /**
   * Clears the maps in place, so references returned earlier, such as from getPendingIds(), see
   * the empty state. The read and operation maps are left as they are; clearReadStats() and
   * clearOpStats() handle those.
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

    // Persists the empty state immediately. Both the version-mismatch path and the unreadable-file
    // path rely on this to replace the bad file.
    save();
  }

  /**
   * Empties only the reading-related maps and writes the whole cache, so every other section is
   * saved unchanged.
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
   * Empties only the package, column and advertisement operation maps, then rewrites the file with
   * all other sections intact.
   */
  public void clearOpStats()
  {
    this.pkgOps.clear();
    this.columnOps.clear();
    this.advOps.clear();

    save();
  }
}
