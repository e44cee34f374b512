package com.onbarcode.barcode.android;

/**
 * A colour of BarcodeSettings, which names the type only.
 */
public class AndroidColor {
}
