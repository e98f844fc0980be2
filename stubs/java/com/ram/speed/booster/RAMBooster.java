// Stand-in for the RAMBooster library, which no package registry serves. Only the members that the
// app's code uses are written here.
package com.ram.speed.booster;

import android.content.Context;

import com.ram.speed.booster.interfaces.CleanListener;

/**
 * Plain stand-in: cleaning kills nothing; it just reports a start and a finish with nothing
 * cleaned and the VM's free memory.
 */
public class RAMBooster {

    private CleanListener cleanListener;

    public RAMBooster(Context context) {
    }

    public void setCleanListener(CleanListener cleanListener) {
        this.cleanListener = cleanListener;
    }

    public void startClean() {
        if (cleanListener != null) {
            cleanListener.onStarted();
            cleanListener.onFinished(0L, Runtime.getRuntime().freeMemory());
        }
    }
}
