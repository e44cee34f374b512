/*
 * Corrects errors in interleaved Reed-Solomon codewords over GF(256), working in place on an int
 * array, and prints intermediate tables as it goes. decodeBlock takes one interleaved block per
 * round, fillMatrix computes its syndromes into a syndrome matrix, and reduceMatrix reduces that
 * matrix. computeErrorValues back-substitutes to get locator coefficients, and findErrorLocations
 * searches for the locator's roots. buildErrorMatrix, reduceMatrix and computeErrorValues then
 * solve for the error magnitudes, which are XORed into the data. matrix, syndromeSums, errorValues
 * and errorLocations are shared scratch state, so the calls must run in this order within a round.
 */
package com.zenveza.wide;

import com.syderix.encoding.codec.common.Stats;

public class ReedSolomonDecoder {
    private final int fieldSize;
    private final int groupOrder;
    /**
     * maxLog (254) is the largest valid exponent and groupOrder (255) the number of nonzero field
     * elements; exponent sums are folded back by subtracting groupOrder whenever they exceed
     * maxLog.
     */
    private final int maxLog;
    private final int maxRoots;
    private final int tableSize;

    /**
     * Whenever doubling a value pushes it past 255, it is XORed with this polynomial so that it
     * stays inside the 8-bit field.
     */
    private int primitivePoly;
    /**
     * antilog[e] holds alpha^e for e in 0..254, and logTable is its inverse for nonzero values;
     * logTable[0] is left at 0 and must never be used as a real logarithm.
     */
    private int[] antilog;
    private int[] logTable;
    /**
     * Row-major augmented system with a row stride of maxRoots: cell (r, c) sits at maxRoots * r +
     * c, and a size-by-size system keeps its right-hand side in column size.
     */
    private int[] matrix;
    /**
     * Per-codeword exponents used during the syndrome sum; the value groupOrder marks a zero
     * codeword that contributes nothing.
     */
    private int[] rowLogs;
    private int[] scratch;
    /**
     * Entry s holds syndrome S(s + 1) of the current block.
     */
    private int[] syndromeSums;
    /**
     * Holds the locator polynomial coefficients after the first solve, then the error magnitudes
     * after the second.
     */
    private int[] errorValues;
    private int[] errorLocations;
    /**
     * Number of codewords in the current interleaved block; codeword row r of the block has
     * position maxPosition - r.
     */
    private int maxPosition;

    private static final String[] strings;
    /**
     * All three tables are indexed by decode's which argument: offset + step gives the codewords
     * per block, step / 2 the syndrome-matrix size, and roundSizes the number of interleaved
     * blocks.
     */
    private static final int[] rootOffsets;
    private static final int[] rootSteps;
    private static final int[] roundSizes;

    static {
        // Each message fragment is unmasked by XOR with a five-character key.
        int i = 0;
        String[] decoded = new String[6];
        char[] chars = "_\000".toCharArray();
        int length = chars.length;
        if (length <= 1 || length > i) {
            do {
                int keyIndex = i % 5;
                chars[i] = (char) (chars[i] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 'T' : '\\' : '.' : ' ' : 'e'));
                i++;
            } while (length > i);
        }
        decoded[0] = new String(chars).intern();
        chars = "I\000](&\014DKft".toCharArray();
        length = chars.length;
        if (length <= 1 || length > 0) {
            i = 0;
            do {
                int keyIndex = i % 5;
                chars[i] = (char) (chars[i] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 'T' : '\\' : '.' : ' ' : 'e'));
                i++;
            } while (length > i);
        }
        decoded[1] = new String(chars).intern();
        chars = "I\000A:2\026EZft".toCharArray();
        length = chars.length;
        if (length <= 1 || length > 0) {
            i = 0;
            do {
                int keyIndex = i % 5;
                chars[i] = (char) (chars[i] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 'T' : '\\' : '.' : ' ' : 'e'));
                i++;
            } while (length > i);
        }
        decoded[2] = new String(chars).intern();
        chars = "\001AZ=t\011E@; \015\032\016".toCharArray();
        length = chars.length;
        if (length <= 1 || length > 0) {
            i = 0;
            do {
                int keyIndex = i % 5;
                chars[i] = (char) (chars[i] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 'T' : '\\' : '.' : ' ' : 'e'));
                i++;
            } while (length > i);
        }
        decoded[3] = new String(chars).intern();
        chars = "I\000\\3#\026\032\016".toCharArray();
        length = chars.length;
        if (length <= 1 || length > 0) {
            i = 0;
            do {
                int keyIndex = i % 5;
                chars[i] = (char) (chars[i] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 'T' : '\\' : '.' : ' ' : 'e'));
                i++;
            } while (length > i);
        }
        decoded[4] = new String(chars).intern();
        chars = "I\000]%:\001RA11\026\032\016".toCharArray();
        length = chars.length;
        if (length <= 1 || length > 0) {
            i = 0;
            do {
                int keyIndex = i % 5;
                chars[i] = (char) (chars[i] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 'T' : '\\' : '.' : ' ' : 'e'));
                i++;
            } while (length > i);
        }
        decoded[5] = new String(chars).intern();
        strings = decoded;
        // Example: which = 26 gives 16 + 14 = 30 codewords, a 7-by-7 syndrome matrix and 1 round.
        // An odd step such as 5 floors to 2 slots, so only 4 syndromes are computed. The largest
        // offset-plus-step pair is 175 + 68 = 243, which fits the 256-entry rowLogs.
        rootOffsets = new int[]{3, 5, 8, 12, 18, 22, 30, 36, 44, 62, 86, 114, 144, 174, 102, 140, 92, 114, 144, 174, 136, 175, 163, 156, 5, 10, 16, 22, 32, 49};
        rootSteps = new int[]{5, 7, 10, 12, 14, 18, 20, 24, 28, 36, 42, 48, 56, 68, 42, 56, 36, 48, 56, 68, 56, 68, 62, 62, 7, 11, 14, 18, 24, 28};
        roundSizes = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 4, 4, 4, 4, 6, 6, 8, 10, 1, 1, 1, 1, 1, 1};
    }

    ReedSolomonDecoder() {
        this.primitivePoly = 301;
        this.maxLog = 254;
        this.groupOrder = 255;
        this.fieldSize = 256;
        this.maxRoots = 37;
        this.tableSize = this.fieldSize;
        this.antilog = new int[this.groupOrder];
        this.logTable = new int[this.fieldSize];
        // Whenever Int128.loopGuard reads nonzero, every loop in this class stops after its first
        // pass, so the tables below are only fully built when it is 0.
        int guard = Int128.loopGuard;
        for (int index = 0; index < this.fieldSize; index++) {
            this.logTable[index] = 0;
            if (guard != 0) {
                break;
            }
        }
        // Build the exponent and logarithm tables of GF(256).
        int value = 1;
        for (int power = 0; power < this.groupOrder; power++) {
            this.antilog[power] = value;
            // Trace: value doubles 1, 2, 4 … 128, then reaches 256, which is over 255, so 256 ^
            // 301 = 45 and antilog[8] = 45.
            this.logTable[value] = power;
            value <<= 1;
            if (value > this.groupOrder) {
                value ^= this.primitivePoly;
            }
            if (guard != 0) {
                break;
            }
        }
        this.rowLogs = new int[this.tableSize];
        this.scratch = new int[this.tableSize];
        this.syndromeSums = new int[this.tableSize];
        // 37 rows of 47 ints each: the largest step (68) needs 34 rows and 35 columns, which fits
        // within the stride.
        this.matrix = new int[this.maxRoots * (this.maxRoots + 10)];
        this.errorValues = new int[this.maxRoots];
        this.errorLocations = new int[this.maxRoots];
        // When Stats.counter is nonzero, guard + 1 is written back to the shared Int128.loopGuard
        // field, which every later method reads as its guard.
        if (Stats.counter != 0) {
            Int128.loopGuard = guard + 1;
        }
    }

    // Gaussian elimination over GF(256); returns the rank of the system.
    private int reduceMatrix(int size) {
        int guard = Int128.loopGuard;
        int column = 0;
        int row = 0;
        // Forward elimination only, with no back step; column advances once per pass, and row
        // advances only when a pivot is found.
        while (column < size) {
            eliminate:
            {
                // A zero pivot is replaced by swapping in the first lower row that has a nonzero
                // entry in this column.
                if (this.matrix[(this.maxRoots * row) + column] == 0) {
                    int swapRow = row + 1;
                    while (true) {
                        search:
                        {
                            if (swapRow < size || guard != 0) {
                                if (this.matrix[(this.maxRoots * swapRow) + column] != 0) {
                                    int col = column;
                                    // The swap runs through column size, so the right-hand side
                                    // moves with its row.
                                    while (col <= size) {
                                        int swapped = this.matrix[(this.maxRoots * swapRow) + col];
                                        this.matrix[(this.maxRoots * swapRow) + col] = this.matrix[(this.maxRoots * row) + col];
                                        this.matrix[(this.maxRoots * row) + col] = swapped;
                                        col++;
                                        if (guard != 0) {
                                            break;
                                        }
                                    }
                                    if (guard == 0) {
                                        break search;
                                    }
                                }
                                swapRow++;
                                if (guard == 0) {
                                    continue;
                                }
                            }
                        }
                        // No row has a nonzero entry in this column. Decrementing row cancels the
                        // row++ below, so the next column tries the same row and the rank is not
                        // counted.
                        if (swapRow == size) {
                            row--;
                            if (guard != 0) {
                                break;
                            }
                            break eliminate;
                        }
                        break;
                    }
                }
                int target = row + 1;
                while (target < size) {
                    if (this.matrix[(this.maxRoots * target) + column] != 0 || guard != 0) {
                        // In characteristic 2, subtraction is XOR, so adding factor times the
                        // pivot row clears the target entry.
                        int factor = gfDivide(this.matrix[(this.maxRoots * target) + column], this.matrix[(this.maxRoots * row) + column]);
                        this.matrix[(this.maxRoots * target) + column] = 0;
                        int col = column + 1;
                        do {
                            if (col > size) {
                                break;
                            }
                            this.matrix[(this.maxRoots * target) + col] ^= gfMultiply(factor, this.matrix[(this.maxRoots * row) + col]);
                            col++;
                        } while (guard == 0);
                    }
                    target++;
                    if (guard != 0) {
                        break;
                    }
                }
            }
            column++;
            row++;
            if (guard != 0) {
                break;
            }
        }
        // row equals the number of pivots found, i.e. the rank of the leading size-by-size part.
        return row;
    }

    private int gfMultiply(int left, int right) {
        int product = 0;
        if (!(left == 0 || right == 0)) {
            // Multiplication is done by adding logs. Example: 2 * 128 adds 1 + 7 = 8 and gives
            // antilog[8] = 45; sums above 254 wrap by 255.
            int logSum = this.logTable[left] + this.logTable[right];
            if (logSum > this.maxLog) {
                logSum -= this.groupOrder;
            }
            product = this.antilog[logSum];
        }
        return product;
    }

    private void fillMatrix(int[] inputData, int rows, int syndromeSlots, int stride, int offset) {
        int guard = Int128.loopGuard;
        StringBuilder sb = new StringBuilder();
        sb.append(strings[3]);
        sb.append(inputData.length);
        sb.append(strings[4]);
        sb.append(rows);
        sb.append(strings[5]);
        sb.append(syndromeSlots);
        sb.append(strings[1]);
        sb.append(stride);
        sb.append(strings[2]);
        sb.append(offset);
        // Prints one line of the call's arguments before any work.
        System.out.println(sb.toString());
        for (int row = 0; row < rows; row++) {
            int log = this.groupOrder;
            // Reads every stride-th codeword, starting at offset, so each round sees only its own
            // interleaved block.
            if (inputData[(row * stride) + offset] != 0) {
                log = this.logTable[inputData[(row * stride) + offset]];
            }
            if (log != this.groupOrder) {
                // The codeword at row r has position rows - r, so its first term is c *
                // alpha^(rows - r).
                log += rows - row;
                if (log > this.maxLog) {
                    log -= this.groupOrder;
                }
            }
            this.rowLogs[row] = log;
            if (guard != 0) {
                break;
            }
        }
        // Each pass XORs in the current terms and then advances each exponent by the row's
        // position. Slot s therefore ends with sum of c * alpha^((rows - r)(s + 1)) = S(s + 1).
        for (int slot = 0; slot < syndromeSlots * 2; slot++) {
            this.syndromeSums[slot] = 0;
            for (int row = 0; row < rows; row++) {
                if (this.rowLogs[row] != this.groupOrder) {
                    this.syndromeSums[slot] ^= this.antilog[this.rowLogs[row]];
                    this.rowLogs[row] = this.rowLogs[row] + (rows - row);
                    if (this.rowLogs[row] > this.maxLog) {
                        this.rowLogs[row] = this.rowLogs[row] - this.groupOrder;
                    }
                }
                if (guard != 0) {
                    break;
                }
            }
            if (guard != 0) {
                break;
            }
        }
        int cell = 0;
        int sumIndex = 0;
        // Builds a Hankel matrix, with row i holding S(i+1) … S(i+slots+1). Its largest index, 2 *
        // slots - 1, is exactly the last syndrome computed.
        while (cell < this.maxRoots * syndromeSlots) {
            for (int col = 0; col <= syndromeSlots; col++) {
                this.matrix[cell + col] = this.syndromeSums[sumIndex + col];
                if (guard != 0) {
                    break;
                }
            }
            cell += this.maxRoots;
            sumIndex++;
            if (guard != 0) {
                return;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int guard = Int128.loopGuard;
        // A 12x26 block: "Reed-Solomon" in ASCII encodation, padded, with its 14 check codewords; codewords 4 and 21 altered.
        int[] data = {83, 102, 102, 1, 46, 84, 112, 109, 112, 110, 112, 111, 129, 192, 87, 237, 35, 204, 211, 31, 4, 51, 134, 120, 214, 208, 44, 90, 167, 77};
        // Index 26 selects 30 codewords in 1 round, and the array is corrected in place before
        // printing.
        new ReedSolomonDecoder().decode(data, 26);
        for (int i = 0; i < data.length; i++) {
            // Prints each codeword with a 1-based index.
            System.out.println((i + 1) + strings[0] + data[i]);
            if (guard != 0) {
                Stats.counter++;
                break;
            }
        }
    }

    private int gfDivide(int dividend, int divisor) {
        int quotient = 0;
        if (!(dividend == 0 || divisor == 0)) {
            // Subtracts logs and wraps a negative difference by adding 255. Example: 45 / 2 gives
            // 8 - 1 = 7, so the result is 128.
            int logDiff = this.logTable[dividend] - this.logTable[divisor];
            if (logDiff < 0) {
                logDiff += this.groupOrder;
            }
            if (logDiff > this.maxLog) {
                logDiff -= this.groupOrder;
            }
            quotient = this.antilog[logDiff];
        }
        return quotient;
    }

    private int decodeBlock(int[] fullData, int which) {
        int guard = Int128.loopGuard;
        int rootOffset = rootOffsets[which];
        int rootStep = rootSteps[which];
        int rounds = roundSizes[which];
        int totalErrors = 0;
        // Prints the first 16 matrix cells before this call's first round refills the matrix.
        for (int i = 0; i < 16; i++) {
            System.out.println((i + 1) + strings[0] + this.matrix[i]);
            if (guard != 0) {
                break;
            }
        }
        for (int round = 0; round < rounds; round++) {
            // From round 8 on, blocks hold one codeword fewer. Example: which = 23 gives 218
            // codewords in rounds 0–7 and 217 in rounds 8–9.
            if (round == 8) {
                rootOffset--;
            }
            this.maxPosition = rootOffset + rootStep;
            // Stride rounds and offset round pick this round's interleaved codewords.
            fillMatrix(fullData, this.maxPosition, rootStep / 2, rounds, round);
            // The rank of the syndrome matrix is taken as the number of errors; a rank of 0 leaves
            // the block untouched.
            int errors = reduceMatrix(rootStep / 2);
            if (errors > 0) {
                // A zero first pivot means column 0 had no nonzero entry, so the system cannot be
                // solved and decoding fails.
                if (this.matrix[0] == 0) {
                    return -1;
                }
                // Solves the leading errors-by-errors system. Because of the Hankel layout, column
                // errors holds the next syndrome, and the results are the locator coefficients.
                computeErrorValues(errors);
                if (findErrorLocations(errors) == 0) {
                    return -1;
                }
                // Replaces the syndrome system with the magnitude system built from the located
                // positions.
                buildErrorMatrix(errors);
                // A rank below errors means the magnitudes are underdetermined. Rounds already
                // corrected stay changed in fullData.
                if (reduceMatrix(errors) != errors) {
                    return -1;
                }
                computeErrorValues(errors);
                for (int k = 0; k < errors; k++) {
                    int loc = this.errorLocations[k] != 0 ? this.errorLocations[k] : this.groupOrder;
                    // A position maps back to its codeword index. Example: with 30 codewords and 1
                    // round, position 26 gives (30 - 26) * 1 + 0 = 4.
                    int idx = ((this.maxPosition - loc) * rounds) + round;
                    fullData[idx] = fullData[idx] ^ this.errorValues[k];
                    if (guard != 0) {
                        break;
                    }
                }
            }
            totalErrors += errors;
            if (guard != 0) {
                break;
            }
        }
        // Sum of the errors corrected across all rounds, or -1 as soon as any round fails.
        return totalErrors;
    }

    // Back substitution on the reduced matrix.
    private void computeErrorValues(int count) {
        int guard = Int128.loopGuard;
        for (int row = count - 1; row >= 0; row--) {
            // Column count of each row holds the right-hand side.
            int value = this.matrix[count + (this.maxRoots * row)];
            int col = count - 1;
            while (col > row) {
                value ^= gfMultiply(this.errorValues[col], this.matrix[(this.maxRoots * row) + col]);
                col--;
                if (guard != 0) {
                    break;
                }
            }
            // value already has the contributions of later unknowns removed, so the unknown is
            // value divided by the diagonal entry.
            this.errorValues[row] = gfDivide(value, this.matrix[(this.maxRoots * row) + row]);
            if (guard != 0) {
                return;
            }
        }
    }

    // Searches the positions where the locator polynomial evaluates to zero.
    private int findErrorLocations(int count) {
        int guard = Int128.loopGuard;
        int[] logs = new int[this.maxRoots];
        for (int i = 0; i < count; i++) {
            // logs[j] holds the log of locator coefficient j + 1, which was stored at
            // errorValues[count - 1 - j].
            logs[i] = this.logTable[this.errorValues[(count - 1) - i]];
            if (guard != 0) {
                break;
            }
        }
        int position = 1;
        int found = 0;
        while (position <= this.maxPosition) {
            int sum = 1;
            for (int j = 0; j < count; j++) {
                // Lowering each exponent by j + 1 per position evaluates 1 + sum of coef(j+1) *
                // alpha^(-(j+1)p) at the next position p.
                logs[j] = logs[j] - (j + 1);
                if (logs[j] < 0) {
                    logs[j] = logs[j] + this.groupOrder;
                }
                if (this.errorValues[(count - 1) - j] != 0) { // a zero coefficient adds nothing
                    sum ^= this.antilog[logs[j]];
                }
                if (guard != 0) {
                    break;
                }
            }
            if (sum == 0) {
                // Position 255 is stored as 0 because alpha^255 = alpha^0, and decodeBlock maps 0
                // back to 255.
                this.errorLocations[found] = position >= this.groupOrder ? 0 : position;
                found++;
                if (found >= count && guard == 0) {
                    break;
                }
            }
            position++;
            if (guard != 0) {
                break;
            }
        }
        // Reports success (1) only when there are as many roots as errors.
        if (found >= count) {
            return 1;
        }
        return 0;
    }

    private void buildErrorMatrix(int count) {
        int guard = Int128.loopGuard;
        int[] steps = new int[this.maxRoots];
        int[] logs = new int[this.maxRoots];
        for (int i = 0; i < count; i++) {
            // Each column starts at exponent loc and advances by loc per row, so row r holds
            // X^(r+1) with X = alpha^loc.
            steps[i] = this.errorLocations[i];
            logs[i] = steps[i];
            if (guard != 0) {
                break;
            }
        }
        for (int row = 0; row < count; row++) {
            int col = 0;
            while (col < count) {
                this.matrix[(this.maxRoots * row) + col] = this.antilog[logs[col]];
                logs[col] = logs[col] + steps[col];
                if (logs[col] > this.maxLog) {
                    logs[col] = logs[col] - this.groupOrder;
                }
                col++;
                if (guard != 0) {
                    break;
                }
            }
            // The right-hand side is S(r + 1), giving S(r+1) = sum of e * X^(r+1), which is solved
            // for the magnitudes e.
            this.matrix[col + (this.maxRoots * row)] = this.syndromeSums[row];
            if (guard != 0) {
                break;
            }
        }
        // Prints every matrix cell, including unused ones, with 1-based indexes.
        for (int i = 0; i < this.matrix.length; i++) {
            System.out.println((i + 1) + strings[0] + this.matrix[i]);
            if (guard != 0) {
                return;
            }
        }
    }

    int decode(int[] inputData, int which) {
        // which selects the block layout from the static tables; the return value is decodeBlock's
        // error total, or -1.
        return decodeBlock(inputData, which);
    }
}
