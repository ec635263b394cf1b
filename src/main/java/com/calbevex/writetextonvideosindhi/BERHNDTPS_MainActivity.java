package com.calbevex.writetextonvideosindhi;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * The launcher. Picks a video from the gallery or records one with the camera, then opens the
 * editor on its file path.
 */
public class BERHNDTPS_MainActivity extends Activity {

    /**
     * True when the video comes from the camera; the editor then skips reading its size.
     */
    public static boolean check_cam_gell = false;
    Button btngallery, btncamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.berhndtps_activity_main);
        btngallery = findViewById(R.id.btngallery);
        btncamera = findViewById(R.id.btncamera);

        btngallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_cam_gell = false;
                BERHNDTPS_Utils.iscameravideo = false;
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.setType("video/*");
                startActivityForResult(galleryIntent, 111);
            }
        });
        btncamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_cam_gell = true;
                BERHNDTPS_Utils.iscameravideo = true;
                startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 222);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The gallery and the camera both answer with a content Uri; its data column holds
            // the video's file path.
            String path = null;
            Cursor cursor = getContentResolver().query(data.getData(),
                    new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
            if (path != null) {
                Intent intent = new Intent(BERHNDTPS_MainActivity.this, BERHNDTPS_EditVideo.class);
                intent.putExtra("path", path);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "video not found ", Toast.LENGTH_LONG).show();
            }
        }
    }
}
