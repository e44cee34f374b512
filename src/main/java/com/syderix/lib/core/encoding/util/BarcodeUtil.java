package com.syderix.lib.core.encoding.util;

/**
 * Helpers for arrays of symbol values.
 */
public class BarcodeUtil
{
	/**
	 * Returns the values as a String, one char each.
	 */
	public static String pack(int values[])
	{
		char chars[] = new char[values.length];
		for (int i = 0; i < values.length; ++i)
		{
			chars[i] = (char) values[i];
		}
		return new String(chars);
	}

	/**
	 * Returns a copy of the values, one longer, with the value at the end.
	 */
	public static int[] appendValue(int values[], int value)
	{
		int result[] = new int[values.length + 1];
		System.arraycopy(values, 0, result, 0, values.length);
		result[values.length] = value;
		return result;
	}
}
