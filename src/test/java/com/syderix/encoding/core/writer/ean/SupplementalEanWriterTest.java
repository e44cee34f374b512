/*
 * These tests check the abstract SupplementalEanWriter through AddOnWriter, a small subclass that
 * adds two helpers. One helper tokenizes a string and encodes it into a symbol. The other reads
 * each digit's parity back off the encoded modules. Each parity is found by matching that digit's
 * four widths against the writer's ODD_PATTERNS (L) and EVEN_PATTERNS (G) tables.
 */
package com.syderix.encoding.core.writer.ean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syderix.encoding.core.model.EncodedSymbol;
import com.syderix.encoding.core.model.Module;
import com.syderix.encoding.data.Tokenizer;
import org.junit.Test;

public class SupplementalEanWriterTest {

    // The writer is abstract: a caller subclasses it, as the README's example does.
    private static class AddOnWriter extends SupplementalEanWriter {
        /**
         * The input goes through a Tokenizer with an empty suffix, and its tokens are split before
         * getRowPattern reads them; text is null when encode gives no symbol.
         */
        String text(String data) {
            Tokenizer tokenizer = new Tokenizer();
            tokenizer.setInput(data, "");
            tokenizer.splitTokens(tokenizer.getTokens());
            EncodedSymbol[] symbol = encode(getRowPattern(tokenizer), true, 0);
            return symbol == null ? null : symbol[0].text;
        }

        // L or G for each digit, read off the bars: start guard, then a digit and a separator in turn.
        String parity(String digits) {
            // The expected count is three start modules, four per digit, and two-module separators
            // between digits: for five digits, 3 + 5*4 + 4*2 = 31.
            Module[] modules = digits.length() == 2 ? encodeTwoDigits(digits) : encodeFiveDigits(digits);
            assertEquals(3 + digits.length() * 6 - 2, modules.length);
            StringBuilder parity = new StringBuilder();
            for (int k = 0; k < digits.length(); ++k) {
                int[] widths = new int[4];
                for (int m = 0; m < 4; ++m) {
                    // Digit k starts at module 3 + 6k, since each digit's four elements are
                    // followed by a two-element separator; colors must run 1, 0, 1, 0.
                    widths[m] = modules[3 + k * 6 + m].getWidth();
                    assertEquals(m % 2 == 0 ? 1 : 0, modules[3 + k * 6 + m].getColor());
                }
                int digit = digits.charAt(k) - '0';
                // A width set found in neither table gives '?', so the parity compare fails.
                parity.append(java.util.Arrays.equals(widths, ODD_PATTERNS[digit]) ? 'L'
                        : java.util.Arrays.equals(widths, EVEN_PATTERNS[digit]) ? 'G' : '?');
            }
            return parity.toString();
        }
    }

    @Test
    public void fiveDigitAddOnTakesTheParityOfItsCheckDigit() {
        AddOnWriter writer = new AddOnWriter();
        assertEquals("52495", writer.text("52495"));
        // 5*3 + 2*9 + 4*3 + 9*9 + 5*3 = 141: check digit 1, parity GLGLL
        assertEquals("GLGLL", writer.parity("52495"));
        // 9*3 = 27: check digit 7, parity LGLGL
        assertEquals("LGLGL", writer.parity("00009"));
        // The first three modules are the start guard, with colors 0, 1, 0 and a third module two
        // wide.
        Module[] modules = writer.encodeFiveDigits("52495");
        assertArrayEquals(new int[] {0, 1, 0}, new int[] {modules[0].getColor(), modules[1].getColor(), modules[2].getColor()});
        assertEquals(2, modules[2].getWidth());
    }

    @Test
    public void twoDigitAddOnTakesTheParityOfItsValueModulo4() {
        // Parity follows the value modulo 4: 12 gives 0 (LL), 13 gives 1 (LG), 14 gives 2 (GL) and
        // 15 gives 3 (GG).
        AddOnWriter writer = new AddOnWriter();
        assertEquals("12", writer.text("12"));
        assertEquals("LL", writer.parity("12"));
        assertEquals("LG", writer.parity("13"));
        assertEquals("GL", writer.parity("14"));
        assertEquals("GG", writer.parity("15"));
    }

    @Test
    public void nonDigitsGiveNoSymbol() {
        // The letter leaves encode without a symbol, so the helper returns null.
        assertNull(new AddOnWriter().text("5A"));
    }
}
