/*
 * Shows the venues (pitches) of one event for administration and lets the admin add or delete
 * them. The event arrives through fragment arguments; once the view exists, the fragment fetches
 * the venue list from the API and hands it to the adapter, while an empty-state text shows a
 * loading, no-pitches or hidden state. The add menu item opens AddPitchCompatActivity with request
 * code 4, and an OK result reloads the list. A delete action goes from the adapter through the
 * listener to a delete request, and a 200 status removes that pitch from the adapter's data.
 */
package com.obvodor.footballtracker.ui.events.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.CompetitionVenuesArrayAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.Pitch;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.model.VenuesList;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.competitions.admin.AddPitchCompatActivity;
import com.obvodor.footballtracker.ui.views.SpaceItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;

import org.reactivestreams.Subscription;

public class EventVenuesFragment extends BaseFragment  {

    /**
     * Both bound views are assigned by EventVenuesFragment_ViewBinding and set back to null when
     * it unbinds.
     */
    @BindView(R.id.admin_recycler_view) RecyclerView adminRecyclerView;
    @BindView(R.id.empty_view) TextView emptyView;

    private ApiInterface apiService;
    private CompetitionVenuesArrayAdapter adapter;
    private Event event;

    /**
     * Handed to the adapter so that a delete action on a row calls deletePitch with that row's
     * pitch.
     */
    private EventVenuesListener eventVenuesListener = pitch -> deletePitch(pitch);

    /**
     * Stores the event under the same key that onViewCreated reads, so the event comes back with
     * the arguments bundle whenever the fragment is recreated.
     */
    public static EventVenuesFragment newInstance(Event event) {
        EventVenuesFragment f = new EventVenuesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.obvodor.footballtracker.EXTRA_EVENT", event);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_item, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the add item is handled here; returning false for any other item lets other
        // handlers process it.
        if(item.getItemId()== R.id.item_add){
            addPitch();
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Turns on the options menu so that onCreateOptionsMenu can add the add-item entry.
        setHasOptionsMenu(true);

        if(getArguments() != null){
            event = getArguments().getParcelable("com.obvodor.footballtracker.EXTRA_EVENT");
        }

        // Without an event, no API client is created and nothing is downloaded, but the list below
        // is still set up with the adapter.
        if(event!=null) {
            apiService = ApiClient.getClient().create(ApiInterface.class);
            downloadVenues();
        }

        // A one-column vertical grid, which lays rows out like a plain vertical list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(parentActivity, 1,
                LinearLayoutManager.VERTICAL,false);
        int space = getResources().getDimensionPixelSize(R.dimen.item_spacing);

        // The adapter is created after downloadVenues has started, but results arrive through the
        // main thread and this method runs on it, so onNext cannot use the adapter before it is
        // assigned here.
        adapter = new CompetitionVenuesArrayAdapter(this,event,eventVenuesListener);

        adminRecyclerView.addItemDecoration(new SpaceItemDecoration(space));
        adminRecyclerView.setLayoutManager(mLayoutManager);
        adminRecyclerView.setAdapter(adapter);

    }

    private void addPitch(){
        Intent intent = new Intent(parentActivity, AddPitchCompatActivity.class);
        intent.putExtra("com.obvodor.footballtracker.ID_TOURNAMENT", event.get_id());
        // Request code 4 is the one onActivityResult matches to reload the venues after a pitch is
        // added.
        startActivityForResult(intent, 4);
    }

    private void downloadVenues() {

        // The blinking loading text stays until onNext or onError clears the animation.
        emptyView.setText(R.string.loading);
        emptyView.setVisibility(View.VISIBLE);

        Utils.blinkView(emptyView);

        // The shared authentication object gets this event's id set, so the request asks for this
        // event's venues.
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(event.get_id());

        apiService.getEventVenues(authenticationObject)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<VenuesList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests every emitted item at once, so the flow is never held back by
                        // demand.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the loading text is replaced by the no-pitches message, and
                        // the view stays visible.
                        emptyView.clearAnimation();
                        emptyView.setText(R.string.message_no_pitches);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(VenuesList venuesList) {
                        emptyView.clearAnimation();

                        // An empty list keeps the text visible with the no-pitches message, and
                        // any other list hides it; the adapter is refreshed in both cases.
                        if (venuesList.getPitches().isEmpty()) {
                            emptyView.setText(R.string.message_no_pitches);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }

                        adapter.refreshTimeline(venuesList.getPitches());

                    }
                });
    }

    private void deletePitch(final Pitch pitch) {

        // A null pitch from the adapter is dropped before any request is built.
        if(pitch == null) return;

        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(event.get_id());

        // The request body holds the pitch id and the device language code (for example "en"), and
        // passes through getAuthenticationMap along with the authentication object.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id_pitch", pitch.get_id());
        hashMap.put("language", Locale.getDefault().getLanguage());

        apiService.deleteCompetitionPitch(authenticationObject.getAuthenticationMap(hashMap))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Utils.showSnackBarFeedback(EventVenuesFragment.this, R.string.message_problem_occurred);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Status status) {

                        // Only status 200 removes the pitch locally. Any other code shows the
                        // server's error text, or a generic message when that text is empty.
                        if (status.status == 200) {
                            adapter.getData().remove(pitch);
                            // The whole list is redrawn, since only the pitch object is known here
                            // and not its row position.
                            adapter.notifyDataSetChanged();
                        }else{
                            String errorMessage =
                                    TextUtils.isEmpty(status.error)?getString(R.string.message_problem_occurred) : status.error;

                            Utils.showSnackBarFeedback(EventVenuesFragment.this, errorMessage);
                        }

                        // The empty state is recomputed after either outcome, so deleting the last
                        // pitch brings back the no-pitches message.
                        if (adapter.getData().isEmpty()) {
                            emptyView.setText(R.string.message_no_pitches);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result for request code 4 reloads the venues; a cancelled add-pitch screen
        // leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 4:
                    downloadVenues();
                    break;
            }

        }

    }

    @Override
    public int getIdView() {
        return R.layout.fragment_admin;
    }

    /**
     * The listener field implements this callback, and the adapter calls onDelete for the row the
     * admin chose to remove.
     */
    public interface EventVenuesListener {
        void onDelete(Pitch pitch);
    }

}
