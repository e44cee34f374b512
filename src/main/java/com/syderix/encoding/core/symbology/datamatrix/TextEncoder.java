/*
 * Encodes a run of tokens in text mode. Each token becomes one value, or a shift value plus a
 * value. Tokens 128 to 255 first get the pair 1, 30 and lose 128. The values are then packed three
 * at a time into two codewords. Element 0 of the returned array holds the count of codewords that
 * follow, as HighLevelEncoder.appendCodewords reads it. Codewords from a matching metadata record
 * may be inserted before a pair.
 */
package com.syderix.encoding.core.symbology.datamatrix;

import com.syderix.encoding.data.Record;
import com.syderix.encoding.data.RecordList;
import com.syderix.encoding.data.Tokenizer;

class TextEncoder {
    /**
     * Maps a token to a value, or to a shift (0, 1 or 2) plus a value. Space is 3, digits 4 to 13
     * and lowercase 14 to 39. Shift 1 covers punctuation as 0 to 26 and the Tokenizer.ai2 to ai7
     * range as 27. Shift 2 covers 96, uppercase and 123 to 127 as 0 to 31. A token in none of the
     * ranges gives null, and encode drops it.
     */
    private static int[] mapTextChar(int ch) {
        int[] mapped = null;
        if (ch == 32) {
            mapped = new int[]{3};
        } else if (ch >= 48 && ch <= 57) {
            mapped = new int[]{ch - 44};
        } else if (ch >= 97 && ch <= 122) {
            mapped = new int[]{ch - 83};
        } else if (ch >= 0 && ch <= 31) {
            mapped = new int[]{0, ch};
        } else if (ch >= 33 && ch <= 47) {
            mapped = new int[]{1, ch - 33};
        } else if (ch >= 58 && ch <= 64) {
            mapped = new int[]{1, ch - 43};
        } else if (ch >= 91 && ch <= 95) {
            mapped = new int[]{1, ch - 69};
        } else if (ch >= Tokenizer.ai2 && ch <= Tokenizer.ai7) {
            mapped = new int[]{1, 27};
        } else if (ch == 96) {
            mapped = new int[]{2, 0};
        } else if (ch >= 65 && ch <= 90) {
            mapped = new int[]{2, ch - 64};
        } else if (ch >= 123 && ch <= 127) {
            mapped = new int[]{2, ch - 96};
        }
        return mapped;
    }

    /**
     * end is a token count, not an index: tokens start through start + end - 1 are read. values
     * has room for up to four entries per token plus slack.
     */
    public static int[] encode(int[] tokens, int start, int end, RecordList metadata) {
        boolean flag = DebugFlags.flagSet;
        int valueCount = 0;
        int[] values = new int[end * 4 + 10];
        for (int i = 0; i < end; ++i) {
            int ch = tokens[i + start];
            if (ch >= 128 && ch <= 255) {
                values[valueCount++] = 1;
                values[valueCount++] = 30;
                ch -= 128;
            }
            int[] mapped = TextEncoder.mapTextChar(ch);
            if (mapped != null) {
                if (mapped.length == 1) {
                    values[valueCount++] = mapped[0];
                    if (!flag) continue;
                }
                values[valueCount++] = mapped[0];
                values[valueCount++] = mapped[1];
            }
            if (flag) break;
        }

        // Each triple of values is packed into two codewords
        int[] result = new int[valueCount * 2 + 3];
        int outIdx = 0;
        for (int i = 0; i < valueCount / 3; ++i) {
            // A record found for index i*3 + start has its major value split into extra codewords,
            // placed before this pair.
            Record record = metadata.findBySubKind(i * 3 + start);
            if (record != null) {
                int[] extra = CodewordSplitter.split(record.getMajor());
                System.arraycopy(extra, 0, result, outIdx + 1, extra.length);
                outIdx += extra.length;
            }
            // Example: abc maps to 14, 15, 16, giving 14*1600 + 15*40 + 16 + 1 = 23017, which is
            // written as 89 and 233.
            int value = values[i * 3] * 1600 + values[i * 3 + 1] * 40 + values[i * 3 + 2] + 1;
            result[++outIdx] = value / 256;
            result[++outIdx] = value % 256;
            if (flag) break;
        }

        // With one value left, 254 is written, then the last token as an ASCII codeword:
        // upperShift first if it is a high byte, then its low seven bits plus 1, so z gives 123.
        // With two left, they are packed with a zero third value and followed by 254. With none
        // left, just 254 is written.
        int remainder = valueCount % 3;
        if (remainder == 1) {
            result[++outIdx] = 254;
            if (tokens[start + end - 1] >= 128 && tokens[start + end - 1] <= 255) {
                result[++outIdx] = CodewordUtils.upperShift;
            }
            result[++outIdx] = tokens[start + end - 1] % 128 + 1;
            if (!flag) {
                result[0] = outIdx;
                return result;
            }
        }
        if (remainder == 2) {
            int value = values[valueCount - 2] * 1600 + values[valueCount - 1] * 40 + 1;
            result[++outIdx] = value / 256;
            result[++outIdx] = value % 256;
            result[++outIdx] = 254;
            if (flag) {
                result[++outIdx] = 254;
            }
        } else {
            result[++outIdx] = 254;
        }

        result[0] = outIdx;
        return result;
    }
}
