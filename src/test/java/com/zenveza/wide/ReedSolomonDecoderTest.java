/*
 * The tests build symbols of random data whose check codewords are filled in by MatrixPlacer,
 * interleaved across blocks. They alter chosen codewords and check what ReedSolomonDecoder.decode
 * returns. On success it gives the number of codewords it fixed and restores the array in place;
 * past its limit it returns -1.
 */
package com.zenveza.wide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Random;
import org.junit.Test;

public class ReedSolomonDecoderTest {

    private static final int SIZE_12X26 = 26;
    private static final int SIZE_144X144 = 23;

    // Blocks of data with MatrixPlacer's check codewords, laid out codeword by codeword as CodewordUtils.interleave does.
    private static int[] symbol(int[] dataCounts, int eccCount) {
        int blocks = dataCounts.length;
        // Every block is sized as the first: with 156 + 62 = 218 codewords over 10 blocks, the
        // array holds 2180, but the two 155-data blocks fill only 217 rows each, so the last two
        // slots stay 0.
        int[] symbol = new int[(dataCounts[0] + eccCount) * blocks];
        // The fixed seed makes the data the same on every run.
        Random random = new Random(7);
        for (int b = 0; b < blocks; ++b) {
            int[] block = new int[dataCounts[b] + eccCount];
            for (int k = 0; k < dataCounts[b]; ++k) {
                block[k] = random.nextInt(256);
            }
            new MatrixPlacer().place(block, dataCounts[b], eccCount, 256, 301);
            for (int k = 0; k < block.length; ++k) {
                // Codeword k of block b goes to k * blocks + b, so the blocks alternate codeword
                // by codeword.
                symbol[k * blocks + b] = block[k];
            }
        }
        return symbol;
    }

    // Alters count codewords of block b, at distinct positions below length.
    private static void alter(int[] symbol, int blocks, int b, int length, int count, long seed) {
        Random random = new Random(seed);
        // Positions are marked so every change hits a distinct codeword, and XOR with 1 to 255
        // always changes a byte while keeping it within 0 to 255.
        boolean[] altered = new boolean[length];
        while (count > 0) {
            int k = random.nextInt(length);
            if (!altered[k]) {
                altered[k] = true;
                symbol[k * blocks + b] ^= 1 + random.nextInt(255);
                --count;
            }
        }
    }

    @Test
    public void correctsUpToHalfTheCheckCodewordsOfOneBlock() {
        int[] original = symbol(new int[] {16}, 14);
        int[] received = original.clone();
        // One block of 16 + 14 = 30 codewords: 7 errors, half of the 14 check codewords, are
        // corrected and counted, while 8 give -1.
        alter(received, 1, 0, 30, 7, 1);
        assertEquals(7, new ReedSolomonDecoder().decode(received, SIZE_12X26));
        assertArrayEquals(original, received);

        received = original.clone();
        alter(received, 1, 0, 30, 8, 1);
        assertEquals(-1, new ReedSolomonDecoder().decode(received, SIZE_12X26));
    }

    @Test
    public void correctsEachBlockOfAnInterleavedSymbol() {
        int[] dataCounts = {156, 156, 156, 156, 156, 156, 156, 156, 155, 155};
        int[] original = symbol(dataCounts, 62);
        // The array is cut to 2178 to drop the two unused trailing slots.
        int[] received = java.util.Arrays.copyOf(original, 2178);
        // Block 0 takes 31 errors (62 / 2), block 5 takes 4 and block 9 takes 31 within its 217
        // codewords, 66 in all.
        alter(received, 10, 0, 218, 31, 2);
        alter(received, 10, 5, 218, 4, 3);
        alter(received, 10, 9, 217, 31, 4);
        assertEquals(66, new ReedSolomonDecoder().decode(received, SIZE_144X144));
        assertArrayEquals(java.util.Arrays.copyOf(original, 2178), received);

        // After the successful decode the array equals the original again, so 32 fresh errors in
        // block 9 pass its limit of 31.
        alter(received, 10, 9, 217, 32, 5);
        assertEquals(-1, new ReedSolomonDecoder().decode(received, SIZE_144X144));
    }
}
