/*
 * Runs SessionPreferences over the test application's session shared preferences, with null as its
 * second constructor argument. The first test saves a parsed token response and moves the creation
 * date back and forth around the token lifetime. The second seeds the old spinner position keys by
 * hand, runs the migration twice, then once more on an empty file.
 */
package aero.unifly.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import aero.unifly.android.model.AuthToken;
import aero.unifly.android.model.LengthUnit;
import aero.unifly.android.repository.SessionPreferences;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The session's token expiry (expires_in seconds after saving, only while a refresh token is
 * held) and the one-time move of the old spinner positions to the unit settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionPreferencesTest {

    private SharedPreferences sharedPreferences;
    private SessionPreferences session;

    @Before
    public void setUp() {
        sharedPreferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("session", Context.MODE_PRIVATE);
        session = new SessionPreferences(sharedPreferences, null);
    }

    @Test
    public void tokenExpiresAfterItsLifetimeOnlyWhileARefreshTokenIsHeld() {
        // expires_in is 3600 seconds, so the expiration date reads 3,600,000 milliseconds: a
        // lifetime, not a clock time.
        AuthToken token = new Gson().fromJson("{\"access_token\":\"access-1\",\"refresh_token\":\"refresh-1\","
                + "\"expires_in\":3600,\"jti\":\"jti-1\",\"token_type\":\"bearer\"}", AuthToken.class);

        session.saveTokenResponse(token);

        assertTrue(session.hasAccessToken());
        // The header is the token type, capitalised as Bearer, followed by the access token.
        assertEquals("Bearer access-1", session.getAuthorizationHeader());
        assertEquals("refresh-1", session.getRefreshToken());
        assertEquals(3_600_000L, (long) session.getExpirationDate());
        assertFalse(session.isSessionExpired());

        // Saved just over an hour ago.
        session.setCreationDate(System.currentTimeMillis() - 3_601_000L);
        assertTrue(session.isSessionExpired());
        // 3,601,000 ms is past the 3,600,000 ms lifetime and 3,500,000 ms is within it, so expiry
        // compares the creation date plus the lifetime with now.
        session.setCreationDate(System.currentTimeMillis() - 3_500_000L);
        assertFalse(session.isSessionExpired());

        // The date is set past expiry first, so the false after clearing comes from the missing
        // refresh token and not from a fresh date.
        session.setCreationDate(System.currentTimeMillis() - 3_601_000L);
        session.clearSessionData();
        assertFalse(session.hasAccessToken());
        assertFalse(session.isSessionExpired());
    }

    @Test
    public void spinnerPositionsBecomeUnitsOnceWithoutOverwritingAChosenUnit() {
        sharedPreferences.edit()
                .putInt("spinner_height_position", 1)
                .putInt("spinner_radius_position", 1)
                .apply();

        // Position 1 of the old spinners maps to feet for both height and radius.
        session.migrateSpinnerUnits();

        assertEquals(LengthUnit.FEET, session.getHeightUnit());
        assertEquals(LengthUnit.FEET, session.getRadiusUnit());

        // A unit chosen later survives the next start's migration.
        session.setHeightUnit(LengthUnit.METER);
        session.migrateSpinnerUnits();
        assertEquals(LengthUnit.METER, session.getHeightUnit());
        assertEquals(LengthUnit.FEET, session.getRadiusUnit());

        // Without old positions nothing is written.
        SharedPreferences freshPreferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("fresh", Context.MODE_PRIVATE);
        new SessionPreferences(freshPreferences, null).migrateSpinnerUnits();
        assertFalse(freshPreferences.contains("height_unit"));
        assertFalse(freshPreferences.contains("radius_unit"));
    }
}
