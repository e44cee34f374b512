package com.syderix.encoding.core.writer.util;

/**
 * Helpers for arrays of symbol values.
 */
public class BarcodeUtil
{
	/**
	 * Returns the values as a String of digits, or null when one is not '0' to '9'.
	 */
	public static String toDigitString(int values[])
	{
		StringBuilder digits = new StringBuilder(values.length);
		for (int value : values)
		{
			if (value < '0' || value > '9')
			{
				return null;
			}
			digits.append((char) value);
		}
		return digits.toString();
	}
}
