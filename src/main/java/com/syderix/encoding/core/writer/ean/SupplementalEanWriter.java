/*
 * Builds the bar-and-space modules for a two- or five-digit add-on symbol, and a text descriptor
 * for its digits. encodeTwoDigits and encodeFiveDigits size a Module array with countModules and
 * write a start guard. They then write one four-entry pattern per digit, with two-entry middle
 * guards between digits, through encodePatterns, which returns the next free index so calls chain.
 * A digit's table, ODD_PATTERNS or EVEN_PATTERNS, follows from the number itself for two digits,
 * or from a weighted checksum row of PARITY_PATTERNS for five. applyScale sets the digit modules'
 * height, and encode separately returns one EncodedSymbol whose indices point into the same module
 * layout.
 */
package com.syderix.encoding.core.writer.ean;

import com.syderix.encoding.data.Tokenizer;
import com.syderix.encoding.core.model.EncodedSymbol;
import com.syderix.encoding.core.model.Module;
import com.syderix.encoding.core.writer.Stats;
import com.syderix.encoding.core.writer.util.BarcodeUtil;

public abstract class SupplementalEanWriter extends Stats
{

	/**
	 * Sets rendering options inherited from the superclass: a fixed height ratio and text on, with
	 * checksum, extended guards and quiet zone off.
	 */
	public SupplementalEanWriter()
	{
		heightRatio = 0.892057F;
		checksumEnabled = false;
		textEnabled = true;
		guardsExtended = false;
		quietZoneEnabled = false;
	}

	/**
	 * Counts Module entries, one per width value, not the summed module width: three for the start
	 * guard, four per digit and two between each pair of digits. Two digits give 3 + 2 + 8 = 13
	 * entries, and five give 3 + 8 + 20 = 31.
	 */
	private int countModules(String s)
	{
		
		return START_GUARD.length + MIDDLE_GUARD.length * (s.length() - 1) + s.length() * DIGIT_MODULES;
	}

	/**
	 * Writes one Module per width in patterns, starting at index, and returns the index after the
	 * last one written. Even positions get color 1 and odd ones color 0; invert swaps them, so the
	 * start guard, written with invert true, begins with color 0. Every written module is
	 * unmarked, and symbols must have room for index + patterns.length entries.
	 */
	protected int encodePatterns(Module symbols[], int index, int patterns[], boolean rightHalf, boolean invert)
	{
		boolean debug = debugFlag != 0;
		
		for(int k = 0; k < patterns.length; k++)
		{
			if(k % 2 == 0)
			{
				symbols[index].setColor(invert ? 0 : 1);
				if(debug)
					symbols[index].setColor(invert ? 1 : 0);
			} else
			{
				symbols[index].setColor(invert ? 1 : 0);
			}
			symbols[index].setWidth(patterns[k]);
			symbols[index].setMarked(false);
			index++;
			if(debug)
				break;
		}

		return index;
	}

	/**
	 * Applies one scale to modules idx through length - 1, so length is an end index, not a count.
	 * Mode 3 sets the top scale, 4 the height scale and 2 the bottom scale, and any other mode
	 * resets the overall scale to 1.0.
	 */
	protected void applyScale(Module symbols[], int idx, int length, int mode, float f)
	{
		boolean debug = debugFlag != 0;
		
		for(int i = idx; i < length; i++)
		{
			// with the debug flag set each case falls through to the following ones
			switch(mode)
			{
			case 3: // '\003'
				symbols[i].setTopScale(f);
				if(!debug)
					break;

			case 4: // '\004'
				symbols[i].setHeightScale(f);
				if(!debug)
					break;

			case 2: // '\002'
				symbols[i].setBottomScale(f);
				if(!debug)
					break;

			default:
				symbols[i].setScale(1.0F);
				break;
			}
			if(debug)
				break;
		}

	}

	@Override
	protected boolean isDigit(int i)
	{
		// Accepts only the character codes of '0' through '9', 48 to 57.
		return i >= 48 && i <= 57;
	}

	/**
	 * Returns null for a null string and otherwise reads only the first two characters, so shorter
	 * input throws. A character outside '0'-'9' gives a table index outside 0..9 and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected Module[] encodeTwoDigits(String str)
	{
		boolean debug = debugFlag != 0;
		
		Module result[];
		if(str != null)
		{
			
			Module symbols[] = new Module[countModules(str)];
			for(int k = 0; k < symbols.length; k++)
			{
				symbols[k] = new Module();
				if(debug)
					break;
			}

			// guardEnd is 3: the first digit's index, and where height scaling starts.
			int guardEnd = encodePatterns(symbols, 0, START_GUARD, false, true);
			int i = guardEnd;
			int digit = str.charAt(0) - 48;
			int digit1 = str.charAt(1) - 48;
			// value is the two-digit number; "34" gives 34.
			int value = digit1 + digit * 10;
			if(digit <= 9 | digit >= 0)
			{
				// The first digit takes ODD_PATTERNS when value mod 4 is 0 or 1, and EVEN_PATTERNS
				// otherwise; 34 % 4 = 2 selects EVEN_PATTERNS.
				if(value % 4 < 2)
				{
					
					i = encodePatterns(symbols, i, ODD_PATTERNS[digit], false, false);
					if(debug)
						i = encodePatterns(symbols, i, EVEN_PATTERNS[digit], false, false);
				} else
				{
					i = encodePatterns(symbols, i, EVEN_PATTERNS[digit], false, false);
				}
			}
			i = encodePatterns(symbols, i, MIDDLE_GUARD, false, false);
			// The second digit takes ODD_PATTERNS for an even value, so 34 uses ODD_PATTERNS here.
			// "07" gives 7 % 4 = 3 and an odd value, so both of its digits use EVEN_PATTERNS.
			if(digit1 <= 9 | digit1 >= 0)
				if(value % 2 == 0)
				{
					i = encodePatterns(symbols, i, ODD_PATTERNS[digit1], true, false);
					if(debug)
						i = encodePatterns(symbols, i, EVEN_PATTERNS[digit1], true, false);
				} else
				{
					i = encodePatterns(symbols, i, EVEN_PATTERNS[digit1], true, false);
				}
			// i is now 13, so modules 3 through 11 get BAR_HEIGHT as their height scale; the start
			// guard and the last module, index 12, are not scaled here.
			applyScale(symbols, guardEnd, i - 1, 4, BAR_HEIGHT);
			return symbols;
		}
		result = null;
		return result;
	}

	

	
	/**
	 * Builds only the text descriptor, not the modules: the string from BarcodeUtil.toDigitString
	 * becomes the text, and startIndex 3 skips the start guard. Null or empty input, or a null or
	 * empty string from that call, yields null.
	 */
	@Override
	public EncodedSymbol[] encode(int barCode[], boolean flag, int flags)
	{
		EncodedSymbol result[] = null;
		if(barCode == null || barCode.length == 0)
		{
			
			result = null;
		} else
		{
			String str = BarcodeUtil.toDigitString(barCode);
			if(str != null && str.length() != 0)
			{
				result = (new EncodedSymbol[] {
					new EncodedSymbol()
				});
				result[0].text = str;
				result[0].type = EncodedSymbol.DEFAULT_TYPE;
				result[0].startIndex = START_GUARD.length;
				// For two digits endIndex is 3 + 2 + 8 - 1 = 12, the last of the 13 modules
				// encodeTwoDigits builds.
				if(str.length() == 2)
					result[0].endIndex = START_GUARD.length + MIDDLE_GUARD.length * (str.length() - 1) + str.length() * DIGIT_MODULES - 1;
				// For five digits i is 3 + 8 = 11 and endIndex is 20 + 11 - 3 = 28; other lengths
				// leave endIndex unset here.
				if(str.length() == 5)
				{
					EncodedSymbol symbol = result[0];
					int i = START_GUARD.length + MIDDLE_GUARD.length * (str.length() - 1);
					symbol.endIndex = str.length() * DIGIT_MODULES + i - 3;
				}
				result[0].offsetX = 0;
				result[0].offsetY = -2;
			}
		}
		
		return result;
	}

	/**
	 * Returns null for null input and otherwise reads five characters, so shorter input throws,
	 * and extra characters only enlarge the array. A non-digit character leads to a table index
	 * out of range and throws ArrayIndexOutOfBoundsException.
	 */
	protected Module[] encodeFiveDigits(String str)
	{
		boolean debug = debugFlag != 0;
		
		Module result[];
		if(str != null)
		{
			
			

			Module symbols[] = new Module[countModules(str)];
			for(int k = 0; k < symbols.length; k++)
			{
				symbols[k] = new Module();
				if(debug)
					break;
			}

			int guardEnd = encodePatterns(symbols, 0, START_GUARD, false, true);
			// The checksum weights positions 0, 2 and 4 by 3 and positions 1 and 3 by 9, then
			// keeps the sum mod 10: "52495" gives 15 + 18 + 12 + 81 + 15 = 141, so checkdigit is
			// 1.
			int checkdigit = 0;
			for(int k = 0; k < 5; k++)
			{
				int value = str.charAt(k) - 48;
				checkdigit += k % 2 != 0 ? value * 9 : value * 3;
				if(debug)
					break;
			}

			checkdigit %= 10;
			int i = guardEnd;
			// Each of the first four digits is followed by a middle guard, so i ends at 3 + 4 × 6
			// = 27 and the last digit fills modules 27 to 30.
			for(int k = 0; k < 4; k++)
			{
				int digit = str.charAt(k) - 48;
				// A PARITY_EVEN entry in the checksum's row selects ODD_PATTERNS, and PARITY_ODD
				// selects EVEN_PATTERNS. Row 1 begins PARITY_ODD, PARITY_EVEN, so "52495" encodes
				// its 5 from EVEN_PATTERNS and its 2 from ODD_PATTERNS.
				if(digit <= 9 | digit >= 0)
					if(PARITY_PATTERNS[checkdigit][k] == PARITY_EVEN)
					{
						i = encodePatterns(symbols, i, ODD_PATTERNS[digit], false, false);
						if(debug)
							i = encodePatterns(symbols, i, EVEN_PATTERNS[digit], false, false);
					} else
					{
						i = encodePatterns(symbols, i, EVEN_PATTERNS[digit], false, false);
					}
				i = encodePatterns(symbols, i, MIDDLE_GUARD, false, false);
				if(debug)
					break;
			}

			// Scales every module from guardEnd to the end of the array, including the four the
			// last digit fills afterwards, since all were allocated above.
			applyScale(symbols, guardEnd, symbols.length, 4, BAR_HEIGHT);
			int lastDigit = str.charAt(4) - 48;
			// Column 4 of the same parity row picks the last digit's table.
			if(lastDigit <= 9 | lastDigit >= 0)
				if(PARITY_PATTERNS[checkdigit][4] == PARITY_EVEN)
				{
					i = encodePatterns(symbols, i, ODD_PATTERNS[lastDigit], true, false);
					if(debug)
						i = encodePatterns(symbols, i, EVEN_PATTERNS[lastDigit], true, false);
				} else
				{
					encodePatterns(symbols, i, EVEN_PATTERNS[lastDigit], true, false);
				}
			return symbols;
		}
		result = null;
		return result;
	}
	
	
	
	
	
	
	
	@Override
	public int[] getRowPattern(Tokenizer tokenizer)
	{
		return tokenizer.selectTokens(true);
	}

	public static int debugFlag;
	
	/**
	 * Static fields initialize in source order, so these widths and PARITY_EVEN/PARITY_ODD must
	 * stay above the tables built from them; moved below, the tables would read 0.
	 */
	protected static int WIDTH_1_A = 1;
	protected static int WIDTH_2_A = 2;
	protected static int WIDTH_3_A = 3;
	protected static int WIDTH_4_A = 4;
	protected static int WIDTH_1_B = 1;
	protected static int WIDTH_2_B = 2;
	protected static int WIDTH_3_B = 3;
	protected static int WIDTH_4_B = 4;
	/**
	 * Width entries per digit pattern, used by countModules and encode to size and index the
	 * layout.
	 */
	protected static int DIGIT_MODULES = 4;
	protected static char DIGITS[];

	static
	{
		DIGITS = (new char[] {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
		});
	}
	protected static int GUARD_OF_3[];

	static
	{
		GUARD_OF_3 = (new int[] {
			WIDTH_1_A, WIDTH_1_B, WIDTH_1_A
		});
	}
	protected static int GUARD_OF_5[];

	static
	{
		GUARD_OF_5 = (new int[] {
			WIDTH_1_B, WIDTH_1_A, WIDTH_1_B, WIDTH_1_A, WIDTH_1_B
		});
	}
	protected static int GUARD_OF_6[];

	static
	{
		GUARD_OF_6 = (new int[] {
			WIDTH_1_B, WIDTH_1_A, WIDTH_1_B, WIDTH_1_A, WIDTH_1_B, WIDTH_1_A
		});
	}
	/**
	 * Three entries written before the first digit; its length, 3, is the startIndex that encode
	 * reports.
	 */
	protected static int START_GUARD[];

	static
	{
		START_GUARD = (new int[] {
			WIDTH_1_A, WIDTH_1_B, WIDTH_2_A
		});
	}
	protected static int MIDDLE_GUARD[];

	static
	{
		MIDDLE_GUARD = (new int[] {
			WIDTH_1_B, WIDTH_1_A
		});
	}
	/**
	 * Ten four-entry rows indexed by digit value, and each row's widths sum to 7.
	 */
	protected static int ODD_PATTERNS[][];

	static
	{
		ODD_PATTERNS = (new int[][] {
			{
				WIDTH_3_B, WIDTH_2_A, WIDTH_1_B, WIDTH_1_A
			}, {
				WIDTH_2_B, WIDTH_2_A, WIDTH_2_B, WIDTH_1_A
			}, {
				WIDTH_2_B, WIDTH_1_A, WIDTH_2_B, WIDTH_2_A
			}, {
				WIDTH_1_B, WIDTH_4_A, WIDTH_1_B, WIDTH_1_A
			}, {
				WIDTH_1_B, WIDTH_1_A, WIDTH_3_B, WIDTH_2_A
			}, {
				WIDTH_1_B, WIDTH_2_A, WIDTH_3_B, WIDTH_1_A
			}, {
				WIDTH_1_B, WIDTH_1_A, WIDTH_1_B, WIDTH_4_A
			}, {
				WIDTH_1_B, WIDTH_3_A, WIDTH_1_B, WIDTH_2_A
			}, {
				WIDTH_1_B, WIDTH_2_A, WIDTH_1_B, WIDTH_3_A
			}, {
				WIDTH_3_B, WIDTH_1_A, WIDTH_1_B, WIDTH_2_A
			}
		});
		
	}
	/**
	 * Each row is the matching ODD_PATTERNS row reversed: digit 0 is 3,2,1,1 there and 1,1,2,3
	 * here, so the widths still sum to 7.
	 */
	protected static int EVEN_PATTERNS[][];

	static
	{
		EVEN_PATTERNS = (new int[][] {
			{
				WIDTH_1_B, WIDTH_1_A, WIDTH_2_B, WIDTH_3_A
			}, {
				WIDTH_1_B, WIDTH_2_A, WIDTH_2_B, WIDTH_2_A
			}, {
				WIDTH_2_B, WIDTH_2_A, WIDTH_1_B, WIDTH_2_A
			}, {
				WIDTH_1_B, WIDTH_1_A, WIDTH_4_B, WIDTH_1_A
			}, {
				WIDTH_2_B, WIDTH_3_A, WIDTH_1_B, WIDTH_1_A
			}, {
				WIDTH_1_B, WIDTH_3_A, WIDTH_2_B, WIDTH_1_A
			}, {
				WIDTH_4_B, WIDTH_1_A, WIDTH_1_B, WIDTH_1_A
			}, {
				WIDTH_2_B, WIDTH_1_A, WIDTH_3_B, WIDTH_1_A
			}, {
				WIDTH_3_B, WIDTH_1_A, WIDTH_2_B, WIDTH_1_A
			}, {
				WIDTH_2_B, WIDTH_1_A, WIDTH_1_B, WIDTH_3_A
			}
		});
	}
	/**
	 * Uses the same widths as ODD_PATTERNS with _A and _B swapped per position; since each _A
	 * value equals its _B value, the numbers are identical.
	 */
	protected static int RIGHT_PATTERNS[][];

	static
	{
		
		RIGHT_PATTERNS = (new int[][] {
			{
				WIDTH_3_A, WIDTH_2_B, WIDTH_1_A, WIDTH_1_B
			}, {
				WIDTH_2_A, WIDTH_2_B, WIDTH_2_A, WIDTH_1_B
			}, {
				WIDTH_2_A, WIDTH_1_B, WIDTH_2_A, WIDTH_2_B
			}, {
				WIDTH_1_A, WIDTH_4_B, WIDTH_1_A, WIDTH_1_B
			}, {
				WIDTH_1_A, WIDTH_1_B, WIDTH_3_A, WIDTH_2_B
			}, {
				WIDTH_1_A, WIDTH_2_B, WIDTH_3_A, WIDTH_1_B
			}, {
				WIDTH_1_A, WIDTH_1_B, WIDTH_1_A, WIDTH_4_B
			}, {
				WIDTH_1_A, WIDTH_3_B, WIDTH_1_A, WIDTH_2_B
			}, {
				WIDTH_1_A, WIDTH_2_B, WIDTH_1_A, WIDTH_3_B
			}, {
				WIDTH_3_A, WIDTH_1_B, WIDTH_1_A, WIDTH_2_B
			}
		});
		
	}
	protected static int PARITY_EVEN = 0;
	protected static int PARITY_ODD = 1;
	/**
	 * Ten rows indexed by the five-digit checksum, and five columns, one per digit position; every
	 * row holds exactly two PARITY_ODD entries.
	 */
	private static int PARITY_PATTERNS[][] = {
		{
			PARITY_ODD, PARITY_ODD, PARITY_EVEN, PARITY_EVEN, PARITY_EVEN
		}, {
			PARITY_ODD, PARITY_EVEN, PARITY_ODD, PARITY_EVEN, PARITY_EVEN
		}, {
			PARITY_ODD, PARITY_EVEN, PARITY_EVEN, PARITY_ODD, PARITY_EVEN
		}, {
			PARITY_ODD, PARITY_EVEN, PARITY_EVEN, PARITY_EVEN, PARITY_ODD
		}, {
			PARITY_EVEN, PARITY_ODD, PARITY_ODD, PARITY_EVEN, PARITY_EVEN
		}, {
			PARITY_EVEN, PARITY_EVEN, PARITY_ODD, PARITY_ODD, PARITY_EVEN
		}, {
			PARITY_EVEN, PARITY_EVEN, PARITY_EVEN, PARITY_ODD, PARITY_ODD
		}, {
			PARITY_EVEN, PARITY_ODD, PARITY_EVEN, PARITY_ODD, PARITY_EVEN
		}, {
			PARITY_EVEN, PARITY_ODD, PARITY_EVEN, PARITY_EVEN, PARITY_ODD
		}, {
			PARITY_EVEN, PARITY_EVEN, PARITY_ODD, PARITY_EVEN, PARITY_ODD
		}
	};
	
	
	/**
	 * Height scale given to the digit modules by both digit encoders.
	 */
	private static float BAR_HEIGHT = 0.95F;

}
