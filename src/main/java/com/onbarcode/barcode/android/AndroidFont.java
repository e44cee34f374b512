package com.onbarcode.barcode.android;

/**
 * A font of BarcodeSettings, which names the type only.
 */
public class AndroidFont {
}
