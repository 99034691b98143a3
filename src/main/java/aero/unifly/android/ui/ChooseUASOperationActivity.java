/*
 * Lets the user pick an operation from a list read through the repository, or choose an unplanned
 * one, and returns the choice to the caller as an "OPERATION_UUID" extra with RESULT_OK. onCreate
 * shows the stored list at once, starts background fetches of operations and UASes, and wires the
 * click handlers. A clicked operation is kept in the static selectedOperation field. If its UAS is
 * already the session's selected UAS, the activity finishes at once; otherwise it starts
 * ChooseUasForPlannedOperationActivity, which reads that same static field, and finishes once that
 * screen returns RESULT_OK. Both fetches share one CompositeSubscription, which onDestroy cancels.
 */
package aero.unifly.android.ui;

import aero.unifly.pro.mobile.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.inject.Inject;

import java.util.List;

import aero.unifly.android.adapter.OperationListAdapter;
import aero.unifly.android.db2.OperationEntity;
import aero.unifly.android.model.Operation;
import aero.unifly.android.model.Uas;
import aero.unifly.android.repository.FlightRepository;
import aero.unifly.android.repository.SessionPreferences;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ContentView(R.layout.activity_choose_uas_operation)
public class ChooseUASOperationActivity extends BaseActivity {

    @InjectView(R.id.background_image)
    private ImageView backgroundImage;
    @InjectView(R.id.toolbar)
    private Toolbar toolbar;
    @InjectView(R.id.toolbar_button_save_from_other_screen)
    private TextView addButton;
    @InjectView(R.id.toolbar_back_button)
    private ImageView backButton;
    @InjectView(R.id.list_uas_operation)
    private ListView listView;
    @InjectView(R.id.empty_operations)
    private TextView textViewEmptyOperations;

    @Inject
    private FlightRepository uasManager;
    @Inject
    private SessionPreferences sessionManager;
    /**
     * Replaced on each populateOperationList call; list view positions index into it because the
     * adapter is built from the same list.
     */
    private List<OperationEntity> operationEntityList;
    private OperationListAdapter uasOperationAdapter;
    private Intent returnIntent;
    /**
     * Holds both the operation fetch and the UAS fetch so a single unsubscribe in onDestroy
     * cancels both.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Static so ChooseUasForPlannedOperationActivity can read it in loadUasList and
     * finishWithOperation; it must be set before that activity starts, and it is overwritten on
     * each click and never cleared.
     */
    public static OperationEntity selectedOperation;

    /**
     * Request code for the UAS picker; onActivityResult acts only on results carrying it.
     */
    private static final int CHOOSE_UAS = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getResources().getBoolean(R.bool.portrait_only)){
            // set portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            backgroundImage.setImageResource(R.drawable.app_background_bottom_part_tablet);
        }
        addButton.setVisibility(View.GONE);

        ((TextView)findViewById(R.id.toolbar_text_select_planned_operation)).setText(getString(R.string.select_planned_operation_text));
        ((TextView)findViewById(R.id.toolbar_text)).setText(getString(R.string.select_operation_title_text));
        Button buttonStartOperation = (Button) findViewById(R.id.button_start_operation);
        // Each load calls showProgress, and each fetch callback hides it, so the progress goes
        // away when either fetch returns first.
        loadOperations();
        loadUasList();
        // One intent is reused by every finish path, so the extra put last is the one the caller
        // reads.
        returnIntent = new Intent();
        listView.setEmptyView(textViewEmptyOperations);
        listView.setOnItemClickListener((parent, view, position, id) -> onOperationItemClick(parent, view, position, id));
        backButton.setOnClickListener(view -> onBackClicked(view));
        buttonStartOperation.setOnClickListener(view -> onUnplannedClicked(view));
    }

    void onOperationItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Safe to index by position only while the adapter and operationEntityList are rebuilt
        // together, as populateOperationList does.
        final OperationEntity selectedOperationEntity = operationEntityList.get(position);
        selectedOperation = selectedOperationEntity;
        // equals is called on the operation's UAS identifier, so that identifier must be non-null;
        // a match means no UAS needs choosing.
        if (selectedOperationEntity.getOperationUasInfoEntity().getUniqueIdentifier().equals(sessionManager.getSelectedUas())) {

            finishWithOperation(returnIntent);
        } else {
            Intent intent = new Intent(ChooseUASOperationActivity.this, ChooseUasForPlannedOperationActivity.class);
            startActivityForResult(intent, CHOOSE_UAS);
        }
    }



    /**
     * No result is set here, so the caller receives Android's default RESULT_CANCELED.
     */
    void onBackClicked(View view){
        showProgress(getString(R.string.waiting_message));
        finish();
        hideProgress();
    }

    void onUnplannedClicked(View view){
        // "unplanned" is the marker value the caller reads in place of an operation identifier.
        returnIntent.putExtra("OPERATION_UUID", "unplanned");
        sessionManager.setSelectedPlannedOperation(false);
        sessionManager.setSelectedUnplannedOperation(true);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any other result code leaves this screen open so the user can pick again.
        if (requestCode == CHOOSE_UAS) {
            if (resultCode == RESULT_OK) {
                finishWithOperation(returnIntent);
            }
        }
    }

    private void finishWithOperation(Intent returnIntent) {
        // An operation without a unique identifier is returned as "unplanned", with the stored
        // planned operation info cleared to "".
        if (selectedOperation.getUniqueIdentifier() != null) {
            // The entity is converted to the Operation model so saveOperationData can store it as
            // JSON in the session.
            Operation selectedOperationModal = uasManager.toOperation(selectedOperation);
            saveOperationData(selectedOperationModal);
            returnIntent.putExtra("OPERATION_UUID", selectedOperation.getUniqueIdentifier());
        } else {
            sessionManager.setPlannedOperationInfo("");
            returnIntent.putExtra("OPERATION_UUID", "unplanned");
        }
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void loadOperations() {
        showProgress(getString(R.string.waiting_message));

        // Shows the stored list immediately; it is rebuilt from the repository once fetchOperations
        // delivers, and the delivered list itself is not used.
        populateOperationList();

        subscriptions.add(uasManager.fetchOperations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Operation>>() {
                       @Override
                       public void onCompleted() {
                       }

                       @Override
                       public void onError(Throwable e) {
                           hideProgress();
                           handleError(e);
                       }

                       @Override
                       public void onNext(List<Operation> droneEntities) {
                           // Called on the main thread because of observeOn, so rebuilding the
                           // adapter and touching the list view is allowed here.
                           populateOperationList();
                           hideProgress();
                       }
                   }
                ));
    }

    private void populateOperationList() {

        // The adapter is rebuilt rather than notified, because the list reference itself is
        // replaced.
        operationEntityList = uasManager.loadUnplannedOperations();

            uasOperationAdapter = new OperationListAdapter(ChooseUASOperationActivity.this, operationEntityList);
            listView.setAdapter(uasOperationAdapter);
    }

    public void saveOperationData(Operation selectedOperation) {
        // Cleared first so that a null operation leaves "" stored instead of the previous
        // operation's JSON.
        sessionManager.setPlannedOperationInfo("");
        if (selectedOperation != null) {
            Gson gson = new Gson();
            // Gson serializes the Operation's fields into a JSON string, which the session stores
            // as a plain value.
            String plannedOperation = gson.toJson(selectedOperation);
            sessionManager.setPlannedOperationInfo(plannedOperation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a fetch that is still running and hides any progress left showing.
        subscriptions.unsubscribe();
        hideProgress();
    }

    private void loadUasList() {
        showProgress(getString(R.string.waiting_message));

        // The fetched UAS list is not used here; the fetch only decides when the progress
        // indicator is hidden.
        subscriptions.add(uasManager.fetchUases()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Uas>>() {
                      @Override
                      public void onCompleted() {
                      }

                      @Override
                      public void onError(Throwable e) {
                        // Unlike loadOperations, errors here are not passed to handleError; the
                        // only effect is hiding the progress.
                        hideProgress();

                      }

                      @Override
                      public void onNext(List<Uas> droneEntities) {
                        hideProgress();                    }
                  }
                ));
    }
}
