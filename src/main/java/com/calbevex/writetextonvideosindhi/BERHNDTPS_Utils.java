package com.calbevex.writetextonvideosindhi;

/**
 * True when the video being edited was recorded with the camera.
 */
public class BERHNDTPS_Utils {

    public static boolean iscameravideo = false;
}
