/*
 * Runs a self-reposting Runnable on the main looper's Handler. start and stop switch the shared
 * running flag and also add or remove the pending post. Because of that, a tick already queued
 * when stop is called does nothing.
 */
package com.talnevex.blueredsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Periodic timer on the main looper: while started, calls onTick every period milliseconds.
 */
class SafeTimer {
    interface ITimer {
        void onTick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ITimer target;
    private long period;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // running is checked a second time after onTick, because onTick may call stop, and the
            // tick must not post itself again after that.
            if (running) {
                target.onTick();
                if (running) {
                    handler.postDelayed(this, period);
                }
            }
        }
    };

    private SafeTimer(ITimer target, long period) {
        this.target = target;
        this.period = period;
    }

    static SafeTimer create(ITimer target, long periodMs) {
        return new SafeTimer(target, periodMs);
    }

    /**
     * The new period takes effect from the next post; a tick already waiting keeps its old delay.
     */
    void setPeriod(long periodMs) {
        period = periodMs;
    }

    void start() {
        // Calling stop first means a repeated start never leaves two ticks queued.
        stop();
        running = true;
        handler.postDelayed(tick, period);
    }

    void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
