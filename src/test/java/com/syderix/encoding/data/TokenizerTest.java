/*
 * These tests cover how Tokenizer turns source text into int tokens, with options set from a
 * StatusFlags. The helper sends its escapes switch to setActive and its gs1 switch to setVisible.
 * The cases cover tilde escapes, bracketed application identifiers, a suffix joined behind a
 * marker token, and which GS1 inputs isValidInput accepts.
 */
package com.syderix.encoding.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TokenizerTest {

    private static Tokenizer tokenizer(boolean escapes, boolean gs1) {
        StatusFlags flags = new StatusFlags();
        flags.setActive(escapes);
        flags.setVisible(gs1);
        Tokenizer tokenizer = new Tokenizer();
        tokenizer.setOptions(flags);
        return tokenizer;
    }

    /**
     * The suffix is empty here, so the tokens come from the source alone.
     */
    private static int[] tokens(boolean escapes, boolean gs1, String source) {
        Tokenizer tokenizer = tokenizer(escapes, gs1);
        tokenizer.setInput(source, "");
        return tokenizer.getTokens();
    }

    @Test
    public void escapesGiveCharacterValuesAndRecordTags() {
        // With escapes on, "~066" becomes the single token 66 ('B'); with them off, all four
        // characters pass through as they are.
        assertArrayEquals(new int[] {'A', 'B', 'C'}, tokens(true, false, "A~066C"));
        assertArrayEquals(new int[] {'~', '0', '6', '6'}, tokens(false, false, "~066"));
        // The second escape yields 300, so an escaped token value can exceed 255.
        assertArrayEquals(new int[] {65, 300}, tokens(true, false, "~600065~900300"));

        Tokenizer tokenizer = tokenizer(true, false);
        // Neither escape yields a token; each leaves a Record with the writer instead, an rpOp
        // record with minor 0 and a subkind-1 record with major 26.
        tokenizer.setInput("~rpA~7000026B", "");
        assertArrayEquals(new int[] {'A', 'B'}, tokenizer.getTokens());
        assertEquals(0, tokenizer.getWriter().findByKind(Tokenizer.rpOp).getMinor());
        Record eci = tokenizer.getWriter().findBySubKind(1);
        assertNotNull(eci);
        assertEquals(26, eci.getMajor());
    }

    @Test
    public void bracketedGroupsBecomeApplicationIdentifierMarkers() {
        // With GS1 on, the first bracketed identifier becomes ai2Start plus its two digits, and
        // the later "(8005)" becomes the plain ai4 marker plus four digits; the "~ai3" escape
        // gives ai3Start plus three digits.
        assertArrayEquals(new int[] {Tokenizer.ai2Start, '0', '1', '9', Tokenizer.ai4, '8', '0', '0', '5', 'A'},
                tokens(false, true, "(01)9(8005)A"));
        assertArrayEquals(new int[] {Tokenizer.ai3Start, '2', '4', '0', 'X'}, tokens(true, true, "~ai3240X"));
        // Without GS1 the brackets are plain characters:
        assertArrayEquals(new int[] {'(', '1', ')'}, tokens(false, false, "(1)"));
    }

    @Test
    public void suffixIsSplitOffAfterItsMarker() {
        // The suffix "12" follows markerB; splitTokens then divides the tokens so
        // buildString(true) gives the main text and buildString(false) the suffix, and
        // stripSymbols drops the marker.
        Tokenizer tokenizer = tokenizer(false, false);
        tokenizer.setInput("ABC", "12");
        assertArrayEquals(new int[] {'A', 'B', 'C', Tokenizer.markerB, '1', '2'}, tokenizer.getTokens());
        tokenizer.splitTokens(tokenizer.getTokens());
        assertEquals("ABC", tokenizer.buildString(true));
        assertEquals("12", tokenizer.buildString(false));
        assertArrayEquals(new int[] {'A', 'B', 'C', '1', '2'}, Tokenizer.stripSymbols(tokenizer.getTokens()));

        tokenizer.setInput("X", "12345");
        // A five-character suffix gets markerSuffixFive in place of markerB.
        assertEquals(Tokenizer.markerSuffixFive, tokenizer.getTokens()[1]);
        // No suffix: nothing of the last one's length is split off
        tokenizer.setInput("ABC", "");
        tokenizer.splitTokens(tokenizer.getTokens());
        assertNull(tokenizer.selectTokens(false));
    }

    @Test
    public void validInputOpensWithAnApplicationIdentifierAndBalancesItsBrackets() {
        Tokenizer tokenizer = tokenizer(true, true);
        // Accepted input opens with a bracketed or escaped identifier. Input is rejected for
        // nested, unopened or unclosed brackets, for data before the first identifier, for plain
        // digits and for an "~ai8" escape. With escapes off, "~ai2" does not count as an
        // identifier.
        assertTrue(tokenizer.isValidInput("(01)12345678901231(10)AB"));
        assertTrue(tokenizer.isValidInput("~ai212345"));
        assertFalse(tokenizer.isValidInput("~ai812345"));
        assertFalse(tokenizer.isValidInput("((01)1)"));
        assertFalse(tokenizer.isValidInput("01)123"));
        assertFalse(tokenizer.isValidInput("(01123"));
        assertFalse(tokenizer.isValidInput("1(01)23"));
        assertFalse(tokenizer.isValidInput("12"));
        assertFalse(tokenizer(false, true).isValidInput("~ai212345"));
    }
}
