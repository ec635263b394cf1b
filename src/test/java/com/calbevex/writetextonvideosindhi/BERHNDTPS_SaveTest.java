/*
 * Tests saving: the save shows a dialog while ffmpeg runs in the background, and untilClosed pumps
 * the main looper until it closes or 60 s pass. Success finishes the editor and starts the display
 * screen with isfrommain and a videourl in the app's folder; failure closes the dialog and keeps
 * the editor.
 */
package com.calbevex.writetextonvideosindhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class BERHNDTPS_SaveTest {

    private static File clip;

    @BeforeClass
    public static void makeClip() throws Exception {
        clip = Clips.make("320x240", 2);
    }

    /**
     * The folder, named after app_name on external storage, where saved videos are written.
     */
    private static File appFolder(BERHNDTPS_EditVideo editor) {
        return new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
    }

    @Test
    public void saveBurnsOverlayIntoNewVideoAndShowsIt() {
        BERHNDTPS_EditVideo editor = Clips.openEditor(clip);
        Clips.addText(editor, "Hello");

        editor.btnsave.performClick();
        // The latest dialog is the one the save showed; true means it closed within 60 s.
        assertTrue("ffmpeg finished", Phone.untilClosed(ShadowDialog.getLatestDialog(), 60000));
        assertTrue(editor.isFinishing());
        Intent shown = shadowOf(editor).getNextStartedActivity();
        assertEquals(BERHNDTPS_DisplayVideo.class.getName(), shown.getComponent().getClassName());
        assertTrue(shown.getBooleanExtra("isfrommain", false));
        File saved = new File(shown.getStringExtra("videourl"));
        assertEquals(appFolder(editor), saved.getParentFile());
        // ffprobe prints width and height on separate lines, so this shows the saved video kept
        // the clip's 320x240.
        assertEquals("320\n240", Phone.probe(saved.getPath(), "stream=width,height"));
    }

    @Test
    public void failedSaveClosesDialogAndStaysInEditor() throws Exception {
        // An MPEG-4 video may have an odd size; x264, which the save encodes with, refuses it.
        BERHNDTPS_EditVideo editor = Clips.openEditor(Clips.make("321x241", 1, "mpeg4"));
        Clips.addText(editor, "Hello");

        editor.btnsave.performClick();
        assertTrue("ffmpeg failed", Phone.untilClosed(ShadowDialog.getLatestDialog(), 60000));
        // The dialog closed on failure, yet the editor does not finish.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void saveWithoutOverlayWritesNothing() {
        BERHNDTPS_EditVideo editor = Clips.openEditor(clip);
        editor.btnsave.performClick();
        // Runs the queued main-looper work so the toast has been shown.
        Phone.idle();
        assertEquals("Please Add Watermark!", ShadowToast.getTextOfLatestToast());
        // With no overlay nothing is written and the folder is not even created.
        assertFalse(appFolder(editor).exists());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void displayPlaysVideoAndBackFromSaveOpensMainScreen() {
        // With isfrommain true, back finishes the screen and opens the main screen.
        Intent intent = new Intent().putExtra("videourl", clip.getPath()).putExtra("isfrommain", true);
        BERHNDTPS_DisplayVideo display = Robolectric.buildActivity(BERHNDTPS_DisplayVideo.class, intent)
                .setup().get();
        assertEquals(clip.getPath(), shadowOf(display.video).getVideoPath());
        assertTrue(display.video.isPlaying());
        display.onBackPressed();
        assertTrue(display.isFinishing());
        assertTrue(Phone.follow(display) instanceof BERHNDTPS_MainActivity);

        display = Robolectric.buildActivity(BERHNDTPS_DisplayVideo.class,
                new Intent().putExtra("videourl", clip.getPath())).setup().get();
        display.onBackPressed();
        // Without the extra it defaults to false, so back starts nothing and follow returns null.
        assertNull(Phone.follow(display));
    }
}
