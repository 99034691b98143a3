package aero.unifly.android.ui;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class SubscriptionPresenter<V> {

    private CompositeSubscription mSubscription;

    /**
     * Starts a fresh composite when none exists or b() holds on the current one.
     */
    protected void addSubscription(Subscription s) {
        if (mSubscription == null || mSubscription.b()) {
            mSubscription = new CompositeSubscription();
        }
        mSubscription.a(s);
    }

    protected void unsubscribe() {
        if (mSubscription != null && !mSubscription.b()) {
            mSubscription.d_();
            // Cleared so the next addSubscription creates a new composite.
            mSubscription = null;
        }
    }

}
