package com.daltedex.module_idiomhero.crosswords.livedata;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event bus on LiveData: one channel per key (see LiveEventKeys). Observers are bound to
 * a lifecycle and receive events on the main thread; post may be called from any thread.
 * observe only delivers events posted after it was called, observeSticky also the last one.
 */
public final class LiveEventBus {

    private static final LiveEventBus INSTANCE = new LiveEventBus();

    private final Map<String, Channel<Object>> mChannels = new HashMap<>();

    private LiveEventBus() {
    }

    public static LiveEventBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> with(String key, Class<T> type) {
        Channel<Object> channel = mChannels.get(key);
        if (channel == null) {
            channel = new Channel<>();
            mChannels.put(key, channel);
        }
        return (Observable<T>) channel;
    }

    public interface Observable<T> {

        void post(T value);

        void postDelay(T value, long delay);

        void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);

        void observeSticky(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);
    }

    private static class Channel<T> implements Observable<T> {

        private final MutableLiveData<T> mLiveData = new MutableLiveData<>();

        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        /**
         * Number of values set so far; only touched on the main thread.
         */
        private int mVersion = 0;

        @Override
        public void post(final T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(value);
            } else {
                // Each post is delivered on its own, unlike LiveData.postValue, which drops all but
                // the last of quick posts.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setValue(value);
                    }
                });
            }
        }

        @Override
        public void postDelay(final T value, long delay) {
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setValue(value);
                }
            }, delay);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            mLiveData.observe(owner, new FreshObserver(observer, mVersion));
        }

        @Override
        public void observeSticky(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            mLiveData.observe(owner, observer);
        }

        private void setValue(T value) {
            mVersion++;
            mLiveData.setValue(value);
        }

        /**
         * Skips the value that was already there when the observer was added.
         */
        private class FreshObserver implements Observer<T> {

            private final Observer<T> mObserver;

            private final int mStartVersion;

            FreshObserver(Observer<T> observer, int startVersion) {
                mObserver = observer;
                mStartVersion = startVersion;
            }

            @Override
            public void onChanged(@Nullable T t) {
                if (mVersion <= mStartVersion) {
                    return;
                }
                mObserver.onChanged(t);
            }
        }
    }
}
