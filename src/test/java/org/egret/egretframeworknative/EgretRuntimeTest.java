/*
 * Exercises the runtime end to end against Engine.received. It covers the lifecycle and its native
 * call order, init with missing arguments, how the video base URL is chosen, how stopping affects
 * the render mode, and when clearGameFiles removes the game folder.
 */
package org.egret.egretframeworknative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.egret.egretframeworknative.egretjni.EGTVideoHelper;
import org.egret.egretframeworknative.engine.EgretGameEngineBase;
import org.egret.game.session.GameSession;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import standin.Engine;

public class EgretRuntimeTest extends RuntimeTestCase {
    @Test
    public void runtimeStartsPausesResumesStopsAndIsDestroyed() throws Exception {
        assertEquals("stand-in", EgretRuntime.getRuntimeVersion());
        EgretRuntime runtime = start();
        FrameLayout layout = runtime.frameLayout;
        // Showing the layout first is what makes the later stop switch the GL view to on-demand
        // rendering.
        this.activity.setContentView(layout);
        GL2JNIView glView = layout.findViewById(99999);
        assertEquals("g1", getStaticField(GameSession.class, "gameId"));
        runtime.pause();
        runtime.resume();
        runtime.stopGame();
        // The native stop is recorded asynchronously, so the test waits for its record.
        assertTrue(Engine.waitFor("nativeStop"));
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, glView.getRenderMode());
        assertNull(getStaticField(GameSession.class, "gameId"));
        Object executor = RuntimeHub.getService(EgretRuntime.EXECUTOR);
        runtime.destroy2();
        // idle runs the tasks queued on the main looper, so the emptied layout can be checked
        // afterwards.
        idle();
        assertEquals(0, layout.getChildCount());
        assertTrue(((ExecutorService) ReflectionHelpers.getField(executor, "pool")).isShutdown());
        assertNull(RuntimeHub.getService(EgretRuntime.EXECUTOR));
        // Each pause sends the hub's nativeOnPause before the game's nativePause, and each resume
        // sends nativeOnResume before nativeResume.
        assertEquals(List.of("nativeStart " + this.gameRoot.getPath(), "nativeOnPause", "nativePause", "nativeOnResume",
                "nativeResume", "nativeStop", "nativeDestroy"), Engine.received);
    }

    @Test
    public void initWithoutContextOrEngineStartsNothingAndVideosLoadFromTheUpdateUrlElseTheLoaderUrlsFolder() {
        EgretRuntime runtime = new EgretRuntime();
        runtime.init(null, new EgretGameEngineBase() {
        });
        runtime.init(this.activity, null);
        // Neither a null context nor a null engine produces any native call.
        assertEquals(List.of(), Engine.received);
        start();
        // Without an update URL, the base is the loader URL with its file name loader.json
        // removed.
        assertEquals("http://localhost/game/", getStaticField(EGTVideoHelper.class, "remoteURL"));
        this.options.put(EgretRuntime.OPTION_GAME_UPDATE_URL, "http://localhost/update/");
        start();
        assertEquals("http://localhost/update/", getStaticField(EGTVideoHelper.class, "remoteURL"));
    }

    @Test
    public void stopWithTheViewHiddenKeepsRenderingAndGameFilesAreClearedOnlyWhenThere() throws Exception {
        EgretRuntime runtime = start();
        runtime.stopGame();
        assertTrue(Engine.waitFor("nativeStop"));
        // The layout was never shown in this test, so stopping leaves rendering continuous.
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, ((GL2JNIView) RuntimeHub.getService(EgretRuntime.GLVIEW)).getRenderMode());
        // Returns -1 when the game root is missing, and again when it exists but is empty.
        assertEquals(-1, runtime.clearGameFiles());
        this.gameRoot.mkdirs();
        assertEquals(-1, runtime.clearGameFiles());
        new File(this.gameRoot, "res").mkdirs();
        new File(this.gameRoot, "res/a.png").createNewFile();
        // With content inside, it returns 1 and the root folder itself is gone.
        assertEquals(1, runtime.clearGameFiles());
        assertFalse(this.gameRoot.exists());
    }
}
