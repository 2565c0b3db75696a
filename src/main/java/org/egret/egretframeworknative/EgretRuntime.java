/*
 * Creates, wires and tears down the Egret runtime inside an Android host. Loading the class loads
 * the "egret" native library, and the constructor resets RuntimeHub and registers the core
 * services under string keys, through which the rest of the program finds them. init must run
 * before getFrameLayout, getEditText and the other view accessors, because it sets the context
 * reference those methods read. getFrameLayout then builds the view tree: the edit text, the GL
 * view, the optional plugin manager and the video helper. pause and resume forward to the hub, the
 * game manager and the GL view, while stopGame and destroy2 take things down in a fixed order.
 */
package org.egret.egretframeworknative;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.ref.WeakReference;

import org.egret.android.gameloader.GameLoader;
import org.egret.android.websocket.jni.WebSocketManager;
import org.egret.egretframeworknative.egretjni.BitmapTool;
import org.egret.egretframeworknative.egretjni.EGTAudioEngine;
import org.egret.egretframeworknative.egretjni.EGTBitmap;
import org.egret.egretframeworknative.egretjni.EGTVideoHelper;
import org.egret.egretframeworknative.egretjni.EgretEditText;
import org.egret.egretframeworknative.egretjni.FileTool;
import org.egret.egretframeworknative.egretjni.TTFUtil;
import org.egret.egretframeworknative.engine.EgretGameEngineBase;
import org.egret.egretframeworknative.engine.EgretNativeUI;
import org.egret.egretframeworknative.engine.GameOptions;
import org.egret.egretframeworknative.textinput.EditTextOperator;
import org.egret.game.session.GameSession;
import org.egret.runtime.executor.Executor;
import org.egret.runtime.keyevent.KeyEventHandler;
import org.egret.runtime.net.NetContext;

public class EgretRuntime {
    public static final String DATA = "data";
    public static final int DELETE_FAIL = 0;
    public static final int DELETE_SUCCESS = 1;
    /**
     * Service keys for RuntimeHub. EGTJniShell looks up the edit text operator with the same
     * literal as EGT_EDIT_TEXT_OP, so the two must stay in sync.
     */
    public static final String EGTEDITTEXT = "egtEditText";
    public static final String EGT_EDIT_TEXT_OP = "egtEditTextOp";
    public static final String EGT_RUNTIME = "egretRuntime";
    public static final String EXECUTOR = "executor";
    public static final String GAME_LOADER = "game_loader";
    public static final String GLVIEW = "ui_handler";
    public static final String HTTP_REQUEST = "httprequest";
    /**
     * Option keys read through GameOptions.getInstance().getStringOption.
     */
    public static final String OPTION_EGRET_GAME_ROOT = "egret.runtime.egretRoot";
    public static final String OPTION_EGRET_LIBRARY_ROOT = "egret.runtime.libraryRoot";
    public static final String OPTION_EGRET_PLUGIN_CONF = "egret.runtime.pluginconfiguration";
    public static final String OPTION_EGRET_SERVER_URL = "egret.runtime.egretServerUrl";
    public static final String OPTION_EGRET_SERVER_URL_KEY = "egret.runtime.egretServerUrlKey";
    public static final String OPTION_GAME_BACKGROUND = "egret.runtime.background";
    public static final String OPTION_GAME_GLVIEW_TRANSPARENT = "egret.runtime.gl2jniview";
    public static final String OPTION_GAME_ID = "egret.runtime.gameId";
    public static final String OPTION_GAME_LOADER_URL = "egret.runtime.loaderUrl";
    public static final String OPTION_GAME_ORIENTATION = "egret.runtime.orientation";
    public static final String OPTION_GAME_UPDATE_URL = "egret.runtime.updateUrl";
    public static final String OPTION_GAME_WEBVIEW_URL = "webview_url";
    public static final String OPTION_LIBRARY_LOADER_TYPE = "egret.runtime.libraryLoaderType";
    public static final String OPTION_PASSWORD = "egret.runtime.password";
    public static final String PLUGIN_MANAGER = "pluginManager";
    /**
     * Together with DELETE_FAIL and DELETE_SUCCESS, the three results of clearGameFiles.
     */
    public static final int THERE_IS_NO_GAME = -1;
    public static final String TIMER = "timer";
    public static final String WEBSOCKET = "websocket";
    static String LOG_TAG;
    private String gameRoot;
    private GameManager gameManager;
    /**
     * Rebuilt by each getFrameLayout call and set to null by destroy2.
     */
    FrameLayout frameLayout = null;
    /**
     * Set only when getGLView creates a new view. If a registered view is reused, the reference
     * keeps whatever it held before.
     */
    WeakReference<GL2JNIView> glViewRef = null;
    private WeakReference<Context> contextRef = null;
    private EGTVideoHelper videoHelper = null;

    static {
        LOG_TAG = "EgretRuntime";
        System.loadLibrary("egret");
    }

    private static native String nativeGetRuntimeVersion();

    public static String getRuntimeVersion() {
        return nativeGetRuntimeVersion();
    }

    /**
     * RuntimeHub.init comes first so that the services registered next go into a fresh registry.
     * The edit text operator, the GL view and the game manager are registered later, by
     * getEditText, getGLView and init.
     */
    public EgretRuntime() {
        RuntimeHub.init();
        RuntimeHub.setRootDirectory(null);
        RuntimeHub.putService(EXECUTOR, new Executor());
        RuntimeHub.putService("net_context", new NetContext());
        RuntimeHub.putService(DATA, new DataHandler());
        RuntimeHub.putService(WEBSOCKET, new WebSocketManager());
        RuntimeHub.putService(GAME_LOADER, new GameLoader());
        RuntimeHub.putService("key_event", new KeyEventHandler());
    }

    /**
     * Returns the view already registered under GLVIEW when there is one, so at most one view is
     * created per registry lifetime. A context that has been collected yields null.
     */
    private GL2JNIView getGLView() {
        if (this.contextRef.get() == null) {
            RuntimeHub.logError(LOG_TAG, "getEgretRuntimeGLView():context is lost");
            return null;
        }
        GL2JNIView uihandler = (GL2JNIView) RuntimeHub.getService(GLVIEW);
        if (uihandler != null) {
            return uihandler;
        }
        uihandler = new GL2JNIView(this.contextRef.get());
        this.glViewRef = new WeakReference<>(uihandler);
        RuntimeHub.putService(GLVIEW, uihandler);
        return uihandler;
    }

    /**
     * A new RuntimeFrameLayout is created on every call. The edit text is added before the GL
     * view, so in the FrameLayout the GL view is drawn on top of it. The plugin manager is only
     * initialised here; plugins are not loaded until EgretPluginManager.initPlugins runs.
     */
    public FrameLayout getFrameLayout() {
        if (this.contextRef.get() == null) {
            RuntimeHub.logError(LOG_TAG, "getEgretRuntimeFrameLayout():context is lost");
            return null;
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.frameLayout = new RuntimeFrameLayout(this.contextRef.get());
        this.frameLayout.setLayoutParams(lp);
        EgretEditText editText = getEditText();
        if (editText != null) {
            editText.setId(889999);
            this.frameLayout.addView(editText);
        } else {
            RuntimeHub.logError(LOG_TAG, "getEgretRuntimeFrameLayout():edittext is lost");
        }
        View view = getGLView();
        if (view != null) {
            view.setId(99999);
            this.frameLayout.addView(view);
        } else {
            RuntimeHub.logError(LOG_TAG, "getEgretRuntimeFrameLayout():GL2JNIView is lost");
        }
        String pluginConfigURL = GameOptions.getInstance().getStringOption(OPTION_EGRET_PLUGIN_CONF);
        if (pluginConfigURL != null && !pluginConfigURL.isEmpty()) {
            EgretPluginManager.init(this.contextRef.get(), this.frameLayout, pluginConfigURL);
        }
        // The video helper is created once. Later calls keep the first helper even though they
        // create a new layout.
        if (this.videoHelper == null) {
            this.videoHelper = new EGTVideoHelper(this.contextRef.get(), this.frameLayout);
            String video_remote_url = GameOptions.getInstance().getStringOption(OPTION_GAME_UPDATE_URL);
            // Without an update URL, videos are loaded from the loader URL's directory
            if (video_remote_url == null || video_remote_url.isEmpty()) {
                String game_remote_url = GameOptions.getInstance().getStringOption(OPTION_GAME_LOADER_URL);
                if (game_remote_url != null) {
                    video_remote_url = game_remote_url.substring(0, game_remote_url.lastIndexOf("/") + 1);
                }
            }
            EGTVideoHelper.setRemoteURL(video_remote_url);
        }
        // getEditText above registers the operator, so it is normally present here and receives
        // the new layout as its parent.
        EditTextOperator editTextOp = (EditTextOperator) RuntimeHub.getService(EGT_EDIT_TEXT_OP);
        if (editTextOp != null) {
            editTextOp.setParentLayout(this.frameLayout);
        }
        return this.frameLayout;
    }

    @Override
    public void finalize() throws Throwable {
        RuntimeHub.logInfo("EgretRuntime", "EgretRuntime Finalize");
        super.finalize();
    }

    /**
     * Creates and registers the operator the first time it is needed, and returns that same
     * operator's edit text from then on.
     */
    public EgretEditText getEditText() {
        if (this.contextRef.get() == null) {
            RuntimeHub.logError(LOG_TAG, "getEgretEditText():context is lost");
            return null;
        }
        EditTextOperator editTextOp = (EditTextOperator) RuntimeHub.getService(EGT_EDIT_TEXT_OP);
        if (editTextOp == null) {
            editTextOp = new EditTextOperator(this.contextRef.get());
            RuntimeHub.putService(EGT_EDIT_TEXT_OP, editTextOp);
        }
        return editTextOp.getEditText();
    }

    /**
     * Unlike the EGTJniShell setter, logs a warning when no operator is registered.
     */
    public static void setEditTextMaxLength(int len) {
        EditTextOperator editTextOp = (EditTextOperator) RuntimeHub.getService(EGT_EDIT_TEXT_OP);
        if (editTextOp != null) {
            editTextOp.setMaxLength(len);
        } else {
            RuntimeHub.logWarning(LOG_TAG, "setEditTextMaxLength():TextInputOperator is lost");
        }
    }

    /**
     * The context reference must be set before InitRuntimeTask runs and before any view accessor
     * is called. The GameManager is registered under PLUGIN_MANAGER and started before the file,
     * font, bitmap and audio subsystems are initialised.
     */
    public void init(Context context, EgretGameEngineBase engine) {
        if (context == null || engine == null) {
            RuntimeHub.logError(LOG_TAG, "fails to initialize egret runtime, cause: context, listener or options may be null");
            return;
        }
        RuntimeHub.logDebug(LOG_TAG, "initEgretRuntime.options");
        RuntimeHub.putService("app_context", context);
        GameOptions.getInstance().dumpAllInfo();
        this.gameRoot = GameOptions.getInstance().getStringOption(OPTION_EGRET_GAME_ROOT);
        this.contextRef = new WeakReference<>(context);
        this.gameManager = new GameManager(context, engine);
        RuntimeHub.putService(PLUGIN_MANAGER, this.gameManager);
        this.gameManager.start();
        new EgretCrashHandle();
        FileTool.setAssetManager(context);
        TTFUtil.initFonts();
        EGTBitmap.init(context);
        EGTAudioEngine.initEGTAudioEngine(context);
        // frameLayout can only be non-null here when getFrameLayout ran after an earlier init. In
        // that case a new helper replaces the old one, without the loader-URL fallback that
        // getFrameLayout applies.
        if (this.frameLayout != null) {
            this.videoHelper = new EGTVideoHelper(context, this.frameLayout);
            String video_remote_url = GameOptions.getInstance().getStringOption(OPTION_GAME_UPDATE_URL);
            EGTVideoHelper.setRemoteURL(video_remote_url);
        }
        // The rest of setup runs later, on the UI thread, with this runtime and the context.
        EgretNativeUI.runOnUIThread(new InitRuntimeTask(this, context));
    }

    /**
     * The hub is paused first, then the game manager, then the GL view if it has not been
     * collected; resume follows the same order.
     */
    public void pause() {
        RuntimeHub.onPause();
        if (this.gameManager != null) {
            this.gameManager.pause();
        }
        if (this.glViewRef != null && this.glViewRef.get() != null) {
            this.glViewRef.get().onPause();
        }
    }

    public void resume() {
        RuntimeHub.onResume();
        if (this.gameManager != null) {
            this.gameManager.resume();
        }
        if (this.glViewRef != null && this.glViewRef.get() != null) {
            this.glViewRef.get().onResume();
        }
    }

    /**
     * Teardown order matters. The WebSocket manager, executor and net context are fetched from the
     * registry before clearServices empties it. Views are removed by a task posted to the layout
     * rather than removed here. After this, the cleared context reference makes the view accessors
     * log "context is lost" and return null until init runs again.
     */
    public void destroy2() {
        RuntimeHub.logInfo(LOG_TAG, "EgretRuntime destroy ");
        if (this.gameManager != null) {
            this.gameManager.destroy();
            this.gameManager = null;
        }
        if (this.frameLayout != null) {
            try {
                this.frameLayout.post(new DestroyViewTask(this));
            } catch (Exception ex) {
                RuntimeHub.logError(LOG_TAG, "destroy() : frameLayout.removeAllViews() error.");
                ex.printStackTrace();
            }
            this.frameLayout = null;
        }
        GL2JNIView.destroyInstance();
        WebSocketManager websocketManager = (WebSocketManager) RuntimeHub.getService(WEBSOCKET);
        if (websocketManager != null) {
            websocketManager.closeAll();
        }
        Executor executor = (Executor) RuntimeHub.getService(EXECUTOR);
        if (executor != null) {
            executor.shutdown();
        }
        NetContext netContext = (NetContext) RuntimeHub.getService("net_context");
        if (netContext != null) {
            netContext.release();
        }
        RuntimeHub.clearServices();
        EgretNativeUI.destory();
        this.contextRef.clear();
        if (this.glViewRef != null) {
            this.glViewRef.clear();
        }
        System.gc();
    }

    /**
     * When the GL view is gone or is still shown, StopGameLaterTask is posted and the method
     * returns at once. Only a view that exists but is not shown gets StopGameNowTask, after which
     * the caller blocks for 150 ms.
     */
    public void stopGame() {
        RuntimeHub.logDebug(LOG_TAG, "stopGame");
        GameSession.stop();
        BitmapTool.releaaseBitmapTool();
        if (this.videoHelper != null) {
            this.videoHelper.destroy();
        }
        if (this.glViewRef == null || this.glViewRef.get() == null || this.glViewRef.get().isShown()) {
            RuntimeHub.postOnGLThread(new StopGameLaterTask(this));
            return;
        }
        RuntimeHub.postOnGLThread(new StopGameNowTask(this));
        try {
            Thread.sleep(150);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Uses gameRoot from init. A missing path, a path that is not a directory, or an empty
     * directory gives THERE_IS_NO_GAME; otherwise the result reports whether FileTool.DeleteFolder
     * succeeded.
     */
    public int clearGameFiles() {
        File fileGame = new File(this.gameRoot);
        if (!fileGame.exists() || !fileGame.isDirectory()) {
            return THERE_IS_NO_GAME;
        }
        if (fileGame.listFiles().length < 1) {
            return THERE_IS_NO_GAME;
        }
        if (FileTool.DeleteFolder(fileGame.getAbsolutePath())) {
            return DELETE_SUCCESS;
        }
        return DELETE_FAIL;
    }

    /**
     * Does nothing when the GL view was never created here or has been collected.
     */
    public void stopRendering() {
        if (this.glViewRef != null && this.glViewRef.get() != null) {
            this.glViewRef.get().stopRendering();
        }
    }
}
