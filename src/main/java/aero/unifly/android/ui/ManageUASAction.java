package aero.unifly.android.ui;

import rx.functions.Action0;

/**
 * Calling call() only dismisses the wrapped adapter's progress indicator; nothing else runs.
 */
final class ManageUASAction implements Action0 {
    private final ManageUASActivity.UasAdapter adapter;

    private ManageUASAction(ManageUASActivity.UasAdapter adapter) {
        this.adapter = adapter;
    }

    public static Action0 create(ManageUASActivity.UasAdapter adapter) {
        return new ManageUASAction(adapter);
    }

    @Override
    public void call() {
        adapter.dismissProgress();
    }
}
