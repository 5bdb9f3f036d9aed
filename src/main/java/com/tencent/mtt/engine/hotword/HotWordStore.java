/*
 * Caches hot-word entries in memory and keeps a copy in a data file named "hotwords". getHotWords
 * fills the cache from the file only while the cache is empty, then filters the cache by type.
 * saveHotWords rewrites the file and refills the cache with the same entries. The file holds an
 * int count, then for each entry the name and URL as modified UTF-8 strings and the type as an
 * int, and the read and write loops must keep that same order.
 */
package com.tencent.mtt.engine.hotword;

import MTT.HotWordInfo;

import com.tencent.mtt.device.FileUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class HotWordStore {

    /**
     * In-memory copy of the stored entries, in file order, shared by both public methods.
     */
    private ArrayList hotWords = new ArrayList();

    private void loadHotWords() {
        File file = FileUtils.getDataFile("hotwords");
        if (file == null || !file.exists()) {
            return;
        }

        // Only load when the cache exists and is still empty
        if ((this.hotWords == null) || (this.hotWords.size() > 0)) {
            return;
        }
        DataInputStream input = null;
        try {
            input = new DataInputStream(FileUtils.openFileForRead(file));
            // The leading int is the entry count that saveHotWords writes before the entries.
            int i = input.readInt();
            for (int j = 0; j < i; j++) {
                HotWordInfo info = new HotWordInfo();
                info.setHotWordName(input.readUTF());
                info.setHotWordUrl(input.readUTF());
                info.setHotType(input.readInt());
                this.hotWords.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ArrayList getHotWords(int category) {
        if ((this.hotWords == null) || (this.hotWords.size() <= 0))
            loadHotWords();
        ArrayList result = new ArrayList();
        if ((this.hotWords != null) && (this.hotWords.size() > 0))
            for (int i = 0; i < this.hotWords.size(); i++) {
                HotWordInfo info = (HotWordInfo) this.hotWords.get(i);
                // Matches the type exactly: with cached types 1, 2, 1 and category 1, the first
                // and third entries come back in that order, in a new list that holds the cached
                // objects.
                if (info.getHotType() == category)
                    result.add(info);
            }
        return result;
    }

    public void saveHotWords(ArrayList vector) {
        // A null or empty list returns at once, so neither the file nor the cache changes.
        if ((vector == null) || (vector.size() <= 0))
            return;
        if (this.hotWords.size() > 0) {
            this.hotWords.clear();
        }

        DataOutputStream output = null;
        File file = FileUtils.getDataFile("hotwords");
        try {
            if (!file.exists())
                file.createNewFile();
            output = new DataOutputStream(FileUtils.openFileForWrite(file));
            output.writeInt(vector.size());
            for (int i = 0; i < vector.size(); i++) {
                HotWordInfo info = (HotWordInfo) vector.get(i);
                // A null name or URL is written as an empty string, because writeUTF cannot take
                // null.
                output.writeUTF(info.getHotWordName() == null ? "" : info.getHotWordName());
                output.writeUTF(info.getHotWordUrl() == null ? "" : info.getHotWordUrl());
                output.writeInt(info.getHotType());
                this.hotWords.add(info);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
