package com.syderix.encoding.core.writer;

import com.syderix.encoding.core.model.EncodedSymbol;
import com.syderix.encoding.data.Tokenizer;

/**
 * Base of the EAN add-on writers: their settings and the steps a caller runs.
 */
public abstract class Stats
{
	public static int counter;

	public float heightRatio;
	public boolean checksumEnabled;
	public boolean textEnabled;
	public boolean guardsExtended;
	public boolean quietZoneEnabled;

	protected abstract boolean isDigit(int i);

	public abstract EncodedSymbol[] encode(int barCode[], boolean flag, int flags);

	public abstract int[] getRowPattern(Tokenizer tokenizer);
}
