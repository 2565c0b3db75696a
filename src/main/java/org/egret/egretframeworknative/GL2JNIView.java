/*
 * OpenGL ES 2 surface whose renderer hands surface creation, resizing and every frame to native
 * code on the GL thread. The last view constructed is kept in a static field, so destroyInstance
 * can pause it and drop the reference.
 */
package org.egret.egretframeworknative;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2JNIView extends GLSurfaceView {
    private static GL2JNIView instance = null;

    private static native void nativeInit();

    private static native void nativeResize(int width, int height);

    private static native void nativeRender();

    public GL2JNIView(Context context) {
        super(context);
        instance = this;
        setEGLContextClientVersion(2);
        setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                nativeInit();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                nativeResize(width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                nativeRender();
            }
        });
    }

    public static void destroyInstance() {
        if (instance != null) {
            instance.onPause();
            instance = null;
        }
    }

    public void stopRendering() {
        // In this mode frames are drawn only when a render is requested, instead of continuously.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }
}
