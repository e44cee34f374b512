/*
 * Declares the contract a barcode settings object must meet: a block of named integer constants
 * followed by getters and setters for floats, ints, flags, colors, fonts and strings, plus one
 * drawing method. Implementations hold the values, and callers pass data, text, colors and fonts
 * through the setters and paint through drawContent onto an Android Canvas within a RectF. The
 * interface fixes only types and signatures, so what each option means, its valid range, and
 * whether input is checked are decided by the implementing class.
 */
package com.syderix.encoding;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.onbarcode.barcode.android.AndroidColor;
import com.onbarcode.barcode.android.AndroidFont;

/**
 * Settings of a barcode.
 */
public interface BarcodeSettings {

    /**
     * Fields in an interface are implicitly public, static and final, so these compile-time
     * constants are inlined into the classes that use them, and changing a value requires
     * recompiling every such class.
     */
    static final int OPTION_31 = 31;
    /**
     * Several constants share a value: OPTION_MINUS_ONE_A, OPTION_MINUS_ONE_HB and
     * OPTION_MINUS_ONE_LB are all -1, so a comparison against one also matches the others, and two
     * of them cannot both be case labels in one switch.
     */
    static final int OPTION_MINUS_ONE_A = -1;
    static final int OPTION_32 = 32;
    /**
     * OPTION_MAX_LIMIT is only a named number; an interface cannot enforce it, so any bound check
     * against it has to live in the code that reads it.
     */
    static final int OPTION_MAX_LIMIT = 999999;
    static final int OPTION_33 = 33;
    static final int OPTION_THREE = 3;
    static final int OPTION_34 = 34;
    /**
     * OPTION_ZERO_B, OPTION_0, OPTION_ZERO_AB, OPTION_ZERO_DB, OPTION_ZERO_IB, OPTION_ZERO_MB and
     * OPTION_ZERO_PB all equal 0, the same value an unset int field holds by default.
     */
    static final int OPTION_ZERO_B = 0;
    static final int OPTION_35 = 35;
    static final int OPTION_ONE_B = 1;
    static final int OPTION_36 = 36;
    static final int OPTION_TWO_B = 2;
    static final int OPTION_37 = 37;
    static final int OPTION_38 = 38;
    static final int OPTION_39 = 39;
    static final int OPTION_40 = 40;
    static final int OPTION_41 = 41;
    static final int OPTION_42 = 42;
    static final int OPTION_43 = 43;
    static final int OPTION_44 = 44;
    static final int OPTION_45 = 45;
    static final int OPTION_46 = 46;
    static final int OPTION_47 = 47;
    static final int OPTION_48 = 48;
    static final int OPTION_49 = 49;
    static final int OPTION_50 = 50;
    static final int OPTION_51 = 51;
    static final int OPTION_52 = 52;
    static final int OPTION_53 = 53;
    /**
     * OPTION_101 to OPTION_103 sit apart from the run ending at OPTION_53, and numbers 6, 17 and
     * 27 to 29 have no OPTION_n constant, so the numbered constants do not form a dense range to
     * loop over.
     */
    static final int OPTION_101 = 101;
    static final int OPTION_102 = 102;
    static final int OPTION_103 = 103;
    static final int OPTION_0 = 0;
    static final int OPTION_ZERO_AB = 0;
    static final int OPTION_1 = 1;
    static final int OPTION_ONE_BB = 1;
    static final int OPTION_2 = 2;
    static final int OPTION_TWO_CB = 2;
    static final int OPTION_3 = 3;
    static final int OPTION_ZERO_DB = 0;
    static final int OPTION_4 = 4;
    static final int OPTION_ONE_EB = 1;
    static final int OPTION_5 = 5;
    static final int OPTION_TWO_FB = 2;
    static final int OPTION_7 = 7;
    static final int OPTION_THREE_GB = 3;
    static final int OPTION_8 = 8;
    static final int OPTION_MINUS_ONE_HB = -1;
    static final int OPTION_9 = 9;
    static final int OPTION_ZERO_IB = 0;
    static final int OPTION_10 = 10;
    static final int OPTION_ONE_JB = 1;
    static final int OPTION_11 = 11;
    static final int OPTION_TWO_KB = 2;
    static final int OPTION_12 = 12;
    static final int OPTION_MINUS_ONE_LB = -1;
    static final int OPTION_13 = 13;
    static final int OPTION_ZERO_MB = 0;
    static final int OPTION_14 = 14;
    static final int OPTION_ONE_NB = 1;
    static final int OPTION_15 = 15;
    static final int OPTION_TWO_OB = 2;
    static final int OPTION_16 = 16;
    static final int OPTION_ZERO_PB = 0;
    static final int OPTION_18 = 18;
    static final int OPTION_ONE_QB = 1;
    static final int OPTION_19 = 19;
    static final int OPTION_TWO_RB = 2;
    static final int OPTION_20 = 20;
    static final int OPTION_THREE_SB = 3;
    static final int OPTION_21 = 21;
    /**
     * OPTION_16_TB, OPTION_32_UB, OPTION_256_VB, OPTION_4096_WB and OPTION_65536_XB are powers of
     * two, while OPTION_65537_YB is one more than OPTION_65536_XB.
     */
    static final int OPTION_16_TB = 16;
    static final int OPTION_22 = 22;
    static final int OPTION_32_UB = 32;
    static final int OPTION_23 = 23;
    static final int OPTION_256_VB = 256;
    static final int OPTION_24 = 24;
    static final int OPTION_4096_WB = 4096;
    static final int OPTION_25 = 25;
    static final int OPTION_65536_XB = 65536;
    static final int OPTION_26 = 26;
    static final int OPTION_65537_YB = 65537;
    static final int OPTION_30 = 30;
    static final int OPTION_MAX_ZB = 1073741823;

    /**
     * These getters take no arguments and declare no checked exceptions, so an implementation must
     * return a value even when nothing was set.
     */
    public float getOptionA();

    public float getOptionB();

    public float getOptionC();

    public float getOptionD();

    public float getOptionE();

    public float getOptionF();

    public float getOptionG();

    public float getOptionH();

    public float getOptionI();

    /**
     * isOptionJ and isOptionJFlag are distinct methods, so an implementation may return different
     * values for them.
     */
    public boolean isOptionJ();

    public int getOptionK();

    /**
     * Colors and fonts are passed as the imported AndroidColor and AndroidFont types, not as
     * android.graphics color ints or Typeface objects.
     */
    public AndroidColor getForegroundColor();

    public AndroidColor getBackgroundColor();

    public AndroidColor getBarColor();

    public AndroidFont getFont();

    public AndroidColor getTextColor();

    public int getOptionQ();

    /**
     * getOptionText and getText are separate String getters, and setText and setOptionTextC
     * separate setters; the interface does not say which setter feeds which getter.
     */
    public String getOptionText();

    public AndroidFont getLabelFont();

    public AndroidColor getBorderColor();

    public int getOptionU();

    public int getOptionV();

    public int getOptionW();

    public int getOptionX();

    public boolean isOptionY();

    public AndroidFont getOptionFont();

    public String getText();

    /**
     * Parameter names in an interface do not bind implementations; only the method name and
     * parameter types form the contract.
     */
    public void setOptionFloatA(float sizeScale);

    public void setOptionIntA(int max);

    /**
     * drawContent declares a checked Exception, so every caller must catch or rethrow it; the
     * Canvas, Paint and RectF all come from the caller.
     */
    public void drawContent(Canvas can, Paint paint, RectF size) throws Exception;

    public void setForegroundColor(AndroidColor item);

    public void setFont(AndroidFont ft);

    public void setText(String textStr);

    public void setOptionFlagA(boolean fillSpaceFlag);

    public float getOptionFloatAb();

    public String getData();

    public void setOptionFloatB(float hFlag);

    public void setOptionIntB(int dpi);

    public void setBackgroundColor(AndroidColor bgColour);

    public void setLabelFont(AndroidFont ft);

    /**
     * setData takes any String; the interface itself places no null or empty check on it.
     */
    public void setData(String text);

    public void setOptionFlagB(boolean b);

    public float getOptionFloatBb();

    public int getOptionIntC();

    public void setOptionFloatC(float xdimension);

    public void setOptionIntC(int vSeparator);

    public void setBarColor(AndroidColor col);

    public void setOptionFontC(AndroidFont addTreeDepth);

    public void setOptionTextC(String displayValue);

    public void setOptionFlagC(boolean flag);

    public int getOptionIntCb();

    public void setOptionFloatD(float displayValue);

    public void setOptionIntD(int dTreeDepth);

    public void setTextColor(AndroidColor cas);

    public void setOptionFlagD(boolean b);

    public boolean isOptionD();

    public int getOptionIntDb();

    public void setOptionFloatE(float weightDataMaxLength);

    public void setOptionIntE(int pixelDim);

    public void setBorderColor(AndroidColor i);

    public void setOptionFlagE(boolean nodeBorder);

    public boolean isOptionE();

    public int getOptionIntF();

    public void setOptionFlagF(boolean show);

    public void setOptionFloatF(float decorElWidth);

    public void setOptionIntF(int part);

    public int getOptionIntG();

    public void setOptionFloatG(float nodeBufsize);

    public void setOptionFlagG(boolean clipText);

    public void setOptionIntG(int captionPercentage);

    public int getOptionIntH();

    public void setOptionFloatH(float dynamicFontSize);

    public void setOptionIntH(int charSpacing);

    public int getOptionIntI();

    public void setOptionFloatI(float maxTotalImageSize);

    public void setOptionIntI(int fixed_height);

    public void setOptionFloatJ(float maxImageHeight);

    public void setOptionIntJ(int addEmpty);

    public boolean isOptionJFlag();

    /**
     * setOptionIntK and setOptionIntP take an int, while their readers isOptionK and isOptionP
     * return a boolean, so the mapping from int to flag is left to implementations.
     */
    public void setOptionIntK(int flag);

    public boolean isOptionK();

    public int getOptionIntL();

    public void setOptionIntL(int text);

    public int getOptionIntM();

    public void setOptionIntM(int value);

    public int getOptionIntN();

    public void setOptionIntN(int textH);

    public int getOptionIntO();

    public void setOptionIntO(int second);

    public void setOptionIntP(int fontId);

    public boolean isOptionP();

    public int getOptionIntQ();

    public void setOptionIntQ(int customPoint);

    public int getOptionIntR();

    public void setOptionIntR(int floatLeft);

    public int getOptionIntS();

    public void setOptionIntS(int leftpos);

    public int getOptionIntT();

    public void setOptionIntT(int addRoundTime);

    public int getOptionIntU();

    public void setOptionIntU(int hasSep);

    public int getOptionIntV();

    public void setOptionIntV(int y);

    public int getOptionIntW();

    public void setOptionIntW(int geX);

    public int getOptionIntX();

    public void setOptionIntX(int charWidth);

    /**
     * getOptionIntY and getOptionFloatZ end the interface with one more int getter and one more
     * float getter.
     */
    public int getOptionIntY();

    public float getOptionFloatZ();
}
