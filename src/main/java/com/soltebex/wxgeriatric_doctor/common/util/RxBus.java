package com.soltebex.wxgeriatric_doctor.common.util;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.SerializedSubject;
import rx.subjects.a;

public class RxBus {

    private volatile static RxBus instance;
    private SerializedSubject<Object, Object> subject;


    private RxBus() {
        subject = new SerializedSubject<>(a.d());
    }

    public static RxBus getInstance() {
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
        return subject.b(type);
    }

    public <T> Subscription subscribe(Class<T> type, Action1<T> onNext, Action1<Throwable> onError) {
        return toObservable(type)
                .b(Schedulers.a())
                .a(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }


    private HashMap<String, rx.g.b> subscriptions;


    public void addSubscription(Object o, Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new HashMap<>();
        }
        String key = o.getClass().getName();
        if (subscriptions.get(key) != null) {
            subscriptions.get(key).a(subscription);
        } else {

            rx.g.b subscriptionList = new rx.g.b();
            subscriptionList.a(subscription);

            subscriptions.put(key, subscriptionList);
        }
    }

    public void removeSubscription(Object o) {
        if (subscriptions == null) {
            return;
        }
        String key = o.getClass().getName();
        if (!subscriptions.containsKey(key)) {
            return;
        }

        if (subscriptions.get(key) != null) {
            subscriptions.get(key).unsubscribe();
        }
        subscriptions.remove(key);
    }

}
