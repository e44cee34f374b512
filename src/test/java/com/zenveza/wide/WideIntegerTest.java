/*
 * The tests cover Int128 and Int256, fixed-size unsigned integers. They are parsed from decimal or
 * hex text and printed by toString as zero-padded uppercase hex of 32 or 64 digits. Besides
 * parsing, the tests check division and remainder by an int, multiplication, subtraction and
 * compare.
 */
package com.zenveza.wide;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WideIntegerTest {

    /**
     * These are radix selectors for the constructors; without one, all-digit text is read as
     * decimal and text with a to f as hex.
     */
    private static final int DECIMAL = 1;
    private static final int HEX = 2;

    @Test
    public void int128ParsesComputesAndPrintsHex() {
        // This is 2^128 - 1, the largest value, printed as 32 F digits.
        Int128 max = new Int128("340282366920938463463374607431768211455");
        assertEquals("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", max.toString());
        assertEquals("000000018EE90FF6C373E0EE4E3F0AD2", new Int128("123456789012345678901234567890").toString());
        // The last digit carries into the next word:
        assertEquals("00000000000000000000000000010000", new Int128("65536").toString());
        assertEquals("000000000000000000000000DEADBEEF", new Int128("deadbeef").toString());
        assertEquals("00000000000000000000000000000010", new Int128("10", HEX).toString());
        // Hex digits are not parsed as decimal, and other characters not at all:
        assertEquals("00000000000000000000000000000000", new Int128("1A", DECIMAL).toString());
        assertEquals("00000000000000000000000000000000", new Int128("12G").toString());

        // The maximum ends in 5, so dividing by 10 leaves 5, and the quotient is 0x1999...
        // repeating.
        assertEquals("19999999999999999999999999999999", Int128.divide(max, 10).toString());
        assertEquals(5, Int128.remainder(max, 10));
        // A divisor from 32768 on leaves a carry past 16 bits:
        assertEquals("0000A7C5AC471B4784230FCF80DC3372", Int128.divide(max, 100000).toString());
        assertEquals(11455, Int128.remainder(max, 100000));
        // The product 0x10000 * 0x10000 = 2^32 sets bit 32, just past the lowest 32-bit word.
        Int128 twoTo32 = Int128.multiply(new Int128(0x10000), new Int128(0x10000));
        assertEquals("00000000000000000000000100000000", twoTo32.toString());
        // A product past 128 bits is zero:
        assertEquals("00000000000000000000000000000000", Int128.multiply(max, new Int128(2)).toString());
        // Subtraction wraps: 0 - 1 gives the maximum.
        assertEquals(max.toString(), Int128.subtract(new Int128(), new Int128(1)).toString());

        assertEquals(1, Int128.compare(max, twoTo32));
        assertEquals(-1, Int128.compare(twoTo32, max));
        // Compare returns 1, -1 or 0, and hex "100000000" is 2^32.
        assertEquals(0, Int128.compare(twoTo32, new Int128("100000000", HEX)));
    }

    @Test
    public void int256ParsesComputesAndPrintsHex() {
        // Since 10^60 = 2^60 * 5^60, its hex ends in 60 / 4 = 15 zero digits.
        Int256 big = new Int256("1000000000000000000000000000000000000000000000000000000000000");
        assertEquals("000000000000009F4F2726179A224501D762422C946590D91000000000000000", big.toString());
        // Multiplying by 2^40 shifts the hex left by ten digits.
        Int256 twoTo40 = new Int256("10000000000", HEX);
        assertEquals("00009F4F2726179A224501D762422C946590D910000000000000000000000000",
                Int256.multiply(big, twoTo40).toString());
        assertEquals("0000000000000016C22A2A035F2977928C7BC04F82E9F01F0249249249249249", Int256.divide(big, 7).toString());
        // Since 10 mod 7 = 3 and 3^6 mod 7 = 1, 10^60 mod 7 is 1.
        assertEquals(1, Int256.remainder(big, 7));
        assertEquals("0000000000000000009F4E87D78FC292826F54F2ED39A72BE9AD2652D9AD2652", Int256.divide(big, 65537).toString());
        assertEquals(55726, Int256.remainder(big, 65537));
        // 12345 is 0x3039, and 0x10000 - 0x3039 = 0xCFC7, with all higher digits F.
        assertEquals("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFCFC7",
                Int256.subtract(new Int256(), new Int256(12345)).toString());
        // Already 10^120 exceeds 2^256, so the first product is zero and so is the second.
        assertEquals("0000000000000000000000000000000000000000000000000000000000000000",
                Int256.multiply(Int256.multiply(big, big), big).toString());
        assertEquals(1, Int256.compare(big, twoTo40));
        assertEquals(-1, Int256.compare(twoTo40, big));
        // Decimal 1099511627776 is 2^40, equal to the hex value.
        assertEquals(0, Int256.compare(twoTo40, new Int256("1099511627776")));
    }
}
