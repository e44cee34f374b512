/*
 * Encodes input as Code 128 set A values: it accepts codes 0 to 95, strips symbols before
 * encoding, and emits START_A followed by one value per selected token.
 */
package com.syderix.code128;

import com.syderix.encoding.data.Tokenizer;

/**
 * Code128A writer
 *
 */
public class Code128AWriter extends Code128Writer
{
	/**
	 * To create an instance of Code128A writer
	 */
	public Code128AWriter()
  {
		typeId = 23;
  }

  protected boolean isValidChar(int chr)
  {
    return ((chr >= 0) & (chr <= 95));
  }
  
	// Overridden method:
	public final int[] prepareInput(int input[]) { return Tokenizer.stripSymbols(input); }

	// Overridden method:
	public final int[] readCodes(Tokenizer tokenizer)
	{
		int input[] = tokenizer.selectTokens(true);
		int pattern[] = new int[input.length + 1];
		boolean enabled = Code128Writer.enabled;
		int i, val;
		
		pattern[0] = START_A;
		for (i = 0; i < input.length; ++i)
		{
			val = input[i];
			// Control codes 0-31 map to 64-95 (10 becomes 74), while codes 32-95 map to 0-63 ('A',
			// 65, becomes 33).
			if (val < 32)
			{
				val += 64;
			}
			else
			{
				val -= 32;
			}
			pattern[i + 1] = val;
			
			if (enabled) break;
		}
		
		return pattern;
	}

}
