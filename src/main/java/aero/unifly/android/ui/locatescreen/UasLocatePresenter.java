/*
 * Gives the UAS locate screen access to session data and the flight repository. It reads the
 * selected UAS, the stored radii and height, and the local UAS list. It saves the pilot position
 * as JSON and clears session data on logout. loadOperations fetches operations on a background
 * thread. The fetch is registered with addSubscription, so detach cancels it, and any fetch error
 * reaches the view on the main thread.
 */
package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.model.GeoPosition;
import aero.unifly.android.model.Operation;
import aero.unifly.android.repository.AuthRepository;
import aero.unifly.android.repository.FlightRepository;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.android.ui.SubscriptionPresenter;

import com.google.gson.Gson;
import com.google.inject.Inject;

import java.util.List;

public class UasLocatePresenter extends SubscriptionPresenter<UasLocateView> {
    private static final String TAG = UasLocatePresenter.class.getSimpleName();

    private SessionPreferences sessionManager;
    /**
     * Used both to look up UAS records and to fetch operations.
     */
    private FlightRepository uasManager;
    private AuthRepository usersManager;
    /**
     * Null until setView is called and again after detach.
     */
    private UasLocateView view;

    @Inject
    public UasLocatePresenter(SessionPreferences sessionManager, FlightRepository uasManager, AuthRepository usersManager) {
        this.sessionManager = sessionManager;
        this.uasManager = uasManager;
        this.usersManager = usersManager;
    }

    @Override public void setView(UasLocateView view) {
        this.view = view;
    }

    @Override public void detach(boolean retainInstance) {
        // The view is cleared before pending work is cancelled.
        view = null;
        unsubscribe();
    }

    public void logout() {
        sessionManager.clearSessionData();
    }

    /**
     * The UAS is looked up by the identifier stored as the selected UAS in the session.
     */
    public UasDetails getUas() {
        return uasManager.findUasByIdentifier(getSelectedUasId());
    }

    public String getSelectedUasId() {
        return sessionManager.getSelectedUas();
    }

    /**
     * Unlike AreaAltitudePresenter, these getters return the stored values widened to double
     * without rounding.
     */
    public double getFlightRadiusSelectedLocation() {
        return sessionManager.getFlightRadiusSelectedLocation();
    }

    public double getFlightRadius() {
        return sessionManager.getFlightRadius();
    }

    public double getFlightHeight() {
        return sessionManager.getFlightHeight();
    }

    public List<UasDetails> getUasList() {
        return uasManager.loadLocalUases();
    }

    /**
     * The position is stored as a Gson JSON string, so anything reading it must parse it with a
     * matching structure.
     */
    public void savePilotLocation(GeoPosition position) {
        Gson gson = new Gson();
        sessionManager.setPilotLocation(gson.toJson(position));
    }

    public void loadOperations() {
        // The fetch runs on the io scheduler, results arrive on the Android main thread, and
        // unsubscribing also happens on io. addSubscription lets detach cancel it.
        addSubscription(uasManager.fetchOperations()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.Subscriber<List<Operation>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // observeOn puts this on the main thread, so the view can update its UI
                        // directly.
                        view.handleError(throwable);
                    }

                    @Override
                    public void onNext(List<Operation> operations) {

                    }
                })
        );
    }
}
