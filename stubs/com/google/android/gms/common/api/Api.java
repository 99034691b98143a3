// Stand-in for Google Play services' com.google.android.gms.common.api.Api: a named API that a
// GoogleApiClient is built with, and the kinds of options it takes.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {

  private final String name;

  public Api(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public interface ApiOptions {
    interface HasOptions extends ApiOptions {
    }

    interface NotRequiredOptions extends ApiOptions {
    }

    interface Optional extends HasOptions, NotRequiredOptions {
    }

    final class NoOptions implements NotRequiredOptions {
      private NoOptions() {
      }
    }
  }
}
