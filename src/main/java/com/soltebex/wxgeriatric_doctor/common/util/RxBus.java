/*
 * Process-wide event bus. Posts from any thread go through one serialized subject, and each
 * subscriber receives events of the class it asks for on the main thread. Subscriptions can be
 * grouped under the object that owns them and ended together.
 */
package com.soltebex.wxgeriatric_doctor.common.util;

import java.util.IdentityHashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.SerializedSubject;
import rx.subscriptions.CompositeSubscription;
import rx.subjects.PublishSubject;

public class RxBus {

    private volatile static RxBus instance;
    private SerializedSubject<Object, Object> subject;


    private RxBus() {
        // Serializing means onNext from several threads is never run concurrently. PublishSubject
        // gives subscribers only the events posted after they subscribe.
        subject = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getInstance() {
        // Double-checked locking; the volatile field makes the built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object o) {
        subject.onNext(o);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        // ofType passes events that are instances of the type, subclasses included.
        return subject.ofType(type);
    }

    public <T> Subscription subscribe(Class<T> type, Action1<T> onNext, Action1<Throwable> onError) {
        // Handlers run on the main thread.
        return toObservable(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }


    // Kept per subscriber object, so two screens of one class keep their own subscriptions
    private IdentityHashMap<Object, CompositeSubscription> subscriptions;


    /**
     * The map is created on first use. A later subscription for the same owner, matched by
     * reference, joins that owner's existing group.
     */
    public void addSubscription(Object o, Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new IdentityHashMap<>();
        }
        if (subscriptions.get(o) != null) {
            subscriptions.get(o).add(subscription);
        } else {

            CompositeSubscription subscriptionList = new CompositeSubscription();
            subscriptionList.add(subscription);

            subscriptions.put(o, subscriptionList);
        }
    }

    /**
     * Unsubscribes every subscription grouped under the owner and forgets the owner. Unknown
     * owners are ignored.
     */
    public void removeSubscription(Object o) {
        if (subscriptions == null) {
            return;
        }
        if (!subscriptions.containsKey(o)) {
            return;
        }

        if (subscriptions.get(o) != null) {
            subscriptions.get(o).unsubscribe();
        }
        subscriptions.remove(o);
    }

}
