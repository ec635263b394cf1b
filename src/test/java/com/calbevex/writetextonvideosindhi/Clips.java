package com.calbevex.writetextonvideosindhi;

import android.app.Activity;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;

import phone.Phone;

/**
 * Short test videos made with Debian's ffmpeg, and the editor opened on one as the app opens it.
 */
final class Clips {

    private Clips() {
    }

    static File make(String size, int seconds) throws IOException {
        File clip = File.createTempFile("clip", ".mp4");
        Phone.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=" + size + ":rate=25", "-pix_fmt", "yuv420p",
                clip.getPath());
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
    static Activity addText(BERHNDTPS_EditVideo editor, String text) {
        editor.btntext.performClick();
        Activity addText = Phone.follow(editor);
        ((EditText) addText.findViewById(R.id.edittext)).setText(text);
        addText.findViewById(R.id.btndone).performClick();
        Phone.result(editor, addText);
        return addText;
    }
}
