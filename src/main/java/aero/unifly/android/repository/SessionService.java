/*
 * Groups the API client and the session preference store as one shared injected service, holding
 * both references.
 */
package aero.unifly.android.repository;

import aero.unifly.android.network.AeroApi;

import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * One instance per injector, and it receives the same SessionPreferences instance that other
 * classes get.
 */
@Singleton
public class SessionService{

    private AeroApi aeroApi;
    private SessionPreferences sessionPreferences;

    @Inject
    public SessionService(AeroApi aeroApi, SessionPreferences sessionPreferences) {
        this.aeroApi = aeroApi;
        this.sessionPreferences = sessionPreferences;
    }
}
