/*
 * Tests text and sticker overlays added as children of the editor's frame. Touches are sent to the
 * frame, which offers them to the overlays first; one no overlay consumes reaches the frame and
 * toggles playback, so isPlaying shows whether a touch passed through.
 */
package com.calbevex.writetextonvideosindhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.berhndtps.stickerView.BERHNDTPS_StickerView;
import com.berhndtps.stickerView.BERHNDTPS_TextStickerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class BERHNDTPS_OverlayTest {

    private static File clip;

    @BeforeClass
    public static void makeClip() throws Exception {
        clip = Clips.make("320x240", 1);
    }

    @Test
    public void textScreenPutsTextOverVideoAndRefusesEmptyText() {
        BERHNDTPS_EditVideo editor = Clips.openEditor(clip);
        // Spaces alone trim to empty, giving the toast, leaving the screen open and adding no
        // overlay.
        Activity addText = Clips.addText(editor, "   ");
        assertEquals("Please Enter Text!", ShadowToast.getTextOfLatestToast());
        assertFalse(addText.isFinishing());
        assertEquals(0, editor.frame.getChildCount());

        // Non-Latin text still gives a bitmap of positive size.
        Clips.addText(editor, "سنڌي لکت");
        assertEquals(1, editor.frame.getChildCount());
        assertTrue(editor.frame.getChildAt(0) instanceof BERHNDTPS_TextStickerView);
        assertTrue(BERHNDTPS_Util.bmptext.getWidth() > 0 && BERHNDTPS_Util.bmptext.getHeight() > 0);
    }

    @Test
    public void stickerScreenPutsTappedStickerOverVideo() {
        BERHNDTPS_EditVideo editor = Clips.openEditor(clip);
        Clips.addSticker(editor, 2);
        assertEquals(1, editor.frame.getChildCount());
        // The exact class, so a sticker does not come as the text subclass.
        assertEquals(BERHNDTPS_StickerView.class, editor.frame.getChildAt(0).getClass());
        assertEquals(R.drawable.sticker3, shadowOf(BERHNDTPS_Util.bmpsticker).getCreatedFromResId());
    }

    @Test
    public void dragMovesResizeGrowsAndTouchOffReachesFrame() {
        BERHNDTPS_EditVideo editor = Clips.openEditor(clip);
        Clips.addSticker(editor, 0);
        View sticker = editor.frame.getChildAt(0);
        // The sticker view fills the frame, so its centre is where the sticker bitmap first sits.
        float x = sticker.getWidth() / 2f, y = sticker.getHeight() / 2f;
        float half = BERHNDTPS_Util.bmpsticker.getWidth() / 2f;

        // Drags the sticker from the centre 80 px up and left in two moves.
        Phone.touch(editor.frame, x, y, x - 40, y - 40, x - 80, y - 80);
        // Nothing is left at the old centre, so the tap reaches the frame and starts playback.
        Phone.touch(editor.frame, x, y);
        assertTrue("a tap where the sticker was reaches the frame", editor.video.isPlaying());
        // The moved sticker consumes this tap, so playback is not toggled off.
        Phone.touch(editor.frame, x - 80, y - 80);
        assertTrue("a tap on the moved sticker does not", editor.video.isPlaying());

        // The resize handle, dragged out by half the sticker's size, makes it twice as large.
        Phone.touch(editor.frame, x - 80 + half, y - 80 + half, x - 80 + 2 * half, y - 80 + 2 * half);
        // The handle went from half to twice half from the centre on each axis, doubling the
        // scale, so the half-width is now 2 half: 1.5 half is inside and 2.5 half outside.
        Phone.touch(editor.frame, x - 80 + 1.5f * half, y - 80);
        assertTrue("a tap inside the grown sticker does not reach the frame", editor.video.isPlaying());
        // Outside the grown sticker the tap reaches the frame and toggles playback off.
        Phone.touch(editor.frame, x - 80 + 2.5f * half, y - 80);
        assertFalse(editor.video.isPlaying());
    }

    @Test
    public void deleteHandleRemovesOverlay() {
        BERHNDTPS_EditVideo editor = Clips.openEditor(clip);
        Clips.addSticker(editor, 1);
        View sticker = editor.frame.getChildAt(0);
        float half = BERHNDTPS_Util.bmpsticker.getWidth() / 2f;
        // The delete handle sits at the bitmap's top-left corner, half a sticker up and left of
        // the centre; one tap removes the overlay.
        Phone.touch(editor.frame, sticker.getWidth() / 2f - half, sticker.getHeight() / 2f - half);
        assertEquals(0, editor.frame.getChildCount());
    }

    @Test
    public void touchingStickerOverTextSelectsItWithoutThrowing() {
        BERHNDTPS_EditVideo editor = Clips.openEditor(clip);
        // The sticker is added after the text, so it is child 1 and is offered the touch first.
        Clips.addText(editor, "Hello");
        Clips.addSticker(editor, 0);
        View sticker = editor.frame.getChildAt(1);
        Phone.touch(editor.frame, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        assertEquals(2, editor.frame.getChildCount());
        // The sticker consumes the touch, so the frame never sees it and the video stays paused.
        assertFalse(editor.video.isPlaying());
    }
}
