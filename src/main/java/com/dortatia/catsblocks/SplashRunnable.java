/*
 * Leaves the splash screen for MainActivity with a fade transition; finish removes the splash
 * activity so Back does not return to it.
 */
package com.dortatia.catsblocks;

import android.content.Intent;

class SplashRunnable implements Runnable {
    final SplashActivity activity;

    SplashRunnable(SplashActivity caller) { activity = caller; }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        activity.finish();
    }
}
