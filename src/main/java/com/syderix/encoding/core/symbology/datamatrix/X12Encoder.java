package com.syderix.encoding.core.symbology.datamatrix;

import com.syderix.encoding.data.RecordList;

// C40 encodation: as Text, but with upper-case letters in the basic set and lower-case in shift 3
class X12Encoder {
    public static int[] encode(int[] tokens, int start, int length, RecordList metadata) {
        // Swapping the case of each letter makes TextEncoder's sets those of C40
        int[] swapped = tokens.clone();
        for (int i = start; i < start + length; ++i) {
            int low = tokens[i] & 0x7F;
            if (tokens[i] <= 255 && (low >= 65 && low <= 90 || low >= 97 && low <= 122)) {
                swapped[i] = tokens[i] ^ 0x20;
            }
        }
        int[] result = TextEncoder.encode(swapped, start, length, metadata);
        // A lone last value is written in ASCII from the token itself, which keeps its own case
        if (result[result[0]] != 254) {
            result[result[0]] = tokens[start + length - 1] % 128 + 1;
        }
        return result;
    }
}
