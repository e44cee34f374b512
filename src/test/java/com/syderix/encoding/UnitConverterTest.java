/*
 * Checks UnitConverter.convertUnits between centimetres, inches and pixels at 254 dpi, where one
 * inch is 254 dots and one centimetre is 100. It also checks that a pixel result below one is
 * raised to one unless the last argument allows zero.
 */
package com.syderix.encoding;

import static com.syderix.encoding.UnitConverter.UNIT_CM;
import static com.syderix.encoding.UnitConverter.UNIT_INCH;
import static com.syderix.encoding.UnitConverter.UNIT_PIXEL;
import static com.syderix.encoding.UnitConverter.convertUnits;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitConverterTest {

    // 254 dpi is 100 dots a centimetre.
    private static final int DPI = 254;

    @Test
    public void convertsBetweenPixelsCentimetresAndInches() {
        assertEquals(200f, convertUnits(UNIT_CM, UNIT_PIXEL, 2f, DPI, false), 0f);
        // 2 inches times 254 dots is 508.
        assertEquals(508f, convertUnits(UNIT_INCH, UNIT_PIXEL, 2f, DPI, false), 0f);
        assertEquals(2f, convertUnits(UNIT_PIXEL, UNIT_CM, 200f, DPI, false), 1e-5f);
        assertEquals(2f, convertUnits(UNIT_PIXEL, UNIT_INCH, 508f, DPI, false), 1e-5f);
        assertEquals(1f, convertUnits(UNIT_CM, UNIT_INCH, 2.54f, DPI, false), 1e-5f);
        assertEquals(5.08f, convertUnits(UNIT_INCH, UNIT_CM, 2f, DPI, false), 1e-5f);
        assertEquals(7.5f, convertUnits(UNIT_CM, UNIT_CM, 7.5f, DPI, false), 0f);
        assertEquals(2f, UnitConverter.dotsToInches(DPI, 508), 1e-5f);
        assertEquals(2f, UnitConverter.dotsToCentimeters(DPI, 200), 1e-5f);
    }

    @Test
    public void pixelsRoundUpToOneUnlessZeroIsAllowed() {
        // 0.001 cm is 0.1 dot. It becomes 1 with false and 0 with true.
        assertEquals(1f, convertUnits(UNIT_CM, UNIT_PIXEL, 0.001f, DPI, false), 0f);
        assertEquals(0f, convertUnits(UNIT_CM, UNIT_PIXEL, 0.001f, DPI, true), 0f);
        assertEquals(1f, convertUnits(UNIT_INCH, UNIT_PIXEL, 0.001f, DPI, false), 0f);
        // clampToInt follows the same rule: 0.2 gives 1, or 0 when zero is allowed.
        assertEquals(1, UnitConverter.clampToInt(0.2f, false));
        assertEquals(0, UnitConverter.clampToInt(0.2f, true));
    }
}
