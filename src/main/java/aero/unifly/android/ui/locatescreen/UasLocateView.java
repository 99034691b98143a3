package aero.unifly.android.ui.locatescreen;

public interface UasLocateView {

    /**
     * Receives failures from the fetch in UasLocatePresenter.loadOperations.
     */
    void handleError(Throwable throwable);
}
