/*
 * Keeps three counters of types 2, 1 and 4 and persists them in the stat file as six longs: value
 * then timestamp for each, in the order 2, 1, 4. load rebuilds a store from that file and save
 * writes it back, so both must keep the same field order. When the file is missing or unreadable,
 * load falls back to a store of zeroed counters.
 */
package com.tencent.mtt.engine.entrystat;

import com.tencent.mtt.device.FileUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

public class CounterStore {
    private Counter type2Counter;
    private Counter type1Counter;
    private Counter type4Counter;

    public CounterStore() {
        super();
        this.type2Counter = new Counter(2);
        this.type1Counter = new Counter(1);
        this.type4Counter = new Counter(4);
    }

    public CounterStore(Counter type2Counter, Counter type1Counter, Counter type4Counter) {
        super();
        this.type2Counter = type2Counter;
        this.type1Counter = type1Counter;
        this.type4Counter = type4Counter;
    }

    /**
     * Any IOException leaves the try block without returning and reaches the zeroed store at the
     * end. That includes the EOFException from a file shorter than 48 bytes (six longs of 8 bytes
     * each).
     */
    public static CounterStore load() {
        File statF = FileUtils.getStatFile();
        if(statF.exists()) {
            DataInputStream dis = null;
            try {
                dis = new DataInputStream(FileUtils.openFileForRead(statF));
                // Each Counter takes value then timestamp, matching the pair order that save
                // writes.
                Counter type2Counter = new Counter(2, dis.readLong(), dis.readLong());
                Counter type1Counter = new Counter(1, dis.readLong(), dis.readLong());
                Counter type4Counter = new Counter(4, dis.readLong(), dis.readLong());
                return new CounterStore(type2Counter, type1Counter, type4Counter);
            }
            catch(IOException ex) {
            }
            finally {
                if(dis != null) {
                    try {
                        dis.close();
                    }
                    catch(IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }

        return new CounterStore();
    }

    public Counter getType2Counter() {
        return this.type2Counter;
    }

    /**
     * Returns false when the file cannot be created or a write fails, and true only after all six
     * longs are flushed and the stream closed.
     */
    public boolean save() {
        File statF = FileUtils.getStatFile();
        if(!statF.exists()) {
            try {
                statF.createNewFile();
            }
            catch(IOException e) {
                return false;
            }
        }

        try {
            DataOutputStream dos = new DataOutputStream(FileUtils.openFileForWrite(statF));
            dos.writeLong(this.type2Counter.getValue());
            dos.writeLong(this.type2Counter.getTimestamp());
            dos.writeLong(this.type1Counter.getValue());
            dos.writeLong(this.type1Counter.getTimestamp());
            dos.writeLong(this.type4Counter.getValue());
            dos.writeLong(this.type4Counter.getTimestamp());
            dos.flush();
            dos.close();
            return true;
        }
        catch(IOException e3) {
            return false;
        }
    }

    public Counter getType1Counter() {
        return this.type1Counter;
    }

    public Counter getType4Counter() {
        return this.type4Counter;
    }
}
