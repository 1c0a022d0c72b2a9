/*
 * toString rebuilds the text on every call through the inner Decoder. Random always gives the same
 * sequence for a given seed, so the result depends only on the array, which is cloned so later
 * changes to the caller's copy have no effect. Trailing zero bytes act as padding and are cut
 * before decoding.
 */
package com.learn.language.misc;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * Holds a scrambled string. The first element is the random seed; each further element is
 * XORed with the seeded random stream to recover eight bytes of UTF-8 text.
 */
public final class PackedString {

    private static final Charset UTF8_CHARSET = Charset.forName(new String(new char[]{'U', 'T', 'F', '8' }));
    private final long[] packed;

    public PackedString(long[] packed) {
        this.packed = packed.clone();
        this.packed[0] = packed[0];
    }

    private static void writeLong(long v, byte[] dest, int offset) {
        // Writes the low byte first; the bound stops a write near the end of the buffer from
        // running past it.
        int end = Math.min(dest.length, offset + 8);
        for (int i = offset; i < end; i++) {
            dest[i] = (byte) v;
            v >>= 8;
        }
    }

    @Override
    public String toString() {
        return new Decoder<String>() {
            @Override
            String decode(byte[] buffer, int size) {
                return new String(buffer, 0, size, UTF8_CHARSET);
            }
        }.call();
    }


    private abstract class Decoder<V> implements Callable<V> {
        @Override
        public V call() {
            long[] packed = PackedString.this.packed;
            // One element is the seed, so a three-element array gives a 16-byte buffer and a
            // one-element array gives an empty string.
            byte[] buffer = new byte[(packed.length - 1) * 8];
            long seed = packed[0];
            Random rand = new Random(seed);
            int len = packed.length;
            for (int i = 1; i < len; i++) {
                writeLong(packed[i] ^ rand.nextLong(), buffer, (i - 1) * 8);
            }
            int size = buffer.length;
            // An 11-byte text in 16 bytes ends at size 11; a real trailing zero byte in the text
            // would be cut as well.
            while (size > 0 && buffer[size - 1] == 0) {
                size--;
            }
            try {
                return decode(buffer, size);
            } catch (RuntimeException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            } finally {
                // wipe the decoded bytes
                Arrays.fill(buffer, 0, size, (byte) 0);
            }
        }
        abstract V decode(byte[] data, int size);
    }

}
