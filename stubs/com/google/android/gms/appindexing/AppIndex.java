// Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndex (App Indexing is
// a Google service that can't be had here): AppIndexApi records each start/end it is given, in
// order ("start " / "end " + the action's name); getRecordedCalls is the stand-in's own, for tests.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * start and end ignore the client, and nothing reaches Google. Each call returns an already
 * completed RESULT_SUCCESS, and a null action throws NullPointerException when its name is read.
 */
public final class AppIndex {

  public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API");

  public static final AppIndexApi AppIndexApi = new RecordingAppIndexApi();

  private static final List<String> recordedCalls = new ArrayList<>();

  private AppIndex() {
  }

  public static List<String> getRecordedCalls() {
    synchronized (recordedCalls) {
      return new ArrayList<>(recordedCalls);
    }
  }

  private static final class RecordingAppIndexApi implements AppIndexApi {
    @Override
    public PendingResult<Status> start(GoogleApiClient apiClient, Action action) {
      synchronized (recordedCalls) {
        recordedCalls.add("start " + action.getName());
      }
      return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Override
    public PendingResult<Status> end(GoogleApiClient apiClient, Action action) {
      synchronized (recordedCalls) {
        recordedCalls.add("end " + action.getName());
      }
      return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
  }
}
