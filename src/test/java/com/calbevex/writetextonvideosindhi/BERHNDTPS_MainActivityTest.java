/*
 * Tests the launcher screen and its gallery and camera flows into the editor. check_cam_gell and
 * iscameravideo are static, so they keep their values between tests in the same run.
 */
package com.calbevex.writetextonvideosindhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class BERHNDTPS_MainActivityTest {

    private static File clip;

    @BeforeClass
    public static void makeClip() throws Exception {
        clip = Clips.make("320x240", 1);
    }

    @Test
    public void launcherOpensMainScreen() {
        Activity main = Phone.launch();
        assertTrue(main instanceof BERHNDTPS_MainActivity);
        assertNotNull(main.findViewById(R.id.btngallery));
        assertNotNull(main.findViewById(R.id.btncamera));
    }

    @Test
    public void galleryPickOpensEditorOnItsPath() {
        // Set true first so that the false assert below shows the gallery button reset it.
        BERHNDTPS_MainActivity.check_cam_gell = true;
        BERHNDTPS_EditVideo editor = Clips.openEditor(clip);
        assertEquals(clip.getAbsolutePath(), editor.getIntent().getStringExtra("path"));
        assertFalse(BERHNDTPS_MainActivity.check_cam_gell);
        // A gallery clip has its size read, giving the clip's 320x240.
        assertEquals(320, editor.vw);
        assertEquals(240, editor.vh);
    }

    @Test
    public void cameraRecordingOpensEditorInCameraMode() {
        Activity main = Phone.launch();
        main.findViewById(R.id.btncamera).performClick();
        // The camera is answered with the same file; its path reaches the editor and both static
        // flags stay true.
        Phone.answer(main, clip);
        Activity editor = Phone.follow(main);
        assertTrue(editor instanceof BERHNDTPS_EditVideo);
        assertEquals(clip.getAbsolutePath(), editor.getIntent().getStringExtra("path"));
        assertTrue(BERHNDTPS_MainActivity.check_cam_gell);
        assertTrue(BERHNDTPS_Utils.iscameravideo);
    }
}
