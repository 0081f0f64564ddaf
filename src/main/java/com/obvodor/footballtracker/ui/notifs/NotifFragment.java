/*
 * Lists the notifications stored in DataHelper through a cursor loader and
 * NotificationsCursorAdapter, and reloads them when an UPDATE_NOTIFS broadcast arrives while the
 * fragment is resumed. Tapping a row marks an unread notification as read, locally and then on the
 * server in a background thread, and opens the match, team or competition it refers to.
 * parentActivity is assigned in onViewCreated and is then used by onResume, onPause, openElement
 * and setEmptyImageView. The loading view is shown through the adapter's NotifListener and hidden
 * again by refresh.
 */
package com.obvodor.footballtracker.ui.notifs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.elrotia.android.iconicdroid.icon.FontIcomoonIcon;
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.CustomCursorLoader;
import com.obvodor.footballtracker.adapters.NotificationsCursorAdapter;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Notification;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.task.LoadMatchAsyncTask;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.friends.ListFriendsToInviteFragment;
import com.obvodor.footballtracker.utils.Utils;

public class NotifFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public final static String TAG = NotifFragment.class.getName();
    private BaseCompatActivity parentActivity;
    private DataHelper dataHelper;
    private NotificationsCursorAdapter adapter;
    private Api api;
    /**
     * The progress view from the layout, not the cursor Loader, which the loader callbacks receive
     * as a parameter.
     */
    private View loader;

    /**
     * Handed to the adapter, so a row action can show the loading view until refresh hides it.
     */
    public interface NotifListener {
        void showLoader();
    }

    private NotifListener notifListener = new NotifListener() {
        @Override
        public void showLoader() {
            loader.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both helpers are built before the view exists, so the loader callback and the click
        // handler can use them.
        dataHelper = new DataHelper(getActivity());
        api = new Api(new FootballtrackerPreferences(getActivity()));
    }

    public static NotifFragment newInstance() {
        return new NotifFragment();
    }

    /**
     * A MATCH opens directly when it is stored locally; otherwise LoadMatchAsyncTask is given the
     * id to load it. TEAM and ADMIN_TEAM open with the stored photo and name when the team is
     * known, else through the overload taking 0. A COMPETITION opens by id. Any other type does
     * nothing.
     */
    private void openElement(Notification notification) {
        long idElement = notification.getIdElement();
        if (notification.getType() == ListFriendsToInviteFragment.TypeElement.MATCH.getValue()) {
            if (dataHelper.getMatchById(idElement) != null) {
                parentActivity.openMatch(idElement);
            } else {
                new LoadMatchAsyncTask(parentActivity, idElement, api, dataHelper).execute();
            }
        } else if (notification.getType() == ListFriendsToInviteFragment.TypeElement.TEAM.getValue() || notification.getType() == ListFriendsToInviteFragment.TypeElement.ADMIN_TEAM.getValue()) {
            Team team = dataHelper.getTeamById(idElement);
            if (team != null)
                parentActivity.openTeam(idElement, team.getPhotoUrl(), team.getName());
            else
                parentActivity.openTeam(idElement, 0);
        } else if (notification.getType() == ListFriendsToInviteFragment.TypeElement.COMPETITION.getValue()) {
            parentActivity.openCompetition(idElement);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager.
        return inflater.inflate(2131493195, container, false);
    }

    @Override
    public void onPause() {
        // Mirrors the registration in onResume, so the receiver only listens while the fragment is
        // resumed. Android throws when unregistering a receiver that is not registered, so the two
        // calls must stay paired.
        parentActivity.unregisterReceiver(notifyUpdateReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same action NotifsActionReceiver broadcasts after it changes a stored notification's
        // status.
        IntentFilter filter = new IntentFilter("com.obvodor.footballtracker.UPDATE_NOTIFS");
        parentActivity.registerReceiver(notifyUpdateReceiver, filter);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        return new CustomCursorLoader(getActivity()) {
            @Override
            public Cursor loadInBackground() {
                // Each load, including each restart from refresh, runs a fresh query for the whole
                // list.
                return dataHelper.getNotificationsCursor();
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter's cursor when the loader resets, so the list stops reading a cursor
        // the loader may close.
        adapter.swapCursor(null);
    }

    private BroadcastReceiver notifyUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }

    };

    /**
     * Hides the loading view and restarts the loader with the same id used by initLoader, so the
     * existing callbacks get the new cursor.
     */
    public void refresh() {
        loader.setVisibility(View.GONE);
        getLoaderManager().restartLoader(getId(), null, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Needed before onResume registers the receiver and before any click opens an element.
        parentActivity = (BaseCompatActivity) getActivity();

        // Find the toolbar view inside the activity layout
        Toolbar toolbar = parentActivity.findViewById(R.id.toolbar);

        // Set the toolbar to replace any existing support ActionBars
        if (toolbar != null) {
            // The toolbar becomes the action bar with the title and an up arrow. Without a
            // toolbar, the activity's current action bar is left unchanged.
            parentActivity.setSupportActionBar(toolbar);
            ActionBar mActionBar = parentActivity.getSupportActionBar();
            if (mActionBar != null) {
                mActionBar.setDisplayShowTitleEnabled(true);
                mActionBar.setDisplayShowHomeEnabled(true);
                mActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // Must be found before the adapter can call showLoader through notifListener.
        loader = view.findViewById(R.id.loading);

        parentActivity = (BaseCompatActivity) getActivity();

        // Prepare the Loader to retrieve notifications
        getLoaderManager().initLoader(getId(), null, this);

        // Create and set adapter
        adapter = new NotificationsCursorAdapter(parentActivity);
        adapter.setListener(notifListener);
        // Runs after the list view exists, because it reads the list's empty view.
        setEmptyImageView();
        setListAdapter(adapter);

        getListView().setOnItemClickListener((parent, view1, position, id) -> {
            // The row's ViewHolder tag carries the notification id and type, which together select
            // the stored notification.
            final NotificationsCursorAdapter.ViewHolder holder = (NotificationsCursorAdapter.ViewHolder) view1.getTag();
            long idNotification = holder.getIdNotifications();
            int type = holder.getType();
            Notification notification = dataHelper.getNotificationById(idNotification, type);
            if (!notification.isRead()) {
                // The local copy is marked read before the server call, so a failed request still
                // leaves the notification read on this device.
                dataHelper.readNotification(idNotification);
                new Thread(() -> {
                    try {
                        api.readNotification(idNotification);
                    } catch (Exception exception) {
                        // Failures are ignored
                        exception.getLocalizedMessage();
                    }
                }).start();
            }
            // Runs for read and unread notifications alike.
            openElement(notification);
        });
    }

    private void setEmptyImageView() {
        final ImageView emptyImageView = getListView().getEmptyView().findViewById(R.id.emptyimage);
        // When the empty view has no image with this id, the bell icon is simply not set.
        if (emptyImageView != null) {
            emptyImageView.setBackgroundDrawable(Utils.getHollowIcon(FontIcomoonIcon.BELL_ALT,
                    getResources().getColor(2131099891),
                    getResources().getColor(2131100511),
                    parentActivity));
        }
    }
}
