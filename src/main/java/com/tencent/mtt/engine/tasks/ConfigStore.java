/*
 * A single-file store with a fixed field order: load() reads exactly what save() writes, the
 * header fields first and then a counted run of ConfigGroup records, and put() routes each record
 * back to its field by id. The fields are package-level and WupManager changes them directly, then
 * calls save() itself. load and save are both synchronized on the store.
 */
package com.tencent.mtt.engine.tasks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the server told the client, kept across runs: the GUID and auth the login gave, the proxy
 * mode and config version, the flags, the start page version, and the string lists (proxy domain
 * black list, white url list, Heno play patterns, stat report pages, own domains, and one proxy
 * list per network type), each list stored as a ConfigGroup.
 */
public class ConfigStore {

   /**
    * The group ids are part of the file format; put() drops ids from 6 to 99 on load.
    */
   static final int GROUP_BLACK = 1;
   static final int GROUP_WHITE = 2;
   static final int GROUP_HENO = 3;
   static final int GROUP_STAT_PAGES = 4;
   static final int GROUP_DOMAINS = 5;
   /** Proxy lists are stored under this id plus the network type. */
   static final int GROUP_PROXY = 100;

   private final File file;
   /**
    * Empty until a login reply fills it; WupManager treats length 0 as not yet logged in.
    */
   byte[] guid = new byte[0];
   byte[] auth = new byte[0];
   byte mode;
   int version;
   int flags;
   /**
    * Sent back as StaticConfigReq.confTime in the config request.
    */
   int confTime;
   /**
    * Sent as lastVersionMD5 in the config request.
    */
   String startPage = "";
   public ArrayList henoList = new ArrayList();
   public ArrayList statReportPages = new ArrayList();
   ArrayList blackDomainList = new ArrayList();
   ArrayList whiteUrlList = new ArrayList();
   ArrayList domains = new ArrayList();
   /**
    * Keyed by network type rather than group id; save adds GROUP_PROXY back when writing.
    */
   final HashMap<Integer, ArrayList> proxies = new HashMap<Integer, ArrayList>();

   ConfigStore(File file) {
      this.file = file;
   }

   public byte getMode() {
      return this.mode;
   }

   public int getVersion() {
      return this.version;
   }

   public ArrayList getBlackDomainList() {
      return this.blackDomainList;
   }

   public ArrayList getWhiteUrlList() {
      return this.whiteUrlList;
   }

   public byte[] getGuid() {
      return this.guid;
   }

   /** Sets the start page version the config request reports; "" makes the server send it again. */
   public void setStartPage(String startPage) {
      // null is stored as "", so writeUTF in save() never gets null.
      this.startPage = startPage == null ? "" : startPage;
      save();
   }

   /**
    * g.items is the same list object as the field, not a copy.
    */
   private ConfigGroup group(int id, ArrayList items) {
      ConfigGroup g = new ConfigGroup(this);
      g.id = id;
      g.items = items;
      return g;
   }

   /** Reads the file save() writes; a missing or broken file leaves the defaults. */
   synchronized boolean load() {
      // Returns false on a first run, before any save.
      if (this.file == null || !this.file.exists()) {
         return false;
      }
      DataInputStream in = null;
      try {
         in = new DataInputStream(new FileInputStream(this.file));
         // Each array is read as an int length and then that many bytes; a length of 0 gives an
         // empty array, like the defaults.
         this.guid = new byte[in.readInt()];
         in.readFully(this.guid);
         this.auth = new byte[in.readInt()];
         in.readFully(this.auth);
         this.mode = in.readByte();
         this.version = in.readInt();
         this.flags = in.readInt();
         this.confTime = in.readInt();
         this.startPage = in.readUTF();
         // The number of ConfigGroup records that follow; each ConfigGroup.read takes one record.
         int count = in.readInt();
         for (int i = 0; i < count; i++) {
            ConfigGroup g = new ConfigGroup(this);
            g.read(in);
            // A later record with the same id replaces an earlier one.
            put(g.id, g.items);
         }
         return true;
      } catch (IOException e) {
         e.printStackTrace();
         return false;
      } finally {
         if (in != null) {
            try {
               in.close();
            } catch (IOException e) {
            }
         }
      }
   }

   void put(int id, ArrayList items) {
      switch (id) {
         case GROUP_BLACK: this.blackDomainList = items; break;
         case GROUP_WHITE: this.whiteUrlList = items; break;
         case GROUP_HENO: this.henoList = items; break;
         case GROUP_STAT_PAGES: this.statReportPages = items; break;
         case GROUP_DOMAINS: this.domains = items; break;
         default:
            // Proxy ids are 100 plus the network type: id 101 is filed under network type 1.
            if (id >= GROUP_PROXY) {
               this.proxies.put(id - GROUP_PROXY, items);
            }
      }
   }

   synchronized boolean save() {
      if (this.file == null) {
         return false;
      }
      DataOutputStream out = null;
      try {
         // FileOutputStream truncates the file, so every save rewrites it whole.
         out = new DataOutputStream(new FileOutputStream(this.file));
         out.writeInt(this.guid.length);
         out.write(this.guid);
         out.writeInt(this.auth.length);
         out.write(this.auth);
         out.writeByte(this.mode);
         out.writeInt(this.version);
         out.writeInt(this.flags);
         out.writeInt(this.confTime);
         // writeUTF allows at most 65 535 encoded bytes.
         out.writeUTF(this.startPage);
         // The fixed lists come first, then one group per stored proxy network type; load does not
         // depend on this order because put() dispatches by id.
         ArrayList<ConfigGroup> groups = new ArrayList<ConfigGroup>();
         groups.add(group(GROUP_BLACK, this.blackDomainList));
         groups.add(group(GROUP_WHITE, this.whiteUrlList));
         groups.add(group(GROUP_HENO, this.henoList));
         groups.add(group(GROUP_STAT_PAGES, this.statReportPages));
         groups.add(group(GROUP_DOMAINS, this.domains));
         for (Integer type : this.proxies.keySet()) {
            groups.add(group(GROUP_PROXY + type, this.proxies.get(type)));
         }
         // The count goes before the records so load() knows how many ConfigGroup.read calls to
         // make.
         out.writeInt(groups.size());
         for (ConfigGroup g : groups) {
            g.write(out);
         }
         return true;
      } catch (IOException e) {
         e.printStackTrace();
         return false;
      } finally {
         if (out != null) {
            try {
               out.close();
            } catch (IOException e) {
            }
         }
      }
   }
}
