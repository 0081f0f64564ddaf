/*
 * Shows an event's sponsors in a grid and opens the add-sponsor screen from an options menu item.
 * readBundle reads the event and admin flag that newInstance stored. loadData then requests the
 * event's sponsors on a new thread. On the main thread it fills the adapter and switches the
 * placeholder between loading, empty and error text. Returning from the add-sponsor screen reloads
 * the list.
 */
package com.obvodor.footballtracker.ui.sponsors;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.SponsorsArrayAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.SponsorsList;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment;
import com.obvodor.footballtracker.ui.views.GalleryItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class SponsorsFragment extends ElementTabFragment {

    /**
     * The event whose sponsors are listed; its id keys the sponsors request, so readBundle must
     * set it before loadData runs.
     */
    private Element event;
    /**
     * When true, an empty list invites the user to add sponsors instead of only saying there are
     * none.
     */
    private boolean isAdmin;


    /**
     * The arguments go into a Bundle so they survive recreation; readBundle reads them back under
     * the same keys.
     */
    public static SponsorsFragment newInstance(Element event, boolean isAdmin) {
        SponsorsFragment myFragment = new SponsorsFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.EXTRA_EVENT", event);
        args.putBoolean("com.obvodor.footballtracker.ADMIN", isAdmin);
        myFragment.setArguments(args);
        return myFragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts in the loading state: the placeholder container is shown, the picture hidden, and
        // the loading text blinks until onNext or onError replaces it.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyPicture.setVisibility(View.GONE);
        textPlaceholder.setText(R.string.sponsors_loading);
        Utils.blinkView(textPlaceholder);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sponsors_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_sponsors) {
            Intent intent = new Intent(parentActivity, AddSponsortActivity.class);
            intent.putExtra("com.obvodor.footballtracker.EXTRA_EVENT", event);
            // onActivityResult matches request code 1002 and reloads the sponsors once the add
            // screen closes.
            startActivityForResult(intent, 1002);
            return true;
        }
        return false;
    }


    @Override
    public void readBundle() {
        if (getArguments()!=null){
            event = getArguments().getParcelable("com.obvodor.footballtracker.EXTRA_EVENT");
            // A missing admin flag defaults to false, so the user then sees the plain no-sponsors
            // text.
            isAdmin = getArguments().getBoolean("com.obvodor.footballtracker.ADMIN", false);
        }
    }

    @Override
    public BaseViewAdapter getAdapter() {
        return new SponsorsArrayAdapter(parentActivity, idElement);
    }


    @Override
    protected GridLayoutManager getLayoutManager() {
        // The column count comes from a resource; getDecoration reads the same value, so the
        // spacing matches the grid.
        int mColumnCount = getResources().getInteger(R.integer.gallery_colums);
        return new GridLayoutManager(parentActivity, mColumnCount, GridLayoutManager.VERTICAL, false);
    }

    @Override
    protected RecyclerView.ItemDecoration getDecoration() {
        int margin =  getResources().getDimensionPixelSize(R.dimen.gallery_space);
        int mColumnCount = getResources().getInteger(R.integer.gallery_colums);
        RecyclerView.ItemDecoration itemDecoration = new GalleryItemDecoration( margin, mColumnCount);
        return itemDecoration;
    }

    @Override
    public void loadData(int pageNumber) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The shared Api's authentication object has the event id set on it and is then passed as
        // the sponsors request.
        AuthenticationObject object = api.getAuthentication();
        object.setId(event.get_id());
        Flowable<SponsorsList> call = apiService.getEventSponsors(object);
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<SponsorsList>() {


                    @Override
                    public void onSubscribe(Subscription s) {
                        // Asks for every item at once, so delivery is not throttled.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(SponsorsList sponsorsList) {
                        // The response can arrive after the fragment is detached, and then its
                        // views are not touched.
                        if (!isAdded()) return;
                        textPlaceholder.clearAnimation();
                        // An empty result keeps the container visible and shows a watermark with
                        // an admin-dependent message; a non-empty result hides the container.
                        if (sponsorsList.getSponsors().isEmpty()){
                            textPlaceholder.setText(isAdmin ? R.string.add_sponsors : R.string.no_sponsors);
                            emptyPicture.setImageResource(R.drawable.ic_business_watermark);
                            emptyPicture.setVisibility(View.VISIBLE);
                        }else {
                            emptyContainer.setVisibility(View.GONE);
                        }
                        // Old entries are cleared first, so a reload after adding a sponsor
                        // replaces the list instead of appending duplicates.
                        adapter.cleanElements();
                        adapter.updateTimeline(sponsorsList.getSponsors());
                        setPlaceholderVisibility(adapter.getItemCount() == 0);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure only the placeholder text changes; the adapter keeps whatever
                        // it held.
                        textPlaceholder.setText(R.string.sponsors_error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 1002, including a cancelled one, triggers a full reload from page
        // 0.
        if (requestCode == 1002){
            loadData(0);
        }
    }
}
