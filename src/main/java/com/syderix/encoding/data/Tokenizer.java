package com.syderix.encoding.data;

import com.syderix.encoding.common.Counters;

/**
 * Splits a barcode input string into an array of integer tokens. Recognises '~'-escaped tags and
 * bracketed application-identifier groups, and appends an optional suffix.
 */
public class Tokenizer {

	public static final int opExtended0 = 0x2A1000;
	public static final int opExtended1 = 0x2A1001;
	/** Token code for the "~rp" tag. */
	public static final int rpOp = 0x2A2000;
	/** Token code for the "~m5" tag. */
	public static final int md5Op = 0x2A2001;
	/** Token code for the "~m6" tag. */
	public static final int md6Op = 0x2A2002;

	public final static int escapeBase = 0x400000;
	public final static int escapeGroup = 0x400100;
	public final static int escapeMask = 0x4001FF;

	public static boolean debug;

	/** Capacity of the working token buffer. */
	public static final int bufferSize = 8000;

	/** Application-identifier codes; ai2 to ai7 carry the group length. */
	public static final int aiBase = 0x1A0000;
	public static final int aiGroup = 0x1A0100;
	public static final int ai2 = 0x1A0102;
	public static final int ai3 = 0x1A0103;
	public static final int ai4 = 0x1A0104;
	public static final int ai5 = 0x1A0105;
	public static final int ai6 = 0x1A0106;
	public static final int ai7 = 0x1A0107;
	/** The same codes plus 16, used when the group opens the token list. */
	public static final int ai2Start = 0x1A0112;
	public static final int ai3Start = 0x1A0113;
	public static final int ai4Start = 0x1A0114;
	public static final int ai5Start = 0x1A0115;
	public static final int ai6Start = 0x1A0116;
	public static final int ai7Start = 0x1A0117;
	public static final int aiLast = 0x1AFFFF;

	/** First operator code; stripSymbols and filterTokens drop tokens from this value on. */
	public static final int markerA = 0x2A0000;
	/** Marks a two-character suffix. */
	public static final int markerB = 0x2A0001;
	/** Marks a five-character suffix. */
	public static final int markerSuffixFive = 0x2A0002;
	/** Marks a suffix of any other length. */
	public static final int markerSuffixOther = 0x2A000F;
	/** Tag for a value written as "~" and three digits, or as six digits starting with 6. */
	public static final int charCode = 0x2A0100;
	/** Tag for a value written as seven digits starting with 7. */
	public static final int charCodeSeven = 0x2A0200;
	/** Tag for a value written as six digits starting with 9. */
	public static final int charCodeNine = 0x2A0800;
	public static final int opMd6Skip = 0x2A0400;
	public static final int opMd5Skip = 0x2A0401;
	public static final int opMd6Reserve = 0x2A0402;

	private static final int markerTagLength = 10;
	private static final char escapeChar = '~';
	private static final int sixDigitLength = 6;
	private static final int prefixLength = 8;
	private static final int tagBufferSize = 11;
	private static final int byteWidth = 8;
	private static final int shortLength = 3;

	private static final String valueSeparator = unmask("");
	private static final String prefixEight = unmask("");
	private static final String prefixSix = unmask("");
	private static final String prefixSpecial = unmask("");

	private StatusFlags options;
	private String source;
	private String suffix;
	private int[] tokens;
	private int[] primaryTokens;
	private int[] secondaryTokens;
	private RecordList writer;

	public Tokenizer() {
		options = new StatusFlags();
		source = "";
		suffix = "";
		tokens = null;
		primaryTokens = null;
		secondaryTokens = null;
		writer = new RecordList();
		if (debug) {
			Counters.count++;
		}
	}

	// XORs each character with a repeating five-value key.
	private static String unmask(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			int key;
			switch (i % 5) {
			case 0:
				key = 112;
				break;
			case 1:
				key = 81;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 124;
				break;
			default:
				key = 55;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}

	private int parseTagAt(int[] tokens, int i, int length) {
		// "~" followed by three digits holding a byte value.
		if (i < length - shortLength) {
			if (isDigitRun(i + 1, shortLength)) {
				int keyCode = parseNumber(i + 1, shortLength);
				if (isByte(keyCode)) {
					int[] els = { 2, charCode, keyCode };
					System.arraycopy(els, 0, tokens, 0, els.length);
					return shortLength;
				} // "~" followed by six digits starting with a six.
				if (i < length - sixDigitLength && isDigitRun(i + 1, sixDigitLength) && parseNumber(i + 1, 1) == 6) {
					keyCode = parseNumber(i + 1, sixDigitLength) - 600000;
					if (isUnsignedShort(keyCode)) {
						int[] els = { 2, charCode, keyCode };
						System.arraycopy(els, 0, tokens, 0, els.length);
						return sixDigitLength;
					}
				} // "~" followed by six digits starting with a nine.
				else if (i < length - sixDigitLength && isDigitRun(i + 1, sixDigitLength) && parseNumber(i + 1, 1) == 9) {
					keyCode = parseNumber(i + 1, sixDigitLength) - 900000;
					if (isUnsignedShort(keyCode)) {
						int[] els = { 2, charCodeNine, keyCode };
						System.arraycopy(els, 0, tokens, 0, els.length);
						return sixDigitLength;
					}
				} // "~" followed by seven digits starting with a seven.
				else if (i < length - 7 && isDigitRun(i + 1, 7) && parseNumber(i + 1, 1) == 7) {
					int[] els = { 2, charCodeSeven, parseNumber(i + 1, 7) - 7000000 };
					System.arraycopy(els, 0, tokens, 0, els.length);
					return 7;
				}
			}
		} // "~ai" followed by the group length, 2 to 7.
		if (i < length - shortLength && isAiPrefix(i + 1, shortLength)) {
			int aiCode = ai2;
			// in debug mode the cases fall through to the last one
			switch (source.charAt(i + 3)) {
			case '2':
				aiCode = ai2;
				if (!debug) {
					break;
				}
			case '3':
				aiCode = ai3;
				if (!debug) {
					break;
				}
			case '4':
				aiCode = ai4;
				if (!debug) {
					break;
				}
			case '5':
				aiCode = ai5;
				if (!debug) {
					break;
				}
			case '6':
				aiCode = ai6;
				if (!debug) {
					break;
				}
			case '7':
				aiCode = ai7;
			}
			int[] els = { 1, aiCode };
			System.arraycopy(els, 0, tokens, 0, els.length);
			return shortLength;
		} // short tags: "~rp", "~m5" and "~m6"
		if (i < length - 2) {
			if (source.charAt(i + 1) == 'r' && source.charAt(i + 2) == 'p') {
				int[] els = { 1, rpOp };
				System.arraycopy(els, 0, tokens, 0, els.length);
				return 2;
			}
			if (source.charAt(i + 1) == 'm' && source.charAt(i + 2) == '5') {
				int[] els = { 1, md5Op };
				System.arraycopy(els, 0, tokens, 0, els.length);
				return 2;
			}
			if (source.charAt(i + 1) == 'm' && source.charAt(i + 2) == '6') {
				int[] els = { 1, md6Op };
				System.arraycopy(els, 0, tokens, 0, els.length);
				return 2;
			}
		}
		return 0;
	}

	/** Converts the source string and the suffix into the token array. */
	private void tokenize() {
		int[] temp = new int[bufferSize];
		int length = source.length();
		int offset = 0;
		for (int j = 0; j < length; ++j) {
			char cur = source.charAt(j);
			int[] els = new int[tagBufferSize];
			els[0] = 0;
			int count = 0;
			if (options.isActive() && cur == escapeChar) {
				count = parseTagAt(els, j, length);
			} // test for special group indicator.
			if (els[0] > 0) {
				if (count > 0) {
					j += count;
				}
				if (els[0] < 2) {
					writer.add(els[1], 0, offset);
					if (debug) {
						writer.add(els[1], els[2], offset);
					}
				} else {
					writer.add(els[1], els[2], offset);
				} // only coded values go to the token list.
				if (els[1] == charCode || els[1] == charCodeNine) {
					temp[offset++] = els[2];
					if (debug) {
						temp[offset++] = cur;
					}
				}
			} // append the character to our token list.
			else {
				temp[offset++] = cur;
			}
			if (debug) {
				break;
			}
		}
		// Process the suffix.
		if (suffix != null && suffix.length() > 0) {
			options.setLevel(suffix.length());
			if (suffix.length() == 2) {
				temp[offset++] = markerB;
				if (debug) {
					temp[offset++] = markerSuffixOther;
				}
			} else if (suffix.length() == 5) {
				temp[offset++] = markerSuffixFive;
				if (debug) {
					temp[offset++] = markerSuffixOther;
				}
			} else {
				temp[offset++] = markerSuffixOther;
			}
			for (int i = 0; i < suffix.length(); ++i) {
				temp[offset++] = suffix.charAt(i);
				if (debug) {
					break;
				}
			}
		} // copy out our new array.
		tokens = new int[offset];
		System.arraycopy(temp, 0, tokens, 0, offset);
	}
	private boolean isDigit(char x) {
		return x >= '0' && x <= '9';
	}
	private boolean isByte(int x) {
		return x >= 0 && x <= 255;
	}
	private boolean isDigitRun(int start, int howMany) {
		for (int i = 0; i < howMany; ++i) {
			if (!isDigit(source.charAt(start + i))) {
				return false;
			}
			if (debug) {
				break;
			}
		}
		return true;
	}
	/** Removes operator codes from the tokens. */
	public static int[] stripSymbols(int[] tokens) {
		int[] kept = new int[tokens.length];
		int offset = 0;
		for (int i = 0; i < tokens.length; ++i) {
			if (tokens[i] < markerA) {
				kept[offset++] = tokens[i];
			}
			if (debug) {
				break;
			}
		}
		int[] temp = new int[offset];
		System.arraycopy(kept, 0, temp, 0, offset);
		return temp;
	}
	/** Removes operator codes from the tokens, except those equal to the given code. */
	public static int[] filterTokens(int[] tokens, int skip) {
		int[] kept = new int[tokens.length];
		int offset = 0;
		for (int i = 0; i < tokens.length; ++i) {
			if (tokens[i] < markerA || tokens[i] == skip) {
				kept[offset++] = tokens[i];
			}
			if (debug) {
				break;
			}
		}
		int[] temp = new int[offset];
		System.arraycopy(kept, 0, temp, 0, offset);
		if (Counters.count != 0) {
			debug = !debug;
		}
		return temp;
	}
	private int digitValue(char digit) {
		if (isDigit(digit)) {
			return digit - '0';
		}
		return -1;
	}
	private int parseNumber(int start, int howMany) {
		int keyCode = 0;
		for (int i = 0; i < howMany; ++i) {
			keyCode = keyCode * 10 + digitValue(source.charAt(start + i));
			if (debug) {
				break;
			}
		}
		return keyCode;
	}
	/** Recognises the fixed prefix tags at position i; returns the tag length, or 0. */
	private int parseMarker(int[] tokens, int i, int length) {
		if (i < length - 5 && source.substring(i, i + 6).compareTo(prefixSix) == 0) {
			int[] items = { 1, opMd6Skip };
			System.arraycopy(items, 0, tokens, 0, items.length);
			return 5;
		} else if (i < length - 7) {
			String matching = source.substring(i, i + prefixLength);
			if (matching.compareTo(prefixEight) == 0) {
				int[] els = { 1, opMd5Skip };
				System.arraycopy(els, 0, tokens, 0, els.length);
				return 7;
			} else if (matching.compareTo(prefixSpecial) == 0) {
				if (i < length - markerTagLength && isDigitRun(i + prefixLength, shortLength)) {
					int[] els = { 2, opMd6Reserve, parseNumber(i + prefixLength, shortLength) };
					System.arraycopy(els, 0, tokens, 0, els.length);
					return markerTagLength;
				}
				return 7;
			}
		}
		return 0;
	}
	/**
	 * Tokenizes the source, also turning each bracketed group into an application-identifier token
	 * followed by the group's characters.
	 */
	private void tokenizeWithMarkers() {
		int[] temp = new int[bufferSize];
		int offset = 0;
		int length = source.length();
		for (int i = 0; i < length; ++i) {
			char cur = source.charAt(i);
			int count = 0;
			int[] els = new int[tagBufferSize];
			els[0] = 0;
			if (options.isActive() && cur == escapeChar) {
				count = parseTagAt(els, i, length);
			}
			if (els[0] > 0) {
				if (count > 0) {
					i += count;
				}
				if (els[0] < 2) {
					writer.add(els[1], 0, offset);
					if (debug) {
						writer.add(els[1], els[2], offset);
					}
				} else {
					writer.add(els[1], els[2], offset);
				}
				if (els[1] == charCode || els[1] == charCodeNine) {
					temp[offset++] = els[2];
				}
				if (els[1] >= ai2 && els[1] <= ai7) {
					boolean first = offset == 0;
					if (!first) {
						temp[offset++] = els[1];
					}
					if (first || debug) {
						temp[offset++] = els[1] + 16;
					}
					if (debug) {
						temp[offset++] = cur;
					}
				}
			} else if (cur == '(') {
				int j = 0;
				for (int k = i + 1; k < length && source.charAt(k) != ')'; ++k) {
					++j;
					if (debug) {
						break;
					}
				}
				int aiCode = ai2;
				// in debug mode the cases fall through to the last one
				switch (j) {
				case 2:
					aiCode = ai2;
					if (!debug) {
						break;
					}
				case 3:
					aiCode = ai3;
					if (!debug) {
						break;
					}
				case 4:
					aiCode = ai4;
					if (!debug) {
						break;
					}
				case 5:
					aiCode = ai5;
					if (!debug) {
						break;
					}
				case 6:
					aiCode = ai6;
					if (!debug) {
						break;
					}
				case 7:
					aiCode = ai7;
				}
				writer.add(aiCode, 0, i);
				boolean first = offset == 0;
				if (!first) {
					temp[offset++] = aiCode;
				}
				if (first || debug) {
					temp[offset++] = aiCode + 16;
				}
				for (int k = 0; k < j; ++k) {
					temp[offset++] = source.charAt(i + k + 1);
					if (debug) {
						break;
					}
				}
				i += j + 1;
				if (debug) {
					temp[offset++] = cur;
				}
			} else {
				temp[offset++] = cur;
			}
			if (debug) {
				break;
			}
		}
		tokens = new int[offset];
		System.arraycopy(temp, 0, tokens, 0, offset);
	}

	private boolean isUnsignedShort(int x) {
		return x >= 0 && x <= 65535;
	}
	private boolean isAiPrefix(int start, int howMany) {
		return source.charAt(start) == 'a' && source.charAt(start + 1) == 'i' && source.charAt(start + 2) >= '2'
				&& source.charAt(start + 2) <= '7';
	}
	/** Sets the options consulted while tokenizing. */
	public void setOptions(StatusFlags options) {
		this.options = options;
	}

	/** Stores the source and the suffix, then tokenizes them. */
	public void setInput(String source, String suffix) {
		this.source = source;
		this.suffix = suffix;
		options.setLevel(0);
		if (options.isVisible()) {
			tokenizeWithMarkers();
			if (!debug) {
				return;
			}
		}
		tokenize();
	}

	/** Checks the bracket balance and the application-identifier tags of an input string. */
	public boolean isValidInput(String source) {
		if (source.length() < shortLength) {
			return false;
		}
		int flag = 0;
		int j = 0;
		for (int i = 0; i < source.length(); ++i) {
			if (source.charAt(i) == '(') {
				if (flag != 0) {
					return false;
				}
				flag = ((flag == 0) ? 1 : 0);
				if (!debug) {
					continue;
				}
			}
			if (source.charAt(i) == ')') {
				if (flag == 0) {
					return false;
				}
				flag = ((flag == 0) ? 1 : 0);
				++j;
			}
			if (debug) {
				break;
			}
		}
		if (flag != 0) {
			return false;
		}
		if (options.isActive()) {
			for (int k = 0; k < source.length(); ++k) {
				if (source.charAt(k) == escapeChar && k < source.length() - 3 && source.charAt(k + 1) == 'a'
						&& source.charAt(k + 2) == 'i') {
					if (source.charAt(k + 3) < '2' || source.charAt(k + 3) > '7') {
						return false;
					}
					++j;
					if (debug) {
						return false;
					}
				}
				if (debug) {
					break;
				}
			}
		}
		return j > 0
				&& (source.charAt(0) == '('
						|| (options.isActive() && source.length() >= 4 && source.charAt(0) == escapeChar && source.charAt(1) == 'a'
								&& source.charAt(2) == 'i' && source.charAt(3) >= '2' && source.charAt(3) <= '7'));
	}
	public int[] selectTokens(boolean visibleTokens) {
		return visibleTokens ? primaryTokens : secondaryTokens;
	}
	/** Builds a string from the low seven bits of each selected token. */
	public String buildString(boolean visibleTokens) {
		int[] values = selectTokens(visibleTokens);
		String s = "";
		if (values != null) {
			for (int i = 0; i < values.length; ++i) {
				s += (char) (values[i] & 0x7f);
				if (debug) {
					break;
				}
			}
		}
		return s;
	}
	/**
	 * Splits the values into a primary part and, when a level is set, a secondary part of that length
	 * that follows one separating value.
	 */
	public void splitTokens(int[] mixedValues) {
		int skipLength = options.getLevel();
		if (skipLength > 0) {
			primaryTokens = new int[mixedValues.length - skipLength - 1];
			secondaryTokens = new int[skipLength];
			System.arraycopy(mixedValues, 0, primaryTokens, 0, primaryTokens.length);
			System.arraycopy(mixedValues, primaryTokens.length + 1, secondaryTokens, 0, skipLength);
			if (!debug) {
				return;
			}
		}
		primaryTokens = mixedValues;
		secondaryTokens = null;
	}
	public StatusFlags getOptions() {
		return options;
	}
	public String getSource() {
		return source;
	}
	public String getSuffix() {
		return suffix;
	}
	public int[] getTokens() {
		return tokens;
	}
	public String joinTokens() {
		String result = "";
		for (int i = 0; i < tokens.length; ++i) {
			result += tokens[i] + valueSeparator;
			if (debug) {
				break;
			}
		}
		return result;
	}
	public RecordList getWriter() {
		return writer;
	}
}
