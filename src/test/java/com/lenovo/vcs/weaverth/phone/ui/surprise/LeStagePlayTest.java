package com.lenovo.vcs.weaverth.phone.ui.surprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Playing a surprise: a downloaded surprise's config.xml is built into a stage
 * (LeStageBuildRunnable, LeStageXmlHelper) and each frame moves its bones as the animations say.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeStagePlayTest {

    /**
     * Writes a 200x200 picture and a config with one bone on a 480x640 stage, builds it, then fits
     * it to a 960x1280 view.
     */
    private LeStage build(String anim) throws Exception {
        // nanoTime gives each build its own directory.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sp" + System.nanoTime());
        dir.mkdirs();
        FileOutputStream png = new FileOutputStream(new File(dir, "pic.png"));
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        FileOutputStream xml = new FileOutputStream(new File(dir, "config.xml"));
        xml.write(("<stage id=\"kiss\" w=\"480\" h=\"640\" dr=\"2000\" pic=\"pic.png\"><actor>"
                + "<bone x=\"0\" y=\"0\" w=\"50\" h=\"50\" ly=\"1\">" + anim + "</bone></actor></stage>").getBytes("UTF-8"));
        xml.close();
        LeStage stage = new LeStage(new File(dir, "config.xml").getAbsolutePath());
        stage.init(RuntimeEnvironment.getApplication());
        // built on its own thread: wait for the picture (a broken config never gets one)
        for (int i = 0; i < 300 && stage.aryBmp[0] == null; i++) {
            Thread.sleep(10);
        }
        // Twice the stage's 480x640 size, giving the scale of 2 the first test expects.
        stage.resizeStage(960, 1280, 0, 0);
        return stage;
    }

    @Test
    public void boneMovesAndFadesHalfwayThroughItsAnimation() throws Exception {
        LeStage stage = build("<anim start=\"0\" end=\"1\" from=\"0,0,100,100\" to=\"100,100,200,200\" alpha=\"255,0\"/>");
        assertEquals("kiss", stage.id);
        assertEquals(2000, stage.dr);
        assertTrue(stage.isDrawing());

        // 0.5f is the halfway point of an animation running from 0 to 1.
        stage.drawRp(new Canvas(Bitmap.createBitmap(960, 1280, Bitmap.Config.ARGB_8888)), 0.5f);

        LeBone bone = stage.lst.get(0).lst.get(0);
        // stage 480x640 in a 960x1280 view: scale 2, so the halfway rect (50,50,150,150) doubles
        assertEquals(new Rect(100, 100, 300, 300), bone.rc.rcDst);
        // Alpha from 255 to 0 at halfway is 127.5, expected as 128.
        assertEquals(128, bone.alpha);
    }

    @Test
    public void malformedAnimationLeavesNothingToDraw() throws Exception {
        // "from" has three numbers and there is no "to", which must leave nothing to draw.
        LeStage stage = build("<anim start=\"0\" end=\"1\" from=\"0,0,100\"/>");
        assertFalse(stage.isDrawing());
    }
}
