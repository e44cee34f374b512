/*
 * Holds the codeword values that the encoders in this package share, plus two steps applied to a
 * finished codeword list. padCodewords fills a codeword array up to a target length. interleave
 * splits codewords round-robin into blocks, passes each block to MatrixPlacer.place, then reads
 * the blocks back column by column into one array. HighLevelEncoder and TextEncoder read the
 * static fields directly as latch and marker values.
 */
package com.syderix.encoding.core.symbology.datamatrix;

import com.zenveza.wide.MatrixPlacer;

class CodewordUtils {
    private static int symbolSize = 2178;
    /**
     * Size of HighLevelEncoder's codeword buffer; appending more codewords than this throws.
     */
    protected static int bufferSize = 1558;
    protected static int padCodeword = 129;
    protected static int c40Latch = 230;
    protected static int base256Latch = 231;
    protected static int fnc1 = 232;
    protected static int structuredAppend = 233;
    protected static int readerInit = 234;
    protected static int upperShift = 235;
    protected static int macro05 = 236;
    protected static int macro06 = 237;
    protected static int x12Latch = 238;
    protected static int textLatch = 239;
    protected static int edifactLatch = 240;
    protected static int eciLatch = 241;

    public CodewordUtils() {}

    /**
     * Copies codewords into a new array of targetLength and fills the free slots after them.
     * targetLength must be at least codewords.length, or the copy throws
     * ArrayIndexOutOfBoundsException. Equal lengths return a plain copy.
     */
    public int[] padCodewords(int[] codewords, int targetLength) {
        boolean flag = DebugFlags.flagSet;
        int[] output = new int[targetLength];
        for (int i = 0; i < codewords.length; ++i) {
            output[i] = codewords[i];
            if (flag) break;
        }
        int idx = codewords.length;
        while (idx < targetLength) {
            pad: {
                // Only the slot right after the data gets the plain padCodeword; the labeled break
                // skips the derived value for it.
                if (idx == codewords.length) {
                    output[idx] = padCodeword;
                    if (!flag) break pad;
                }
                // Pseudo-random padding derived from the position
                int pseudo = idx + 1;
                int random = pseudo * 149 % 253 + 1;
                int candidate = padCodeword + random;
                if (candidate <= 254) {
                    output[idx] = candidate;
                } else {
                    output[idx] = candidate - 254;
                }
            }
            ++idx;
            if (flag) break;
        }
        return output;
    }

    /**
     * Returns codewords.length + eccBlocks values. With blockCount 1 the whole array goes to place
     * at once. Otherwise codeword i goes to block i % blockCount at column i / blockCount, each
     * block goes through place, and the result is read column by column across the blocks.
     */
    public int[] interleave(int[] codewords, int eccBlocks, int blockCount) {
        boolean flag = DebugFlags.flagSet;
        MatrixPlacer placer = new MatrixPlacer();
        int[] combined = new int[codewords.length + eccBlocks];
        if (blockCount != 1) {
            if (blockCount == 10) {
                // Ten blocks use fixed rows of 219 slots. A round-robin split of 1558 codewords
                // leaves 156 in each of the first eight rows and 155 in the last two, which are
                // the counts passed to place below.
                int[][] rows = new int[10][219];
                for (int i = 0; i < codewords.length; ++i) {
                    rows[i % blockCount][i / blockCount] = codewords[i];
                    if (flag) break;
                }
                for (int i = 0; i < blockCount; ++i) {
                    if (i < 8) {
                        placer.place(rows[i], 156, 62, 256, 301);
                        if (!flag) continue;
                    }
                    placer.place(rows[i], 155, 62, 256, 301);
                    if (flag) break;
                }
                int i = 0;
                // Reading 218 columns while skipping column 217 for rows 8 and 9 yields 8*218 +
                // 2*217 = 2178 values.
                for (int col = 0; col < 218; ++col) {
                    for (int row = 0; row < blockCount; ++row) {
                        // The last column only exists in the first eight blocks
                        if (row < 8 || col != 217) {
                            combined[i++] = rows[row][col];
                        }
                        if (flag) break;
                    }
                    if (!flag) continue;
                    break;
                }
                return combined;
            }
            // This case expects codewords.length and eccBlocks to divide evenly by blockCount, so
            // that blockCount*(dataRows+eccRows) equals combined.length. Example: 6 codewords, 4
            // extra and 2 blocks give dataRows 3 and eccRows 2. The rows start {c0,c2,c4} and
            // {c1,c3,c5}, and the output begins c0, c1, c2, c3.
            int dataRows = codewords.length / blockCount;
            int eccRows = eccBlocks / blockCount;
            int[][] rows = new int[blockCount][dataRows + eccRows + 1];
            for (int i = 0; i < codewords.length; ++i) {
                rows[i % blockCount][i / blockCount] = codewords[i];
                if (flag) break;
            }
            for (int i = 0; i < blockCount; ++i) {
                placer.place(rows[i], dataRows, eccRows, 256, 301);
                if (!flag) continue;
                break;
            }
            int idx = 0;
            for (int col = 0; col < dataRows + eccRows; ++col) {
                for (int row = 0; row < blockCount; ++row) {
                    combined[idx++] = rows[row][col];
                    if (flag) break;
                }
                if (!flag) continue;
                break;
            }
        } else {
            // temp has one spare slot past codewords.length + eccBlocks, and only the first
            // combined.length entries are copied out.
            int[] temp = new int[codewords.length + eccBlocks + 1];
            System.arraycopy(codewords, 0, temp, 0, codewords.length);
            placer.place(temp, codewords.length, eccBlocks, 256, 301);
            System.arraycopy(temp, 0, combined, 0, combined.length);
        }
        return combined;
    }
}
