package com.calbevex.writetextonvideosindhi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the saved video given in the "videourl" extra.
 */
public class BERHNDTPS_DisplayVideo extends Activity {

    VideoView video;
    boolean isfrommain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.berhndtps_activity_displayvideo);
        video = findViewById(R.id.video);
        isfrommain = getIntent().getBooleanExtra("isfrommain", false);
        video.setVideoPath(getIntent().getStringExtra("videourl"));
        video.start();
    }

    /**
     * Coming from a save, back opens the main screen as the editor's back does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isfrommain) {
            startActivity(new Intent(BERHNDTPS_DisplayVideo.this, BERHNDTPS_MainActivity.class));
            finish();
        }
    }
}
