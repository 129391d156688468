// Stand-in for RxBus (com.blankj): events by tag, delivered to subscribers on the main looper.
package com.blankj.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final List<Object[]> subs = new CopyOnWriteArrayList<>(); // {subscriber, tag, callback}

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public <T> void subscribe(Object subscriber, String tag, Callback<T> cb) {
        subs.add(new Object[]{subscriber, tag, cb});
    }

    public void unregister(Object subscriber) {
        for (Object[] s : subs) {
            if (s[0] == subscriber) subs.remove(s);
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object event, String tag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Object[] s : subs) {
                // Matches on tag only; blankj's RxBus also matches the callback's event type, so
                // here a same-tag event of another type fails the cast.
                if (tag.equals(s[1])) ((Callback<Object>) s[2]).onEvent(event);
            }
        });
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }
}
