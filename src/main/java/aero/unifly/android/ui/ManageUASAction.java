package aero.unifly.android.ui;

/**
 * Calling a() only dismisses the wrapped adapter's progress indicator; nothing else runs.
 */
final class ManageUASAction implements rx.b.a_2 {
    private final ManageUASActivity.UasAdapter adapter;

    private ManageUASAction(ManageUASActivity.UasAdapter adapter) {
        this.adapter = adapter;
    }

    public static rx.b.a_2 create(ManageUASActivity.UasAdapter adapter) {
        return new ManageUASAction(adapter);
    }

    @Override
    public void a() {
        adapter.dismissProgress();
    }
}
