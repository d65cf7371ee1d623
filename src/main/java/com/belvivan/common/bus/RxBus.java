/*
 * Routes posted events to callbacks on the main thread. A subscription pairs a callback with a tag
 * and with the event class read from the callback's type argument. post collects the matching
 * subscriptions under the lock and then delivers to them outside it. postSticky also stores the
 * event so that subscribeSticky can replay it. Both maps are shared mutable state, guarded by this
 * object's monitor.
 */
package com.belvivan.common.bus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide event bus. An event reaches the callbacks subscribed for its type (the Callback's type
 * argument) and tag, on the main thread. A sticky event is kept per type and tag and handed to
 * sticky subscribers that come later. Subscriptions live until {@link #unregister(Object)}.
 */
public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    /**
     * The map is keyed by the subscriber object, so unregister drops all of that subscriber's
     * callbacks in one call.
     */
    private final Map<Object, List<Subscription>> subscriptions = new HashMap<>();
    /**
     * The key comes from key(): one stored event per exact class and tag, and a newer sticky post
     * replaces the older one.
     */
    private final Map<String, Object> stickyEvents = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        post(event, "");
    }

    public void post(Object event, String tag) {
        // Matches are copied out first, so that a callback running inline here can subscribe or
        // unregister without changing the HashMap that is being iterated.
        List<Subscription> targets = new ArrayList<>();
        synchronized (this) {
            for (List<Subscription> list : subscriptions.values()) {
                for (Subscription s : list) {
                    if (s.accepts(event, tag)) targets.add(s);
                }
            }
        }
        for (Subscription s : targets) {
            deliver(s, event);
        }
    }

    public void postSticky(Object event) {
        postSticky(event, "");
    }

    public void postSticky(Object event, String tag) {
        synchronized (this) {
            stickyEvents.put(key(event.getClass(), tag), event);
        }
        post(event, tag);
    }

    public <T> void subscribe(Object subscriber, Callback<T> callback) {
        subscribe(subscriber, "", callback);
    }

    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        add(subscriber, new Subscription(callback, tag));
    }

    public <T> void subscribeSticky(Object subscriber, Callback<T> callback) {
        subscribeSticky(subscriber, "", callback);
    }

    /**
     * The subscription is added before the scan, so a later sticky post also reaches it. If
     * several stored events match, for example for a Callback<Object>, only the last one found in
     * HashMap order is delivered.
     */
    public <T> void subscribeSticky(Object subscriber, String tag, Callback<T> callback) {
        Subscription s = new Subscription(callback, tag);
        add(subscriber, s);
        Object sticky = null;
        synchronized (this) {
            for (Map.Entry<String, Object> e : stickyEvents.entrySet()) {
                if (s.accepts(e.getValue(), tag)) sticky = e.getValue();
            }
        }
        if (sticky != null) deliver(s, sticky);
    }

    public synchronized void unregister(Object subscriber) {
        subscriptions.remove(subscriber);
    }

    private synchronized void add(Object subscriber, Subscription s) {
        List<Subscription> list = subscriptions.get(subscriber);
        if (list == null) {
            list = new ArrayList<>();
            subscriptions.put(subscriber, list);
        }
        list.add(s);
    }

    @SuppressWarnings("unchecked")
    private void deliver(Subscription s, Object event) {
        // On the main thread the callback runs at once, before post returns. From any other thread
        // it is queued, so it can still run after unregister.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            s.callback.onEvent(event);
        } else {
            mainHandler.post(() -> s.callback.onEvent(event));
        }
    }

    private static String key(Class<?> type, String tag) {
        // For example, Notify with tag "notify" becomes "com.belvivan.common.event.Notify#notify".
        return type.getName() + "#" + tag;
    }

    private static final class Subscription {
        final Callback callback;
        final Class<?> type;
        final String tag;

        Subscription(Callback<?> callback, String tag) {
            this.callback = callback;
            // A null tag is treated as "", the same tag used by the overloads that take no tag.
            this.tag = tag == null ? "" : tag;
            this.type = eventType(callback);
        }

        boolean accepts(Object event, String eventTag) {
            return tag.equals(eventTag == null ? "" : eventTag) && type.isInstance(event);
        }

        /**
         * The type is read from the callback class's generic superclass. new
         * Callback<UserLogOutEvent>(){} gives UserLogOutEvent, and Callback<List<String>> gives
         * List. Without a concrete argument the result is Object, which accepts every event on the
         * tag.
         */
        private static Class<?> eventType(Callback<?> callback) {
            Type t = callback.getClass().getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
                if (arg instanceof Class) return (Class<?>) arg;
            }
            return Object.class;
        }
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }
}
