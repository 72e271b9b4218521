package com.lenovo.vctl.weaverth.phone.event;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

/**
 * Event notifier that delivers events to its observers on the main thread.
 */
public class EventNotifier extends Observable {

    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * When someone call this method, this notifier will post a message in handler that all  observers will get noticed and finally the observer's update(Observable o, Object arg)  will be called.
     *
     * @param event the param in update(Observable o, Object arg)
     */
    public void postNotify(final Event event) {

        // Runs on the main looper whatever thread calls postNotify, so observers update on the UI
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // notifyObservers does nothing unless the changed flag was set first.
                setChanged();
                notifyObservers(event);
            }
        });
    }
}
