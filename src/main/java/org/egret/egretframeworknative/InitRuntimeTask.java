/*
 * Points RuntimeHub's root directory at the context's files folder and registers the runtime under
 * EGT_RUNTIME. RuntimeHub.init must have run first, because putService writes into a map that init
 * creates.
 */
package org.egret.egretframeworknative;

import android.content.Context;

class InitRuntimeTask implements Runnable {
    private final EgretRuntime runtime;
    private final Context context;

    InitRuntimeTask(EgretRuntime runtime, Context context) {
        this.runtime = runtime;
        this.context = context;
    }

    @Override
    public void run() {
        RuntimeHub.setRootDirectory(this.context.getFilesDir());
        RuntimeHub.putService(EgretRuntime.EGT_RUNTIME, this.runtime);
    }
}
