package com.syderix.lib.core.model;

/**
 * The human-readable text of an encoded symbol.
 */
public class EncodedSymbol
{
	public String pattern;
	public int symbolType;
}
