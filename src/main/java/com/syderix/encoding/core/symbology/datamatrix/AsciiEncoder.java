package com.syderix.encoding.core.symbology.datamatrix;

// Base 256 encodation
class AsciiEncoder {
    public static int[] encode(int[] tokens, int start, int length, int position) {
        int[] bytes = new int[length];
        int count = 0;
        for (int i = start; i < start + length; ++i) {
            if (tokens[i] >= 0 && tokens[i] <= 255) {
                bytes[count++] = tokens[i];
            }
        }
        int[] result = new int[count + 3];
        int outIdx = 0;
        // The length field: one codeword up to 249, else two
        if (count <= 249) {
            result[++outIdx] = count;
        } else {
            result[++outIdx] = count / 250 + 249;
            result[++outIdx] = count % 250;
        }
        System.arraycopy(bytes, 0, result, outIdx + 1, count);
        result[0] = outIdx + count;
        // The 255-state randomising, from the position of the first codeword in the stream
        for (int i = 1; i <= result[0]; ++i) {
            result[i] = (result[i] + (149 * (position + i - 1)) % 255 + 1) % 256;
        }
        return result;
    }
}
