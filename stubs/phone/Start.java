/*
 * Steps run in the order given, each as a name with an optional argument after the first colon (an
 * absent argument becomes "0"), so "touch:1,2,3,4" hands "1,2,3,4" to the touch step. Any activity
 * a step opened becomes the screen for later steps. A step name the switch does not know stops the
 * run with an IllegalArgumentException.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import com.calbevex.writetextonvideosindhi.BERHNDTPS_EditVideo;
import com.calbevex.writetextonvideosindhi.Clips;
import com.calbevex.writetextonvideosindhi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The start (see README): runs the app in Robolectric from its launcher activity, picks -Dvideo
 * from the gallery (or the camera, -Dcamera=true), then does -Dsteps, printing the screen shown.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private Activity screen;
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        screen = Phone.launch();
        show("launch");
        String video = System.getProperty("video");
        if (video != null) {
            click(Boolean.getBoolean("camera") ? R.id.btncamera : R.id.btngallery);
            Phone.answer(screen, new File(video).getAbsoluteFile());
            next("pick " + video);
        }
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                step(step.trim().split(":", 2));
                next(step.trim());
            }
        }
    }

    private void step(String[] step) throws Exception {
        String arg = step.length > 1 ? step[1] : "0";
        switch (step[0]) {
            case "play":
                click(R.id.play);
                break;
            case "tap":
                Phone.touch(screen.findViewById(R.id.frame), 1, 1);
                break;
            case "end":
                int duration = ((VideoView) screen.findViewById(R.id.video)).getDuration();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(duration));
                break;
            case "text":
                Clips.addText((BERHNDTPS_EditVideo) screen, arg);
                break;
            case "sticker":
                Clips.addSticker((BERHNDTPS_EditVideo) screen, Integer.parseInt(arg));
                break;
            case "touch":
                String[] numbers = arg.split(",");
                float[] points = new float[numbers.length];
                for (int i = 0; i < numbers.length; i++) {
                    points[i] = Float.parseFloat(numbers[i]);
                }
                Phone.touch(screen.findViewById(R.id.frame), points);
                break;
            case "video":
                click(R.id.btnvideo);
                Phone.answer(screen, new File(arg).getAbsoluteFile());
                break;
            case "save":
                click(R.id.btnsave);
                Dialog saving = ShadowDialog.getLatestDialog();
                if (saving != null && Phone.untilClosed(saving, 120000) && screen.isFinishing()) {
                    File saved = new File(shadowOf(screen).peekNextStartedActivity().getStringExtra("videourl"));
                    Files.copy(saved.toPath(), Paths.get("target", saved.getName()), StandardCopyOption.REPLACE_EXISTING);
                    System.out.println("saved " + saved + ", copied to target/");
                }
                break;
            case "back":
                screen.onBackPressed();
                Phone.idle();
                break;
            default:
                throw new IllegalArgumentException("no such step: " + step[0]);
        }
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        Phone.idle();
    }

    private void next(String step) {
        Activity opened = Phone.follow(screen);
        screen = opened != null ? opened : screen;
        show(step);
    }

    private void show(String step) {
        String line = "[" + step + "] showing " + screen.getClass().getSimpleName();
        VideoView video = screen.findViewById(R.id.video);
        if (video != null) {
            line += ", video " + shadowOf(video).getVideoPath() + (video.isPlaying() ? " playing" : " paused");
        }
        ViewGroup frame = screen.findViewById(R.id.frame);
        if (frame != null) {
            line += ", " + frame.getChildCount() + " overlay(s)";
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            line += ", dialog showing";
        }
        // A toast is printed only when it differs from the one last printed, so one toast is not
        // reported again after every later step.
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            line += ", toast \"" + ShadowToast.getTextOfLatestToast() + "\"";
        }
        System.out.println(line);
    }
}
