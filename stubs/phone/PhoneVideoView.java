package phone;

import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Stands in for the phone's video player behind VideoView: the duration of the file given to
 * setVideoPath, read with Debian's ffprobe, and the end of playback, which pauses and calls the
 * completion listener once the rest of the video has played on the main looper's clock.
 */
@Implements(VideoView.class)
public class PhoneVideoView extends ShadowVideoView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            PhoneVideoView.super.pause();
            if (getOnCompletionListener() != null) {
                getOnCompletionListener().onCompletion(null);
            }
        }
    };

    @Implementation
    @Override
    protected void setVideoPath(String path) {
        super.setVideoPath(path);
        setDuration(Phone.durationMillis(path));
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        handler.removeCallbacks(end);
        handler.postDelayed(end, getDuration() - getCurrentPosition());
    }

    @Implementation
    @Override
    protected void pause() {
        super.pause();
        handler.removeCallbacks(end);
    }
}
