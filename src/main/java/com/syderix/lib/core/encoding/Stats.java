package com.syderix.lib.core.encoding;

import com.syderix.lib.core.model.EncodedSymbol;
import com.syderix.lib.core.model.Module;
import com.syderix.encoding.data.Tokenizer;

/**
 * Base of the linear writers: their settings and the steps a caller
 * runs to turn tokens into symbol values and bars.
 */
public abstract class Stats
{
	public static final int DEFAULT_MIN_WIDTH = 1;
	public static final int DEFAULT_WIDTH = 1;

	public static int count;

	public int typeId;
	public boolean reversed;
	public int minWidth;
	public int narrowWidth;
	public int wideWidth;
	public int extraWidth;
	public int gap;
	public int offset;
	public int symbolType;
	public boolean withChecksum = true;

	protected abstract boolean isValidChar(int chr);

	/** True when the writer can encode each value of the prepared input; the GS1 identifier markers pass. */
	public boolean isValidInput(int input[])
	{
		for (int i = 0; i < input.length; ++i)
		{
			if ((input[i] < Tokenizer.aiBase) && !isValidChar(input[i])) return false;
		}
		return true;
	}

	public abstract int[] prepareInput(int input[]);

	public abstract EncodedSymbol[] encode(int chars[], boolean addChecksum);

	public abstract int[] addChecksums(int input[]);

	public abstract int[] readCodes(Tokenizer tokenizer);

	public abstract Module[] encodeModules(int input[]);
}
