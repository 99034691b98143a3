/*
 * Connects the drone chooser screen to the flight repository and session preferences. A remote
 * fetch runs asynchronously and reports progress, fetched drones and errors to the attached view.
 * Its subscription is kept so that detachView can cancel it. The selected drone id is read from
 * and written to session preferences. The local drone list is read synchronously from the
 * repository.
 */
package aero.unifly.android.ui.selectDrone;

import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.model.Uas;
import aero.unifly.android.repository.FlightRepository;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.android.ui.SubscriptionPresenter;
import aero.unifly.pro.mobile.R;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ChooseUasPresenter extends SubscriptionPresenter<UasListView> {

    /**
     * Null until attachView and again after detachView; the methods that report to the screen
     * dereference it without a check.
     */
    private UasListView view;
    private FlightRepository uasManager;
    private SessionPreferences sessionManager;

    @Inject
    public ChooseUasPresenter(FlightRepository uasManager, SessionPreferences sessionManager) {
        this.uasManager = uasManager;
        this.sessionManager = sessionManager;
    }

    public void attachView(UasListView view) {
        this.view = view;
    }

    public void detachView(boolean retainInstance) {
        this.view = null;
        unsubscribe();
    }
    /**
     * Requires an attached view, which is used at once for the progress message before the fetch
     * starts.
     */
    public void loadUasList() {
        view.showProgress(this.view.getStringResource(R.string.waiting_message));
        // Fetches on the io scheduler and delivers on the main thread. doOnTerminate runs after
        // both completion and error, so progress is hidden either way. addSubscription keeps the
        // subscription for detachView.
        this.addSubscription(this.uasManager.fetchUases()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                // hides the progress once the request has finished
                .doOnTerminate(                new Action0() {
                                       @Override
                                       public void call() {
                                           ChooseUasPresenter.this.hideLoading();
                                       }
                                   }
                )

                .subscribe(new Subscriber<List<Uas>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ChooseUasPresenter.this.view.handleError(e);
                    }

                    @Override
                    public void onNext(List<Uas> uass) {
                        ChooseUasPresenter.this.view.onUasListLoaded(uass);
                    }
                }));
    }

    final void hideLoading() {
        view.hideProgress();
    }

    public String getSelectedUasId(){
        return sessionManager.getSelectedUas();
    }

    public void setSelectedUasId(String uasId){
        sessionManager.setSelectedUas(uasId);
    }

    /**
     * A synchronous read of the stored drones; the screen calls it both for its own list and for
     * its adapter.
     */
    public List<UasDetails> getUasList(){
        return uasManager.loadLocalUases();
    }
}
