package com.syderix.code128;

import static com.syderix.code128.Code128Writer.*;

import com.syderix.encoding.data.Tokenizer;

/**
 * Chooses the code sets of automatic Code 128 and GS1-128 and turns the
 * tokens into symbol values, without the check value.
 */
public class Code128Optimizer
{
	private static final int SET_A = 0;
	private static final int SET_B = 1;
	private static final int SET_C = 2;

	// The application-identifier markers that Tokenizer puts before each identifier:
	private static boolean isMarker(int token)
	{
		return ((token >= Tokenizer.ai2) & (token <= Tokenizer.ai7)) | ((token >= Tokenizer.ai2Start) & (token <= Tokenizer.ai7Start));
	}

	private static boolean isDigit(int token)
	{
		return (token >= '0') & (token <= '9');
	}

	private static boolean inSet(int token, int set)
	{
		return (set == SET_A) ? (token < 96) : (token >= 32);
	}

	// Counts the digits from position i on; identifier markers end the count only when throughMarkers is false.
	private static int countDigits(int tokens[], int i, boolean throughMarkers)
	{
		int digits = 0;
		for (; i < tokens.length; ++i)
		{
			if (isDigit(tokens[i]))
			{
				++digits;
			}
			else if (!isMarker(tokens[i]) || !throughMarkers)
			{
				break;
			}
		}
		return digits;
	}

	// Whether the run of digits from position i on reaches the end of the data.
	private static boolean runsToEnd(int tokens[], int i)
	{
		for (; i < tokens.length; ++i)
		{
			if (!isDigit(tokens[i]) && !isMarker(tokens[i]))
			{
				return false;
			}
		}
		return true;
	}

	// Whether the digits from position i on go to set C: six or more, or four or more at the end of the data.
	private static boolean takesSetC(int tokens[], int i)
	{
		int run = countDigits(tokens, i, true);
		return (run >= 6) | ((run >= 4) && runsToEnd(tokens, i));
	}

	// Set A when a control character comes before any lower-case letter, else set B.
	private static int chooseAB(int tokens[], int i)
	{
		for (; i < tokens.length; ++i)
		{
			if ((tokens[i] >= 0) & (tokens[i] < 32))
			{
				return SET_A;
			}
			if ((tokens[i] >= 96) & (tokens[i] <= 127))
			{
				return SET_B;
			}
		}
		return SET_B;
	}

	// The value of a character in set A or B:
	private static int valueOf(int token)
	{
		return (token < 32) ? token + 64 : token - 32;
	}

	/**
	 * Returns the start value, then the values of the chosen code sets, with
	 * the identifier markers copied through.
	 */
	public static int[] optimize(int tokens[])
	{
		int values[] = new int[tokens.length * 2 + 1];
		int n = 0, i = 0, set;

		int leading = countDigits(tokens, 0, true);
		if ((leading >= 4) | ((leading > 0) && (leading % 2 == 0) && runsToEnd(tokens, 0)))
		{
			set = SET_C;
			values[n++] = START_C;
		}
		else
		{
			set = chooseAB(tokens, 0);
			values[n++] = (set == SET_A) ? START_A : START_B;
		}

		while (i < tokens.length)
		{
			int token = tokens[i];

			if (isMarker(token))
			{
				values[n++] = token;
				++i;
			}
			else if (set == SET_C)
			{
				if (isDigit(token) && (i + 1 < tokens.length) && isDigit(tokens[i + 1]))
				{
					values[n++] = (token - '0') * 10 + tokens[i + 1] - '0';
					i += 2;
				}
				else
				{
					set = chooseAB(tokens, i);
					values[n++] = (set == SET_A) ? CODE_A : CODE_B;
				}
			}
			else if (isDigit(token) && takesSetC(tokens, i))
			{
				// An odd run leaves its first digit in the current set; as pairs
				// never straddle a marker, the digits up to the first marker count:
				if (countDigits(tokens, i, false) % 2 != 0)
				{
					values[n++] = valueOf(token);
					++i;
				}
				set = SET_C;
				values[n++] = CODE_C;
			}
			else
			{
				if (!inSet(token, set))
				{
					// One character of the other set takes SHIFT, two or more switch:
					boolean twoOrMore = (i + 1 < tokens.length) && !isMarker(tokens[i + 1]) && !inSet(tokens[i + 1], set);
					if (twoOrMore)
					{
						set = 1 - set;
					}
					values[n++] = twoOrMore ? ((set == SET_A) ? CODE_A : CODE_B) : SHIFT;
				}
				values[n++] = valueOf(token);
				++i;
			}
		}

		int result[] = new int[n];
		System.arraycopy(values, 0, result, 0, n);
		return result;
	}
}
