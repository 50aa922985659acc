/*
 * Background thread that sleeps two seconds, then posts STEP_CHECK to the Loading screen's
 * handler, which does the routing on its own thread.
 */
package com.example.taojinzi_seller.ui;

/**
 * Splash delay: waits, then asks the loading handler to route to the guide or the main screen.
 */
class LoadingDelayThread extends Thread {

    private static final long DELAY_MS = 2000;

    final Loading loading;

    LoadingDelayThread(Loading loading) {
        this.loading = loading;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(DELAY_MS);
        } catch (InterruptedException e) {
            // An interrupt ends the thread without posting the message.
            return;
        }
        loading.handler.sendEmptyMessage(loading.STEP_CHECK);
    }
}
