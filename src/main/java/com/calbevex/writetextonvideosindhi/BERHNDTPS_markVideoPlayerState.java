package com.calbevex.writetextonvideosindhi;

/**
 * The point of the video, in milliseconds, that a save starts from.
 */
public class BERHNDTPS_markVideoPlayerState {

    private int start;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
