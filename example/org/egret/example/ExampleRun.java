/*
 * Drives ExampleActivity through create, start and resume, pause, resume, and destroy under
 * Robolectric. It prints the runtime version, the children of the activity's layout, and after
 * each phase the calls recorded in Engine.received. Each phase clears the record afterwards, so
 * each printout shows only the calls that phase caused.
 */
package org.egret.example;

import android.view.View;
import android.view.ViewGroup;

import org.egret.egretframeworknative.EgretRuntime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.Engine;

/** Robolectric, the host, takes the example activity through its life and prints what happened. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    private static void step(String name) throws InterruptedException {
        // Runs the tasks posted to the main looper first; the sleep then gives work on other
        // threads time to reach the record before it is printed.
        ShadowLooper.idleMainLooper();
        Thread.sleep(200);
        System.out.println(name + ": the engine received " + Engine.received);
        Engine.received.clear();
    }

    @Test
    public void run() throws InterruptedException {
        System.out.println("runtime version: " + EgretRuntime.getRuntimeVersion());
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).create();
        // The layout is found as the parent of the view with id 889999.
        ViewGroup layout = (ViewGroup) controller.get().findViewById(889999).getParent();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            System.out.println("layout child: " + child.getClass().getSimpleName() + " id " + child.getId());
        }
        step("create");
        controller.start().resume().visible();
        step("resume");
        controller.pause();
        step("pause");
        controller.resume();
        step("resume");
        controller.pause().stop().destroy();
        step("destroy");
        // Shows how many children the layout still holds once destroy has run.
        System.out.println("layout children after destroy: " + layout.getChildCount());
    }
}
