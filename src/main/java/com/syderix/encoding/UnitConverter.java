package com.syderix.encoding;

/**
 * Converts measurement units - pixels/cm/inches - using a dpi setting.
 */
public class UnitConverter {

    public static final int UNIT_PIXEL = 0;
    public static final int UNIT_CM = 1;
    public static final int UNIT_INCH = 2;

    /**
     * Scaling: convert centimeters to inches.
     * @param cm  a centimeter measure, to be converted into inches. 
     * @return the inch equivalent. 
     */
    public static float centimetersToInches(float cm) {
        return cm / 2.54f;
    }

    /**
     * Divides a dot value by the dpi.
     * 
     * @param dpi     the dpi setting.
     * @param dots  the dot value to convert. 
     * @return the inch equivalent. 
     */
    public static float dotsToInches(int dpi, int dots) {
        return (float) (dots * 1d / dpi);
    }

    /**
     * Main conversion function - a scaling factor between inches, centimeters, and pixels.
     *
     * @param fromUnit     expected from: UNIT_INCH, UNIT_CM, UNIT_PIXEL
     * @param toUnit       expected to: UNIT_INCH, UNIT_CM, UNIT_PIXEL
     * @param value        float value to be converted
     * @param dpi          dots per inch factor
     * @param allowZero    if scaling results in a smaller than one integer pixel,  round up to 1 px unless allowZero is true
     * @return             the value after conversion, in 'toUnit'. 
     */
    public static float convertUnits(int fromUnit, int toUnit, float value, int dpi, boolean allowZero) {
        boolean fallThrough = Flags.fallThrough;

    	if (fromUnit != toUnit) {
    		float result;
    		converted: {
        		if (fromUnit == UNIT_CM) {
        			if (toUnit == UNIT_INCH) {
        				result = centimetersToInches(value);
        				if (!fallThrough) {
        					break converted;
        				}
        			}
        			result = scaleToPixels(dpi, value, allowZero);
        			if (!fallThrough) {
        				break converted;
        			}
        		}
        		if (fromUnit == UNIT_INCH) {
        			if (toUnit == UNIT_CM) {
        				result = value * 2.54f;
        				if (!fallThrough) {
        					break converted;
        				}
        			}
        			result = scaleToPixelsFromInches(dpi, value, allowZero);
        			if (!fallThrough) {
        				break converted;
        			}
        		}
    			float dotsPerCentimeter = centimetersToInches(dpi);
        		if (toUnit == UNIT_CM) {
        			result = value / dotsPerCentimeter;  // px to cm
        			if (fallThrough) {
        				result = value / dpi;
        			}
        		} else {
        			result = value / dpi;  // px to in
        		}
    		}
    		value = result;
    	}

        return value;
        
    }

    /**
     * Converts a float into an int.
     *
     * @param value    the value to round
     * @param allowZero  whether it is acceptable for output to be 0 or a value < 1
     * @return    a value  >= 1, if allowZero is false, otherwise the float value wrapped to an int.
     */
    public static int clampToInt(float value, boolean allowZero) {

        if (!allowZero && value < 1) {
            value = 1;
        }
        int i = (int) value;
        // i == Integer.MAX_VALUE if (float) value > Integer.MAX_VALUE
        return i;
    }

    /*
     * Convert centimeters to whole inches.
     * @param cm the centimeter value, to be converted into inches. 
     * @return int value in inches.
     */
    public static int centimetersToWholeInches(int cm) {
        return (int) (cm / 2.54);
    }

    /*
     * Utility function used in {@link #convertUnits(int, int, float, int, boolean)}.
     *
     * @return pixel size, at least 1 unless allowZeroPx is true.
     */
    public static int scaleToPixels(int printerDPI, float centimeters, boolean allowZeroPx) {
        int px = (int) (centimetersToInches(printerDPI) * centimeters);

        if (!allowZeroPx && px < 1) {
            px = 1;
        }

        return px;

    }

    /*
     * Divides the value by 2.54.
     */
    public static float metersToInches(float meters) {
        return meters / 2.54f;
    }

    /*
     * Divides a dot value by the dpi scaled down by 2.54.
     * @param dpi the DPI setting.
     * @param dots the value in dots. 
     */
    public static float inchesToDots(int dpi, int dots) { 
        return dots / centimetersToInches(dpi);
    }

    /*
     * Convert inches to centimeters.
     * @param inches
     * @return centimeters
     */
    static public int inchesToCentimetersInt(int inch) {
        return (int) (inch * 2.54);
    }

    /**
     * @param printerDPI  is the dots per inch setting of the target printer. 
     * @param inchesScale the value in inches
     * @param allowZeroPx, defines if values below 1 are acceptable.
     * @return inches as pixels
     */
    public static int scaleToPixelsFromInches(int printerDPI, float inchesScale, boolean allowZeroPx) {
        return scaleToPixels(printerDPI, (float) (2.54 * inchesScale), allowZeroPx);
    }

    public static float dotsToCentimeters(int printerDPI, int dotsValue) {
        return dotsToInches(printerDPI, dotsValue) * 2.54f;
    }

}
