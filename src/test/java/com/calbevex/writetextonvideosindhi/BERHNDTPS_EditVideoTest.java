/*
 * Robolectric tests of the editor's playback toggle, video replacement and back button; each test
 * opens the editor through the gallery flow. The clips are made once per class with ffmpeg: a
 * 2-second 320x240 one and a 1-second 240x320 portrait one to show the size being read again.
 */
package com.calbevex.writetextonvideosindhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class BERHNDTPS_EditVideoTest {

    private static File clip, portrait;

    @BeforeClass
    public static void makeClips() throws Exception {
        clip = Clips.make("320x240", 2);
        portrait = Clips.make("240x320", 1);
    }

    @Test
    public void playButtonAndFrameTapTogglePlaybackAndEndShowsPlay() {
        BERHNDTPS_EditVideo editor = Clips.openEditor(clip);
        // A paused player shows play1 as the button background and a playing one shows none; the
        // button toggles between them.
        editor.play.performClick();
        assertTrue(editor.video.isPlaying());
        assertNull(editor.play.getBackground());
        editor.play.performClick();
        assertFalse(editor.video.isPlaying());
        assertEquals(R.drawable.play1, shadowOf(editor.play.getBackground()).getCreatedFromResId());

        // A tap on the frame itself starts playback too.
        Phone.touch(editor.frame, 1, 1);
        assertTrue(editor.video.isPlaying());
        assertNull(editor.play.getBackground());
        // Idling 2000 ms lets the 2-second clip reach its end, after which the play icon comes
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(editor.video.isPlaying());
        assertEquals(R.drawable.play1, shadowOf(editor.play.getBackground()).getCreatedFromResId());
    }

    @Test
    public void videoButtonReplacesVideoOrSaysNotFound() {
        BERHNDTPS_EditVideo editor = Clips.openEditor(clip);
        editor.btnvideo.performClick();
        // Picking the portrait clip replaces the video and its width and height become 240 and
        // 320.
        Phone.answer(editor, portrait);
        assertEquals(portrait.getAbsolutePath(), shadowOf(editor.video).getVideoPath());
        assertEquals(240, editor.vw);
        assertEquals(320, editor.vh);

        editor.btnvideo.performClick();
        // A file that does not exist gives the toast and leaves the previous video in place.
        Phone.answer(editor, new File(portrait.getParent(), "missing.mp4"));
        assertEquals("video not found ", ShadowToast.getTextOfLatestToast());
        assertEquals(portrait.getAbsolutePath(), shadowOf(editor.video).getVideoPath());
    }

    @Test
    public void backOpensMainScreenAndFinishes() {
        BERHNDTPS_EditVideo editor = Clips.openEditor(clip);
        editor.btnback.performClick();
        assertTrue(editor.isFinishing());
        assertTrue(Phone.follow(editor) instanceof BERHNDTPS_MainActivity);
    }
}
