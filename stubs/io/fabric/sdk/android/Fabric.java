// Stand-in for Fabric's io.fabric.sdk.android.Fabric (its crash-report service can't be had
// here): with() records the kits it is given, isInitialized() says whether it was called.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

  private static volatile Fabric singleton;

  private final List<Kit> kits;

  private Fabric(List<Kit> kits) {
    this.kits = kits;
  }

  public static Fabric with(Context context, Kit... kits) {
    if (singleton == null) {
      synchronized (Fabric.class) {
        if (singleton == null) {
          // Only records the kits. No kit is started or initialised, unlike Fabric, which
          // initialises each kit it is given.
          singleton = new Fabric(Collections.unmodifiableList(Arrays.asList(kits)));
        }
      }
    }
    return singleton;
  }

  public static boolean isInitialized() {
    return singleton != null;
  }

  public List<Kit> getKits() {
    return kits;
  }
}
