package com.syderix.encoding.core.model;

/**
 * The human-readable text of an encoded symbol and where it stands under the bars.
 */
public class EncodedSymbol
{
	public static final int DEFAULT_TYPE = 0;

	public String text;
	public int type;
	public int startIndex;
	public int endIndex;
	public int offsetX;
	public int offsetY;
}
