// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResults: a
// PendingResult that already holds its result (what every stand-in service returns).
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public final class PendingResults {

  private PendingResults() {
  }

  public static <R extends Result> PendingResult<R> immediatePendingResult(final R result) {
    return new PendingResult<R>() {
      @Override
      public R await() {
        return result;
      }

      @Override
      public R await(long time, TimeUnit units) {
        return result;
      }

      @Override
      public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            callback.onResult(result);
          }
        });
      }
    };
  }
}
