/*
 * Base class for the tabs of element detail screens. It binds a placeholder, a recycler view and
 * an optional toolbar, builds the list and drives page-by-page loading. After the view is created,
 * initFields reads the arguments and lets subclasses supply the layout manager, adapter and
 * decoration. It then requests currentPage through getNextPage, which shows a loading footer for
 * pages above 0 and calls the subclass's loadData. Subclasses answer with onDataLoaded or
 * onDataReplaced, which clear isLoading. onDataLoaded also advances currentPage after a non-empty
 * page. showLoading and hideLoading switch the empty container between blinking loading text, a
 * message, and hidden.
 */
package com.obvodor.footballtracker.ui.teams;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.TeamViewAdapter;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.views.SpaceItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;

/**
 * An abstract fragment that is used to build different tabs in the football elements detail activities
 */
public abstract class ElementTabFragment extends BaseFragment {
    @BindView(R.id.text_placeholder)
    public TextView textPlaceholder;
    @BindView(R.id.element_recycler_view)
    public RecyclerView elementRecyclerView;
    @BindView(R.id.empty_picture)
    public ImageView emptyPicture;
    @BindView(R.id.empty_container)
    public View emptyContainer;
    @BindView(R.id.tab_toolbar)
    @Nullable
    public Toolbar tabToolbar;
    /**
     * Created in initFields, so it is null until the view has been created.
     */
    protected BaseViewAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * The next page to request. It starts at 0 and grows by one for each non-empty page passed to
     * onDataLoaded.
     */
    private int currentPage;
    /**
     * Set by the scroll listener when it requests a page and cleared by onDataLoaded or
     * onDataReplaced. This blocks repeated requests while one is pending.
     */
    private boolean isLoading;
    private int previousTotal;
    protected long idElement;
    protected String photoUrl;

    // Requests the next page when the list is scrolled to within 5 items of its end
    private RecyclerView.OnScrollListener onScrollListener =new RecyclerView.OnScrollListener() {
        int visibleItemCount, totalItemCount;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Example: 30 items, 8 attached children and first visible position 17 gives 30 - 8 =
            // 22 <= 17 + 5, so the next page is requested.
            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            if (isLoading) {
                if (totalItemCount > previousTotal) {
                    previousTotal = totalItemCount;
                }
            }
            if (!isLoading && (totalItemCount - visibleItemCount)
                    <= (firstVisibleItem + 5)) {
                getNextPage(currentPage);
                // Stays true until a response handler calls onDataLoaded or onDataReplaced, so
                // further scrolling triggers no request until then.
                isLoading = true;
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFields();
    }

    /**
     * Sets up the list and loads the first page
     */
    protected void initFields() {
        // Must run before getAdapter, because the default adapter is built from photoUrl and
        // idElement.
        readBundle();
        initTabActionBar();
        // The scroll listener reads this field, so it has to be set before pagination is added.
        layoutManager = getLayoutManager();
        adapter = getAdapter();
        addDecoration();
        elementRecyclerView.setLayoutManager(layoutManager);
        elementRecyclerView.setAdapter(adapter);
        // For the first page, showFooter adds no footer and only the placeholder from loadData is
        // shown.
        getNextPage(currentPage);
    }

    protected GridLayoutManager getLayoutManager() {
        // A vertical grid with one column behaves like a plain list. Subclasses can return more
        // columns.
        return new GridLayoutManager(parentActivity, 1, LinearLayoutManager.VERTICAL, false);
    }


    protected void addDecoration() {
        elementRecyclerView.addItemDecoration(getDecoration());
    }

    protected RecyclerView.ItemDecoration getDecoration() {
        int space = getResources().getDimensionPixelSize(R.dimen.spacing_default);
        return new SpaceItemDecoration(space);
    }

    public abstract void loadData(int nextPage);

    public void readBundle() {
        if (getArguments() != null) {
            // With the key missing, Bundle.getLong gives 0 and getString gives null.
            idElement = getArguments().getLong("com.obvodor.footballtracker.ID_TEAM");
            photoUrl = getArguments().getString("com.obvodor.footballtracker.PHOTO_URL");
        }
    }

    public BaseViewAdapter getAdapter() {
        return new TeamViewAdapter(parentActivity, photoUrl, idElement, true);
    }

    @Override
    public int getIdView() {
        return R.layout.tab_element_detail;
    }

    /**
     * Adds a listener in the tab to add pagination
     */
    protected void addPagination() {
        elementRecyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * Removes the pagination of the recycler view
     */
    private void removePagination() {
        elementRecyclerView.removeOnScrollListener(onScrollListener);
    }

    /**
     * Loads the given page
     *
     * @param nextPage Page to show
     */
    private void getNextPage(int nextPage) {
        showFooter(nextPage);
        loadData(nextPage);
    }

    /**
     * Shows the loading footer if the page is bigger than 0
     *
     * @param page Page to show
     */
    private void showFooter(int page) {
        // Page 0 is the first load, so no footer row is added. Later pages get a loading footer at
        // the end of the list.
        if (page > 0) {
            adapter.loadingNewPage();
        }
    }

    /**
     * Update the items in the tab after receiving new elements
     *
     * @param elements List of football elements received
     */
    protected void onDataLoaded(ArrayList<? extends Element> elements) {
        if (!isAdded()) return;
        if (elements != null && !elements.isEmpty()) {
            adapter.onLoadingFinished();
            adapter.updateTimeline((ArrayList<Element>) elements);
            // Advances only after a non-empty page, so an empty reply does not skip a page number.
            currentPage++;
        } else {
            onListEmpty();
        }
        // Cleared on both branches, so an empty page also releases the scroll trigger.
        isLoading = false;
    }

    /**
     * Clears the previous items in the timeline and add the new items
     *
     * @param elements List of football elements received
     */
    protected void onDataReplaced(ArrayList<? extends Element> elements) {
        if (!isAdded()) return;
        if (elements != null && !elements.isEmpty()) {
            adapter.onLoadingFinished();
            // Replacing does not advance currentPage, so the next scroll request asks for the same
            // page number.
            adapter.replaceTimeline((ArrayList<Element>) elements);
        } else {
            onListEmpty();
        }
        isLoading = false;
    }

    protected void onListEmpty() {
        showNoElementsMessage();
        // Removing the listener after an empty result ends scroll-triggered paging at the end of
        // the data.
        removePagination();
    }

    protected void showNoElementsMessage() {
        setPlaceholderVisibility(false);
        // The no_results message appears as an adapter row while the placeholder container is
        // hidden.
        adapter.setError(getString(R.string.no_results));
    }

    protected void setPlaceholderVisibility(boolean visible) {
        emptyContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void showLoading() {
        emptyContainer.setVisibility(View.VISIBLE);
        // The blink is stopped by clearAnimation in hideLoading.
        Utils.blinkView(textPlaceholder);
        emptyPicture.setVisibility(View.GONE);
        textPlaceholder.setText(R.string.loading);
    }

    protected void hideLoading(String errorMessage) {
        emptyContainer.clearAnimation();
        textPlaceholder.clearAnimation();
        // A null or empty message hides the container. Any other text stays visible in the
        // placeholder, with the picture still hidden from showLoading.
        if (TextUtils.isEmpty(errorMessage)) {
            emptyContainer.setVisibility(View.GONE);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
            textPlaceholder.setText(errorMessage);
        }
    }
}
