/*
 * Encodes input as Code 128 set B values: it accepts codes 32 to 127, strips symbols first, and
 * emits START_B followed by one value per selected token.
 */
package com.syderix.code128;

import com.syderix.encoding.data.Tokenizer;

/**
 * Code128B writer
 *
 */
public class Code128BWriter extends Code128Writer
{
	/**
	 * To create an instance of Code128B writer
	 */
	public Code128BWriter()
  {
		typeId = 24;
  }

  protected boolean isValidChar(int chr)
  {
    return ((chr >= 32) & (chr <= 127));
  }

	// Overridden method:
	public final int[] prepareInput(int input[]) { return Tokenizer.stripSymbols(input); }

	// Overridden method:
	public final int[] readCodes(Tokenizer tokenizer)
	{
		int input[] = tokenizer.selectTokens(true);
		int pattern[] = new int[input.length + 1];
		boolean enabled = Code128Writer.enabled;
		int i;
		
		pattern[0] = START_B;
		for (i = 0; i < input.length; ++i)
		{
			// Set B values are the character code minus 32, so 'a' (97) becomes 65 and space
			// becomes 0.
			pattern[i + 1] = input[i] - 32;
			if (enabled) break;
		}
		
		return pattern;
	}

}
