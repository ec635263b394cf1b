package com.calbevex.writetextonvideosindhi;

import android.graphics.Bitmap;

/**
 * Hands the text and sticker screens' bitmaps over to the editor.
 */
public class BERHNDTPS_Util {

    public static Bitmap bmptext, bmpsticker;
}
