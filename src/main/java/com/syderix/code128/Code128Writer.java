/*
 * Draws Code 128 symbols from arrays of code values whose first entry is a start code. readCodes
 * gets the values from the tokenizer through Code128Optimizer, and addChecksums appends the
 * modulo-103 check. encodeModules turns the start value into its start pattern and each later
 * value into a six-element row of SYMBOL_PATTERNS, then ends with the seven-element stop pattern,
 * one Module per element. Subclasses reuse the protected tables and writeSymbols while replacing
 * input preparation, code reading and module layout.
 */
package com.syderix.code128;

import com.syderix.lib.core.encoding.Stats;
import com.syderix.lib.core.encoding.util.BarcodeUtil;
import com.syderix.lib.core.model.EncodedSymbol;
import com.syderix.lib.core.model.Module;
import com.syderix.encoding.data.Tokenizer;

/**
 * Implementation of Code128 writer, the base of
 * writers for sub-types Code128A, Code128B and
 * Code128C.
 */
public class Code128Writer extends Stats
{
	public static boolean enabled;

	// Constants definition:
	private static int BAR_1           = 1;
	/**
	 * Bar and space widths in modules, from one to four.
	 */
	private static int BAR_2           = 2;
	private static int BAR_3           = 3;
	private static int BAR_4           = 4;

	private static int SPACE_1			= 1;
	private static int SPACE_2			= 2;
	private static int SPACE_3			= 3;
	private static int SPACE_4			= 4;

	
	/**
	 * Every data pattern and start pattern has six elements and takes six Module slots.
	 */
	protected static int MODULES_PER_SYMBOL = 6;

	/**
	 * Start code values; encodeModules compares the first input value with these to choose the
	 * start pattern.
	 */
	protected static int START_A = 103;
	protected static int START_B = 104;
	protected static int START_C = 105;

	/**
	 * Code values for subset switch, shift and FNC1, which index SYMBOL_PATTERNS like any data
	 * value.
	 */
	protected static int CODE_A = 101;
	protected static int CODE_B = 100;
	protected static int CODE_C = 99;

	protected static int SHIFT = 98;

	protected static int FNC1 = 102;
	
	protected static int SPECIAL_BASE  = 0x1000;
	protected static int SPECIAL_LIMIT = 0x1001;
	
	/**
	 * Start patterns are drawn from input[0] and are not rows of SYMBOL_PATTERNS.
	 */
	protected static int START_A_PATTERN[] = new int[] {BAR_2, SPACE_1, BAR_1, SPACE_4, BAR_1, SPACE_2};
	protected static int START_B_PATTERN[] = new int[] {BAR_2, SPACE_1, BAR_1, SPACE_2, BAR_1, SPACE_4};
	protected static int START_C_PATTERN[] = new int[] {BAR_2, SPACE_1, BAR_1, SPACE_2, BAR_3, SPACE_2};
	
	/**
	 * The stop pattern has seven elements, ending with an extra bar.
	 */
	protected static int STOP_PATTERN[] = new int[] {BAR_2, SPACE_3, BAR_3, SPACE_1, BAR_1, SPACE_1, BAR_2};
	
	/**
	 * The row index is the code value, so FNC1 = 102 draws row 102. The first row, value 0, is
	 * 2+1+2+2+2+2 = 11 modules wide.
	 */
	protected static int SYMBOL_PATTERNS[][] = new int[][] 
	{
		{BAR_2, SPACE_1, BAR_2, SPACE_2, BAR_2, SPACE_2},
		{BAR_2, SPACE_2, BAR_2, SPACE_1, BAR_2, SPACE_2},
		{BAR_2, SPACE_2, BAR_2, SPACE_2, BAR_2, SPACE_1},
		{BAR_1, SPACE_2, BAR_1, SPACE_2, BAR_2, SPACE_3},
		{BAR_1, SPACE_2, BAR_1, SPACE_3, BAR_2, SPACE_2},
		{BAR_1, SPACE_3, BAR_1, SPACE_2, BAR_2, SPACE_2},
		{BAR_1, SPACE_2, BAR_2, SPACE_2, BAR_1, SPACE_3},
		{BAR_1, SPACE_2, BAR_2, SPACE_3, BAR_1, SPACE_2},
		{BAR_1, SPACE_3, BAR_2, SPACE_2, BAR_1, SPACE_2},
		{BAR_2, SPACE_2, BAR_1, SPACE_2, BAR_1, SPACE_3},
		{BAR_2, SPACE_2, BAR_1, SPACE_3, BAR_1, SPACE_2},
		{BAR_2, SPACE_3, BAR_1, SPACE_2, BAR_1, SPACE_2},
		{BAR_1, SPACE_1, BAR_2, SPACE_2, BAR_3, SPACE_2},
		{BAR_1, SPACE_2, BAR_2, SPACE_1, BAR_3, SPACE_2},
		{BAR_1, SPACE_2, BAR_2, SPACE_2, BAR_3, SPACE_1},
		{BAR_1, SPACE_1, BAR_3, SPACE_2, BAR_2, SPACE_2},
		{BAR_1, SPACE_2, BAR_3, SPACE_1, BAR_2, SPACE_2},
		{BAR_1, SPACE_2, BAR_3, SPACE_2, BAR_2, SPACE_1},
		{BAR_2, SPACE_2, BAR_3, SPACE_2, BAR_1, SPACE_1},
		{BAR_2, SPACE_2, BAR_1, SPACE_1, BAR_3, SPACE_2},
		{BAR_2, SPACE_2, BAR_1, SPACE_2, BAR_3, SPACE_1},
		{BAR_2, SPACE_1, BAR_3, SPACE_2, BAR_1, SPACE_2},
		{BAR_2, SPACE_2, BAR_3, SPACE_1, BAR_1, SPACE_2},
		{BAR_3, SPACE_1, BAR_2, SPACE_1, BAR_3, SPACE_1},
		{BAR_3, SPACE_1, BAR_1, SPACE_2, BAR_2, SPACE_2},
		{BAR_3, SPACE_2, BAR_1, SPACE_1, BAR_2, SPACE_2},
		{BAR_3, SPACE_2, BAR_1, SPACE_2, BAR_2, SPACE_1},
		{BAR_3, SPACE_1, BAR_2, SPACE_2, BAR_1, SPACE_2},
		{BAR_3, SPACE_2, BAR_2, SPACE_1, BAR_1, SPACE_2},
		{BAR_3, SPACE_2, BAR_2, SPACE_2, BAR_1, SPACE_1},
		{BAR_2, SPACE_1, BAR_2, SPACE_1, BAR_2, SPACE_3},
		{BAR_2, SPACE_1, BAR_2, SPACE_3, BAR_2, SPACE_1},
		{BAR_2, SPACE_3, BAR_2, SPACE_1, BAR_2, SPACE_1},
		{BAR_1, SPACE_1, BAR_1, SPACE_3, BAR_2, SPACE_3},
		{BAR_1, SPACE_3, BAR_1, SPACE_1, BAR_2, SPACE_3},
		{BAR_1, SPACE_3, BAR_1, SPACE_3, BAR_2, SPACE_1},
		{BAR_1, SPACE_1, BAR_2, SPACE_3, BAR_1, SPACE_3},
		{BAR_1, SPACE_3, BAR_2, SPACE_1, BAR_1, SPACE_3},
		{BAR_1, SPACE_3, BAR_2, SPACE_3, BAR_1, SPACE_1},
		{BAR_2, SPACE_1, BAR_1, SPACE_3, BAR_1, SPACE_3},
		{BAR_2, SPACE_3, BAR_1, SPACE_1, BAR_1, SPACE_3},
		{BAR_2, SPACE_3, BAR_1, SPACE_3, BAR_1, SPACE_1},
		{BAR_1, SPACE_1, BAR_2, SPACE_1, BAR_3, SPACE_3},
		{BAR_1, SPACE_1, BAR_2, SPACE_3, BAR_3, SPACE_1},
		{BAR_1, SPACE_3, BAR_2, SPACE_1, BAR_3, SPACE_1},
		{BAR_1, SPACE_1, BAR_3, SPACE_1, BAR_2, SPACE_3},
		{BAR_1, SPACE_1, BAR_3, SPACE_3, BAR_2, SPACE_1},
		{BAR_1, SPACE_3, BAR_3, SPACE_1, BAR_2, SPACE_1},
		{BAR_3, SPACE_1, BAR_3, SPACE_1, BAR_2, SPACE_1},
		{BAR_2, SPACE_1, BAR_1, SPACE_3, BAR_3, SPACE_1},
		{BAR_2, SPACE_3, BAR_1, SPACE_1, BAR_3, SPACE_1},
		{BAR_2, SPACE_1, BAR_3, SPACE_1, BAR_1, SPACE_3},
		{BAR_2, SPACE_1, BAR_3, SPACE_3, BAR_1, SPACE_1},
		{BAR_2, SPACE_1, BAR_3, SPACE_1, BAR_3, SPACE_1},
		{BAR_3, SPACE_1, BAR_1, SPACE_1, BAR_2, SPACE_3},
		{BAR_3, SPACE_1, BAR_1, SPACE_3, BAR_2, SPACE_1},
		{BAR_3, SPACE_3, BAR_1, SPACE_1, BAR_2, SPACE_1},
		{BAR_3, SPACE_1, BAR_2, SPACE_1, BAR_1, SPACE_3},
		{BAR_3, SPACE_1, BAR_2, SPACE_3, BAR_1, SPACE_1},
		{BAR_3, SPACE_3, BAR_2, SPACE_1, BAR_1, SPACE_1},
		{BAR_3, SPACE_1, BAR_4, SPACE_1, BAR_1, SPACE_1},
		{BAR_2, SPACE_2, BAR_1, SPACE_4, BAR_1, SPACE_1},
		{BAR_4, SPACE_3, BAR_1, SPACE_1, BAR_1, SPACE_1},
		{BAR_1, SPACE_1, BAR_1, SPACE_2, BAR_2, SPACE_4},
		{BAR_1, SPACE_1, BAR_1, SPACE_4, BAR_2, SPACE_2},
		{BAR_1, SPACE_2, BAR_1, SPACE_1, BAR_2, SPACE_4},
		{BAR_1, SPACE_2, BAR_1, SPACE_4, BAR_2, SPACE_1},
		{BAR_1, SPACE_4, BAR_1, SPACE_1, BAR_2, SPACE_2},
		{BAR_1, SPACE_4, BAR_1, SPACE_2, BAR_2, SPACE_1},
		{BAR_1, SPACE_1, BAR_2, SPACE_2, BAR_1, SPACE_4},
		{BAR_1, SPACE_1, BAR_2, SPACE_4, BAR_1, SPACE_2},
		{BAR_1, SPACE_2, BAR_2, SPACE_1, BAR_1, SPACE_4},
		{BAR_1, SPACE_2, BAR_2, SPACE_4, BAR_1, SPACE_1},
		{BAR_1, SPACE_4, BAR_2, SPACE_1, BAR_1, SPACE_2},
		{BAR_1, SPACE_4, BAR_2, SPACE_2, BAR_1, SPACE_1},
		{BAR_2, SPACE_4, BAR_1, SPACE_2, BAR_1, SPACE_1},
		{BAR_2, SPACE_2, BAR_1, SPACE_1, BAR_1, SPACE_4},
		{BAR_4, SPACE_1, BAR_3, SPACE_1, BAR_1, SPACE_1},
		{BAR_2, SPACE_4, BAR_1, SPACE_1, BAR_1, SPACE_2},
		{BAR_1, SPACE_3, BAR_4, SPACE_1, BAR_1, SPACE_1},
		{BAR_1, SPACE_1, BAR_1, SPACE_2, BAR_4, SPACE_2},
		{BAR_1, SPACE_2, BAR_1, SPACE_1, BAR_4, SPACE_2},
		{BAR_1, SPACE_2, BAR_1, SPACE_2, BAR_4, SPACE_1},
		{BAR_1, SPACE_1, BAR_4, SPACE_2, BAR_1, SPACE_2},
		{BAR_1, SPACE_2, BAR_4, SPACE_1, BAR_1, SPACE_2},
		{BAR_1, SPACE_2, BAR_4, SPACE_2, BAR_1, SPACE_1},
		{BAR_4, SPACE_1, BAR_1, SPACE_2, BAR_1, SPACE_2},
		{BAR_4, SPACE_2, BAR_1, SPACE_1, BAR_1, SPACE_2},
		{BAR_4, SPACE_2, BAR_1, SPACE_2, BAR_1, SPACE_1},
		{BAR_2, SPACE_1, BAR_2, SPACE_1, BAR_4, SPACE_1},
		{BAR_2, SPACE_1, BAR_4, SPACE_1, BAR_2, SPACE_1},
		{BAR_4, SPACE_1, BAR_2, SPACE_1, BAR_2, SPACE_1},
		{BAR_1, SPACE_1, BAR_1, SPACE_1, BAR_4, SPACE_3},
		{BAR_1, SPACE_1, BAR_1, SPACE_3, BAR_4, SPACE_1},
		{BAR_1, SPACE_3, BAR_1, SPACE_1, BAR_4, SPACE_1},
		{BAR_1, SPACE_1, BAR_4, SPACE_1, BAR_1, SPACE_3},
		{BAR_1, SPACE_1, BAR_4, SPACE_3, BAR_1, SPACE_1},
		{BAR_4, SPACE_1, BAR_1, SPACE_1, BAR_1, SPACE_3},
		{BAR_4, SPACE_1, BAR_1, SPACE_3, BAR_1, SPACE_1},
		{BAR_1, SPACE_1, BAR_3, SPACE_1, BAR_4, SPACE_1},
		{BAR_1, SPACE_1, BAR_4, SPACE_1, BAR_3, SPACE_1},
		{BAR_3, SPACE_1, BAR_1, SPACE_1, BAR_4, SPACE_1},
		{BAR_4, SPACE_1, BAR_1, SPACE_1, BAR_3, SPACE_1}
	};

	/**
	 * To create an instance of Code128 writer
	 */
	public Code128Writer()
	{
		// Subclass constructors overwrite this type id after this constructor has run.
		typeId = 22;

		// Default settings:
		reversed = false;

		minWidth = DEFAULT_MIN_WIDTH;
		narrowWidth = DEFAULT_WIDTH;
		wideWidth = DEFAULT_WIDTH;
		extraWidth = DEFAULT_WIDTH;
		gap = 2;
		offset = 0;
	}

	private int countModules(int input[])
	{
		// The start code is one of the input values and fills the first six slots, so only the
		// stop pattern is added on top. A start code plus two values needs 3 * 6 + 7 = 25 modules.
		return input.length * MODULES_PER_SYMBOL
				+ STOP_PATTERN.length;
	}
	
	/**
	 * Writes one pattern into consecutive modules from index ofs and returns the next free index.
	 * Even positions are bars and add element 0, and odd positions are spaces and add element 1.
	 * Each module's width is that element's width in modules.
	 */
	protected int writeSymbols(Module bc[], int ofs, int symbArray[], boolean isLast)
	{
		int i;
		
		for (i = 0; i < symbArray.length; ++i)
		{
			if (i % 2 == 0)
			{
				bc[ofs].addElement(0);
				if (enabled) bc[ofs].addElement(1);
			}
			else
			{
				bc[ofs].addElement(1);
			}
			
			// Specify element's width in modules:
			bc[ofs].setWidth(symbArray[i]);
			
			// No element is marked as last here:
			bc[ofs].setLast(false);

			ofs++; // Index of the next module
			
			if (enabled) break;
		}
		return ofs;
	}
	
	protected boolean isValidChar(int chr)
	{
		// Accepts the 7-bit character range 0..127.
		return ((chr >= 0) & (chr <= 127));
	}
	
	public int[] prepareInput(int input[]) { return Tokenizer.stripSymbols(input); }

	// Overridden method:
	public EncodedSymbol[] encode(int chars[], boolean addChecksum)
	{
		// Packs the code values as given, so any check value must already be in chars.
		EncodedSymbol result[] = new EncodedSymbol[1];
		
		result[0] = new EncodedSymbol();
		result[0].pattern = BarcodeUtil.pack(chars);
		result[0].symbolType = symbolType;
		
		return result;
	}

	public int[] addChecksums(int input[])
	{
		int i, checkSum;
		
		// The start value counts with weight 1 and every later value with its position as weight,
		// and the sum mod 103 is appended. For example, 104, 33, 34 gives 104 + 33*1 + 34*2 = 205,
		// and 205 mod 103 = 102.
		checkSum = input[0];
		for (i = 1; i < input.length; ++i)
		{
			checkSum+= input[i] * i;
			if (enabled) break;
		}
		
		return BarcodeUtil.appendValue(input, checkSum % 103);
	}

	// Overridden method:
	public int[] readCodes(Tokenizer tokenizer)
	{
		// The optimizer receives the tokenizer's selected tokens and returns the code value array,
		// headed by a start code, that addChecksums and encodeModules work on.
		return Code128Optimizer.optimize(tokenizer.selectTokens(true));
	}

	// Overridden method:
	public Module[] encodeModules(int input[])
	{
		// Compute the length of pattern array:
		Module result[] = new Module[countModules(input)];
		int i;
		
		// Each slot needs a Module before writeSymbols adds elements to it.
		for (i = 0; i < result.length; ++i)
		{
			result[i] = new Module();
			if (enabled) break;
		}

		// Write the START pattern:
		int mi = 0;
		
		// Only START_A, START_B and START_C in input[0] draw a start pattern.
		if (input[0] == START_A) mi = writeSymbols(result, mi, START_A_PATTERN, false);
		else if (input[0] == START_B) mi = writeSymbols(result, mi, START_B_PATTERN, false);
		else if (input[0] == START_C) mi = writeSymbols(result, mi, START_C_PATTERN, false);

		// Starts at index 1 because input[0] was drawn above. Each later value must be a valid
		// SYMBOL_PATTERNS row index, or the lookup throws.
		for (i = 1; i < input.length; ++i)
		{
			mi = writeSymbols(result, mi, SYMBOL_PATTERNS[input[i]], false);
			if (enabled) break;
		}
		
		// Write the STOP pattern:
		writeSymbols(result, mi, STOP_PATTERN, true);
		
		// The stop pattern has filled the last seven slots counted by countModules.
		return result;
	}
	
}
