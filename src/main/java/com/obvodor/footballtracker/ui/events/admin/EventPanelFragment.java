/*
 * Shows the admin control panel for one event, passed in through the fragment arguments. A
 * two-column grid of action tiles sends each click through eventPanelInterface, which picks the
 * admin activity to start and always attaches the event. A switch toggles the event between public
 * and private through the API, and it only shows the new state once the server answers. A delete
 * button asks for confirmation, deletes the event on the server and locally, then closes the host
 * activity.
 */
package com.obvodor.footballtracker.ui.events.admin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.EventPanelAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.events.AddEditEventActivity;
import com.obvodor.footballtracker.ui.events.EventCompatActivity;
import com.obvodor.footballtracker.ui.pictures.GalleryCompatActivity;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;
import com.obvodor.footballtracker.utils.DialogManager;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class EventPanelFragment extends BaseFragment {
    private static final String TAG = EventPanelFragment.class.getSimpleName();

    @BindView(R.id.admin_recycler_view) RecyclerView adminRecyclerView;
    @BindView(R.id.public_switch) SwitchCompat publicSwitch;
    @BindView(R.id.public_view_button) Button publicViewButton;
    @BindView(R.id.panel_header) View panelHeader;
    @BindView(R.id.delete_button) TextView deleteButton;

    private Event event;
    /**
     * Maps the tile position reported by the adapter to a screen. Positions 0 to 5 open
     * competitions, referees, venues, news, gallery and sponsors, and any other value opens the
     * event editor with the event id. For example, position 4 starts the gallery with the event as
     * ELEMENT and the ADMIN flag set, and every branch then also gets the EXTRA_EVENT extra.
     */
    private EventPanelInterface eventPanelInterface = new EventPanelInterface() {
        @Override
        public void onActionClicked(int actionPanel) {
            Intent intent;
            switch (actionPanel) {
                case 0:
                    intent = new Intent(parentActivity, EventCompetitionsActivity.class);
                    break;
                case 1:
                    intent = new Intent(parentActivity, EventRefereesActivity.class);
                    break;
                case 2:
                    intent = new Intent(parentActivity, EventVenuesActivity.class);
                    break;
                case 3:
                    intent = new Intent(parentActivity, EventNewsActivity.class);
                    break;
                case 4:
                    intent = new Intent(parentActivity, GalleryCompatActivity.class);
                    intent.putExtra("com.obvodor.footballtracker.ELEMENT", event);
                    intent.putExtra("com.obvodor.footballtracker.ADMIN", true);
                    break;
                case 5:
                    intent = new Intent(parentActivity, EventSponsorsActivity.class);
                    break;
                default:
                    intent = new Intent(getLifecycleActivity(), AddEditEventActivity.class);
                    intent.putExtra("com.obvodor.footballtracker.EXTRA_ID_EVENT", event.get_id());
            }
            intent.putExtra("com.obvodor.footballtracker.EXTRA_EVENT", event);
            parentActivity.startActivity(intent);
        }
    };

    /**
     * Packs the event as a parcelable argument, so it survives fragment recreation and
     * onViewCreated can read it back.
     */
    public static EventPanelFragment newInstance(Event event) {
        EventPanelFragment fragment = new EventPanelFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.EXTRA_EVENT", event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getIdView() {
        return R.layout.admin_home_panel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The event must be read before initAdminScreen, because every step there dereferences it.
        if (getArguments() != null) {
            event = getArguments().getParcelable("com.obvodor.footballtracker.EXTRA_EVENT");
        }
        initAdminScreen();
    }

    private void initAdminScreen() {

        publicViewButton.setOnClickListener(view -> {
            Intent intent = new Intent(parentActivity, EventCompatActivity.class);
            intent.putExtra("com.obvodor.footballtracker.EXTRA_EVENT", event);
            intent.putExtra("com.obvodor.footballtracker.SHOW_ADMIN", false);
            startActivity(intent);
        });

        // Users whose event role equals EVENT_ROLE_ADMIN get no delete button; all other roles get
        // the confirm-and-delete flow.
        if (event.getEventRole() == Event.EVENT_ROLE_ADMIN) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setOnClickListener(v -> deleteCompetition());
        }

        GridLayoutManager layoutManager = new GridLayoutManager(parentActivity, 2, RecyclerView.VERTICAL, false);
        EventPanelAdapter adapter = new EventPanelAdapter(parentActivity, eventPanelInterface);

        int padding = getResources().getDimensionPixelSize(R.dimen.margin_large);
        adminRecyclerView.addItemDecoration(new SportsItemDecoration(padding));
        adminRecyclerView.setLayoutManager(layoutManager);
        adminRecyclerView.setAdapter(adapter);

        // The switch state and label are set before the listener is attached, so showing the
        // stored value does not send a visibility request.
        publicSwitch.setChecked(event.isPublic());
        publicSwitch.setText(event.isPublic() ? R.string.action_public : R.string.action_private);
        publicSwitch.setOnCheckedChangeListener((view, isChecked) -> updateVisibility(isChecked));

        panelHeader.setVisibility(View.GONE);
    }

    /**
     * Sends the requested visibility to the server and then redraws the switch from the event's
     * flag, not from isChecked. For example, if the user turns the switch on and the server
     * answers status 200 with result 1, the event becomes public and the label reads public. With
     * result 0, or with any failure, the switch falls back to the previous stored state.
     */
    private void updateVisibility(boolean isChecked) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject auth = api.getAuthentication();
        auth.setId(event.get_id());
        HashMap<String, Object> authenticationMap = new HashMap<>();
        authenticationMap.put("visibility", isChecked);
        // The request runs on a new thread and its result is delivered on the main thread, where
        // the views can be touched.
        apiService.updateEventVisibility(auth.getAuthenticationMap(authenticationMap)).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests every item at once, so all responses flow without backpressure
                        // limits.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status status) {
                        // Stops when the fragment is no longer attached, because the views and
                        // snackbar need a live fragment.
                        if (!isAdded()) {
                            return;
                        }
                        if (status.status == 200) {
                            event.setPublic(status.result == 1);
                        } else {
                            Utils.showSnackBarFeedback(EventPanelFragment.this, R.string.server_error);
                        }

                        // The listener is detached while the switch is set in code; otherwise
                        // setChecked would fire updateVisibility again and start another request.
                        publicSwitch.setOnCheckedChangeListener(null);
                        publicSwitch.setChecked(event.isPublic());
                        publicSwitch.setText(event.isPublic() ? R.string.action_public : R.string.action_private);
                        publicSwitch.setOnCheckedChangeListener((view, isChecked) -> updateVisibility(isChecked));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isAdded()) {
                            return;
                        }
                        publicSwitch.setOnCheckedChangeListener(null);
                        publicSwitch.setChecked(event.isPublic());
                        publicSwitch.setText(event.isPublic() ? R.string.action_public : R.string.action_private);
                        publicSwitch.setOnCheckedChangeListener((view, isChecked) -> updateVisibility(isChecked));
                        Utils.showSnackBarFeedback(EventPanelFragment.this, R.string.server_error);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows a confirmation dialog; only the positive button goes on to deleteEvent, and cancel
     * just closes the dialog.
     */
    private void deleteCompetition() {
        AlertDialog.Builder alertDialogBuilder = DialogManager.createConfirm(getLifecycleActivity(), R.string.text_delete_event_information);
        alertDialogBuilder.setPositiveButton(R.string.action_confirm_delete, (dialog, which) -> {
            dialog.cancel();
            deleteEvent();
        });
        alertDialogBuilder.setNegativeButton(R.string.action_cancel, null);
        alertDialogBuilder.create().show();
    }

    /**
     * Shows a progress dialog while the delete request runs. On status 200 the local copy is
     * removed through dataHelper before the attachment check, so local data matches the server
     * even if the fragment is gone. The host activity is then finished.
     */
    private void deleteEvent() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        final ProgressDialog loading = new ProgressDialog(parentActivity, R.style.ProgressBarAccent);
        loading.setMessage(getString(R.string.processing_request));
        loading.show();
        AuthenticationObject auth = api.getAuthentication();
        auth.setId(event.get_id());
        apiService.deleteEvent(auth).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<Status>() {

            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(Status status) {
                if (status.status == 200) {
                    dataHelper.delete(event, event.get_id());

                    if (!isAdded()) {
                        return;
                    }
                    loading.dismiss();
                    parentActivity.finish();
                } else {
                    Utils.showSnackBarFeedback(EventPanelFragment.this, R.string.server_error);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isAdded()) {
                    return;
                }
                loading.dismiss();
                Utils.showSnackBarFeedback(EventPanelFragment.this, R.string.server_error);
            }

            @Override
            public void onComplete() {
                // onComplete also dismisses the progress dialog, so a normal completion closes it
                // after onNext.
                if (!isAdded()) {
                    return;
                }
                loading.dismiss();
            }
        });
    }

    /**
     * Callback from the panel adapter that reports which action tile was tapped, by position.
     */
    public interface EventPanelInterface {
        void onActionClicked(int actionPanel);
    }
}
