/*
 * Runs the logbook's server calls and list arithmetic for a LogbookView: fetching the pilot's
 * flights, saving edits to a flight record and renaming an operation. Each call shows progress,
 * runs the request on the io scheduler, delivers results on the main thread and hides progress
 * when it ends, then reports back through the view. Requests are registered with addSubscription,
 * and detachView clears the view and then calls unsubscribe. It also sorts logs newest first, sums
 * flight durations into an hh:mm:ss string and passes on the session's height and radius units.
 */
package aero.unifly.android.ui.logbook;

import aero.unifly.android.common.DateUtils;
import aero.unifly.android.model.FlightLog;
import aero.unifly.android.model.FlightRecordUpdate;
import aero.unifly.android.model.LengthUnit;
import aero.unifly.android.model.NamedItem;
import aero.unifly.android.repository.FlightRepository;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.android.ui.SubscriptionPresenter;
import aero.unifly.pro.mobile.R;

import android.util.Log;

import com.google.inject.Inject;

import java.io.IOException;
import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class LogbookPresenter extends SubscriptionPresenter<LogbookView> {

    private static final String TAG = LogbookPresenter.class.getSimpleName();
    private FlightRepository uasManager;
    private SessionPreferences sessionManager;
    /**
     * Set by attachView and cleared by detachView; every callback below dereferences it, so a
     * subscription must not deliver after detach.
     */
    private LogbookView view;

    @Inject
    private LogbookPresenter(FlightRepository uasManager, SessionPreferences sessionManager) {
        this.uasManager = uasManager;
        this.sessionManager = sessionManager;
    }

    public void attachView(LogbookView logbookView) {
        this.view = logbookView;
    }

    public void detachView(boolean retainInstance) {
        this.view = null;
        unsubscribe();
    }

    public void loadOperations() {
        // Progress is shown before subscribing; onNext and onError both hide it, while onCompleted
        // does nothing.
        view.showProgress(view.resolveString(R.string.waiting_message));
        addSubscription(
                uasManager.fetchPilotFlights()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<List<FlightLog>>() {
                            @Override
                            public void onCompleted() {
                                // NOOP
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // On failure only the progress is hidden; the view gets no list
                                // and keeps whatever it showed.
                                view.hideProgress();
                            }

                            @Override
                            public void onNext(List<FlightLog> operationLogInfos) {
                                // Each emitted list replaces the view's lists entirely.
                                view.showOperations(operationLogInfos);
                                view.hideProgress();
                            }
                        })
        );
    }

    public void updateOperation(final FlightLog updatedOperation, final int position) {
        view.showProgress(view.resolveString(R.string.waiting_message));
        // Copies the editable fields into a request body; the UAS is sent by its unique identifier
        // rather than as the nested object.
        FlightRecordUpdate flightRecordUpdate = new FlightRecordUpdate();
        flightRecordUpdate.setTakeOff(updatedOperation.getTakeOff());
        flightRecordUpdate.setBattery(updatedOperation.getBattery());
        flightRecordUpdate.setLanding(updatedOperation.getLanding());
        flightRecordUpdate.setUas(updatedOperation.getUas().getUniqueIdentifier());
        flightRecordUpdate.setUasOperation(updatedOperation.getUasOperation());
        flightRecordUpdate.setLandingPowerLevel(updatedOperation.getLandingPowerLevel());
        flightRecordUpdate.setTakeOffPowerLevel(updatedOperation.getTakeOffPowerLevel());
        flightRecordUpdate.setNotes(updatedOperation.getNotes());
        // The flight record is addressed by getUasFlight of the edited log.
        addSubscription(
                uasManager.updateFlight(updatedOperation.getUasFlight(), flightRecordUpdate)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .doOnTerminate(new Action0() {
                            @Override
                            public void call() {
                                // doOnTerminate runs on both completion and error, so progress is
                                // hidden whichever way the save ends.
                                onUpdateCompleted();
                            }
                        })
                        .subscribe(new Subscriber<ResponseBody>() {
                            @Override
                            public void onCompleted() {
                                // NOOP
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // only HTTP errors carry a server message body
                                if (throwable instanceof HttpException) {
                                    try {
                                        HttpException httpException = (HttpException) throwable;
                                        // The error body is read as a string and shown unparsed in
                                        // a toast; reading it can throw IOException, which is only
                                        // printed.
                                        String body = httpException.response().errorBody().string();
                                        LogbookPresenter.this.view.showToast(body);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Every error, HTTP or not, is logged.
                                Log.e(TAG, "Failed to update operation log", throwable);
                            }

                            @Override
                            public void onNext(ResponseBody responseBodyResponse) {
                                // The view receives the locally edited log, not anything from the
                                // response body, together with the position it came from.
                                LogbookPresenter.this.view.onOperationSaved(updatedOperation, position);
                            }
                        })
        );
    }

    /**
     * End step for updateOperation; onSingleUpdateCompleted does the same for renames.
     */
    final void onUpdateCompleted() {
        view.hideProgress();
    }

    public String calculateTotalDuration(List<FlightLog> uasOperationLogInfoList) {
        // Sums landing minus take-off in milliseconds over the non-null logs. An entry missing
        // either time, or one that fails to parse, adds nothing, and an empty list gives 00:00:00.
        long duration = 0;
        for (int i = 0; i < uasOperationLogInfoList.size(); i++) {
            if (uasOperationLogInfoList.get(i) != null) {
                String takeOffString = uasOperationLogInfoList.get(i).getTakeOff();
                String landingString = uasOperationLogInfoList.get(i).getLanding();
                if (takeOffString != null && landingString != null) {
                    try {
                        // Truncating both ends to whole seconds keeps sub-second parts out of the
                        // sum.
                        Date takeOffDate = DateUtils.truncateToSeconds(DateUtils.parseDateWithOffset(takeOffString));
                        Date landingDate = DateUtils.truncateToSeconds(DateUtils.parseDateWithOffset(landingString));

                        duration += landingDate.getTime() - takeOffDate.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Example: 10:00:00 to 11:30:45 is 5,445,000 ms, giving 5445 % 60 = 45 s, 90 % 60 = 30 min
        // and 1 h, so 01:30:45. Hours are not wrapped, so 26 hours shows as 26:00:00.
        long durationSeconds = (duration / 1000) % 60;
        long durationMinutes = (duration / (1000 * 60)) % 60;
        long durationHours = (duration / (1000 * 60 * 60));

        return String.format("%02d:%02d:%02d", durationHours, durationMinutes, durationSeconds);
    }

    public void sortByDateDesc(List<FlightLog> uasOperationCombinedLogInfoList) {
        // A null or empty list is left unchanged.
        if (uasOperationCombinedLogInfoList != null && uasOperationCombinedLogInfoList.size() > 0) {
            // Sorts in place, so a subList passed by the caller reorders the caller's backing
            // list.
            Collections.sort(uasOperationCombinedLogInfoList, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    final FlightLog lhsLog = (FlightLog) lhs;
                    final FlightLog rhsLog = (FlightLog) rhs;
                    return compareLogDateTime(lhsLog, rhsLog);
                }

                public int compareLogDateTime(FlightLog lhs, FlightLog rhs) {
                    // Comparing rhs to lhs reverses natural order, putting the newest log date
                    // first.
                    return rhs.getLogDateTime().compareTo(lhs.getLogDateTime());
                }
            });
        }
    }

    public void updateOperationWithParams(final FlightLog updatedOperation, final int operationIndex, final NamedItem namedItem) {
        view.showProgress(view.resolveString(R.string.waiting_message));
        // Renames the operation of the given log; the FlightLog that comes back is ignored.
        addSubscription(
                uasManager.renameOperation(updatedOperation.getUasOperation(), namedItem)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .doOnTerminate(new Action0() {
                            @Override
                            public void call() {
                                onSingleUpdateCompleted();
                            }
                        })
                        .subscribe(new Subscriber<FlightLog>() {
                            @Override
                            public void onCompleted() {
                                // NOOP
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Errors are only logged; the view shows no message, and
                                // doOnTerminate still hides progress.
                                Log.e(TAG, "Failed to update operation log", throwable);
                            }

                            @Override
                            public void onNext(FlightLog operationLog) {
                                // The view gets the name from namedItem and the index as passed
                                // in, which the activity reads as a position counting its
                                // placeholder.
                                LogbookPresenter.this.view.updateOperationName(namedItem.getName(), operationIndex);
                            }
                        })
        );
    }

    final void onSingleUpdateCompleted() {
        view.hideProgress();
    }

    /**
     * Read from session preferences on each call rather than cached.
     */
    public LengthUnit getHeightUnit() {
        return this.sessionManager.getHeightUnit();
    }

    public LengthUnit getRadiusUnit() {
        return this.sessionManager.getRadiusUnit();
    }
}
