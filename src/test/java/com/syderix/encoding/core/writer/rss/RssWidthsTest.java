package com.syderix.encoding.core.writer.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class RssWidthsTest {

    // Counts the ways to split the modules into four elements of 1 to maxWidth, with a narrow one unless noNarrow.
    private static int countWidthSets(int modules, int maxWidth, boolean noNarrow) {
        int count = 0;
        for (int a = 1; a <= maxWidth; ++a)
            for (int b = 1; b <= maxWidth; ++b)
                for (int c = 1; c <= maxWidth; ++c) {
                    // d takes the modules left over, so each choice of a, b and c yields at most
                    // one set.
                    int d = modules - a - b - c;
                    if (d >= 1 && d <= maxWidth && (noNarrow || a == 1 || b == 1 || c == 1 || d == 1)) ++count;
                }
        return count;
    }

    // Each value below the count has its own set of widths, and countSequences gives the value back.
    private static void assertValuesMapOneToOne(int modules, int maxWidth, boolean noNarrow) {
        int count = countWidthSets(modules, maxWidth, noNarrow);
        Set<String> seen = new HashSet<>();
        // Only values below the count are tried. Values from the count on are not checked.
        for (int value = 0; value < count; ++value) {
            int[] widths = RssWidths.getWidths(value, modules, 4, maxWidth, noNarrow);
            assertEquals(modules, Arrays.stream(widths).sum());
            assertTrue(Arrays.stream(widths).allMatch(w -> w >= 1 && w <= maxWidth));
            assertTrue(noNarrow || Arrays.stream(widths).anyMatch(w -> w == 1));
            assertTrue("widths repeat for " + value, seen.add(Arrays.toString(widths)));
            // countSequences must invert getWidths exactly, or the value read back differs.
            assertEquals(value, RssWidths.countSequences(widths, 4, maxWidth, noNarrow));
        }
    }

    @Test
    public void widthsAndValuesMapOneToOne() {
        assertValuesMapOneToOne(12, 8, true);
        assertValuesMapOneToOne(12, 7, false);
        // At most two wide, five modules split four ways leave only sets with a single 2.
        assertValuesMapOneToOne(5, 2, true);
    }
}
