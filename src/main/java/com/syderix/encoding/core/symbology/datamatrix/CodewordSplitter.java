package com.syderix.encoding.core.symbology.datamatrix;

class CodewordSplitter {
    // The ECI latch, then the ECI value in one, two or three codewords
    public static int[] split(int eci) {
        if (eci <= 126) {
            return new int[]{CodewordUtils.eciLatch, eci + 1};
        }
        if (eci <= 16382) {
            return new int[]{CodewordUtils.eciLatch, (eci - 127) / 254 + 128, (eci - 127) % 254 + 1};
        }
        int value = eci - 16383;
        return new int[]{CodewordUtils.eciLatch, value / 64516 + 192, (value / 254) % 254 + 1, value % 254 + 1};
    }
}
