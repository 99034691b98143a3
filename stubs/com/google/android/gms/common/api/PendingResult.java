// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult. The stand-in
// services answer at once, so await returns the result and setResultCallback posts it to the
// main looper (where Play services delivers callbacks).
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {

  public abstract R await();

  public abstract R await(long time, TimeUnit units);

  public abstract void setResultCallback(ResultCallback<? super R> callback);
}
