package phone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

/**
 * Stands in for the phone's media decoder behind MediaMetadataRetriever: the width, height and
 * duration of the file given to setDataSource, and its first frame, read from the file itself
 * with Debian's ffprobe and ffmpeg.
 */
@Implements(MediaMetadataRetriever.class)
public class PhoneMediaRetriever extends ShadowMediaMetadataRetriever {

    private String path;
    /** Width, height and duration in seconds, probed once per file. */
    private String[] probed;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        this.path = path;
        probed = Phone.probe(path, "stream=width,height:format=duration").split("\n");
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return probed[0];
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return probed[1];
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(Math.round(Double.parseDouble(probed[2]) * 1000));
            default:
                return null;
        }
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime() {
        try {
            File frame = File.createTempFile("frame", ".png");
            Phone.run("ffmpeg", "-v", "error", "-y", "-i", path, "-frames:v", "1", frame.getPath());
            return BitmapFactory.decodeFile(frame.getPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
