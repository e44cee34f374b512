package com.syderix.encoding;

/**
 * Flag read by UnitConverter; false unless a caller sets it.
 */
public class Flags {

    public static boolean fallThrough;
}
