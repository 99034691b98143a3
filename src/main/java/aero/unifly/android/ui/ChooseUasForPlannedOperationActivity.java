/*
 * Lists UASes the user can fly the operation from ChooseUASOperationActivity.selectedOperation
 * with, and returns that operation's identifier once one is picked. The list is built from local
 * storage right away and built again when fetchUases delivers. Its order is: the session's
 * selected UAS, the operation's linked UAS, a null entry, then every other local UAS. A click
 * marks the session as planned, stores the chosen UAS as the selected one, and finishes with
 * RESULT_OK and an "OPERATION_UUID" extra. The static selectedOperation must be set before this
 * activity starts, since both loadUasList and finishWithOperation read it.
 */
package aero.unifly.android.ui;

import aero.unifly.pro.mobile.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import aero.unifly.android.adapter.PlannedOperationUasListAdapter;
import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.model.Uas;
import aero.unifly.android.repository.FlightRepository;
import aero.unifly.android.repository.SessionPreferences;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ContentView(R.layout.activity_choose_uas_for_planned_operation)
public class ChooseUasForPlannedOperationActivity extends BaseActivity {

    @InjectView(R.id.toolbar_back_button)
    private ImageView backButton;
    @InjectView(R.id.toolbar)
    private Toolbar toolbar;
    @InjectView(R.id.toolbar_button_save_from_other_screen)
    private TextView addButton;
    @InjectView(R.id.list_uas_and_operation)
    private ListView listView;

    @Inject
    private FlightRepository uasManager;
    @Inject
    private SessionPreferences sessionManager;
    private UasDetails uasEntity;

    /**
     * Static and public; each loadUasList clears it and puts back exactly one entry, the
     * operation's linked UAS.
     */
    public static List<UasDetails> linkedUasList = new ArrayList<UasDetails>();
    private List<UasDetails> uasEntityList = new ArrayList<UasDetails>();
    private List<UasDetails> uasEntityListFromDB = new ArrayList<UasDetails>();
    /**
     * Local UASes other than the operation's linked UAS and the session's selected UAS.
     */
    private List<UasDetails> uasesWithoutSelectedOperationAndSelectedUas = new ArrayList<UasDetails>();
    private PlannedOperationUasListAdapter uasAdapter;
    /**
     * Assigned in onCreate and unsubscribed in onDestroy.
     */
    private Subscription plansSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getResources().getBoolean(R.bool.portrait_only)){
            // set portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        TextView textViewToolbarTitle = (TextView) findViewById(R.id.toolbar_text);
        textViewToolbarTitle.setText(getString(R.string.warning_alert_text));
        textViewToolbarTitle.setAllCaps(true);
        addButton.setVisibility(View.GONE);
        showProgress(getString(R.string.waiting_message));
        // Captured so the click handler fills the same intent that started this activity and hands
        // it back through setResult.
        Intent intent = getIntent();
        // Fills the list from local data straight away; onNext below rebuilds it after the fetch.
        loadUasList();

        plansSubscription = uasManager.fetchUases()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe(new Subscriber<List<Uas>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
            }

            @Override
            public void onNext(List<Uas> droneEntities) {
                loadUasList();
                hideProgress();
            }
        });

        // Positions index into uasEntityList, whose third entry is the null added in loadUasList.
        listView.setOnItemClickListener((parent, view, position, id) -> onUasItemClick(intent, parent, view, position, id));
        backButton.setOnClickListener(view -> onBackClicked(view));

    }

    void onUasItemClick(Intent intent, AdapterView<?> parent, View view, int position, long id) {
        uasEntity = uasEntityList.get(position);
        sessionManager.setSelectedPlannedOperation(true);
        sessionManager.setSelectedUnplannedOperation(false);
        // ChooseUASOperationActivity compares operation UASes against this stored value on later
        // visits.
        sessionManager.setSelectedUas(uasEntity.getUasIdentifier());
        finishWithOperation(intent);
    }

    void onBackClicked(View view){
        showProgress(getString(R.string.waiting_message));
        finish();
        hideProgress();
    }

    private void loadUasList(){
        // Every list is cleared first, so repeated calls (onCreate, then onNext) don't duplicate
        // entries.
        linkedUasList.clear();
        uasesWithoutSelectedOperationAndSelectedUas.clear();
        uasEntityList.clear();
        uasEntityListFromDB.clear();
        uasEntityListFromDB = uasManager.loadLocalUases();
        for(UasDetails uasDetails : uasEntityListFromDB){
            // Example: local UASes A, B and C, linked UAS A and selected UAS B leave only C in the
            // remaining list.
            if(!uasDetails.getUasIdentifier().equals(ChooseUASOperationActivity.selectedOperation.getOperationUasInfoEntity().getUniqueIdentifier()) &&
                    (!uasDetails.getUasIdentifier().equals(sessionManager.getSelectedUas()))){
                uasesWithoutSelectedOperationAndSelectedUas.add(uasDetails);
            }
        }
        linkedUasList.add(uasManager.toUasDetails(ChooseUASOperationActivity.selectedOperation.getOperationUasInfoEntity()));
        // Continuing the example, the final list is [B, A, null, C]; the selected UAS is looked up
        // by the identifier stored in the session.
        uasEntityList.add(uasManager.findUasByIdentifier(sessionManager.getSelectedUas()));
        uasEntityList.addAll(linkedUasList);
        uasEntityList.add(null);
        uasEntityList.addAll(uasesWithoutSelectedOperationAndSelectedUas);
        uasAdapter = new PlannedOperationUasListAdapter(ChooseUasForPlannedOperationActivity.this, uasEntityList, sessionManager);
        listView.setAdapter(uasAdapter);
    }

    private void finishWithOperation(Intent returnIntent) {
        // The chosen UAS is passed back through session preferences; the intent carries only the
        // operation identifier.
        returnIntent.putExtra("OPERATION_UUID", ChooseUASOperationActivity.selectedOperation.getUniqueIdentifier());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the fetch and hides any progress left from it if the activity goes away first.
        plansSubscription.unsubscribe();
        hideProgress();
        finish();
    }
}
