/*
 * Drives the linear writers through the caller's sequence and checks their symbol values, check
 * characters and module widths. read builds the tokenizer; tokenize adds the writer's
 * prepareInput; values then runs readCodes and addChecksums; accepts checks isValidInput on the
 * prepared tokens only. The tests cover Code 11, the three fixed Code 128 sets, automatic Code 128
 * and GS1-128.
 */
package com.syderix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syderix.code11.Code11Writer;
import com.syderix.code128.Code128AWriter;
import com.syderix.code128.Code128BWriter;
import com.syderix.code128.Code128CWriter;
import com.syderix.code128.Code128Writer;
import com.syderix.code128.Gs1128Writer;
import com.syderix.encoding.data.StatusFlags;
import com.syderix.encoding.data.Tokenizer;
import com.syderix.lib.core.encoding.Stats;
import com.syderix.lib.core.model.Module;
import org.junit.Test;

public class LinearWritersTest {

    /**
     * Marker values go through readCodes untouched: OPENING_AI stands before the first identifier
     * and AI before each later one.
     */
    private static final int AI = Tokenizer.ai2;
    private static final int OPENING_AI = Tokenizer.ai2Start;

    // The caller's sequence: '~' escapes on, GS1 brackets for GS1-128, then the writer's own steps.
    private static Tokenizer read(Stats writer, String data) {
        StatusFlags flags = new StatusFlags();
        flags.setActive(true);
        flags.setVisible(writer instanceof Gs1128Writer);
        Tokenizer tokenizer = new Tokenizer();
        tokenizer.setOptions(flags);
        tokenizer.setInput(data, "");
        return tokenizer;
    }

    private static Tokenizer tokenize(Stats writer, String data) {
        Tokenizer tokenizer = read(writer, data);
        // The prepared tokens are split back into the tokenizer, so readCodes and selectTokens
        // read the writer's form of the input.
        tokenizer.splitTokens(writer.prepareInput(tokenizer.getTokens()));
        return tokenizer;
    }

    private static int[] values(Stats writer, String data) {
        return writer.addChecksums(writer.readCodes(tokenize(writer, data)));
    }

    private static boolean accepts(Stats writer, String data) {
        return writer.isValidInput(writer.prepareInput(read(writer, data).getTokens()));
    }

    private static int[] widths(Module[] modules, int from, int count) {
        int[] widths = new int[count];
        for (int i = 0; i < count; ++i) {
            widths[i] = modules[from + i].getWidth();
            // Modules alternate bar (0) and space (1), so from must be the index of a bar.
            assertEquals("colour of module " + (from + i), i % 2, modules[from + i].getColor());
        }
        return widths;
    }

    @Test
    public void code11AddsCheckDigitCAndFromTenCharactersK() {
        Code11Writer writer = new Code11Writer();
        int[] withC = values(writer, "123-45");
        // Check C weights the values 1, 2, 3 from the right, with '-' as 10: 5 + 8 + 30 + 12 + 10
        // + 6 = 71, and 71 mod 11 = 5.
        assertArrayEquals(new int[] {'1', '2', '3', '-', '4', '5', '5'}, withC);
        assertEquals("123-455", writer.encode(tokenize(writer, "123-45").selectTokens(true), true)[0].pattern);

        int[] withCAndK = values(writer, "0123456789");
        assertEquals(12, withCAndK.length);
        // C: 165 mod 11 = 0. K weights from the right, C included, with 1 to 9 in turn: 201 mod 11
        // = 3.
        assertEquals('0', withCAndK[10]);
        assertEquals('3', withCAndK[11]);

        Module[] modules = writer.encodeModules(withC);
        // Nine characters (start, seven values, stop) of five elements each.
        assertEquals(45, modules.length);
        assertArrayEquals(new int[] {1, 1, 2, 2, 1}, widths(modules, 0, 5)); // start
        assertArrayEquals(new int[] {2, 1, 1, 1, 2}, widths(modules, 5, 5)); // '1'
        assertArrayEquals(new int[] {1, 1, 2, 1, 1}, widths(modules, 20, 5)); // '-'
        // Each character but the stop marks its last element:
        assertTrue(modules[4].isLast() && modules[39].isLast() && !modules[38].isLast() && !modules[44].isLast());
    }

    @Test
    public void code128SubsetsGiveTheirValuesAndTheModulo103Check() {
        // Under ~013, 13 + 64 = 77 in set A. The check is 103 + 40 + 41*2 + 77*3 = 456, and 456
        // mod 103 = 44.
        assertArrayEquals(new int[] {103, 40, 41, 77, 44}, values(new Code128AWriter(), "HI~013"));
        assertArrayEquals(new int[] {104, 40, 69, 76, 76, 79, 76}, values(new Code128BWriter(), "Hello"));

        // Set C pads an odd count of digits with a leading zero:
        Code128CWriter writer = new Code128CWriter();
        int[] values = values(writer, "12345");
        // 105 + 1 + 23*2 + 45*3 = 287, and 287 mod 103 = 81.
        assertArrayEquals(new int[] {105, 1, 23, 45, 81}, values);
        Module[] modules = writer.encodeModules(values);
        // Six elements for each of the five values, and seven for the stop.
        assertEquals(5 * 6 + 7, modules.length);
        assertArrayEquals(new int[] {2, 1, 1, 2, 3, 2}, widths(modules, 0, 6)); // START C
        assertArrayEquals(new int[] {2, 3, 3, 1, 1, 1, 2}, widths(modules, 30, 7)); // STOP
    }

    @Test
    public void automaticCode128ChoosesTheCodeSets() {
        Code128Writer writer = new Code128Writer();
        // 'i' makes chooseAB pick B. The check is 104 + 40 + 73*2 + 1*3 = 293, and 293 mod 103 =
        // 87.
        assertArrayEquals(new int[] {104, 40, 73, 1, 87}, values(writer, "Hi!"));
        assertArrayEquals(new int[] {105, 12, 34, 56, 78}, writer.readCodes(tokenize(writer, "12345678")));
        // The six-digit run takes CODE_C (99). 'c' can't pair, so chooseAB switches with CODE_B
        // (100).
        assertArrayEquals(new int[] {104, 33, 34, 99, 12, 34, 56, 100, 67, 68},
                writer.readCodes(tokenize(writer, "AB123456cd")));
    }

    @Test
    public void automaticCode128SwitchesAndShifts() {
        Code128Writer writer = new Code128Writer();
        // A control character before any lower-case letter starts in A; one B character takes SHIFT:
        assertArrayEquals(new int[] {103, 33, 73, 98, 66}, writer.readCodes(tokenize(writer, "A~009b")));
        // Two A characters in a row switch:
        assertArrayEquals(new int[] {104, 65, 101, 73, 74}, writer.readCodes(tokenize(writer, "a~009~010")));
        // An odd run leaves its first digit in the current set; four digits at the end go to C:
        assertArrayEquals(new int[] {104, 33, 17, 99, 23, 45, 67}, writer.readCodes(tokenize(writer, "A1234567")));
        // The four-digit run ends the data and is even, so no digit stays in B.
        assertArrayEquals(new int[] {104, 65, 66, 99, 12, 34}, writer.readCodes(tokenize(writer, "ab1234")));
        // Five digits are too short a run inside the data:
        assertArrayEquals(new int[] {104, 33, 17, 18, 19, 20, 21, 34}, writer.readCodes(tokenize(writer, "A12345B")));
    }

    @Test
    public void gs1128WritesFnc1ForEachApplicationIdentifier() {
        Gs1128Writer writer = new Gs1128Writer();
        Tokenizer tokenizer = tokenize(writer, "(01)12345678901231(10)AB");
        int[] values = writer.addChecksums(writer.readCodes(tokenizer));
        // The sixteen digits through the first marker give START_C. 'A' switches to B with 100. In
        // the check each marker counts as 102 (FNC1): the sum 5369 mod 103 = 13.
        assertArrayEquals(new int[] {105, OPENING_AI, 1, 12, 34, 56, 78, 90, 12, 31, AI, 10, 100, 33, 34, 13}, values);
        assertEquals("(01)12345678901231(10)AB", writer.encode(tokenizer.selectTokens(true), true)[0].pattern);

        Module[] modules = writer.encodeModules(values);
        assertEquals(values.length * 6 + 7, modules.length);
        int[] fnc1 = {4, 1, 1, 1, 3, 1};
        // Value 1 is the opening marker and value 10 is the later one; each is drawn at six
        // modules a value.
        assertArrayEquals(fnc1, widths(modules, 6, 6));
        assertArrayEquals(fnc1, widths(modules, 60, 6));
    }

    @Test
    public void gs1128PairsNoDigitsAcrossAMarker() {
        Gs1128Writer writer = new Gs1128Writer();
        // '3' can't pair before the marker, so the run switches to B. The digits from '3' through
        // the markers count nine, so takesSetC holds. Only one digit comes before the marker, an
        // odd count, so '3' goes out in B as 19 before CODE_C.
        assertArrayEquals(new int[] {105, OPENING_AI, 10, 12, 100, 19, 99, AI, 21, 45, 67, 89},
                writer.readCodes(tokenize(writer, "(10)123(21)456789")));
    }

    @Test
    public void eachWriterRefusesTheCharactersItCannotEncode() {
        // Set C holds digits only, so 'a' fails.
        assertFalse(accepts(new Code128CWriter(), "12a"));
        assertFalse(accepts(new Code11Writer(), "12A"));
        assertFalse(accepts(new Code128AWriter(), "abc"));
        assertTrue(accepts(new Code128AWriter(), "AB~009"));
        assertFalse(accepts(new Code128BWriter(), "\u00e9"));
        // The identifier markers are no characters: GS1-128 writes FNC1 for them
        assertTrue(accepts(new Gs1128Writer(), "(01)12345678901231(10)AB"));
    }
}
