/*
 * Lists the locally stored drones and lets the user pick one as the selected drone. On create, the
 * screen attaches to the presenter and fills the list from local storage. With a network, it also
 * starts a remote fetch, whose result triggers another rebuild from local storage. Picking a row
 * stores its identifier in the session and returns it as the "UAS_UUID" result. The screen then
 * either finishes or opens the locate screen. Back navigation is ignored until a drone is
 * selected.
 */
package aero.unifly.android.ui.selectDrone;

import aero.unifly.android.adapter.UasListAdapter;
import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.model.Uas;
import aero.unifly.android.ui.BaseActivity;
import aero.unifly.pro.mobile.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

    @ContentView(R.layout.activity_choose_uas)
    public class ChooseUASActivity extends BaseActivity implements UasListView {
        /**
         * Value stored as the session activity just before redirecting to the add-drone screen
         * when no drones are stored locally.
         */
        private static final String ADD = "add";
        @InjectView(R.id.toolbar)
        private Toolbar toolbar;
        @InjectView(R.id.toolbar_text)
        private TextView title;
        @InjectView(R.id.toolbar_back_button)
        private ImageView backButton;
        @InjectView(R.id.toolbar_button_save_from_other_screen)
        private TextView addButton;
        @InjectView(R.id.list_uas)
        private ListView listView;
        @Inject
        private ChooseUasPresenter chooseUASPresenter;
        private List<UasDetails> uasEntityList;
        private UasListAdapter uasAdapter;
        /**
         * Set from the "is_locate_screen" extra, and false when there are no extras or the key is
         * absent; it decides whether a selection finishes or navigates to locate.
         */
        private Boolean isLocateScreen = false;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (getResources().getBoolean(R.bool.portrait_only)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            if(getIntent().getExtras()!= null) {
                isLocateScreen =getIntent().getExtras().getBoolean("is_locate_screen",false);

            }
            chooseUASPresenter.attachView(this);
            title.setText(getString(R.string.select_drone_title_text));
            // The back button is hidden only when the selected id is an empty string; a null id,
            // like a non-empty one, leaves it visible.
            if(chooseUASPresenter.getSelectedUasId()!=null && chooseUASPresenter.getSelectedUasId().isEmpty()){
                backButton.setVisibility(View.GONE);
            }else{
                backButton.setVisibility(View.VISIBLE);

            }
            addButton.setVisibility(View.GONE);
            loadUasList();
            listView.setOnItemClickListener(ChooseUasItemClickListener.create(this));

            backButton.setOnClickListener(ChooseUasBackClickListener.create(this));
        }

        final void onUasItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            selectUas(view, position);

        }

        /**
         * finish only schedules closing, so the progress dialog is shown and hidden again within
         * this same call.
         */
        void onBackClicked(View v) {
            showProgress(getString(R.string.waiting_message));
            finish();
            hideProgress();

        }


        @Override
        protected void onDestroy() {
            super.onDestroy();
            hideProgress();
            // Detaching clears the presenter's view and unsubscribes, so a fetch still running no
            // longer reports back to this activity.
            chooseUASPresenter.detachView(false);
        }

        private void loadUasList() {
           refreshUasAdapter();
           // Stored drones are already on screen from the refresh above; the remote fetch is
           // attempted only when a network is available.
           if(isNetworkAvailable()) {
               chooseUASPresenter.loadUasList();
           }
        }

        private void refreshUasAdapter() {
            uasEntityList = chooseUASPresenter.getUasList();
            //if list is empty take to add drone screen
            if(uasEntityList!=null && uasEntityList.isEmpty()){
                sessionManager.setActivity(ADD);
                super.navigateToAddDrone();
            }
            // The adapter gets a second read of local storage, while selectUas indexes
            // uasEntityList, so row positions match only if storage is unchanged between the two
            // reads.
            uasAdapter = new UasListAdapter(this, chooseUASPresenter.getUasList(), chooseUASPresenter.getSelectedUasId());
            listView.setAdapter(uasAdapter);
        }

        private void selectUas(View view, int position) {
            Intent retIntent = new Intent();
            UasDetails uas = uasEntityList.get(position);
            chooseUASPresenter.setSelectedUasId(uas.getUasIdentifier());
            view.setBackground(ContextCompat.getDrawable(this, R.drawable.shadow_drawable_selected));
            uasAdapter.notifyDataSetChanged();
            // A null identifier is sent as the literal string "null", so the "UAS_UUID" extra is
            // always present in the result.
            if(uas.getUasIdentifier() != null) {
                retIntent.putExtra("UAS_UUID", uas.getUasIdentifier());
            }else{
                retIntent.putExtra("UAS_UUID", "null");
            }
            setResult(RESULT_OK, retIntent);
            closeScreen();
        }


        @Override
        public void onBackPressed() {
            // Back is ignored while the selected id is null or empty; for example, a first-time
            // user with no selection stays here.
            if(chooseUASPresenter.getSelectedUasId()!=null && !chooseUASPresenter.getSelectedUasId().isEmpty()) {
                super.onBackPressed();
            }
        }

        private void closeScreen(){
            if(isLocateScreen){
                finish();
            }else{
                navigateToLocate();
            }
        }

        @Override
        public void hideProgress() {
            super.hideProgress();
        }

        @Override
        public void onUasListLoaded(List<Uas> uasList) {
            refreshUasAdapter();
        }

        @Override
        public void showProgress(String message) {
            super.showProgress(message);
        }

        @Override
        public String getStringResource(int resourceId) {
            return getString(resourceId);
        }
    }
