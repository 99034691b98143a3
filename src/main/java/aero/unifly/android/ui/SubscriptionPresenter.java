package aero.unifly.android.ui;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class SubscriptionPresenter<V> {

    private CompositeSubscription mSubscription;

    /**
     * Attaches the view. The presenters keep their own view field and override this.
     */
    public void setView(V view) {
    }

    /**
     * Drops the view: here only the subscriptions are released; the presenters override it to
     * clear their view field as well. retainInstance is not used.
     */
    public void detachView(boolean retainInstance) {
        unsubscribe();
    }

    /**
     * The same as detachView, under the name that some presenters and screens use.
     */
    public void detach(boolean retainInstance) {
        detachView(retainInstance);
    }

    /**
     * Starts a fresh composite when none exists or isUnsubscribed() holds on the current one.
     */
    protected void addSubscription(Subscription s) {
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            mSubscription = new CompositeSubscription();
        }
        mSubscription.add(s);
    }

    protected void unsubscribe() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            // Cleared so the next addSubscription creates a new composite.
            mSubscription = null;
        }
    }

}
