package org.egret.egretframeworknative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.widget.FrameLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.egret.egretframeworknative.egretjni.EGTVideoHelper;
import org.egret.egretframeworknative.egretjni.EgretEditText;
import org.egret.egretframeworknative.engine.EgretGameEngineBase;
import org.egret.egretframeworknative.engine.GameOptions;
import org.egret.game.session.GameSession;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class EgretRuntimeTest {
    Activity activity;
    File gameRoot;
    HashMap<String, Object> options = new HashMap<String, Object>();

    @Before
    public void setUp() {
        Engine.reset();
        this.activity = Robolectric.setupActivity(Activity.class);
        this.gameRoot = new File(this.activity.getFilesDir(), "game");
        this.options.put(EgretRuntime.OPTION_EGRET_GAME_ROOT, this.gameRoot.getPath());
        this.options.put(EgretRuntime.OPTION_GAME_ID, "g1");
        this.options.put(EgretRuntime.OPTION_GAME_LOADER_URL, "http://localhost/game/loader.json");
        GameOptions.getInstance().setOptions(this.options);
    }

    /** Starts a runtime as an app does and shows its layout when asked. */
    EgretRuntime start(boolean show) {
        EgretRuntime runtime = new EgretRuntime();
        runtime.init(this.activity, new EgretGameEngineBase() {
        });
        FrameLayout layout = runtime.getFrameLayout();
        if (show) {
            this.activity.setContentView(layout);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return runtime;
    }

    @Test
    public void runtimeStartsPausesResumesStopsAndIsDestroyed() throws Exception {
        assertEquals("stand-in", EgretRuntime.getRuntimeVersion());
        EgretRuntime runtime = start(true);
        assertSame(this.activity, RuntimeHub.getService("app_context"));
        assertTrue(RuntimeHub.getService(EgretRuntime.PLUGIN_MANAGER) instanceof GameManager);
        assertSame(runtime, RuntimeHub.getService(EgretRuntime.EGT_RUNTIME));
        FrameLayout layout = runtime.frameLayout;
        assertTrue(layout.findViewById(889999) instanceof EgretEditText);
        GL2JNIView glView = layout.findViewById(99999);
        assertEquals("g1", ReflectionHelpers.getStaticField(GameSession.class, "gameId"));
        runtime.pause();
        runtime.resume();
        runtime.stopGame();
        assertTrue(Engine.waitFor("nativeStop"));
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, glView.getRenderMode());
        assertNull(ReflectionHelpers.getStaticField(GameSession.class, "gameId"));
        Object executor = RuntimeHub.getService(EgretRuntime.EXECUTOR);
        runtime.destroy2();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, layout.getChildCount());
        assertTrue(((ExecutorService) ReflectionHelpers.getField(executor, "pool")).isShutdown());
        assertNull(RuntimeHub.getService(EgretRuntime.EXECUTOR));
        assertEquals(List.of("nativeStart " + this.gameRoot.getPath(), "nativeOnPause", "nativePause", "nativeOnResume",
                "nativeResume", "nativeStop", "nativeDestroy"), Engine.received);
    }

    @Test
    public void initWithoutContextOrEngineStartsNothing() {
        EgretRuntime runtime = new EgretRuntime();
        runtime.init(null, new EgretGameEngineBase() {
        });
        runtime.init(this.activity, null);
        assertNull(RuntimeHub.getService("app_context"));
        assertEquals(List.of(), Engine.received);
    }

    @Test
    public void videoUrlIsTheUpdateUrlElseTheLoaderUrlsFolder() {
        start(false);
        assertEquals("http://localhost/game/", ReflectionHelpers.getStaticField(EGTVideoHelper.class, "remoteURL"));
        this.options.put(EgretRuntime.OPTION_GAME_UPDATE_URL, "http://localhost/update/");
        start(false);
        assertEquals("http://localhost/update/", ReflectionHelpers.getStaticField(EGTVideoHelper.class, "remoteURL"));
    }

    @Test
    public void stopWithTheViewHiddenStopsWithoutStoppingRendering() throws Exception {
        EgretRuntime runtime = start(false);
        runtime.stopGame();
        assertTrue(Engine.waitFor("nativeStop"));
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, ((GL2JNIView) runtime.frameLayout.findViewById(99999)).getRenderMode());
    }

    @Test
    public void clearGameFilesDeletesTheGameRootOnlyWhenItHoldsFiles() throws Exception {
        EgretRuntime runtime = start(false);
        assertEquals(-1, runtime.clearGameFiles());
        this.gameRoot.mkdirs();
        assertEquals(-1, runtime.clearGameFiles());
        new File(this.gameRoot, "res").mkdirs();
        new File(this.gameRoot, "res/a.png").createNewFile();
        assertEquals(1, runtime.clearGameFiles());
        assertFalse(this.gameRoot.exists());
    }
}
