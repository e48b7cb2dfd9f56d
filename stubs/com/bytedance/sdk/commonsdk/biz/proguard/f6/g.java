/*
 * Replacement for a repackaged channel reader, which no registry serves: reads the channel that
 * the channel-packaging tool writes into an APK's Signing Block.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.f6;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class g {

    /** The id under which the channel JSON {"channel": ...} is kept. */
    static final int CHANNEL_ID = 0x71777777;

    private static final long EOCD_MAGIC = 0x06054b50L;
    private static final String BLOCK_MAGIC = "APK Sig Block 42";

    /** The channel in the app's APK file, or null where there is none. */
    public static String b(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ByteBuffer value = findValue(file, CHANNEL_ID);
            if (value == null) {
                return null;
            }
            String json = StandardCharsets.UTF_8.decode(value).toString();
            JsonElement channel = JsonParser.parseString(json).getAsJsonObject().get("channel");
            return channel == null || channel.isJsonNull() ? null : channel.getAsString();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The value under id in the Signing Block before the central directory, or null. */
    private static ByteBuffer findValue(RandomAccessFile file, int id) throws IOException {
        long length = file.length();
        // The End of Central Directory record is 22 bytes plus a comment of at most 65535.
        int tail = (int) Math.min(length, 22 + 0xffff);
        ByteBuffer end = read(file, length - tail, tail);
        int eocd = -1;
        for (int i = tail - 22; i >= 0; i--) {
            if ((end.getInt(i) & 0xffffffffL) == EOCD_MAGIC && end.getShort(i + 20) == tail - 22 - i) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) {
            return null;
        }
        long centralDirectory = end.getInt(eocd + 16) & 0xffffffffL;
        if (centralDirectory < 24) {
            return null;
        }
        // The block ends with its size (8 bytes) and the 16-byte magic, right before the directory.
        ByteBuffer footer = read(file, centralDirectory - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
            return null;
        }
        long blockSize = footer.getLong(0);
        long start = centralDirectory - blockSize - 8;
        if (blockSize < 24 || start < 0) {
            return null;
        }
        // After the leading size: pairs of (8-byte length, 4-byte id, value) up to the footer.
        ByteBuffer pairs = read(file, start + 8, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            if (pairLength < 4 || pairLength - 4 > pairs.remaining() - 4) {
                return null;
            }
            int pairId = pairs.getInt();
            int valueLength = (int) (pairLength - 4);
            if (pairId == id) {
                ByteBuffer value = pairs.slice();
                value.limit(valueLength);
                return value;
            }
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
