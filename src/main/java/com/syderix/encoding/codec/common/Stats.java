package com.syderix.encoding.codec.common;

/**
 * Counter read by ReedSolomonDecoder; 0 unless a caller sets it.
 */
public class Stats {
    public static int counter;
}
