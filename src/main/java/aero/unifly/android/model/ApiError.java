/*
 * Turns a failed Retrofit response into an error code and description: fromResponse parses the
 * error body with Gson into the error and error_description fields, and falls back to the fixed
 * unhandled_error code when that fails.
 */
package aero.unifly.android.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Error
 *
 */

public class ApiError {

    private static final String STATUS_CODE_UNHANDLED = "unhandled_error";

    private static final String STATUS_CODE_UNHANDLED_MESSAGE = "There was a problem connecting the server!";

    private String error;
    private String error_description;

    /**
     * Only the unhandled_error code gets a description here; any other code leaves
     * error_description null.
     */
    public ApiError(String error) {
        this.error = error;

        switch (error) {
            case STATUS_CODE_UNHANDLED:
                this.error_description = STATUS_CODE_UNHANDLED_MESSAGE;
                break;
        }

    }

    public static ApiError fromResponse(retrofit2.Response<?> response) {
        Gson gson = new GsonBuilder().create();
        ApiError message;
        // Any exception, from a missing body to unreadable or malformed JSON, yields new
        // ApiError("unhandled_error") with its connection message.
        try {
            message = gson.fromJson(response.errorBody().string(), ApiError.class);
        } catch (Exception e) {
            message = new ApiError(STATUS_CODE_UNHANDLED);
        }
        return message;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return error_description;
    }
}
