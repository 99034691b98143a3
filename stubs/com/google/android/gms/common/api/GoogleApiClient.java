// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (no Play
// services here). connect() always succeeds: onConnected is posted to the main looper. An
// auto-managed client (enableAutoManage) connects after build() and follows its activity:
// connected while started, disconnected when stopped or destroyed. getApiOptions is the
// stand-in's own: the stand-in services read the options the client was built with.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {

  private final Context context;
  private final Map<Api<?>, Api.ApiOptions> apis;
  private final List<ConnectionCallbacks> connectionCallbacks;
  private boolean connecting;
  private boolean connected;

  GoogleApiClient(Context context, Map<Api<?>, Api.ApiOptions> apis,
                  List<ConnectionCallbacks> connectionCallbacks) {
    this.context = context;
    this.apis = apis;
    this.connectionCallbacks = connectionCallbacks;
  }

  public void connect() {
    if (connected || connecting) {
      return;
    }
    connecting = true;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (!connecting) {
          return;
        }
        connecting = false;
        connected = true;
        for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) {
          callbacks.onConnected(null);
        }
      }
    });
  }

  public void disconnect() {
    connecting = false;
    connected = false;
  }

  public boolean isConnected() {
    return connected;
  }

  public boolean isConnecting() {
    return connecting;
  }

  public Context getContext() {
    return context;
  }

  public boolean hasConnectedApi(Api<?> api) {
    return connected && apis.containsKey(api);
  }

  @SuppressWarnings("unchecked")
  public <O extends Api.ApiOptions> O getApiOptions(Api<O> api) {
    return (O) apis.get(api);
  }

  public interface ConnectionCallbacks {
    int CAUSE_SERVICE_DISCONNECTED = 1;
    int CAUSE_NETWORK_LOST = 2;

    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
  }

  public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
  }

  public static final class Builder {
    private final Context context;
    private final Map<Api<?>, Api.ApiOptions> apis = new HashMap<>();
    private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
    private FragmentActivity autoManageActivity;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
      apis.put(api, null);
      return this;
    }

    public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
      apis.put(api, options);
      return this;
    }

    public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
      connectionCallbacks.add(listener);
      return this;
    }

    /**
     * The listener is dropped because this stub never reports a failed connection, while Play
     * services would call it on one.
     */
    public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
      return this;
    }

    public Builder enableAutoManage(FragmentActivity fragmentActivity,
                                    OnConnectionFailedListener unresolvedConnectionFailedListener) {
      return enableAutoManage(fragmentActivity, 0, unresolvedConnectionFailedListener);
    }

    /**
     * The client id and the listener are ignored here, while Play services uses the id to keep
     * several auto-managed clients of one activity apart and throws on a reused one.
     */
    public Builder enableAutoManage(FragmentActivity fragmentActivity, int clientId,
                                    OnConnectionFailedListener unresolvedConnectionFailedListener) {
      autoManageActivity = fragmentActivity;
      return this;
    }

    public GoogleApiClient build() {
      final GoogleApiClient client = new GoogleApiClient(context, apis, connectionCallbacks);
      if (autoManageActivity != null) {
        final FragmentActivity activity = autoManageActivity;
        activity.getApplication().registerActivityLifecycleCallbacks(
            new Application.ActivityLifecycleCallbacks() {
              @Override
              public void onActivityStarted(Activity started) {
                if (started == activity) {
                  client.connect();
                }
              }

              @Override
              public void onActivityStopped(Activity stopped) {
                if (stopped == activity) {
                  client.disconnect();
                }
              }

              @Override
              public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                  client.disconnect();
                  activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
              }

              @Override
              public void onActivityCreated(Activity created, Bundle savedInstanceState) {
              }

              @Override
              public void onActivityResumed(Activity resumed) {
              }

              @Override
              public void onActivityPaused(Activity paused) {
              }

              @Override
              public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
              }
            });
        // Connects at once, even before the activity has started, while Play services waits for
        // the activity's start; the later onActivityStarted then does nothing, since connect
        // returns while connecting or connected.
        client.connect();
      }
      return client;
    }
  }
}
