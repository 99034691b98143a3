/*
 * Drives first-time onboarding: addDefaultUas builds three anonymous drones, saveUasList persists
 * them on an io thread, and on success loginAnonymously obtains a client token and sends the view
 * to the first-time locate screen. The view field is shared state: setView must come before either
 * flow, and detachView cancels all subscriptions and clears it. Both streams clear the
 * first-time-use flag when they terminate, through OnboardingClearSessionAction and
 * OnboardingLoginCompleteAction, which call back into package-private methods here.
 */
package aero.unifly.android.ui;

import aero.unifly.android.model.AuthToken;
import aero.unifly.android.model.Uas;
import aero.unifly.android.repository.AuthRepository;
import aero.unifly.android.repository.FlightRepository;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.pro.mobile.R;

import android.util.Log;

import com.google.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OnboardingPresenter extends SubscriptionPresenter<OnboardingView> {
   private static final String TAG = OnboardingPresenter.class.getSimpleName();
   private SessionPreferences sessionManager;
   private FlightRepository uasManager;
   private AuthRepository usersManager;
   /**
    * Dereferenced by every flow method and subscriber callback; null until setView and again after
    * detachView.
    */
   private OnboardingView view;

   @Inject
   public OnboardingPresenter(FlightRepository uasManager, SessionPreferences sessionManager, AuthRepository usersManager) {
      this.uasManager = uasManager;
      this.sessionManager = sessionManager;
      this.usersManager = usersManager;
   }

   // Lets the list be emitted item by item
   static Iterable toIterable(List list) {
      // Returns the list object itself, not a copy, for UasListToIterableFunction.
      return list;
   }

   /**
    * Emits the list once, flattens it so each Uas is persisted through addUas on an io thread,
    * then collects the items back so the subscriber receives one onNext with the whole list on the
    * main thread.
    */
   private void saveUasList(List<Uas> uasList) {
      this.view.showProgress(this.view.getResourceString(R.string.waiting_message));
      // A failing persistUas turns into onError, so toList emits nothing and login is not
      // attempted. Since doOnTerminate follows observeOn, clearFirstTimeUse runs on the main
      // thread after either outcome.
      this.addSubscription(Observable.just(uasList).flatMapIterable(UasListToIterableFunction.getInstance()).doOnNext(OnboardingAddUasAction.create(this)).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).doOnTerminate(OnboardingClearSessionAction.create(this)).subscribe(new Subscriber<List<Uas>>() {
         @Override
         public void onError(Throwable error) {
            OnboardingPresenter.this.view.hideProgress();
            Log.e(OnboardingPresenter.TAG, "failed cu add uas in database", error);
            OnboardingPresenter.this.view.handleError(error);
         }

         @Override
         public void onNext(List<Uas> savedList) {
            OnboardingPresenter.this.view.hideProgress();
            // Anonymous login starts only after every default drone was saved; it shows its own
            // progress dialog again.
            OnboardingPresenter.this.loginAnonymously();
         }

         @Override
         public void onCompleted() {
         }
      }));
   }

   /**
    * Default drones share model "Drone" and the anonymous flag, differing only in series and in
    * MTOM values of 1, 2 and 8.
    */
   public void addDefaultUas() {
      Uas uas1A = new Uas();
      uas1A.setMtom(Double.valueOf(1.0D));
      uas1A.setModel("Drone");
      uas1A.setSeries("Cat. 1A");
      // nameUUIDFromBytes gives a name-based UUID, so "Drone" plus "Cat. 1A" maps to the same
      // identifier on every run and each series gets a distinct one.
      uas1A.setUniqueIdentifier(UUID.nameUUIDFromBytes((uas1A.getModel() + uas1A.getSeries()).getBytes()).toString());
      uas1A.setAnonymous(true);
      Uas uas1B = new Uas();
      uas1B.setMtom(Double.valueOf(2.0D));
      uas1B.setModel("Drone");
      uas1B.setSeries("Cat. 1B");
      uas1B.setUniqueIdentifier(UUID.nameUUIDFromBytes((uas1B.getModel() + uas1B.getSeries()).getBytes()).toString());
      uas1B.setAnonymous(true);
      Uas uas2 = new Uas();
      uas2.setMtom(Double.valueOf(8.0D));
      uas2.setModel("Drone");
      uas2.setSeries("Cat. 2");
      uas2.setUniqueIdentifier(UUID.nameUUIDFromBytes((uas2.getModel() + uas2.getSeries()).getBytes()).toString());
      uas2.setAnonymous(true);
      List<Uas> uasList = new ArrayList<>();
      uasList.add(uas1A);
      uasList.add(uas1B);
      uasList.add(uas2);
      this.saveUasList(uasList);
   }

   /**
    * Called inside the stream for each item, on the io thread chosen by subscribeOn, so
    * persistence stays off the main thread.
    */
   void addUas(Uas uas) {
      this.uasManager.persistUas(uas);
   }

   final void clearFirstTimeUse() {
      this.sessionManager.setNaviairFirstTimeUse(false);
   }

   /**
    * The argument is not read; subscriptions are cancelled before the view reference is cleared.
    */
   public void detachView(boolean retainInstance) {
      this.unsubscribe();
      this.view = null;
   }

   /**
    * Logs in through AuthRepository.loginClient on io and handles results on the main thread; an
    * AuthToken emission navigates onward, and an error is logged and passed to handleError.
    */
   public void loginAnonymously() {
      this.view.showProgress(this.view.getResourceString(R.string.waiting_message));
      // onError here does not hide progress itself; the doOnTerminate action hides it for both
      // success and failure.
      this.addSubscription(this.usersManager.loginClient().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).doOnTerminate(OnboardingLoginCompleteAction.create(this)).subscribe(new Subscriber<AuthToken>() {
         @Override
         public void onError(Throwable error) {
            Log.e(OnboardingPresenter.TAG, "login anonymous failed", error);
            OnboardingPresenter.this.view.handleError(error);
         }

         @Override
         public void onNext(AuthToken token) {
            // The token's contents are not read; any emission triggers navigation.
            OnboardingPresenter.this.view.navigateToLocateFirstTime();
         }

         @Override
         public void onCompleted() {
         }
      }));
   }

   /**
    * Runs after login succeeds or fails, hiding the progress shown by loginAnonymously and
    * clearing the same flag as clearFirstTimeUse.
    */
   final void onLoginComplete() {
      this.view.hideProgress();
      this.sessionManager.setNaviairFirstTimeUse(false);
   }

   public void setView(OnboardingView view) {
      this.view = view;
   }
}
