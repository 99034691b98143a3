/*
 * Carries out the drone list, create, update and delete requests for the add/edit screen and
 * reports results to the attached ManageDroneView. Each server request uses a FlightRepository
 * observable on the io scheduler, with results delivered on the Android main thread. Progress is
 * shown before a request starts and hidden in doOnTerminate, and the request is passed to
 * addSubscription; detachView clears the view and calls unsubscribe. Guest sessions skip the
 * server for delete and update and work only on local entities. Screen mode, selected drone,
 * edited drone identifier and flags are read from and written to SessionPreferences.
 */
package aero.unifly.android.ui.manageDrone;

import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.model.Uas;
import aero.unifly.android.model.UasSpec;
import aero.unifly.android.repository.AuthRepository;
import aero.unifly.android.repository.FlightRepository;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.android.ui.SubscriptionPresenter;
import aero.unifly.pro.mobile.R;

import android.util.Log;

import com.google.inject.Inject;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddUasPresenter extends SubscriptionPresenter<ManageDroneView> {

    private static final String TAG = AddUasPresenter.class.getSimpleName();

    /**
     * Set by attachView and cleared by detachView; every callback reports through it.
     */
    private ManageDroneView view;
    private FlightRepository uasManager;
    private SessionPreferences sessionManager;
    private AuthRepository usersManager;

    @Inject
    public AddUasPresenter(FlightRepository uasManager, SessionPreferences sessionManager, AuthRepository usersManager) {
        this.uasManager = uasManager;
        this.sessionManager = sessionManager;
        this.usersManager = usersManager;

    }

    public void attachView(ManageDroneView view) {
        this.view = view;

    }

    public void detachView(boolean retainInstance) {
        this.view = null;
        this.unsubscribe();
    }

    /**
     * On success the view's onUasListChanged chooses the next screen from the refreshed local
     * list.
     */
    public void loadUasList() {
        view.showProgress(view.getStringResource(R.string.waiting_message));
        addSubscription(uasManager.fetchUases().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).doOnTerminate(() -> hideListLoading()).subscribe(new Subscriber<List<Uas>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.handleError(e);
            }

            @Override
            public void onNext(List<Uas> uasList) {
                // The fetched list is not passed on; the view rereads the local list itself.
                view.onUasListChanged();
            }
        }));
    }

    final void hideListLoading() {
        view.hideProgress();
    }


    /**
     * Entities without an identifier are ignored. Guest mode stays local: the entity goes to
     * deleteIfSaved, stops being the selected drone, and the view refreshes without a server call.
     */
    public void deleteUas(UasDetails selectedUas) {
        if (selectedUas == null || selectedUas.getUasIdentifier() == null ) {
            return;
        }

        if (sessionManager.isUserInGuestMode()) {
            uasManager.deleteIfSaved(selectedUas);
            clearActiveUas(selectedUas.getUasIdentifier());
            view.onUasListChanged();
        } else {
            deleteUasOnServer(selectedUas);
        }
    }

    private void deleteUasOnServer(UasDetails selectedUas) {
        view.showProgress(view.getStringResource(R.string.waiting_message));

        addSubscription(uasManager.deleteUas(selectedUas.getUasIdentifier()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).doOnTerminate(() -> hideDeleteLoading()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.handleError(e);
            }

            @Override
            public void onNext(String s) {
                // Reloading leads to onUasListChanged once the fetch succeeds. The deleted drone
                // also stops being the selected one; this step runs without waiting for the
                // reload.
                loadUasList();
                clearActiveUas(selectedUas.getUasIdentifier());
            }

        }));
    }

    final void hideDeleteLoading() {
        view.hideProgress();
    }

    public void createUas(UasSpec uas) {
        view.showProgress(view.getStringResource(R.string.waiting_message));
        addSubscription(uasManager.createUas(uas).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).doOnTerminate(() -> hideSaveLoading()).subscribe(new Subscriber<Uas>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.handleError(e);
            }

            @Override
            public void onNext(Uas uas) {
                // The new drone becomes the selected one before the view decides where to go next.
                sessionManager.setSelectedUas(uas.getUniqueIdentifier());
                view.onUasCreated();
            }
        }));
    }

    final void hideSaveLoading() {
        view.hideProgress();
    }

    public void updateUas(UasDetails uasEntity, UasSpec uas) {
        // Guest mode skips the server and only calls updateIfSaved on the local entity.
        if (sessionManager.isUserInGuestMode()) {
            uasManager.updateIfSaved(uasEntity);
            view.onUasListChanged();
        } else {
            view.showProgress(view.getStringResource(R.string.waiting_message));
            addSubscription(uasManager.updateUas(uasEntity.getUasIdentifier(), uas).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).doOnTerminate(() -> hideUpdateLoading()).subscribe(new Subscriber<Uas>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "uas cannot be updated", e);
                    view.handleError(e);
                }

                @Override
                public void onNext(Uas uas) {
                    // The returned Uas is ignored. Refreshing the list is what brings the view to
                    // onUasListChanged.
                    loadUasList();
                }

            }));
        }
    }

    final void hideUpdateLoading() {
        view.hideProgress();
    }

    private void clearActiveUas(String identifier) {
        // The selection is cleared, to an empty string, only when it is the removed drone.
        if (sessionManager.getSelectedUas().equals(identifier)) {
            sessionManager.setSelectedUas("");
        }
    }

    public String getScreenMode() {
        // Screen mode is the stored activity value, which the activity compares against "add" and
        // "update".
        return sessionManager.getActivity();
    }

    public void setAddedUas(boolean flag) {
        sessionManager.setAddedUas(flag);
    }


    public List<UasDetails> getUasList() {
        return uasManager.loadLocalUases();
    }


    public void setScreenMode(String mode) {
        sessionManager.setActivity(mode);
    }

    public UasDetails findUas(String uid) {
        return uasManager.findUasByIdentifier(uid);
    }

    public String getEditedUasId() {
        return sessionManager.getUasUniqueIdentifier();
    }

    public void setFirstTimeLogin(boolean flag) {
        sessionManager.setFirstTimeLogin(flag);
    }

    public boolean isFirstTimeLogin() {
        return sessionManager.isFirstTimeLogin();
    }


}
