// Stand-in for the RAMBooster library, which no package registry serves. Only the members that the
// app's code uses are written here.
package com.ram.speed.booster.interfaces;

/** Callbacks of a RAM clean. */
public interface CleanListener {

    void onStarted();

    void onFinished(long cleanedBytes, long availableBytes);
}
