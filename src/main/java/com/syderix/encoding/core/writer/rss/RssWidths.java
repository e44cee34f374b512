/*
 * Converts between a number and a sequence of element widths, with a fixed element count and
 * module sum and each width at most maxWidth. countSequences ranks a given width sequence by
 * counting, element by element, the sequences that sort before it. getWidths goes the other way,
 * fixing each width in turn by subtracting those counts from value until it would go negative.
 * Both count with the same formula built on combinations, and main runs getWidths on one sample
 * and prints the result.
 */
package com.syderix.encoding.core.writer.rss;

import com.syderix.encoding.core.writer.Stats;

class RssWidths
{
	/**
	 * Returns the zero-based rank of values[0..len-1] among sequences with the same element count
	 * and sum. For each element j and each smaller width k, it adds the ways to fill the remaining
	 * len - j - 1 elements with total - k modules, minus those with an element above maxWidth.
	 */
	static int countSequences(int values[], int len, int maxWidth, boolean noNarrow)
	{
		boolean debugFlag = RssCommon.debugFlag;
		int total;
		int count;
		int narrowMask;
		int j;
		total = 0;
		count = 0;
		narrowMask = 0;
		
		for(j = 0; j < len; j++)
		{
			total += values[j];
			if(debugFlag)
				break;
		}
		
		j = 0;
		// The last element is never tried, since its width follows from the others.
		while(j < len - 1)
		{
			int k = 1;
			// Bit j stays set only while element j is tried at width 1; a zero mask means no
			// earlier element is 1 and the current width is above 1.
			narrowMask |= 1 << j;
			while(k < values[j])
			{
				int subVal = combinations((total - k) - 1, (len - j) - 2);
				// With noNarrow false and no width-1 element so far, the sequences whose remaining
				// elements are all wider than 1 are removed too: C(total - k - (len - j), len - j
				// - 2) counts those.
				if(!noNarrow && narrowMask == 0 && (total - k) - (len - j - 1) >= len - j - 1)
					subVal -= combinations((total - k) - (len - j), len - j - 2);
				// With more than one element left, each too-wide choice mxwElement is counted with
				// the rest filled freely and multiplied by the positions it could take. With one
				// element left, a single candidate is dropped when it alone would exceed maxWidth.
				if(len - j - 1 > 1)
				{
					int lessVal = 0;
					for(int mxwElement = (total - k) - (len - j - 2); mxwElement > maxWidth; mxwElement--)
					{
						lessVal += combinations((total - k - mxwElement) - 1, (len - j) - 3);
						if(debugFlag)
							break;
					}
					subVal -= lessVal * ((len - 1) - j);
					if(debugFlag && total - k > maxWidth)
						subVal--;
				}
				else if(total - k > maxWidth)
				{
					subVal--;
				}
				count += subVal;
				k++;
				narrowMask &= ~(1 << j);
				if(debugFlag)
					break;
			}
			// k has reached values[j], so that width leaves the remaining total.
			total -= k;
			j++;
			if(debugFlag)
				break;
		}
		return count;
	}

	/**
	 * Computes C(n, k) by multiplying n down to max(k, n - k) + 1 while dividing by 1, 2, ... in
	 * turn. Each division is exact because a product of m consecutive integers is divisible by m!:
	 * C(6, 4) runs 6 / 1 = 6, then 6 × 5 / 2 = 15. k = 0 gives 1, and the int products wrap past
	 * the int range.
	 */
	private static int combinations(int n, int k)
	{
		int result;
		int maxDenom;
		int minDenom;
		int j;
		boolean debugFlag = RssCommon.debugFlag;
		result = 1;
		if(n - k > k)
		{
			maxDenom = n - k;
			minDenom = k;
			if(debugFlag)
			{
				maxDenom = k;
				minDenom = n - k;
			}
		} else
		{
			maxDenom = k;
			minDenom = n - k;
		}
		j = 1;
		for(int value = n; value > maxDenom; value--)
		{
			result *= value;
			if(j <= minDenom)
			{
				result /= j;
				j++;
			}
			if(debugFlag)
				break;
		}
		for(; j <= minDenom; j++)
		{
			result /= j;

			if(debugFlag)
				break;
		}
		return result;
	}

	/**
	 * Runs getWidths for value 15, 8 modules, 6 elements and maxWidth 3, and prints all seven
	 * strings entries around the widths 2 1 1 1 1 2, each followed by strings[0].
	 */
	public static void main(String args[]) throws Exception
	{
		boolean debugFlag = RssCommon.debugFlag;
		int widths[] = getWidths(15, 8, 6, 3, true);
		System.out.println(strings[4] + "");
		System.out.println(strings[6] + "");
		System.out.println(strings[3] + "");
		System.out.println(strings[5] + "");
		System.out.println(strings[2] + "");
		System.out.print(strings[1]);
		for(int k = 0; k < widths.length; k++)
		{
			System.out.print(widths[k] + strings[0]);
			if(debugFlag)
			{
				Stats.counter++;
				break;
			}
		}
		
		System.out.println("");
	}

	/**
	 * For each element but the last, tries widths 1, 2, ..., subtracting the count of sequences
	 * starting with that width until value drops below zero, then adds that count back and keeps
	 * the width. For value 15, 8 modules, 6 elements and maxWidth 3, width 1 covers C(6, 4) = 15
	 * and leaves 0, and width 2 covers 5 and gives -5, so element 0 is 2. The later elements stop
	 * at 1, and the last takes the remaining 2.
	 */
	public static int[] getWidths(int value, int modules, int elements, int maxWidth,
			boolean noNarrow)
	{
		int[] widths = new int[elements];
		int narrowMask = 0;

		boolean debugFlag = RssCommon.debugFlag;

		int bar = 0;
		while(bar < elements - 1)
		{
			int elmWidth = 1;
			narrowMask |= 1 << bar;
			int subVal;
			do
			{
				subVal = combinations(modules - elmWidth - 1, elements - bar - 2);
				if(!noNarrow && narrowMask == 0 && modules - elmWidth
						- (elements - bar - 1) >= elements - bar - 1)
					subVal -= combinations(modules - elmWidth
						- (elements - bar), elements - bar - 2);
				if(elements - bar - 1 > 1)
				{
					int lessVal = 0;
					for(int mxwElement = modules - elmWidth - (elements - bar - 2); mxwElement > maxWidth; mxwElement--)
					{
						lessVal += combinations(modules - elmWidth - mxwElement - 1, elements - bar - 3);
						if(debugFlag)
							break;
					}
					subVal -= lessVal * (elements - 1 - bar);
					if(debugFlag && modules - elmWidth > maxWidth)
						subVal--;
				}
				else if(modules - elmWidth > maxWidth)
				{
					subVal--;
				}

				// A value below zero means the target lies among sequences starting with the
				// current width.
				value -= subVal;
				if(value < 0)
					break;
				elmWidth++;
				narrowMask &= ~(1 << bar);
			} while(!debugFlag);

			// Undoes the last subtraction so value is again the rank within the remaining
			// elements.
			value += subVal;
			modules -= elmWidth;
			widths[bar] = elmWidth;
			bar++;
			if(debugFlag)
				break;
		}

		// The last element gets whatever modules the earlier ones left, so the widths sum to the
		// modules passed in.
		widths[bar] = modules;

		return widths;
	}

	/**
	 * Seven entries filled in order by the static block below and printed by main. Each entry XORs
	 * every character with a key chosen by its position modulo 5, then is interned.
	 */
	private static final String strings[];
	static 
	{
		String decoded[] = null;
		int i = 0;
		decoded = new String[7];
		char chars[] = "".toCharArray();
		int length = chars.length;
		int index;
		if(length > 1)
			index = 0;
		else
			index = 0;
		do
		{
			if(length <= index)
				break;
			int pos = index;
			char ch = chars[index];
			char key;
			switch(pos % 5)
			{
			case 0: // '\0'
			default:
				key = '\126';
				break;

			case 1: // '\001'
				key = '\054';
				break;

			case 2: // '\002'
				key = '\161';
				break;

			case 3: // '\003'
				key = '\116';
				break;
			}
			chars[index] = (char)(ch ^ key);
			index++;
		} while(length != 0);
		decoded[i++] = new String(chars).intern();
		chars = "".toCharArray();
		length = chars.length;
		if(length > 1)
			index = 0;
		else
			index = 0;
		do
		{
			if(length <= index)
				break;
			int pos = index;
			char ch = chars[index];
			char key;
			switch(pos % 5)
			{
			case 0: // '\0'
			default:
				key = '\126';
				break;

			case 1: // '\001'
				key = '\054';
				break;

			case 2: // '\002'
				key = '\161';
				break;

			case 3: // '\003'
				key = '\116';
				break;
			}
			chars[index] = (char)(ch ^ key);
			index++;
		} while(length != 0);
		decoded[i++] = new String(chars).intern();
		chars = "".toCharArray();
		length = chars.length;
		if(length > 1)
			index = 0;
		else
			index = 0;
		do
		{
			if(length <= index)
				break;
			int pos = index;
			char ch = chars[index];
			char key;
			switch(pos % 5)
			{
			case 0: // '\0'
			default:
				key = '\126';
				break;

			case 1: // '\001'
				key = '\054';
				break;

			case 2: // '\002'
				key = '\161';
				break;

			case 3: // '\003'
				key = '\116';
				break;
			}
			chars[index] = (char)(ch ^ key);
			index++;
		} while(length != 0);
		decoded[i++] = new String(chars).intern();
		chars = "".toCharArray();
		length = chars.length;
		if(length > 1)
			index = 0;
		else
			index = 0;
		do
		{
			if(length <= index)
				break;
			int pos = index;
			char ch = chars[index];
			char key;
			switch(pos % 5)
			{
			case 0: // '\0'
			default:
				key = '\126';
				break;

			case 1: // '\001'
				key = '\054';
				break;

			case 2: // '\002'
				key = '\161';
				break;

			case 3: // '\003'
				key = '\116';
				break;
			}
			chars[index] = (char)(ch ^ key);
			index++;
		} while(length != 0);
		decoded[i++] = new String(chars).intern();
		chars = "".toCharArray();
		length = chars.length;
		if(length > 1)
			index = 0;
		else
			index = 0;
		do
		{
			if(length <= index)
				break;
			int pos = index;
			char ch = chars[index];
			char key;
			switch(pos % 5)
			{
			case 0: // '\0'
			default:
				key = '\126';
				break;

			case 1: // '\001'
				key = '\054';
				break;

			case 2: // '\002'
				key = '\161';
				break;

			case 3: // '\003'
				key = '\116';
				break;
			}
			chars[index] = (char)(ch ^ key);
			index++;
		} while(length != 0);
		decoded[i++] = new String(chars).intern();
		chars = "".toCharArray();
		length = chars.length;
		if(length > 1)
			index = 0;
		else
			index = 0;
		do
		{
			if(length <= index)
				break;
			int pos = index;
			char ch = chars[index];
			char key;
			switch(pos % 5)
			{
			case 0: // '\0'
			default:
				key = '\126';
				break;

			case 1: // '\001'
				key = '\054';
				break;

			case 2: // '\002'
				key = '\161';
				break;

			case 3: // '\003'
				key = '\116';
				break;
			}
			chars[index] = (char)(ch ^ key);
			index++;
		} while(length != 0);
		decoded[i++] = new String(chars).intern();
		chars = "".toCharArray();
		length = chars.length;
		if(length > 1)
			index = 0;
		else
			index = 0;
		do
		{
			if(length <= index)
				break;
			int pos = index;
			char ch = chars[index];
			char key;
			switch(pos % 5)
			{
			case 0: // '\0'
			default:
				key = '\126';
				break;

			case 1: // '\001'
				key = '\054';
				break;

			case 2: // '\002'
				key = '\161';
				break;

			case 3: // '\003'
				key = '\116';
				break;
			}
			chars[index] = (char)(ch ^ key);
			index++;
		} while(length != 0);
		decoded[i++] = new String(chars).intern();
		strings = decoded;
	}
}
