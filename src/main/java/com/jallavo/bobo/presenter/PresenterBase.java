package com.jallavo.bobo.presenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the subscriptions of a presenter so onDestoryView can end them all; the presenter stays
 * usable afterwards.
 */
public class PresenterBase {

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    protected void addToCycle(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    public void onCreate() {
    }

    public void onDestoryView() {
        mSubscriptions.clear();
    }
}
