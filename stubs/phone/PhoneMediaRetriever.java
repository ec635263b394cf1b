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

    @Implementation
    @Override
    protected void setDataSource(String path) {
        this.path = path;
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return Phone.probe(path, "stream=width");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return Phone.probe(path, "stream=height");
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(Phone.durationMillis(path));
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
