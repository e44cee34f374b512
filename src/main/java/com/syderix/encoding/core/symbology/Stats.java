package com.syderix.encoding.core.symbology;

/**
 * Counter read by EdifactEncoder; 0 unless a caller sets it.
 */
public class Stats {
    public static int count;
}
