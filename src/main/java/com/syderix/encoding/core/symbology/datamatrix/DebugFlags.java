package com.syderix.encoding.core.symbology.datamatrix;

/**
 * Flag read by the Data Matrix classes; false unless a caller sets it.
 */
class DebugFlags {
    static boolean flagSet;
}
