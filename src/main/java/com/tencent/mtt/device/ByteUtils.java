/*
 * Builds byte buffers: big-endian writes of 32-bit and 16-bit values into an existing array, and
 * joining byte arrays, where concatAll folds a list through concat and gives null for a null or
 * empty list.
 */
package com.tencent.mtt.device;

import java.util.ArrayList;
import java.util.Random;

public class ByteUtils {

    private static Random random = new Random();

    /**
     * Writes the low 32 bits of value big-endian at offset through offset+3, so 0x01020304 becomes
     * 01 02 03 04; higher bits are dropped and the array needs four bytes of room.
     */
    public static void writeInt(byte[] data, int offset, long value) {
        data[offset++] = (byte) (value >> 24);
        data[offset++] = (byte) (value >> 16);
        data[offset++] = (byte) (value >> 8);
        data[offset++] = (byte) value;
    }

    public static void writeShort(byte[] data, int offset, short value) {
        data[offset++] = (byte) (value >> 8);
        data[offset++] = (byte) value;
    }

    /**
     * Order is preserved: with items A,B,C the result is A,B,C, because each pair is
     * appended.
     */
    public static byte[] concatAll(ArrayList bytes) {
        byte[] ret = null;
        if (bytes == null) return ret;

        int count = bytes.size();
        for (int i = 0; i < count; i += 2) {
            // each pair is put after what was collected so far
            ret = concat(ret, i + 1 == count ? (byte[]) bytes.get(i) : concat((byte[]) bytes.get(i), (byte[]) bytes.get(i + 1)));
        }
        return ret;
    }

    /**
     * When data is null the other array itself is returned, not a copy; when dataToAppend is null,
     * data comes back unchanged, and both null gives null.
     */
    public static byte[] concat(byte[] data, byte[] dataToAppend) {
        if (data == null || data.length < 0) {
            data = dataToAppend;
        } else if (dataToAppend != null && dataToAppend.length >= 0) {
            byte[] ret = new byte[data.length + dataToAppend.length];
            System.arraycopy(data, 0, ret, 0, data.length);
            System.arraycopy(dataToAppend, 0, ret, data.length,
                    dataToAppend.length);
            data = ret;
        }
        return data;
    }
}
