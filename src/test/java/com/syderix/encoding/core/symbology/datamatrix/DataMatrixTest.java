package com.syderix.encoding.core.symbology.datamatrix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.syderix.encoding.data.StatusFlags;
import com.syderix.encoding.data.Tokenizer;
import com.zenveza.wide.MatrixPlacer;
import java.util.Arrays;
import org.junit.Test;

public class DataMatrixTest {

    /**
     * getCodewords may be longer than what was written, so it is cut to getCodewordCount.
     */
    private static int[] encode(String data, int mode, boolean escapes, boolean gs1) {
        StatusFlags flags = new StatusFlags();
        flags.setActive(escapes);
        flags.setVisible(gs1);
        Tokenizer tokenizer = new Tokenizer();
        tokenizer.setOptions(flags);
        tokenizer.setInput(data, "");
        tokenizer.splitTokens(tokenizer.getTokens());
        HighLevelEncoder encoder = new HighLevelEncoder();
        encoder.mode = mode;
        encoder.encode(tokenizer);
        return Arrays.copyOf(encoder.getCodewords(), encoder.getCodewordCount());
    }

    private static int[] encode(String data, int mode) {
        return encode(data, mode, false, false);
    }

    @Test
    public void eachForcedModeWritesItsLatchAndCodewords() {
        // ASCII: digit pairs, value + 1, upper shift for 128 to 255
        assertArrayEquals(new int[] {142, 164, 186}, encode("123456", 1));
        assertArrayEquals(new int[] {98, 235, 106}, encode("a\u00e9", 1));
        // C40: upper case is basic, lower case takes shift 3; a lone last value goes out in ASCII, upper-shifted from 128 to 255
        assertArrayEquals(new int[] {230, 91, 11, 91, 11, 254}, encode("AIMAIM", 2));
        assertArrayEquals(new int[] {230, 91, 11, 12, 169, 254}, encode("AIMa", 2));
        // The lone 'B' follows the unlatch (254) as 'B' + 1 = 67.
        assertArrayEquals(new int[] {230, 91, 11, 254, 67}, encode("AIMB", 2));
        assertArrayEquals(new int[] {230, 12, 251, 6, 151, 10, 243, 254, 235, 106}, encode("caf\u00e9", 2));
        // Text: lower case is basic; two values left are packed with a zero
        assertArrayEquals(new int[] {239, 91, 11, 91, 11, 254}, encode("aimaim", 3));
        // 'a' and 'b' are 14 and 15, padded with 0: 1600*14 + 40*15 + 0 + 1 = 23001 = 89*256 +
        // 217.
        assertArrayEquals(new int[] {239, 89, 217, 254}, encode("ab", 3));
        assertArrayEquals(new int[] {239, 11, 7, 206, 135, 254, 235, 106}, encode("\u00e9t\u00e9", 3));
        // Four values a character: the upper shift pair, then the shift pair of 'A'
        int[] shifted = encode("\u00c1".repeat(11), 3);
        assertArrayEquals(new int[] {239, 10, 243, 6, 135, 12, 170, 187, 210}, Arrays.copyOf(shifted, 9));
        // 44 values make 14 triples and a pair padded with zero. That is 30 codewords, or 32 with
        // the latch and unlatch.
        assertEquals(32, shifted.length);
        // X12: triples, then the unlatch and what is left in ASCII
        assertArrayEquals(new int[] {238, 89, 233, 12, 169, 254, 50, 51}, encode("ABC>*\r12", 4));
        // EDIFACT: groups of four 6-bit values; nothing follows the codeword that holds the unlatch
        assertArrayEquals(new int[] {240, 4, 147, 65, 36, 215, 192}, encode("AIMAIM", 5));
        // The unlatch 31 stands alone, shifted into the top six bits: 31 << 2 = 124.
        assertArrayEquals(new int[] {240, 20, 66, 70, 124}, encode("EDIF", 5));
        assertArrayEquals(new int[] {240, 20, 66, 70, 4, 53, 31}, encode("EDIFACT", 5));
        // Base 256: a length field of one codeword up to 249, else two, all randomised by position
        assertArrayEquals(new int[] {231, 47, 170, 63, 235}, encode("\u00e9\u00e8\u00ff", 6));
        char[] long300 = new char[300];
        Arrays.fill(long300, 'x');
        int[] codewords = encode(new String(long300), 6);
        // 300 is written as 300/250 + 249 = 250 and 300 mod 250 = 50. Randomised they become 38
        // and 243. Latch, two length codewords and 300 data make 303.
        assertArrayEquals(new int[] {231, 38, 243, 207}, Arrays.copyOf(codewords, 4));
        assertEquals(303, codewords.length);
    }

    @Test
    public void automaticModeLatchesBetweenModes() {
        assertArrayEquals(new int[] {142, 164, 186, 230, 89, 233, 109, 36, 128, 95, 254, 75}, encode("123456ABCDEFGHIJ", 0));
        assertArrayEquals(new int[] {230, 89, 233, 109, 36, 128, 78, 38, 153, 254, 239, 89, 233, 109, 36, 128, 73, 254},
                encode("ABCDEFGH123abcdefgh", 0));
        // Every codeword here is ASCII: the digit pairs give 209 and 213, and the rest are value +
        // 1.
        assertArrayEquals(new int[] {14, 63, 209, 213, 34, 47, 43, 58, 43}, encode("\r>7983!.*9*", 0));
        // X12 leaves before a character it can't hold
        assertArrayEquals(new int[] {238, 12, 149, 178, 236, 254, 52, 65, 238, 0, 44, 146, 84, 254, 55}, encode(">\rGOL 3@\r* JCF6", 0));
        // Each look-ahead starts at the character in question, and counts ASCII at one codeword a character
        assertArrayEquals(new int[] {101, 240, 204, 145, 47, 183, 235, 243, 185, 240, 101}, encode("d3ID/->/3.d", 0));
        assertArrayEquals(new int[] {42, 47, 63, 78, 56, 115, 44, 42, 59, 44, 55, 102, 14, 86, 99, 98, 62, 115, 117, 127},
                encode(").>M7r+):+6e\rUba=rt~", 0));
    }

    @Test
    public void gs1EciAndReaderInitialisationGiveTheirCodewords() {
        // FNC1 first, FNC1 for each later identifier:
        assertArrayEquals(new int[] {232, 131, 142, 164, 186, 208, 220, 142, 161, 232, 140, 66, 67},
                encode("(01)12345678901231(10)AB", 1, false, true));
        // ECI values in one, two and three codewords:
        assertArrayEquals(new int[] {241, 27, 66, 241, 131, 112, 67, 241, 192, 15, 62, 68},
                encode("~7000026A~7001000B~7020000C", 1, true, false));
        // The reader programming codeword 234 comes first and takes no token.
        assertArrayEquals(new int[] {234, 66, 67}, encode("~rpAB", 1, true, false));
    }

    @Test
    public void padCodewordsFollowsThe253StateRandomising() {
        // The first pad is 129. Position p adds (149p mod 253) + 1, less 254 when the result
        // passes 254: at position 5, 129 + 240 = 369 becomes 115.
        assertArrayEquals(new int[] {66, 67, 129, 220, 115, 11}, new CodewordUtils().padCodewords(new int[] {66, 67}, 6));
    }

    // The data stand in front in their order; each block's check codewords are MatrixPlacer's for its data.
    private static void assertInterleaved(int dataCount, int eccCount, int blocks) {
        int[] codewords = new int[dataCount];
        for (int i = 0; i < dataCount; ++i) {
            codewords[i] = (i * 7 + 3) % 256;
        }
        int[] combined = new CodewordUtils().interleave(codewords, eccCount, blocks);
        assertEquals(dataCount + eccCount, combined.length);
        assertArrayEquals(codewords, Arrays.copyOf(combined, dataCount));
        // The check codewords are split evenly between the blocks.
        int blockEcc = eccCount / blocks;
        for (int b = 0; b < blocks; ++b) {
            // Blocks take data codewords in turn, so the first ones hold one more: 1558 over 10
            // gives 156 to blocks 0 to 7 and 155 to blocks 8 and 9.
            int n = (dataCount - b + blocks - 1) / blocks;
            int[] block = new int[n + blockEcc];
            for (int k = 0; k < n; ++k) {
                block[k] = codewords[k * blocks + b];
            }
            new MatrixPlacer().place(block, n, blockEcc, 256, 301);
            for (int j = 0; j < blockEcc; ++j) {
                // Check codeword j of block b lies at (n + j) * blocks + b, interleaved like the
                // data.
                assertEquals("block " + b + " check " + j, block[n + j], combined[(n + j) * blocks + b]);
            }
        }
    }

    @Test
    public void interleaveAddsTheCheckCodewordsOfEachBlock() {
        // The example of ISO/IEC 16022: "123456" in a 10x10 symbol
        assertArrayEquals(new int[] {142, 164, 186, 114, 25, 5, 88, 102},
                new CodewordUtils().interleave(new int[] {142, 164, 186}, 5, 1));
        assertInterleaved(204, 84, 2);
        assertInterleaved(1558, 620, 10);
    }
}
