/*
 * Writes a run of tokens as Data Matrix ASCII codewords into an array whose slot 0 holds the
 * count, with the codewords starting at slot 1. Any ECI that the metadata records for a token's
 * position goes out first, as the latch and value from CodewordSplitter.
 */
package com.syderix.encoding.core.symbology.datamatrix;

import com.syderix.encoding.data.Record;
import com.syderix.encoding.data.RecordList;
import com.syderix.encoding.data.Tokenizer;

// ASCII encodation
class ChunkEncoder {
    public static int[] encode(int[] tokens, int start, int length, RecordList metadata) {
        // At most two codewords a token, and four of an ECI before it
        int[] result = new int[length * 6 + 1];
        int outIdx = 0;
        int end = start + length;
        for (int i = start; i < end; ++i) {
            Record record = metadata.findBySubKind(i);
            if (record != null) {
                int[] extra = CodewordSplitter.split(record.getMajor());
                System.arraycopy(extra, 0, result, outIdx + 1, extra.length);
                outIdx += extra.length;
            }
            int ch = tokens[i];
            if (ch >= 48 && ch <= 57 && i + 1 < end && tokens[i + 1] >= 48 && tokens[i + 1] <= 57) {
                // Two digits make one codeword and i moves past the second: "12" gives 130 + 12 =
                // 142.
                result[++outIdx] = 130 + (ch - 48) * 10 + tokens[++i] - 48;
            } else if (ch >= 0 && ch <= 127) {
                result[++outIdx] = ch + 1;
            } else if (ch >= 128 && ch <= 255) {
                result[++outIdx] = CodewordUtils.upperShift;
                // A byte from 128 to 255 takes the upper shift, then its value less 127: 233 gives
                // 106.
                result[++outIdx] = ch - 127;
            } else if (ch >= Tokenizer.ai2 && ch <= Tokenizer.ai7) {
                result[++outIdx] = CodewordUtils.fnc1;
            }
        }
        result[0] = outIdx;
        return result;
    }
}
