/*
 * Code 128 subset C writer that accepts only digits. prepareInput pads an odd-length digit string
 * with a leading '0', and readCodes packs each pair of digits into one code value after START_C.
 * All other settings come from Code128Writer.
 */
package com.syderix.code128;

import com.syderix.encoding.data.Tokenizer;

/**
 * Code128C writer
 *
 */
public class Code128CWriter extends Code128Writer
{
	/**
	 * To create an instance of Code128C writer
	 */
	public Code128CWriter()
  {
		// The Code128Writer constructor runs first and sets the shared defaults; this only
		// replaces its type id.
		typeId = 25;
  }

  protected boolean isValidChar(int chr)
  {
    return ((chr >= '0') & (chr <= '9'));
  }

  // Overridden method:
	public final int[] prepareInput(int input[])
	{
  	int symCount, result[];
  	
		result = Tokenizer.stripSymbols(input);

		symCount = result.length;
    // Subset C draws two digits per symbol, so an odd count gets a leading '0', which keeps the
    // value unchanged: "123" becomes "0123".
    if (symCount % 2 != 0)
    {
    	int stuffedResult[] = new int[symCount + 1];
    	System.arraycopy(result, 0, stuffedResult, 1, symCount);
    	stuffedResult[0] = '0';
    	
    	result = stuffedResult;
    }
    
  	return result;
  }

  // Overridden method:
  public final int[] readCodes(Tokenizer tokenizer)
  {
  	int buffer[] = tokenizer.selectTokens(true);
    int digit1, digit2, i;
  	// One slot for START_C plus one per digit pair, rounding up: five digits give (5 + 1) / 2 + 1
  	// = 4 slots.
  	int pattern[] = new int[(buffer.length + 1) / 2 + 1];
    boolean enabled = Code128Writer.enabled;
    
    pattern[0] = START_C;
    i = 0; while (i < buffer.length)
    {
      digit1 = buffer[i] - '0';
      // A trailing unpaired digit is paired with 0, so "123" yields 105, 12, 30.
      digit2 = (i + 1 < buffer.length) ? (buffer[i + 1] - '0') : 0;
      
      // The pair starting at even index i goes to slot i / 2 + 1, just after the start code.
      pattern[i / 2 + 1] = digit1 * 10 + digit2;

      i += 2;
      if (enabled) break;
    }
    
    return pattern;
  }
	
}
