/*
 * Serializes a numbered list of strings with one layout shared by read and write: an int id, an
 * int count, then that many UTF strings, so output from write reads back through read.
 */
package com.tencent.mtt.engine.tasks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

class ConfigGroup {

   final ConfigStore store;
   public int id;
   public ArrayList items;


   ConfigGroup(ConfigStore owner) {
      this.store = owner;
      this.items = null;
   }

   public void read(DataInputStream in) throws IOException {
      this.id = in.readInt();
      int count = in.readInt();
      this.items = new ArrayList(count);

      for(int i = 0; i < count; ++i) {
         this.items.add(in.readUTF());
      }

   }

   public void write(DataOutputStream out) throws IOException {
      out.writeInt(this.id);
      // A null list is written as count 0, so reading it back gives an empty list, not null; null
      // entries come back as empty strings.
      if(this.items == null) {
         out.writeInt(0);
      } else {
         int size = this.items.size();
         out.writeInt(size);

         for(int i = 0; i < size; ++i) {
            String item = (String)this.items.get(i);
            if(item == null) {
               item = "";
            }

            out.writeUTF(item);
         }

      }
   }
}
