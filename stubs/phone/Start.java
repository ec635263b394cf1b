package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;
import android.widget.VideoView;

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
 * The start: runs the app in Robolectric, the Android host here, from its launcher activity.
 * With -Dvideo=FILE the gallery answers the main screen's pick with FILE (with -Dcamera=true the
 * camera does), so the editor opens on it. Then -Dsteps, separated by ';', are done in turn:
 * play, tap (the frame's corner), end (the video plays out), text:WORDS, sticker:N (0 to 3),
 * touch:X1,Y1,X2,Y2,... (a finger on the frame, in its pixels), video:FILE, save, back.
 * After each it prints which screen is showing.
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
                step(step.trim());
                next(step.trim());
            }
        }
    }

    private void step(String step) throws Exception {
        String name = step.split(":", 2)[0];
        String arg = step.contains(":") ? step.split(":", 2)[1] : "";
        switch (name) {
            case "play":
                click(R.id.play);
                break;
            case "tap":
                Phone.touch(screen.findViewById(R.id.frame), 1, 1);
                break;
            case "end":
                VideoView video = (VideoView) screen.findViewById(R.id.video);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(video.getDuration()));
                break;
            case "text":
                click(R.id.btntext);
                Activity addText = Phone.follow(screen);
                ((EditText) addText.findViewById(R.id.edittext)).setText(arg);
                addText.findViewById(R.id.btndone).performClick();
                Phone.result(screen, addText);
                break;
            case "sticker":
                click(R.id.btnsticker);
                Activity sticker = Phone.follow(screen);
                GridView grid = (GridView) sticker.findViewById(R.id.grid);
                int position = Integer.parseInt(arg.isEmpty() ? "0" : arg);
                grid.performItemClick(grid.getChildAt(position), position, position);
                Phone.result(screen, sticker);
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
                if (saving != null && saving.isShowing() && Phone.untilFinished(screen, 120000)) {
                    String saved = shadowOf(screen).peekNextStartedActivity().getStringExtra("videourl");
                    Files.copy(Paths.get(saved), Paths.get("target", new File(saved).getName()),
                            StandardCopyOption.REPLACE_EXISTING);
                    System.out.println("saved " + saved + " (" + Phone.probe(saved, "stream=width,height")
                            .replace('\n', 'x') + "), copied to target/");
                }
                break;
            case "back":
                screen.onBackPressed();
                Phone.idle();
                break;
            default:
                throw new IllegalArgumentException("no such step: " + step);
        }
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        Phone.idle();
    }

    private void next(String step) {
        Activity opened = Phone.follow(screen);
        if (opened != null) {
            screen = opened;
        }
        show(step);
    }

    private void show(String step) {
        StringBuilder line = new StringBuilder("[" + step + "] showing " + screen.getClass().getSimpleName());
        View video = screen.findViewById(R.id.video);
        if (video instanceof VideoView) {
            line.append(", video ").append(shadowOf((VideoView) video).getVideoPath())
                    .append(((VideoView) video).isPlaying() ? " playing" : " paused");
        }
        View frame = screen.findViewById(R.id.frame);
        if (frame instanceof FrameLayout) {
            line.append(", ").append(((FrameLayout) frame).getChildCount()).append(" overlay(s) on a ")
                    .append(frame.getWidth()).append('x').append(frame.getHeight()).append(" frame");
        }
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            line.append(", toast \"").append(ShadowToast.getTextOfLatestToast()).append('"');
        }
        System.out.println(line);
    }
}
