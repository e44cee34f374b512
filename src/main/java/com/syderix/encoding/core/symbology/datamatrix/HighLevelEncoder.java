/*
 * Turns the token values from a Tokenizer into codewords held in a buffer of
 * CodewordUtils.bufferSize entries. encode takes the tokens and a RecordList from the tokenizer.
 * It then encodes everything in the single mode given by the public mode field, or, with mode 0,
 * lets encodeAll split the input into runs whose mode comes from the cost estimate in chooseMode.
 * Both paths first write the marker, header and FNC1 codewords. Each segment then gets a latch
 * codeword (none in mode 1) and the output of an encoder class, whose element 0 gives its count.
 * codewordCount, encodingMode and metadata are state shared across these calls.
 */
package com.syderix.encoding.core.symbology.datamatrix;

import com.syderix.encoding.data.Record;
import com.syderix.encoding.data.RecordList;
import com.syderix.encoding.data.Tokenizer;

class HighLevelEncoder {
    /**
     * Next free index in codewords and the number written so far. Only the constructor clears it,
     * so a second encode call appends after the first.
     */
    private int codewordCount;
    private int[] inputBytes;
    /**
     * Mode the automatic path is in, 1 to 6. The count methods change it when chooseMode prefers
     * another mode, which both ends the current run and selects the branch for the next one.
     */
    private int encodingMode;
    private RecordList metadata;
    /**
     * 0 selects automatic mode switching in encode; 1 to 6 force a single mode.
     */
    public int mode = 0;
    private int[] codewords;

    public HighLevelEncoder() {
        this.codewords = new int[CodewordUtils.bufferSize];
        this.reset();
    }

    /**
     * Called only from the constructor, where mode still holds its initializer value 0, so
     * encodingMode starts at 1.
     */
    private void reset() {
        this.codewordCount = 0;
        this.inputBytes = null;
        this.metadata = null;
        switch (this.mode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                this.encodingMode = this.mode;
                if (!DebugFlags.flagSet) {
                    return;
                }
                break;
            default:
                break;
        }
        this.encodingMode = 1;
    }

    /**
     * Mode 1 segment: no latch is written, only ChunkEncoder's length-prefixed output.
     */
    private void appendAscii(int[] input, int start, int length) {
        int[] encoded = ChunkEncoder.encode(input, start, length, this.metadata);
        this.appendCodewords(encoded, false);
    }

    /**
     * Writes the prefix codewords, then one segment in the given mode. With DebugFlags.flagSet
     * clear each case stops at its break, and a mode outside 1 to 6 adds no data.
     */
    private void encodeWithMode(int[] input, int start, int length, int mode, Tokenizer tokenizer) {
        boolean flag = DebugFlags.flagSet;
        this.appendSymbolMarkers();
        this.appendHeader();
        this.appendFnc1Flag(tokenizer);
        switch (mode) {
            case 1: {
                this.appendAscii(input, start, length);
                if (!flag) break;
            }
            case 2: {
                this.appendC40(input, start, length);
                if (!flag) break;
            }
            case 3: {
                this.appendText(input, start, length);
                if (!flag) break;
            }
            case 4: {
                this.appendX12(input, start, length);
                if (!flag) break;
            }
            case 5: {
                this.appendEdifact(input, start, length);
                if (!flag) break;
            }
            case 6: {
                this.appendBase256(input, start, length);
            }
        }
    }

    /**
     * Restarts in mode 1, then repeatedly counts the run the current mode should take, appends it
     * and advances. The count methods treat length as an absolute end index; encode passes start
     * 0, so the two match. A run ends where chooseMode returns a different mode, and the new
     * encodingMode picks the branch on the next pass.
     */
    private void encodeAll(int[] input, int start, int length, Tokenizer tokenizer) {
        boolean flag = DebugFlags.flagSet;
        int consumed = 0;
        this.appendSymbolMarkers();
        this.appendHeader();
        this.appendFnc1Flag(tokenizer);
        this.encodingMode = 1;
        while (consumed < length) {
            int position = start + consumed;
            int available = length - consumed;
            int runLength = 0;
            switch (this.encodingMode) {
                case 1: {
                    runLength = this.countAsciiRun(input, position, length);
                    this.appendAscii(input, position, runLength);
                    if (!flag) break;
                }
                case 2: {
                    runLength = this.countC40Run(input, position, length);
                    this.appendC40(input, position, runLength);
                    if (!flag) break;
                }
                case 3: {
                    runLength = this.countTextRun(input, position, length);
                    this.appendText(input, position, runLength);
                    if (!flag) break;
                }
                case 4: {
                    runLength = this.countX12Run(input, position, length);
                    this.appendX12(input, position, runLength);
                    if (!flag) break;
                }
                case 5: {
                    runLength = this.countEdifactRun(input, position, length);
                    this.appendEdifact(input, position, runLength);
                    if (!flag) break;
                }
                case 6: {
                    runLength = this.countBase256Run(input, position, length);
                    this.appendBase256(input, position, runLength);
                }
            }
            consumed += runLength;
            if (flag) break;
        }
    }

    /**
     * With innerOnly false, codewords[0] is the count and entries 1 through count are written.
     * Every call in this class passes false.
     */
    private void appendCodewords(int[] codewords, boolean innerOnly) {
        boolean flag = DebugFlags.flagSet;
        if (innerOnly) {
            for (int i = 0; i < codewords.length; ++i) {
                this.appendCodeword(codewords[i]);
                if (flag) break;
            }
            if (!flag) return;
        }
        for (int i = 1; i <= codewords[0]; ++i) {
            this.appendCodeword(codewords[i]);
            if (flag) break;
        }
    }

    private boolean isDigit(int ch) {
        return ch >= 48 && ch <= 57;
    }

    /**
     * FNC1 is written only when the tokenizer's options report visible.
     */
    private void appendFnc1Flag(Tokenizer tokenizer) {
        if (tokenizer.getOptions().isVisible()) {
            this.appendCodeword(CodewordUtils.fnc1);
        }
    }

    /**
     * Mode 2 segment: c40Latch followed by X12Encoder's output.
     */
    private void appendC40(int[] input, int start, int length) {
        int[] encoded = X12Encoder.encode(input, start, length, this.metadata);
        this.appendCodeword(CodewordUtils.c40Latch);
        this.appendCodewords(encoded, false);
    }

    private boolean isHighByte(int ch) {
        return ch >= 128 && ch <= 255;
    }

    /**
     * Mode 3 segment: textLatch followed by TextEncoder's output.
     */
    private void appendText(int[] input, int start, int length) {
        int[] encoded = TextEncoder.encode(input, start, length, this.metadata);
        this.appendCodeword(CodewordUtils.textLatch);
        this.appendCodewords(encoded, false);
    }

    private boolean isC40Char(int ch) {
        return ch >= 48 && ch <= 57 || ch >= 65 && ch <= 90 || ch == 32;
    }

    /**
     * Writes at most one of readerInit, macro05 or macro06, checked in that order, and only for a
     * record whose minor value is 0. metadata must already be set, as encode does before calling.
     */
    private void appendSymbolMarkers() {
        Record record = this.metadata.findByKind(Tokenizer.rpOp);
        if (record != null && record.getMinor() == 0) {
            this.appendCodeword(CodewordUtils.readerInit);
        } else {
            record = this.metadata.findByKind(Tokenizer.md5Op);
            if (record != null && record.getMinor() == 0) {
                this.appendCodeword(CodewordUtils.macro05);
            } else {
                record = this.metadata.findByKind(Tokenizer.md6Op);
                if (record != null && record.getMinor() == 0) {
                    this.appendCodeword(CodewordUtils.macro06);
                }
            }
        }
    }

    /**
     * Mode 4 segment: x12Latch followed by Base256Encoder's output.
     */
    private void appendX12(int[] input, int start, int length) {
        int[] encoded = Base256Encoder.encode(input, start, length);
        this.appendCodeword(CodewordUtils.x12Latch);
        this.appendCodewords(encoded, false);
    }

    /**
     * Digits, lowercase letters and space; chooseMode charges text mode its lowest rate for these.
     */
    private boolean isLowerAlnum(int ch) {
        return ch >= 48 && ch <= 57 || ch >= 97 && ch <= 122 || ch == 32;
    }

    /**
     * Writes a group of four codewords starting with structuredAppend when a type-A record exists.
     * Example: a major value of (3 << 16) | 2 gives part1 3, part2 2 and firstPart 16 - 1 + 48 =
     * 63. A type-B major value of 300 then gives 300/254 + 1 = 2 and 300 % 254 + 1 = 47. Without a
     * type-B record total is 0, so both are 1.
     */
    private void appendHeader() {
        Record record = this.metadata.findTypeA();
        if (record != null) {
            int part1 = (record.getMajor() >> 16) & 0xFFFF;
            int part2 = record.getMajor() & 0xFFFF;
            int firstPart = 16 - (part2 - 1) % 16 + ((part1 % 16) << 4);
            this.appendCodeword(CodewordUtils.structuredAppend);
            this.appendCodeword(firstPart);
            int total = 0;
            Record record2 = this.metadata.findTypeB();
            if (record2 != null) {
                total = record2.getMajor();
            }
            this.appendCodeword(total / 254 + 1);
            this.appendCodeword(total % 254 + 1);
        }
    }

    /**
     * Digits, uppercase letters, space, and the codes 13, 42 and 62 (carriage return, '*' and
     * '>').
     */
    private boolean isX12Char(int ch) {
        return ch >= 48 && ch <= 57 || ch >= 65 && ch <= 90 || ch == 32 || ch == 13 || ch == 42 || ch == 62;
    }

    /**
     * Mode 5 segment: edifactLatch followed by EdifactEncoder's output.
     */
    private void appendEdifact(int[] input, int start, int length) {
        int[] encoded = EdifactEncoder.encode(input, start, length);
        this.appendCodeword(CodewordUtils.edifactLatch);
        this.appendCodewords(encoded, false);
    }

    private boolean isEdifactChar(int ch) {
        return ch >= 32 && ch <= 94;
    }

    /**
     * Mode 6 segment: the offset handed to AsciiEncoder is computed before base256Latch takes
     * index codewordCount.
     */
    private void appendBase256(int[] input, int start, int length) {
        int[] encoded = AsciiEncoder.encode(input, start, length, this.codewordCount + 2);
        this.appendCodeword(CodewordUtils.base256Latch);
        this.appendCodewords(encoded, false);
    }

    /**
     * Compares a token with the fnc1, structuredAppend and readerInit values; chooseMode charges
     * such tokens 4 in the base 256 cost.
     */
    private boolean isFunctionCodeword(int ch) {
        return ch == CodewordUtils.fnc1 || ch == CodewordUtils.structuredAppend || ch == CodewordUtils.readerInit;
    }

    /**
     * Counts the ASCII run from start. A pair of digits is passed over as a unit without asking
     * chooseMode. Any other token asks chooseMode whether to switch, and the run ends before the
     * token where it does. The count is 0 if the switch happens at start.
     */
    private int countAsciiRun(int[] input, int start, int end) {
        boolean flag = DebugFlags.flagSet;
        int idx = start;
        while (idx < end) {
            pair: {
                // Two consecutive digits are consumed together
                if (idx < end - 1 && this.isDigit(input[idx]) && this.isDigit(input[idx + 1])) {
                    ++idx;
                    if (!flag) break pair;
                }
                int mode = this.chooseMode(input, idx, end);
                if (mode != this.encodingMode) {
                    this.encodingMode = mode;
                    // An unlabeled break leaves the while loop, not the pair block, so idx stays
                    // on the token that starts the next run.
                    if (!flag) break;
                }
            }
            ++idx;
            if (flag) break;
        }
        return idx - start;
    }

    /**
     * chooseMode is consulted only at a token outside the C40 set; tokens inside it always extend
     * the run, and the text, X12 and EDIFACT counters work the same way with their own sets.
     */
    private int countC40Run(int[] input, int start, int end) {
        boolean flag = DebugFlags.flagSet;
        int idx = start;
        while (idx < end) {
            if (!this.isC40Char(input[idx])) {
                int mode = this.chooseMode(input, idx, end);
                if (mode != this.encodingMode) {
                    this.encodingMode = mode;
                    if (!flag) break;
                }
            }
            ++idx;
            if (flag) break;
        }
        return idx - start;
    }

    /**
     * No bounds check: writing past CodewordUtils.bufferSize entries throws
     * ArrayIndexOutOfBoundsException.
     */
    private void appendCodeword(int cw) {
        this.codewords[this.codewordCount++] = cw;
    }

    private int countTextRun(int[] input, int start, int end) {
        boolean flag = DebugFlags.flagSet;
        int idx = start;
        while (idx < end) {
            if (!this.isLowerAlnum(input[idx])) {
                int mode = this.chooseMode(input, idx, end);
                if (mode != this.encodingMode) {
                    this.encodingMode = mode;
                    if (!flag) break;
                }
            }
            ++idx;
            if (flag) break;
        }
        return idx - start;
    }

    private int countX12Run(int[] input, int start, int end) {
        boolean flag = DebugFlags.flagSet;
        int idx = start;
        while (idx < end) {
            if (!this.isX12Char(input[idx])) {
                int mode = this.chooseMode(input, idx, end);
                if (mode != this.encodingMode) {
                    this.encodingMode = mode;
                    if (!flag) break;
                }
            }
            ++idx;
            if (flag) break;
        }
        return idx - start;
    }

    private int countEdifactRun(int[] input, int start, int end) {
        boolean flag = DebugFlags.flagSet;
        int idx = start;
        while (idx < end) {
            if (!this.isEdifactChar(input[idx])) {
                int mode = this.chooseMode(input, idx, end);
                if (mode != this.encodingMode) {
                    this.encodingMode = mode;
                    if (!flag) break;
                }
            }
            ++idx;
            if (flag) break;
        }
        return idx - start;
    }

    /**
     * Base 256 has no character-set test, so chooseMode is consulted at every position.
     */
    private int countBase256Run(int[] input, int start, int end) {
        boolean flag = DebugFlags.flagSet;
        int idx = start;
        while (idx < end) {
            int mode = this.chooseMode(input, idx, end);
            if (mode != this.encodingMode) {
                this.encodingMode = mode;
                if (!flag) break;
            }
            ++idx;
            if (flag) break;
        }
        return idx - start;
    }

    // Estimates per-mode costs from the given position and returns the cheapest mode
    private int chooseMode(int[] input, int start, int end) {
        float cost6;
        int idx;
        float cost5;
        float cost4;
        float cost3;
        float cost2;
        boolean flag = DebugFlags.flagSet;
        // Starting costs in mode 1: ASCII 0, C40, text, X12 and EDIFACT 1, and base 256 1.25. In
        // any other mode all start one higher, and the current mode's cost is set to 0.
        float cost1 = 0.0f;
        cost2 = 1.0f;
        cost3 = 1.0f;
        cost4 = 1.0f;
        cost5 = 1.0f;
        cost6 = 1.25f;
        if (this.encodingMode != 1) {
            cost1 = 1.0f;
            cost2 = 2.0f;
            cost3 = 2.0f;
            cost4 = 2.0f;
            cost5 = 2.0f;
            cost6 = 2.25f;
        }
        switch (this.encodingMode) {
            case 2: {
                cost2 = 0.0f;
                if (!flag) break;
            }
            case 3: {
                cost3 = 0.0f;
                if (!flag) break;
            }
            case 4: {
                cost4 = 0.0f;
                if (!flag) break;
            }
            case 5: {
                cost5 = 0.0f;
                if (!flag) break;
            }
            case 6: {
                cost6 = 0.0f;
            }
        }
        // X12 and EDIFACT can't take a character outside their sets
        if (!this.isX12Char(input[start])) cost4 = 1.0e9f;
        if (!this.isEdifactChar(input[start])) cost5 = 1.0e9f;
        int ch = 0;
        // Per token, ASCII adds 0.5 for a digit; otherwise it rounds up, then adds 2 for a high
        // byte or 1 for anything else. C40 and text add 2/3 for a token in their set, 8/3 for a
        // high byte and 4/3 otherwise. X12 adds 2/3, 13/3 or 10/3, EDIFACT adds 0.75, 4.25 or
        // 3.25, and base 256 adds 4 for a function value and 1 otherwise.
        for (idx = start; idx < end; ++idx) {
            ch = input[idx];
            if (this.isDigit(ch)) {
                cost1 += 0.5f;
                if (flag) {
                    if (this.isHighByte(ch)) {
                        cost1 = (float)Math.ceil(cost1) + 2.0f;
                        if (flag) {
                            cost1 = (float)Math.ceil(cost1) + 1.0f;
                        }
                    } else {
                        cost1 = (float)Math.ceil(cost1) + 1.0f;
                    }
                }
            } else if (this.isHighByte(ch)) {
                cost1 = (float)Math.ceil(cost1) + 2.0f;
                if (flag) {
                    cost1 = (float)Math.ceil(cost1) + 1.0f;
                }
            } else {
                cost1 = (float)Math.ceil(cost1) + 1.0f;
            }
            if (this.isC40Char(ch)) {
                cost2 += 0.6666667f;
                if (flag) {
                    if (this.isHighByte(ch)) {
                        cost2 += 2.6666667f;
                        if (flag) {
                            cost2 += 1.3333334f;
                        }
                    } else {
                        cost2 += 1.3333334f;
                    }
                }
            } else if (this.isHighByte(ch)) {
                cost2 += 2.6666667f;
                if (flag) {
                    cost2 += 1.3333334f;
                }
            } else {
                cost2 += 1.3333334f;
            }
            if (this.isLowerAlnum(ch)) {
                cost3 += 0.6666667f;
                if (flag) {
                    if (this.isHighByte(ch)) {
                        cost3 += 2.6666667f;
                        if (flag) {
                            cost3 += 1.3333334f;
                        }
                    } else {
                        cost3 += 1.3333334f;
                    }
                }
            } else if (this.isHighByte(ch)) {
                cost3 += 2.6666667f;
                if (flag) {
                    cost3 += 1.3333334f;
                }
            } else {
                cost3 += 1.3333334f;
            }
            if (this.isX12Char(ch)) {
                cost4 += 0.6666667f;
                if (flag) {
                    if (this.isHighByte(ch)) {
                        cost4 += 4.3333335f;
                        if (flag) {
                            cost4 += 3.3333333f;
                        }
                    } else {
                        cost4 += 3.3333333f;
                    }
                }
            } else if (this.isHighByte(ch)) {
                cost4 += 4.3333335f;
                if (flag) {
                    cost4 += 3.3333333f;
                }
            } else {
                cost4 += 3.3333333f;
            }
            if (this.isEdifactChar(ch)) {
                cost5 += 0.75f;
                if (flag) {
                    if (this.isHighByte(ch)) {
                        cost5 += 4.25f;
                        if (flag) {
                            cost5 += 3.25f;
                        }
                    } else {
                        cost5 += 3.25f;
                    }
                }
            } else if (this.isHighByte(ch)) {
                cost5 += 4.25f;
                if (flag) {
                    cost5 += 3.25f;
                }
            } else {
                cost5 += 3.25f;
            }
            if (this.isFunctionCodeword(ch)) {
                cost6 += 4.0f;
                if (flag) {
                    cost6 += 1.0f;
                }
            } else {
                cost6 += 1.0f;
            }
            // From the fourth token on, a mode returns early once it beats every other mode by a
            // full codeword. The checks run in the order ASCII, base 256, EDIFACT, text, X12, C40,
            // and only ASCII may tie with all others. Example in mode 1 with 1234: the costs reach
            // 2, 3.67, 3.67, 3.67, 4 and 5.25, and 1 + 2 = 3 is at most each, so 1 is returned.
            int windowSize = idx - start + 1;
            if (windowSize >= 4) {
                float fallbackA = 1.0f + cost1;
                if (fallbackA <= cost2 && fallbackA <= cost3 && fallbackA <= cost4 && fallbackA <= cost5 && fallbackA <= cost6) {
                    return 1;
                }
                float fallbackB = 1.0f + cost6;
                if (fallbackB <= cost1 && fallbackB < cost2 && fallbackB < cost3 && fallbackB < cost4 && fallbackB < cost5) {
                    return 6;
                }
                float fallbackC = 1.0f + cost5;
                if (fallbackC < cost1 && fallbackC < cost2 && fallbackC < cost3 && fallbackC < cost4 && fallbackC < cost6) {
                    return 5;
                }
                float fallbackD = 1.0f + cost3;
                if (fallbackD < cost1 && fallbackD < cost2 && fallbackD < cost4 && fallbackD < cost5 && fallbackD < cost6) {
                    return 3;
                }
                float fallbackE = 1.0f + cost4;
                if (fallbackE < cost1 && fallbackE < cost2 && fallbackE < cost3 && fallbackE < cost5 && fallbackE < cost6) {
                    return 4;
                }
                float fallbackF = 1.0f + cost2;
                if (fallbackF < cost1 && fallbackF < cost3 && fallbackF < cost5 && fallbackF < cost6 && fallbackF <= cost4) {
                    return 2;
                }
            }
            if (flag) {
                break;
            }
        }
        // At the end of input the costs are rounded up to whole codewords. ASCII wins on a tie.
        // Base 256, EDIFACT, text and X12 each need a strict minimum. C40 is returned when none of
        // those holds.
        int[] costs = new int[]{(int)Math.ceil(cost1), (int)Math.ceil(cost2), (int)Math.ceil(cost3), (int)Math.ceil(cost4), (int)Math.ceil(cost5), (int)Math.ceil(cost6)};
        return costs[0] <= costs[1] && costs[0] <= costs[2] && costs[0] <= costs[3] && costs[0] <= costs[4] && costs[0] <= costs[5] ? 1 : (costs[5] < costs[0] && costs[5] < costs[1] && costs[5] < costs[2] && costs[5] < costs[3] && costs[5] < costs[4] ? 6 : (costs[4] < costs[0] && costs[4] < costs[1] && costs[4] < costs[2] && costs[4] < costs[3] && costs[4] < costs[5] ? 5 : (costs[2] < costs[0] && costs[2] < costs[1] && costs[2] < costs[3] && costs[2] < costs[4] && costs[2] < costs[5] ? 3 : (costs[3] < costs[0] && costs[3] < costs[1] && costs[3] < costs[2] && costs[3] < costs[4] && costs[3] < costs[5] ? 4 : 2))));
    }

    /**
     * Takes the tokens from selectTokens(true) and the RecordList from getWriter, then encodes
     * them from index 0. Read the result through getCodewords and getCodewordCount.
     */
    public void encode(Tokenizer tokenizer) {
        this.inputBytes = tokenizer.selectTokens(true);
        this.metadata = tokenizer.getWriter();
        if (this.mode == 0) {
            this.encodeAll(this.inputBytes, 0, this.inputBytes.length, tokenizer);
            if (!DebugFlags.flagSet) return;
        }
        this.encodeWithMode(this.inputBytes, 0, this.inputBytes.length, this.mode, tokenizer);
    }

    /**
     * Returns the internal buffer itself, of which only the first getCodewordCount entries were
     * written.
     */
    public int[] getCodewords() {
        return this.codewords;
    }

    public int getCodewordCount() {
        return this.codewordCount;
    }
}
