/*
 * Packs the characters of tokens[start, start + length) that map into a 40-value set, three at a
 * time, into two codewords each. It then writes 254, followed by any one or two leftover
 * characters as their code plus one. Characters without a value are dropped, and result[0] holds
 * the number of codewords that follow it.
 */
package com.syderix.encoding.core.symbology.datamatrix;

// X12 encodation
class Base256Encoder {
    private static int mapX12Char(int ch) {
        if (ch == 13) {
            return 0;
        } else if (ch == 42) {
            return 1;
        } else if (ch == 62) {
            return 2;
        } else if (ch == 32) {
            return 3;
        } else if (ch >= 48 && ch <= 57) {
            return ch - 44;
        } else if (ch >= 65 && ch <= 90) {
            return ch - 51;
        }
        return -1;
    }

    public static int[] encode(int[] tokens, int start, int length) {
        int[] values = new int[length];
        int[] chars = new int[length];
        int valueCount = 0;
        for (int i = start; i < start + length; ++i) {
            int value = mapX12Char(tokens[i]);
            if (value >= 0) {
                chars[valueCount] = tokens[i];
                values[valueCount++] = value;
            }
        }

        // Each triple of values is packed into two codewords
        int[] result = new int[valueCount + 4];
        int outIdx = 0;
        int full = valueCount - valueCount % 3;
        for (int i = 0; i < full; i += 3) {
            // Example: 'A', '1', '*' give 14, 5, 1, so 14*1600 + 5*40 + 1 + 1 = 22602, written as
            // 88 and 74; the largest triple, 39, 39, 39, gives 64000, which still fits two bytes.
            int value = values[i] * 1600 + values[i + 1] * 40 + values[i + 2] + 1;
            result[++outIdx] = value / 256;
            result[++outIdx] = value % 256;
        }
        result[++outIdx] = 254;
        for (int i = full; i < valueCount; ++i) {
            result[++outIdx] = chars[i] + 1;
        }
        result[0] = outIdx;
        return result;
    }
}
