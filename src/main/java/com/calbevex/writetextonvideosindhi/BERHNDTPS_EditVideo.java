/*
 * Lets the user lay text and sticker overlays over a video and burns them into a new MP4 with
 * ffmpeg. onCreate loads the ffmpeg binary, plays the video named by the "path" extra, and sizes
 * an overlay frame to the video view. The text, sticker and gallery buttons open other screens
 * whose results come back through onActivityResult, which adds overlay views to that frame or
 * swaps in another video. Saving captures the frame as a bitmap scaled to the video's pixel size
 * and writes it to a temporary PNG; WatermarkTask then builds an overlay command that
 * execFFmpegBinary runs. On success the output is scanned into the media library, the display
 * screen opens and the process exits.
 */
package com.calbevex.writetextonvideosindhi;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.berhndtps.stickerView.BERHNDTPS_StickerView;
import com.berhndtps.stickerView.BERHNDTPS_TextStickerView;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BERHNDTPS_EditVideo extends Activity {

    VideoView video;
    ImageButton play, btnback;
    /**
     * Only its start value is used: onCreate sets it to 0, and WatermarkTask turns it into the
     * start seconds.
     */
    private BERHNDTPS_markVideoPlayerState videoPlayerState = new BERHNDTPS_markVideoPlayerState();
    MediaMetadataRetriever metaRetriever;
    /**
     * Pixel width and height of a video picked from the gallery; only the gallery result fills
     * them.
     */
    int[] videoSize = new int[2];
    ImageView btnvideo, btntext, btnsticker;
    LinearLayout lin;
    ImageButton btnsave;
    /**
     * Static list of the overlay views in the order they were added. Each onCreate replaces it
     * with a new list, and the delete and bring-to-top callbacks act on it.
     */
    private static ArrayList<View> mViews;
    /**
     * The sticker overlay that currently shows its edit handles. It is null until the first
     * sticker is added, and setCurrentEdit keeps it pointing at the newest or last tapped sticker.
     */
    private BERHNDTPS_StickerView mCurrentView;
    /**
     * Same role as mCurrentView, but for text overlays, kept by setCurrentTextEdit.
     */
    private BERHNDTPS_TextStickerView mCurrentTextView;
    FrameLayout frame;
    RelativeLayout rel;
    /**
     * Playback position in milliseconds at which a paused video resumes. onCreate restores it from
     * the saved state under "position".
     */
    private int position = 0;
    /**
     * path is the video being edited. imgpath is set by store() to the PNG it writes. imgX and
     * imgY are set to "0" on save and passed on to make.
     */
    String path, imgpath = null, imgX = null, imgY = null;
    ImageView temp;
    /**
     * These flags become true once a text or sticker overlay is added, and save goes ahead only
     * when at least one is true.
     */
    Boolean editor_text = false, editor_Sticker = false;

    Bitmap selectedImage = null;
    /**
     * Created and shown by the WatermarkTask constructor and dismissed by the ffmpeg callbacks, so
     * it is non-null whenever a command reports back.
     */
    ProgressDialog pd = null;
    // Create Object Of NotificationManager
    private NotificationManager notificationManager;
    // Create Object Of Notifications
    private Notification myNotification;
    FFmpeg ffmpeg;

    /**
     * Output file path. The background task sets it, and the ffmpeg success callback reads it to
     * scan and open the result.
     */
    String OutPath;
    /**
     * First frame of the video, read on save; its width and height size the overlay image in the
     * ffmpeg filter.
     */
    Bitmap bmpmeasure;
    /**
     * Width and height from the video's metadata, read in onCreate and again when a new video is
     * picked.
     */
    int vw,vh;
    static WatermarkTask task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.berhndtps_activity_editvideo);
        // The ffmpeg binary starts loading here, before any save can run a command; a failed load
        // is only logged.
        ffmpeg=FFmpeg.getInstance(getApplicationContext());
        loadFFMpegBinary();
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
        }

        mViews = new ArrayList<View>();
        video = findViewById(R.id.video);
        frame = findViewById(R.id.frame);
        play = findViewById(R.id.play);
        btnvideo = findViewById(R.id.btnvideo);
        btntext = findViewById(R.id.btntext);
        btnsticker = findViewById(R.id.btnsticker);
        btnsave = findViewById(R.id.btnsave);
        btnback = findViewById(R.id.btnback11);
        lin = findViewById(R.id.lin);
        rel = findViewById(R.id.rel);
        temp=findViewById(R.id.tempimg);

        MediaMetadataRetriever retriever=new MediaMetadataRetriever();
        // The starting video comes from the "path" string extra. getExtras() returns null when the
        // intent has no extras, so the caller must supply them.
        path = getIntent().getExtras().getString("path");

        videoPlayerState.setStart(0);
        video.setVideoPath(path);
        retriever.setDataSource(path);
        // When the main screen's check_cam_gell flag is set, the metadata size is not read, and vw
        // and vh keep their current values (zero on a new instance).
        if(BERHNDTPS_MainActivity.check_cam_gell==true)
            {

            }else
            {
                vw = Integer.valueOf( retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                vh = Integer.valueOf( retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            }
        // Frees the retriever's decoder as soon as the two metadata values have been read.
        release(retriever);
        btnback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        // Starting and pausing at once, then seeking to 0, leaves the prepared video paused on its
        // first frame until the user presses play.
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mpp) {
                video.start();
                video.pause();
                video.seekTo(0);
            }
        });
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (mCurrentTextView != null) {
                    mCurrentTextView.setInEdit(false);
                }


            }
        });

        // For Set Frame Width And Height
        Handler handler = new Handler();
        // The video view has no measured size until layout has run, so the frame is resized after
        // a 500 ms delay. It takes the view's width and height and is centred, which makes
        // overlays line up with the shown video.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(video
                        .getWidth(), video.getHeight());
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                frame.setLayoutParams(layoutParams);

            }
        }, 500);

        // Tapping the frame toggles playback. Pausing stores the current position and shows the
        // play icon; resuming hides the icon and seeks back to the stored position before
        // starting.
        frame.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                if (video.isPlaying()) {
                    video.pause();
                    position = video.getCurrentPosition();
                    play.setBackgroundResource(R.drawable.play1);

                } else {
                    play.setBackground(null);
                    video.seekTo(position);
                    video.start();

                }
            }
        });

        // Same toggle as a tap on the frame, so the button and the frame stay in step through the
        // shared position field.
        play.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                if (video.isPlaying()) {
                    video.pause();
                    position = video.getCurrentPosition();
                    play.setBackgroundResource(R.drawable.play1);

                } else {
                    play.setBackground(null);
                    video.seekTo(position);
                    video.start();

                }
            }
        });
        // At the end of the video the play icon comes back. position is not reset, so the next
        // play seeks to the last paused position.
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                video.pause();
                play.setBackgroundResource(R.drawable.play1);
            }
        });
        // Request code 555 is the text editor; its result is read from BERHNDTPS_Util.bmptext in
        // onActivityResult.
        btntext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BERHNDTPS_EditVideo.this,
                        BERHNDTPS_AddText.class);
                startActivityForResult(intent, 555);
            }
        });

        // Request code 999 is the sticker picker; its result is read from
        // BERHNDTPS_Util.bmpsticker.
        btnsticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BERHNDTPS_EditVideo.this,
                        BERHNDTPS_Sticker.class);
                startActivityForResult(intent, 999);
            }
        });
        // Request code 111 picks a video from the device's media store through a chooser.
        btnvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BERHNDTPS_Utils.iscameravideo = false;
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.setType("video/*");
                startActivityForResult(
                        Intent.createChooser(galleryIntent, "Select Video"), 111);

            }
        });
        btnsave.setOnClickListener(saveClickListener());
    }
   /**
    * Loads the ffmpeg binary asynchronously. Success and failure are only logged, and a device the
    * library cannot support is caught and logged too.
    */
   private void loadFFMpegBinary()
   {

       try {
           ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
               @Override
               public void onSuccess() {
                   super.onSuccess();
                   Log.e("Sucess to Load Libarary","sdsf");
               }

               @Override
               public void onFailure() {
                   Log.e("Fail to Load Libarary","sdsf");
               }
           });
       } catch (FFmpegNotSupportedException e) {
           Log.e("Fail to Load Libarary",""+e);
       }


   }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled pick or editor leaves the screen
        // unchanged.
        if(resultCode==RESULT_OK)
        {
            switch (requestCode) {
                case 555:
                    // A text overlay is added only when the editor left a bitmap in the shared
                    // static field.
                    if(BERHNDTPS_Util.bmptext!=null)
                    {
                        addTextStickerView();
                    }else
                    {
                        // With no bitmap, the screen finishes and restarts with its own intent and
                        // no transition, so it comes back with the original path and no overlays.
                        Intent intent = getIntent();
                        overridePendingTransition(0, 0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(intent);

                    }

                    break;
                case 999:
                    if(BERHNDTPS_Util.bmpsticker!=null)
                    {
                        addStickerView();

                    }else
                    {
                        Intent intent = getIntent();
                        overridePendingTransition(0, 0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(intent);

                    }
                    break;
                case 111:
                    // getPath turns the returned content URI into a file path through the media
                    // store's DATA column; null means no cursor was returned.
                    Uri selectedImageUri = data.getData();
                    String tempPath = getPath(selectedImageUri);
                    if (tempPath != null) {
                        path = tempPath;
                        video.setVideoPath(path);
                        MediaMetadataRetriever retriever=new MediaMetadataRetriever();
                        retriever.setDataSource(path);
                        // The new video's width and height are read into both videoSize and vw, vh
                        // before the retriever is released.
                        videoSize[0] = Integer.valueOf( retriever.
                                extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        videoSize[1] = Integer.valueOf( retriever.
                                extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        vw = Integer.valueOf( retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        vh = Integer.valueOf( retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        release(retriever);
                        // The frame is resized after the same 500 ms delay as in onCreate, because
                        // the video view is measured again for the new clip.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        video.getWidth(), video.getHeight());
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                frame.setLayoutParams(layoutParams);
                            }
                        }, 500);
                    }else
                    {
                        Toast.makeText(getApplicationContext(),"video not found ",Toast.LENGTH_LONG).show();

                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Builds the save handler. It pauses the video, hides all edit handles so they are not
     * captured, then flattens the overlay frame into a bitmap the size of the video and hands it
     * to store() and WatermarkTask.
     */
    private View.OnClickListener saveClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video.pause();
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (mCurrentTextView != null) {
                    mCurrentTextView.setInEdit(false);
                }

                // With no text or sticker added there is nothing to burn in, so only a toast is
                // shown.
                if (editor_text == true || editor_Sticker == true) {
                    metaRetriever = new MediaMetadataRetriever();
                    metaRetriever.setDataSource(path);
                    // getFrameAtTime() with no argument returns a frame near the start; make later
                    // uses its width and height to scale the overlay.
                    bmpmeasure=metaRetriever.getFrameAtTime();
                    float videowidth = Float.parseFloat(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    float videoheight = Float.parseFloat(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    release(metaRetriever);
                    // The video view's on-screen size is the base for converting captured view
                    // pixels into video pixels.
                    float framewidth = video.getWidth();
                    float frameheight = video.getHeight();
                    // Both branches run the same steps, so the result does not depend on whether
                    // the view is taller than it is wide.
                    if (frameheight > framewidth) {
                        Bitmap result = Bitmap
                                .createBitmap((int) videowidth,
                                        (int) videoheight, Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(result);

                        if (editor_text == true) {

                            // The frame was sized to the video view, so l usually equals
                            // framewidth. Example: l = framewidth = 1080, h = frameheight = 608,
                            // video 1920x1080 gives a capture scaled to 1920 by 608*1080/608 + 2 =
                            // 1082.
                            float l = frame.getWidth();
                            float h = frame.getHeight();
                            frame.setDrawingCacheEnabled(false);
                            frame.buildDrawingCache();
                            // The drawing cache holds the frame view with every overlay on it, so
                            // one capture covers text and stickers alike.
                            selectedImage = frame
                                    .getDrawingCache();
                            selectedImage = Bitmap.createScaledBitmap(
                                    selectedImage, (int) ((l * videowidth) / framewidth),
                                    (int) ((h * videoheight) / frameheight) + 2, true);

                                imgX = "0";
                                imgY = "0";

                        }
                        // Stickers scale the capture straight to the video size. When both flags
                        // are set this capture replaces the text one, which came from the same
                        // frame anyway.
                        if (editor_Sticker == true) {
                            float l = frame.getWidth();
                            float h = frame.getHeight();
                            frame.setDrawingCacheEnabled(false);
                            frame.buildDrawingCache();
                            selectedImage = frame.getDrawingCache();
                            selectedImage = Bitmap.createScaledBitmap(selectedImage,
                                    (int)videowidth, (int)videoheight, true);
                            imgX = "0";
                            imgY = "0";
                        }

                        // Drawn at 0,0 onto a video-sized canvas, so any extra rows from the +2 in
                        // the text scaling fall outside the result.
                        c.drawBitmap(selectedImage, 0, 0, null);
                        // From here selectedImage is the video-sized bitmap that store() writes.
                        selectedImage = result;
                    } else {
                        Bitmap result = Bitmap.createBitmap((int) videowidth, (int) videoheight, Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(result);

                        if (editor_text == true) {
                            float l = frame.getWidth();
                            float h = frame.getHeight();
                            frame.setDrawingCacheEnabled(false);
                            frame.buildDrawingCache();
                            selectedImage = frame
                                    .getDrawingCache();
                            selectedImage = Bitmap.createScaledBitmap(
                                    selectedImage, (int) ((l * videowidth) / framewidth),
                                    (int) ((h * videoheight) / frameheight) + 2, true);

                                imgX = "0";
                                imgY = "0";


                        }
                        if (editor_Sticker == true) {
                            float l = frame.getWidth();
                            float h = frame.getHeight();
                            frame.setDrawingCacheEnabled(false);
                            frame.buildDrawingCache();
                            selectedImage = frame.getDrawingCache();
                            selectedImage = Bitmap.createScaledBitmap(selectedImage,
                                    (int)videowidth, (int)videoheight, true);
                                imgX = "0";
                                imgY = "0";
                        }
                        c.drawBitmap(selectedImage, 0, 0, null);
                        selectedImage = result;
                    }
                    // store() must run first so imgpath names the new PNG before the task builds
                    // its command. The task's constructor shows the progress dialog on this
                    // thread.
                    store();
                    task=new WatermarkTask();
                    task.execute();
                } else {
                    Toast.makeText(BERHNDTPS_EditVideo.this,"Please Add Watermark!",Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Writes selectedImage as tmp.png under the Sticker/TMPIMG folder on external storage,
     * creating the folder and deleting any previous file first. Any exception is swallowed, and
     * imgpath then keeps its previous value.
     */
    private void store() {
        String extr = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Sticker/TMPIMG/";
        File f = new File(extr);
        if (!f.exists())
            f.mkdirs();
        String fname = "tmp.png";
        File file = new File(f, fname);
        if (file.exists())
            file.delete();
        try {
            // FOR STORE IMAGE
            if (selectedImage != null) {
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 90 has no effect on the output.
                selectedImage.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                // imgpath is set only after the stream is flushed and closed, so a write that
                // throws leaves it unchanged.
                imgpath = extr + "tmp.png";

            }
        } catch (Exception e) {
        }
    }
    /** Frees the retriever's decoder once its metadata and frame have been read. */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
        }
    }
    /**
     * Queries the DATA column for the URI and returns the first row's value. It returns null only
     * when the resolver gives no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if(cursor!=null)
        {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String data = cursor.getString(column_index);
            cursor.close();
            return data;
        }
        else return null;
    }
    /**
     * Runs one ffmpeg command asynchronously. If a command is already running, this call is
     * dropped. A failure closes the dialog and is logged.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    // The dialog from WatermarkTask is closed on failure as well, so the screen
                    // stays usable.
                    pd.dismiss();
                    Log.e(" FFMPEG Failed :", s);

                }

                @Override
                public void onSuccess(String s)
                {
                    // On success the dialog closes, the output file is registered through both a
                    // scanner connection and a scan broadcast, and the display screen is opened
                    // with its path.
                    pd.dismiss();
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    myNotification = new Notification(R.drawable.ic_launcher, "Notification!", System.currentTimeMillis());
                    File file = new File(OutPath);
                    MediaScannerConnection.scanFile(BERHNDTPS_EditVideo.this,new String[] { file.getAbsolutePath() }, new String[] { "mp4" }, null);
                    Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent1.setData(Uri.fromFile(new File(OutPath)));
                    sendBroadcast(intent1);
                    Intent in = new Intent(getApplicationContext(), BERHNDTPS_DisplayVideo.class);
                    in.putExtra("videourl", OutPath);
                    in.putExtra("isfrommain", true);
                    // NEW_TASK is needed because the intent is started with the application
                    // context; CLEAR_TOP drops the activities above an existing display screen.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);                   finish();
                    // The process ends right after finishing, so nothing after this line runs and
                    // static state such as mViews and the shared bitmaps is lost.
                    System.exit(0);

                }



                @Override
                public void onProgress(String s) {
                    Log.e(" FFMPEG onProgress :", s);

                }

                @Override
                public void onStart() {
                    Log.e(" FFMPEG onStart :", "data");
                }

                @Override
                public void onFinish() {


                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing for now
        }
    }
    /**
     * The constructor runs on the calling thread and shows a blocking dialog, so it must be
     * created on the main thread. The dialog is closed when the ffmpeg command succeeds or fails.
     */
    private class WatermarkTask extends AsyncTask<Void, Void, Void> {
        String inputFileName;
        private String outputformat;
        public WatermarkTask()
        {

            pd =new ProgressDialog(BERHNDTPS_EditVideo.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            final String startvideo= String.valueOf(videoPlayerState.getStart()/1000);
            // The duration in seconds, for example 12750 ms becomes "12.75", so -t keeps the whole
            // video.
            final String endvideo=String.valueOf(video.getDuration()/1000.0);
            // The output name ends in the current time in milliseconds, so each save writes a new
            // file in a folder named after the app.
            OutPath= Environment.getExternalStorageDirectory()+"/"+ getResources().getString(R.string.app_name)+"/video"+System.currentTimeMillis()+".mp4";
            File f = new File(OutPath).getParentFile();
            if (!f.exists())
                f.mkdirs();
            // make only builds the command and starts it; ffmpeg runs on, and the result arrives
            // later through the callbacks in execFFmpegBinary.
            make(path,OutPath,imgpath,startvideo,endvideo,imgX,imgY);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }
    /**
     * Builds the ffmpeg arguments as one '&'-joined string and splits it, so neither path may
     * contain '&'. Example: video /v/a.mp4, image /t/tmp.png, first frame 1920x1080 and endvideo
     * "12.75" give -y -i /v/a.mp4 -i /t/tmp.png -filter_complex
     * [1]scale=1920:1080:-1[b];[0:v][b]overlay and so on up to -t 12.75 and the output path.
     */
    void make(String Path,String OutPath,String imgPath,String startvideo,String endvideo,String imgX,String imgY)
    {

        // The overlay input is scaled to the size of the decoded first frame, so it covers the
        // video exactly when laid over it at the default 0,0.
        int bmph=bmpmeasure.getHeight();
        int bmpw=bmpmeasure.getWidth();
        // -y overwrites an existing output. The image is input 1, scaled to [b] and laid over the
        // video stream of input 0; the result is encoded with libx264 and aac at 30 fps, cut to
        // endvideo seconds, with the ultrafast preset.
        String complex="-y&" +
                "-i&" + Path + "&" +
                "-i&" + imgPath+ "&"+
               "-filter_complex&[1]scale="+bmpw+":"+bmph+":-1[b];[0:v][b]overlay"+"&"+
                "-vcodec&libx264&"+
                "-acodec&aac&"+
                "-r&30&"+
                "-t&"+
                endvideo+"&"+
                "-strict&experimental"+"&"+
                "-preset&ultrafast"+"&"
                +OutPath;
        String [] cmd=complex.split("&");
        if (cmd.length != 0) {
            execFFmpegBinary(cmd);
        } else {
            Toast.makeText(getApplicationContext(), "Command Empty", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Adds a sticker from BERHNDTPS_Util.bmpsticker as a full-frame overlay view, registers it in
     * mViews, makes it the active sticker and marks that a sticker exists so save can run.
     */
    private void addStickerView() {
        final BERHNDTPS_StickerView stickerView = new BERHNDTPS_StickerView(this);
        stickerView.SetStickerBitmap(BERHNDTPS_Util.bmpsticker);
        stickerView.setOperationListener(new BERHNDTPS_StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deleting removes the view from both the list and the frame. editor_Sticker stays
                // true afterwards.
                mViews.remove(stickerView);
                frame.removeView(stickerView);
            }

            @Override
            public void onEdit(BERHNDTPS_StickerView stickerView) {
                // mCurrentView is non-null here, because setCurrentEdit set it when this sticker
                // was added.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(BERHNDTPS_StickerView stickerView) {
                // Moves the sticker to the end of mViews. Example: [A, B, C] with A tapped gives
                // index 0, not the last index 2, so A is removed and appended: [B, C, A]. A
                // sticker already last is left in place.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                View stickerTemp = mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });

        // Each overlay covers the whole video view and is centred like the frame, so its
        // coordinates match the captured area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                video.getWidth(), video.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        frame.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
        editor_Sticker = true;
    }
    /**
     * Same as addStickerView, but for a text bitmap from BERHNDTPS_Util.bmptext, tracked through
     * mCurrentTextView and editor_text.
     */
    private void addTextStickerView() {
        final BERHNDTPS_TextStickerView stickerView = new BERHNDTPS_TextStickerView(this);
        stickerView.SetStickerBitmap(BERHNDTPS_Util.bmptext);
        stickerView.setOperationListener(new BERHNDTPS_TextStickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                frame.removeView(stickerView);
            }

            @Override
            public void onEdit(BERHNDTPS_TextStickerView view) {
                // The listener works on the view it captured, not the view parameter.
                // mCurrentTextView is non-null here, since setCurrentTextEdit set it when the view
                // was added.
                mCurrentTextView.setInEdit(false);
                mCurrentTextView = stickerView;
                mCurrentTextView.setInEdit(true);
            }

            @Override
            public void onTop(BERHNDTPS_TextStickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                View stickerTemp = mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                video.getWidth(), video.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        frame.addView(stickerView, layoutParams);
        // Text and sticker views are tracked in mViews so delete and bring-to-top can find them.
        mViews.add(stickerView);
        setCurrentTextEdit(stickerView);
        editor_text = true;
    }
    /**
     * Only one sticker shows edit handles at a time; text overlays are tracked separately through
     * mCurrentTextView.
     */
    private void setCurrentEdit(BERHNDTPS_StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }
    /**
     * Same as setCurrentEdit, but for text overlays: the previous text view loses its handles and
     * the new one gains them.
     */
    private void setCurrentTextEdit(BERHNDTPS_TextStickerView stickerView) {
        if (mCurrentTextView != null) {
            mCurrentTextView.setInEdit(false);
        }
        mCurrentTextView = stickerView;
        stickerView.setInEdit(true);
    }
    /**
     * After the default back handling finishes this screen, the main screen is started explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(BERHNDTPS_EditVideo.this, BERHNDTPS_MainActivity.class));
        finish();
    }



}
