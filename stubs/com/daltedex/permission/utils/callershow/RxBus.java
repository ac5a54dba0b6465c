// Stand-in for the maker's permission library RxBus: an app-wide RxJava 1 event bus (events observed by type).
package com.daltedex.permission.utils.callershow;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public final class RxBus {
    private static final RxBus INS = new RxBus();

    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    public static RxBus getIns() {
        return INS;
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return mBus.ofType(type);
    }
}
