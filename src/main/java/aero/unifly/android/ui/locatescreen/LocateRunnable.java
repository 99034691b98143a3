package aero.unifly.android.ui.locatescreen;

/**
 * Runnable that runs the deferred task of the {@link LocateActivity}.
 *
 * @see java.lang.Runnable
 */
final class LocateRunnable implements Runnable {

    /**
     * Stays reachable for as long as this runnable is queued, until it runs or is removed.
     */
    private final LocateActivity.DeferredTask task;

    /**
     * Private constructor.
     *
     * @param task A reference to the inner class.
     */
    private LocateRunnable(final LocateActivity.DeferredTask task) {
        this.task = task;
    }

    /**
     * Creates an instance of this LocateRunnable.
     *
     * @param task A reference to the inner class.
     *
     * @return An instance of LocateRunnable as Runnable.
     */
    public static Runnable create(final LocateActivity.DeferredTask task) {
        // Each call wraps the task in a new runnable. Removing a posted one from a handler needs
        // this same returned instance.
        return new LocateRunnable(task);
    }

    @Override
    public void run() {
        // See task.
        task.runDeferred();
    }
}
