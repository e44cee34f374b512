package com.syderix.encoding.core;

/**
 * Counter read by CodePair and CodePairList; 0 unless a caller sets it.
 */
public class Stats
{
    public static int passCount;
}
