package com.syderix.encoding.common;

/**
 * Counter read by Tokenizer; 0 unless a caller sets it.
 */
public class Counters {

	public static int count;
}
