package com.calbevex.writetextonvideosindhi;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.io.IOException;

import phone.Phone;

/**
 * Short test videos made with Debian's ffmpeg, the editor opened on one as the app opens it, and
 * the text and sticker screens used as a user does; for the tests and the start.
 */
public final class Clips {

    private Clips() {
    }

    static File make(String size, int seconds) throws IOException {
        return make(size, seconds, "libx264");
    }

    static File make(String size, int seconds, String encoder) throws IOException {
        File clip = File.createTempFile("clip", ".mp4");
        Phone.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=" + size + ":rate=25", "-pix_fmt", "yuv420p",
                "-c:v", encoder, clip.getPath());
        return clip;
    }

    /** Launches the app, picks the clip from the gallery and returns the editor it opens. */
    static BERHNDTPS_EditVideo openEditor(File clip) {
        Activity main = Phone.launch();
        main.findViewById(R.id.btngallery).performClick();
        Phone.answer(main, clip);
        return (BERHNDTPS_EditVideo) Phone.follow(main);
    }

    /** Writes the text on the editor's video through the text screen; returns that screen. */
    public static Activity addText(BERHNDTPS_EditVideo editor, String text) {
        editor.btntext.performClick();
        Activity addText = Phone.follow(editor);
        ((EditText) addText.findViewById(R.id.edittext)).setText(text);
        addText.findViewById(R.id.btndone).performClick();
        Phone.result(editor, addText);
        return addText;
    }

    /** Puts the sticker at that position of the sticker screen on the editor's video. */
    public static void addSticker(BERHNDTPS_EditVideo editor, int position) {
        editor.btnsticker.performClick();
        Activity sticker = Phone.follow(editor);
        GridView grid = sticker.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(position), position, position);
        Phone.result(editor, sticker);
    }
}
