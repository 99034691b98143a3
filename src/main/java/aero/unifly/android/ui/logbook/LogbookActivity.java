/*
 * Shows the pilot's flight logs in a list with an All/Planned/Unplanned filter, and hands loading,
 * saving, sorting and duration totals to LogbookPresenter. On create it attaches itself as the
 * presenter's view and, if a network is available, asks for the flights. The presenter then calls
 * back through LogbookView with the result. Fetched logs are kept unchanged in one list. A second
 * list, which once filled starts with a null placeholder, holds what the adapter shows and is
 * rebuilt on each filter change. Every rebuild ends in refreshList, which sorts, recomputes the
 * total duration and notifies the adapter.
 */
package aero.unifly.android.ui.logbook;

import aero.unifly.android.adapter.LogbookAdapter;
import aero.unifly.android.model.FlightLog;
import aero.unifly.android.ui.BaseActivity;
import aero.unifly.pro.mobile.R;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_logbook)
public class LogbookActivity extends BaseActivity implements LogbookView {

    /**
     * Operation name that marks a log as unplanned; any other name counts as planned in the
     * filter.
     */
    private static final String UNPLANNED = "UNPLANNED";
    private static final int TITLE_SIZE = 18;
    /**
     * Formatted total flight time (hh:mm:ss) of the currently shown list, overwritten by every
     * refreshList call.
     */
    public static String totalDuration;
    @Inject
    protected AlertDialog alertDialog;
    @InjectView(R.id.listview)
    private ListView listView;
    @InjectView(R.id.background_layout)
    private LinearLayout backgroundLayout;
    @InjectView(R.id.toolbar_button_save_from_other_screen)
    private TextView addButton;
    @InjectView(R.id.toolbar_back_button)
    private ImageView backButton;
    @InjectView(R.id.toolbar_text)
    private TextView title;
    @InjectView(R.id.toolbar)
    private Toolbar toolbar;
    @InjectView(R.id.segment_filter)
    private SegmentedGroup segmentFilter;
    @InjectView(R.id.button_all)
    private RadioButton radioButtonAll;
    @InjectView(R.id.filter_pro_version)
    private LinearLayout filterProVersion;

    @Inject
    private LogbookPresenter logbookPresenter;
    /**
     * Backing list of the adapter: index 0 holds null and logs follow from index 1, so positions
     * passed to updateOperationName and replaceOperationAt count that placeholder.
     */
    private List<FlightLog> uasOperationCombinedLogInfoList = new ArrayList<>();
    /**
     * Unfiltered copy of the last fetched logs, without placeholder; the filters read from it and
     * never change it.
     */
    private List<FlightLog> allOperationLogInfoList = new ArrayList<>();
    private LogbookAdapter logbookAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        filterProVersion.setVisibility(View.VISIBLE);
        // Attach before loadLogbook, because loadOperations calls back into the view at once to
        // show progress.
        logbookPresenter.attachView(this);
        addButton.setText("");
        title.setText(R.string.logbook_title_text);
        if (progressDialog != null) {
            progressDialog.setCanceledOnTouchOutside(false);
        }
        loadLogbook();

        // back button listener
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(v);
            }
        });

        segmentFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                onFilterChanged(group, checkedId);
            }
        });
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Ids other than the three segment buttons leave the list as it is.
     */
    private void onFilterChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.button_all:
                showAllOperations();
                break;
            case R.id.button_planned:
                showFilteredOperations(true);
                break;
            case R.id.button_unplanned:
                showFilteredOperations(false);
                break;
            default:
                break;
        }
    }

    private void showAllOperations() {
        // Clearing and then re-adding the null first keeps the placeholder at index 0, which
        // refreshList relies on.
        uasOperationCombinedLogInfoList.clear();
        uasOperationCombinedLogInfoList.add(null);
        uasOperationCombinedLogInfoList.addAll(allOperationLogInfoList);

        refreshList();
    }

    /**
     * Planned means any name other than UNPLANNED: for names Survey, UNPLANNED and Inspection,
     * true keeps Survey and Inspection and false keeps only the UNPLANNED log. Null entries are
     * skipped.
     */
    private void showFilteredOperations(boolean isPlanned) {
        uasOperationCombinedLogInfoList.clear();
        uasOperationCombinedLogInfoList.add(null);

        for (FlightLog uasOperationLogInfo : allOperationLogInfoList) {
            if (uasOperationLogInfo != null) {
                if (isPlanned) {
                    if (!uasOperationLogInfo.getOperationName().equals(UNPLANNED)) {
                        uasOperationCombinedLogInfoList.add(uasOperationLogInfo);
                    }
                } else {
                    if (uasOperationLogInfo.getOperationName().equals(UNPLANNED)) {
                        uasOperationCombinedLogInfoList.add(uasOperationLogInfo);
                    }
                }
            }
        }
        refreshList();
    }

    private void loadLogbook() {
        // Without a network no request is made, so the list stays empty and the adapter is not
        // created until a later showOperations.
        if (isNetworkAvailable()) {
            logbookPresenter.loadOperations();
        } else {
            alertDialog.setTitle(getResources().getString(R.string.error_alert_text));
            alertDialog.setMessage(getResources().getString(R.string.validation_no_internet));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismiss any progress dialog still open, then detach so the presenter drops its reference
        // to this view.
        hideProgress();
        logbookPresenter.detachView(false);
    }

    private void refreshList() {
        // Sorting the subList view from index 1 reorders the backing list in place, newest first,
        // while the null stays at index 0. The placeholder must be present, because subList(1, 0)
        // on an empty list throws.
        logbookPresenter.sortByDateDesc(uasOperationCombinedLogInfoList.subList(1, uasOperationCombinedLogInfoList.size()));
        // The total covers only the shown (filtered) entries; the presenter skips the null.
        totalDuration = logbookPresenter.calculateTotalDuration(uasOperationCombinedLogInfoList);
        // The adapter is created once over this same list object, so later rebuilds only need
        // notifyDataSetChanged.
        if (logbookAdapter == null) {
            logbookAdapter = new LogbookAdapter(this, uasOperationCombinedLogInfoList, logbookPresenter);
            listView.setAdapter(logbookAdapter);
            listView.invalidate();
        } else {
            logbookAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public void showOperations(List<FlightLog> result) {
        // Both lists are replaced, not merged; the shown list gets the placeholder followed by
        // every fetched log.
        uasOperationCombinedLogInfoList.clear();
        uasOperationCombinedLogInfoList.add(null);
        allOperationLogInfoList.clear();
        allOperationLogInfoList.addAll(result);
        uasOperationCombinedLogInfoList.addAll(result);

        // Resets the filter to All to match the list just built; if this changes the checked
        // button, the listener also rebuilds the list through showAllOperations.
        radioButtonAll.setChecked(true);
        refreshList();
    }

    @Override
    public String resolveString(int resourceId) {
        return getString(resourceId);
    }

    @Override
    public void showProgress(String message) {
        super.showProgress(message);
    }

    @Override
    public void updateOperationName(String text, int operationIndex) {
        // operationIndex indexes the shown list, placeholder included. The log object is renamed
        // in place, and because both lists hold the same objects, the new name appears under every
        // filter.
        FlightLog operationLog = uasOperationCombinedLogInfoList.get(operationIndex);
        operationLog.setOperationName(text);
        replaceOperationAt(operationIndex, operationLog);
    }

    @Override
    public void onOperationSaved(FlightLog operationLog, int replaceOperationAt) {
        // Writes only into the shown list at the given position (placeholder counted) and
        // refreshes; allOperationLogInfoList is not touched here.
        replaceOperationAt(replaceOperationAt, operationLog);
    }

    @Override
    public void showToast(String toastMessage) {
        Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
    }

    private void replaceOperationAt(int index, FlightLog operationLog) {
        // set keeps the list length, so the placeholder and all other positions stay put until the
        // re-sort.
        uasOperationCombinedLogInfoList.set(index, operationLog);
        refreshList();

        Toast.makeText(this, resolveString(R.string.operation_updated_text_message), Toast.LENGTH_SHORT).show();
    }
}
