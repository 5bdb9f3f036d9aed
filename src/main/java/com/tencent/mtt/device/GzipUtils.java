/*
 * Gzip-compresses and decompresses whole byte arrays in memory. Both methods catch any exception
 * and return their input unchanged, so the result alone does not show whether the call worked.
 */
package com.tencent.mtt.device;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    public static byte[] compress(byte[] data) {
        byte[] compressedData = data;
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            GZIPOutputStream zipOut = new GZIPOutputStream(bout);
            zipOut.write(data);
            zipOut.finish();
            zipOut.close();
            compressedData = bout.toByteArray();
            bout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return compressedData;
    }

    public static byte[] decompress(byte[] compdata) {
        byte[] uncompressedData = compdata;
        try {
            ByteArrayInputStream bin = new ByteArrayInputStream(compdata);
            // Input without a gzip header makes this constructor throw, so non-gzip data is
            // returned as it came in.
            GZIPInputStream zin = new GZIPInputStream(bin);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offset = -1;
            // Reads up to 1024 bytes per call until end of stream, appending only the bytes
            // actually read.
            while ((offset = zin.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, offset);
            }

            uncompressedData = out.toByteArray();
            out.flush();
            out.close();
            zin.close();
            bin.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return uncompressedData;
    }
}
