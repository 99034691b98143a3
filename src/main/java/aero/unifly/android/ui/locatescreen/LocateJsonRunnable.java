/*
 * Captures a JSON message and its channel, so that running the Runnable later delivers both,
 * unchanged, to the activity's JSON handler.
 */
package aero.unifly.android.ui.locatescreen;

import org.json.JSONObject;

final class LocateJsonRunnable implements Runnable {
    private final LocateActivity activity;
    /**
     * Held by reference, so changes made to this object before run are seen by the handler.
     */
    private final JSONObject json;
    private final String channel;

    private LocateJsonRunnable(LocateActivity activity, JSONObject json, String channel) {
        this.activity = activity;
        this.json = json;
        this.channel = channel;
    }

    public static Runnable create(LocateActivity activity, JSONObject json, String channel) {
        return new LocateJsonRunnable(activity, json, channel);
    }

    @Override
    public void run() {
        activity.handleJsonMessage(json, channel);
    }
}
