package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Stands in for the phone's launcher, activity manager, gallery and camera apps and the user's
 * finger, for the start and the tests; and runs the Debian ffmpeg tools that stand in for its
 * media decoder.
 */
public final class Phone {

    private Phone() {
    }

    /** Runs a command and returns what it printed; fails when the command fails. */
    public static String run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (process.waitFor() != 0) {
                throw new IllegalStateException(String.join(" ", command) + " failed");
            }
            return out;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One entry of the first video stream or the container, such as "stream=width". */
    public static String probe(String path, String entry) {
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry,
                "-of", "default=nw=1:nk=1", path);
    }

    static int durationMillis(String path) {
        return (int) Math.round(Double.parseDouble(probe(path, "format=duration")) * 1000);
    }

    /** Opens the launcher's activity of the app, as a tap on its icon does. */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Opens the activity that the app started last; null when it started none. */
    public static Activity follow(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        return started == null ? null : open(started.intent);
    }

    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The user takes a moment to look at a new screen; what it posts for later runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands what a finished activity set as its result back to the activity that started it. */
    public static void result(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    /** The gallery or the camera, asked by the app for a video, answers with this file. */
    public static void answer(Activity from, File video) {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        Intent request = asked == null ? null : asked.intent;
        if (request != null && Intent.ACTION_CHOOSER.equals(request.getAction())) {
            request = request.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        if (request == null || !(Intent.ACTION_PICK.equals(request.getAction())
                || MediaStore.ACTION_VIDEO_CAPTURE.equals(request.getAction()))) {
            throw new IllegalStateException("the app asked for no video: " + request);
        }
        shadowOf(from).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().setData(PhoneGallery.uri(video)));
        idle();
    }

    /** A finger on the view: down at the first point, moved through the others, then up. */
    public static void touch(View view, float... points) {
        long time = SystemClock.uptimeMillis();
        int last = points.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, points[i], points[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP,
                points[last], points[last + 1], 0));
        idle();
    }

    /** Runs what the main looper has to do now; the app's System.exit ends no process here. */
    public static void idle() {
        while (true) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            } catch (PhoneApplication.ProcessEnd refused) {
                System.out.println(refused.getMessage());
            }
        }
    }

    /** Lets background work, such as ffmpeg, run until the dialog closes. */
    public static boolean untilClosed(Dialog dialog, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (dialog.isShowing() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return !dialog.isShowing();
    }
}
