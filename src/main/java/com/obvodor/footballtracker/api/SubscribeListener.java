package com.obvodor.footballtracker.api;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

/**
 * Subscriber of the {@link FanHelper} and {@link PlayerHelper} calls. It asks for every item at
 * once; callers get the answer (a {@code model.Status}) in {@link #onNext(Object)} and any
 * failure, without its cause, in {@link #onError()}.
 */
public abstract class SubscribeListener implements FlowableSubscriber<Object> {

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public abstract void onNext(Object obj);

    public abstract void onError();

    @Override
    public void onError(Throwable t) {
        onError();
    }

    @Override
    public void onComplete() {
    }
}
