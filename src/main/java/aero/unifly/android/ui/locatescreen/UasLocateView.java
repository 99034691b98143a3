package aero.unifly.android.ui.locatescreen;

public interface UasLocateView {

    /**
     * Receives failures from the fetch in UasLocatePresenter.loadFlights.
     */
    void handleError(Throwable throwable);
}
