/*
 * Lists the user's stored drones, refreshes them from the server, and lets the user add, edit or
 * delete one. onCreate puts UasAdapter, wrapped by a swipe manager, into a RecyclerView.
 * loadUasList runs from onCreate, onResume and the retry button: it first redraws from the local
 * store, then, outside guest mode, fetches from the server and redraws again. Adding and editing
 * open AddUASActivity after writing the mode, and for edits the chosen drone's identifier, to the
 * shared SessionPreferences. Row taps and right swipes edit, while left swipes ask before
 * deleting; deletes go through the server unless in guest mode, where they only touch local
 * storage.
 */
package aero.unifly.android.ui;

import aero.unifly.android.common.Utils;
import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.model.Uas;
import aero.unifly.android.repository.FlightRepository;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.android.ui.manageDrone.AddUASActivity;
import aero.unifly.pro.mobile.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ContentView(R.layout.activity_manage_uas)
public class ManageUASActivity extends BaseActivity {
    /**
     * Mode values stored with setActivity before AddUASActivity is opened: ADD for a new drone,
     * UPDATE when an existing drone is chosen or the server reports some exist.
     */
    private static final String ADD = "add";
    private static final String UPDATE = "update";
    /**
     * Injected, but replaced by a freshly built dialog each time one is shown, so it only ever
     * refers to the latest dialog.
     */
    @Inject
    private AlertDialog alertDialog;
    /**
     * Snapshot of the local store that editUas indexes by row position. It starts as the same list
     * object the adapter holds; refreshList later swaps in a new list whose contents the adapter
     * copies, so the two must keep the same order.
     */
    private List<UasDetails> uasEntityList;

    @InjectView(R.id.toolbar_button_save_from_other_screen)
    private ImageView addButton;
    @InjectView(R.id.recycler_view)
    private RecyclerView recyclerView;
    @InjectView(R.id.toolbar_manage)
    private Toolbar toolbar;
    @InjectView(R.id.toolbar_back_button)
    private ImageView backButton;
    /**
     * UasAdapter holds the rows; adapterWrapper wraps it to add horizontal swipe handling.
     */
    UasAdapter adapter;
    RecyclerViewSwipeManager adapterWrapper;
    @Inject
    private FlightRepository uasManager;
    @Inject
    private SessionPreferences sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        TextView title = (TextView) findViewById(R.id.toolbar_text);
        title.setAllCaps(false);
        title.setText(R.string.manage_drone_title_text);

        addButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.plus_circle_toolbar));
        // The dimension resource is read in pixels; dividing by density turns it into dp before
        // Utils.dpToPx is applied, so 16px at density 2 is passed on as 8.
        int padding = (int) Utils.dpToPx(getResources().getDimension(R.dimen.plus_circle_toolbar_padding) / getResources().getDisplayMetrics().density, this);
        addButton.setPadding(padding, padding, padding, padding);

        adapterWrapper = new RecyclerViewSwipeManager();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Stored drones
        uasEntityList = uasManager.loadLocalUases();
        adapter = new UasAdapter(uasEntityList, sessionManager);
        // The RecyclerView gets the wrapped adapter rather than UasAdapter itself, so that swipe
        // results reach onSwipeItem; attachRecyclerView then lets the manager track touches on
        // that same view.
        recyclerView.setAdapter(adapterWrapper.createWrappedAdapter(adapter));
        adapterWrapper.attachRecyclerView(recyclerView);

        // Shows the stored drones and refreshes them from the server unless in guest mode
        loadUasList();

        addButton.setOnClickListener(this::onAddClick);
        backButton.setOnClickListener(this::onBackClick);
    }

    void onAddClick(View view) {
        // The ADD mode and the is_locate_screen extra are all the add screen receives; no drone
        // identifier is set.
        sessionManager.setActivity(ADD);
        final Intent newUas = new Intent(this, AddUASActivity.class);
        newUas.putExtra("is_locate_screen", true);
        this.finish(); // remove ManageUASActivity from stack
        // This screen has already finished, so backing out of the add screen does not return to
        // this list.
        startActivity(newUas);
    }

    void onBackClick(View view) {
        // The progress indicator is shown and hidden around finish, so none remains once the
        // screen is gone.
        showProgress(getString(R.string.waiting_message));
        finish();
        hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate and on every return from AddUASActivity, so changes made
        // there appear here.
        loadUasList();
    }

    public void editUas(int position) {
        sessionManager.setActivity(UPDATE);
        // position must be a valid index into uasEntityList, in the same row order the adapter
        // shows; the identifier reaches the next screen through SessionPreferences, not the
        // intent.
        UasDetails selectedUas = uasEntityList.get(position);
        sessionManager.setUasUniqueIdentifier(selectedUas.getUasIdentifier());
        final Intent uasIntent = new Intent(this, AddUASActivity.class);
        startActivity(uasIntent);
    }

    private void showNoInternetDialog() {
        alertDialog = new AlertDialog.Builder(ManageUASActivity.this, R.style.DialogTheme).create();
        alertDialog.setTitle(getResources().getString(R.string.error_alert_text));
        alertDialog.setMessage(getResources().getString(R.string.validation_no_internet));
        // OK only closes the dialog; nothing is retried after a missing connection.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_alert_text), ManageUASActivity::ignoreDialogClick);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    static void ignoreDialogClick(DialogInterface dialog, int id) {
        // ignore
    }

    /**
     * The adapter that the swipe manager wraps takes the reloaded rows, so swiping keeps working.
     */
    private void refreshList() {
        // Re-reads the local store each time; setItems copies the new rows into the adapter's own
        // list and triggers a full redraw.
        uasEntityList = uasManager.loadLocalUases();
        adapter.setItems(uasEntityList);
        recyclerView.invalidate();
    }

    private void loadUasList() {
        refreshList();
        // In guest mode only the local rows are shown and the server is not asked.
        if (!sessionManager.isUserInGuestMode()) {
            showProgress(getString(R.string.waiting_message));
            uasManager
                    .fetchUases()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<List<Uas>>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Fetch failures only hide the progress; no message appears and the
                            // locally loaded rows stay on screen.
                            hideProgress();
                        }

                        @Override
                        public void onNext(List<Uas> uasList) {
                            // The list is redrawn from the local store, not from uasList, whose
                            // size only decides the mode: any drones give UPDATE, none gives ADD
                            // and a jump to the add screen.
                            refreshList();
                            if (uasList.size() > 0) {
                                sessionManager.setActivity(UPDATE);
                            } else {
                                sessionManager.setActivity(ADD);
                                navigateToAddDrone();
                            }
                            hideProgress();
                        }
                    });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any progress indicator that an unfinished fetch or delete left showing.
        hideProgress();
    }

    /**
     * Shows the server's reason for a failed delete. Only an HttpException with an error body
     * opens a dialog; other failures show nothing. A body containing "errorMessage" is parsed as
     * JSON and that field shown, so {"errorMessage":"Drone in use"} shows Drone in use. A body
     * without it is shown raw, and a parse failure falls back to the generic error text. The OK
     * button reloads the list.
     */
    private void handleLoadError(Throwable e) {

        if (e instanceof HttpException) {
            Response response = ((HttpException) e).response();
            if (response != null && response.errorBody() != null) {
                String errorMessage = getString(R.string.error_alert_text);
                String error = "";
                try {
                    // If reading the body fails, error stays empty and the dialog shows no
                    // message.
                    error = response.errorBody().string();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                if (error.contains("errorMessage")) {
                    try {
                        error = new JSONObject(error).getString("errorMessage");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        error = errorMessage;
                    }
                }
                alertDialog = new AlertDialog.Builder(ManageUASActivity.this, R.style.DialogTheme).create();
                alertDialog.setTitle(getResources().getString(R.string.error_alert_text));
                alertDialog.setMessage(error);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_alert_text), this::onRetryClick);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        }
    }

    final void onRetryClick(DialogInterface dialog, int id) {
        // Reloads the rows, including a fresh server fetch outside guest mode.
        loadUasList();
    }

    /**
     * Adapter over mItems with horizontal swipe support from the advrecyclerview library. It calls
     * back into the activity to edit, delete and reload, and clears the session's selected drone
     * when that drone's row is removed.
     */
    class UasAdapter extends RecyclerView.Adapter implements SwipeableItemAdapter<UasViewHolder> {
        private static final String LINE = " - ";
        private SessionPreferences sessionManager;
        private List<UasDetails> mItems;
        private static final int ZERO = 0;
        /**
         * Reset at the start of every swipe result and set only when a right swipe started an
         * edit.
         */
        boolean swipeHandled = false;

        public UasAdapter(List<UasDetails> uasEntityList, SessionPreferences sessionPreferences) {
            // Stable ids let the swipe manager follow a row across data changes; their values come
            // from getItemId.
            setHasStableIds(true);
            mItems = uasEntityList;
            sessionManager = sessionPreferences;
        }

        @Override
        public long getItemId(int position) {
            // The id is the item's hashCode, so items with equal hash codes share an id; positions
            // at or past the end get NO_ID.
            return position < mItems.size() ? mItems.get(position).hashCode() : RecyclerView.NO_ID;
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * mItems stays the same list object once it exists. A different list is copied in after
         * clearing, while the same list is left alone, because clearing it would empty both. A
         * null mItems simply takes the given list, and every call ends with a full redraw.
         */
        public void setItems(List newUasList) {
            if (mItems != null) {
                if (mItems != newUasList) {
                    mItems.clear();
                    mItems.addAll(newUasList);
                }
            } else {
                this.mItems = newUasList;
            }
            notifyDataSetChanged();
        }

        public UasDetails getItem(int position) {
            // Negative positions, such as RecyclerView's NO_POSITION, return null instead of
            // throwing; positions past the end are not checked.
            return position >= ZERO ? mItems.get(position) : null;
        }

        public UasViewHolder createUasViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.uas_cell_list_row_manage, parent, false);
            return new UasViewHolder(v);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createUasViewHolder(viewGroup, viewType);
        }

        public void bindUasViewHolder(UasViewHolder holder, final int position) {
            UasDetails item = mItems.get(position);

            // The model gets LINE appended so that it reads as a prefix before the registration;
            // only the weight cell is set to empty when its value is missing.
            if (item != null) {
                if (item.getModel() != null && !item.getModel().isEmpty())
                    holder.cellModel.setText(item.getModel() + LINE);
                if (item.getRegistrationRef() != null)
                    holder.cellRegistration.setText(item.getRegistrationRef());
                if (item.getSerialNumber() != null && !item.getSerialNumber().isEmpty())
                    holder.cellSerialNumber.setText(item.getSerialNumber());
                if (item.getSeries() != null && !item.getSeries().isEmpty())
                    holder.cellSeries.setText(item.getSeries());
                // Weight is mtom followed by the kg string, so an mtom of 1.5 shows as 1.5 with
                // that unit text after it.
                if (item.getMtom() != null)
                    holder.cellWeight.setText(item.getMtom().toString() + getString(R.string.kg));
                else holder.cellWeight.setText("");
            }
            // The listener keeps the position from bind time, so it stays correct only until rows
            // shift without a rebind.
            holder.itemView.setOnClickListener(view -> onItemClick(position, view));
        }

        void onItemClick(int position, View v) {
            if (position >= ZERO) {
                editUas(position);
                // After the edit starts, the adapter reloads from the activity's current list so
                // that its copy matches what editUas indexed.
                setItems(uasEntityList);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindUasViewHolder((UasViewHolder) holder, position);
        }

        /**
         * Swipes right and left return no action. swipeHandled is true only when an edit was
         * started.
         */
        public SwipeResultAction onSwipeItem(final UasViewHolder holder, final int position, int result) {
            SwipeResultActionDefault action = null;
            swipeHandled = false;

            // Cancel resets the row, a swipe right opens the drone for editing, a swipe left asks
            // before deleting it
            if (result == SwipeableItemConstants.RESULT_CANCELED) {
                action = new SwipeResultActionDefault();
            } else if (result == SwipeableItemConstants.RESULT_SWIPED_RIGHT) {
                if (position >= ZERO) {
                    editUas(position);
                    setItems(uasEntityList);
                    swipeHandled = true;
                }

            } else if (result == SwipeableItemConstants.RESULT_SWIPED_LEFT) {
                alertDialog = new AlertDialog.Builder(ManageUASActivity.this, R.style.DialogTheme).create();
                alertDialog.setMessage(getString(R.string.delete_drone_alert_message));
                // The yes button captures this swipe's position, so the row deleted is the one
                // swiped even though the dialog waits for the user.
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes_alert_text), (dialog, id) -> onDeleteConfirmed(position, dialog, id));
                // No only dismisses the dialog; the list is not reloaded.
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no_alert_text), UasAdapter::dismissDialog);
                alertDialog.show();
            }
            return action;
        }

        void onDeleteConfirmed(int position, DialogInterface dialog, int id) {
            deleteItem(position);
        }

        static void dismissDialog(DialogInterface dialog, int id) {
            dialog.dismiss();
        }

        /**
         * Acts only on a real row. A connection is required even in guest mode; without one the
         * no-internet dialog appears and nothing is deleted. Guest users delete only from local
         * storage and are sent to the add screen in ADD mode once no drones remain. Signed-in
         * users go through the server in deleteUas.
         */
        private void deleteItem(int position) {
            UasDetails entity = getItem(position);
            if (entity != null && position >= ZERO) {
                if (ManageUASActivity.this.isNetworkAvailable()) {
                    if (sessionManager.isUserInGuestMode()) {
                        uasManager.deleteIfSaved(entity);
                        // removeItem runs first so the session's selected drone is cleared if it
                        // was this one; refreshList then replaces the rows with what local storage
                        // now holds.
                        removeItem(position, entity);
                        refreshList();
                        if (uasEntityList != null && uasEntityList.size() > 0) {
                            sessionManager.setActivity(UPDATE);
                        } else {
                            sessionManager.setActivity(ADD);
                            navigateToAddDrone();
                        }
                    } else {
                        deleteUas(position, entity);
                    }
                } else {
                    showNoInternetDialog();
                }
            }
        }

        private void deleteUas(final int position, final UasDetails uasDetails) {

            showProgress(getString(R.string.waiting_message));
            // doOnTerminate hides the progress on both success and failure; errors then go to
            // handleLoadError, which may offer a retry.
            uasManager
                    .deleteUas(uasDetails.getUasIdentifier())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(this::dismissProgress)
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            handleLoadError(e);

                        }

                        @Override
                        public void onNext(String rawText) {

                            // On success the row is dropped at once, and the list is then reloaded
                            // and refetched to match the server.
                            removeItem(position, uasDetails);

                            loadUasList();
                        }
                    });
        }

        /**
         * Used as the doOnTerminate callback to hide the activity's progress indicator.
         */
        final void dismissProgress() {
            ManageUASActivity.this.hideProgress();
        }

        private void removeItem(int position, UasDetails entity) {
            mItems.remove(position);
            // notifyDataSetChanged after notifyItemRemoved rebinds every row, so click listeners,
            // which hold bind-time positions, pick up the shifted indexes.
            notifyItemRemoved(position);
            notifyDataSetChanged();
            // If the deleted drone was the session's selected drone, the selection is reset to an
            // empty identifier.
            if (sessionManager.getSelectedUas().equals(entity.getUasIdentifier()))
                sessionManager.setSelectedUas("");
        }

        public int onGetSwipeReactionType(UasViewHolder holder, int position, int x, int y) {
            // Every row can be swiped both left and right.
            return SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H;
        }

        /**
         * The left-swipe type shows the right background; any other type shows the left one.
         */
        public void onSetSwipeBackground(UasViewHolder holder, final int position, int type) {
            // Both background views sit behind the swipeable container, and only one is visible at
            // a time.
            if (type == SwipeableItemConstants.DRAWABLE_SWIPE_LEFT_BACKGROUND) {
                holder.leftBackground.setVisibility(View.GONE);
                holder.rightBackground.setVisibility(View.VISIBLE);
            } else {
                holder.rightBackground.setVisibility(View.GONE);
                holder.leftBackground.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Holds the views of one row; container is the part the swipe manager slides aside to reveal
     * leftBackground or rightBackground behind it.
     */
    class UasViewHolder extends AbstractSwipeableItemViewHolder {
        LinearLayout container;
        TextView rightBackground;
        TextView leftBackground;
        TextView cellModel;
        TextView cellSeries;
        TextView cellWeight;
        TextView cellRegistration;
        TextView cellSerialNumber;

        public UasViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.container);
            rightBackground = (TextView) view.findViewById(R.id.right_background);
            leftBackground = (TextView) view.findViewById(R.id.left_background);
            cellModel = (TextView) view.findViewById(R.id.cell_model);
            cellSeries = (TextView) view.findViewById(R.id.cell_series);
            cellWeight = (TextView) view.findViewById(R.id.cell_weight);
            cellRegistration = (TextView) view.findViewById(R.id.cell_registration);
            cellSerialNumber = (TextView) view.findViewById(R.id.cell_serial_number);
        }

        @Override
        public View getSwipeableContainerView() {
            // Returning container tells the swipe manager which view to move, while the
            // backgrounds outside it stay in place.
            return container;
        }
    }
}
