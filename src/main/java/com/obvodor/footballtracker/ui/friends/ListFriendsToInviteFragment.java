/*
 * Lets the user pick friends for an element. It reuses the accepted-friends grid, hides the add
 * button and toggles a friend's selection on each tap. selectedItems maps friend ids to their row
 * views and is shared with the adapter. Every tap broadcasts the selection count and a non-empty
 * flag; the receiver, registered while the fragment is resumed, starts the toolbar action mode,
 * retitles it or finishes it. Validating in INVITE mode returns the selected ids as the INVITE_IDS
 * result before the activity closes, and destroying the action mode clears the selection.
 */
package com.obvodor.footballtracker.ui.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.DeleteableCursorAdapter;
import com.obvodor.footballtracker.adapters.FriendsCursorAdapter;
import com.obvodor.footballtracker.api.Api;

import java.util.HashMap;
import java.util.Map;

public class ListFriendsToInviteFragment extends ListFriendsFragment {

    /**
     * This value is compared with TypeElement.INVITE.ordinal(), which is 4 by declaration
     * position, not with INVITE's value 6.
     */
    private int typeElement;
    /**
     * Set in initActionbar. The broadcast receiver starts the action mode from it, so it must be
     * set before any selection is made.
     */
    private Toolbar toolbar;
    /**
     * Null while no action mode is shown. The receiver sets it and onDestroyActionMode resets it,
     * so the next selection starts a new one.
     */
    private ActionMode actionMode;
    /**
     * Keyed by friend id. The row view is kept so that cleanSelectedItems can deactivate it later.
     */
    private HashMap<Long, View> selectedItems = new HashMap<>();

    public static ListFriendsToInviteFragment newInstance(long idElement, int type, boolean showFriendStats) {
        ListFriendsToInviteFragment fragment = new ListFriendsToInviteFragment();
        Bundle args = new Bundle();
        args.putLong("com.obvodor.footballtracker.idElement", idElement);
        args.putInt("com.obvodor.footballtracker.type", type);
        args.putBoolean("com.obvodor.footballtracker.SHOW_FRIEND_STATS", showFriendStats);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initActionbar() {
        // Unlike the parent, which hides the toolbar, this shows it as the support action bar with
        // title and up navigation.
        toolbar = parentActivity.findViewById(R.id.toolbar_fancy);
        if (toolbar != null) {
            parentActivity.setSupportActionBar(toolbar);
            parentActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);
            parentActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Api(new FootballtrackerPreferences(getLifecycleActivity()));
        getArguments().getLong("com.obvodor.footballtracker.idElement", -1);
        // A missing type stays -1, which never equals INVITE's ordinal, so validating then closes
        // the activity without setting a result.
        typeElement = getArguments().getInt("com.obvodor.footballtracker.type", -1);
        getArguments().getBoolean("com.obvodor.footballtracker.SHOW_FRIEND_STATS", false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        friendGrid.setOnItemClickListener(friendOnItemClickListener);
        addFriendButton.setVisibility(View.GONE);
    }

    @Override
    public DeleteableCursorAdapter getAdapter() {
        // The adapter receives the same map instance that tap handling updates.
        return new FriendsCursorAdapter(parentActivity, selectedItems);
    }

    private AdapterView.OnItemClickListener friendOnItemClickListener = (parent, view, position, id) -> ListFriendsToInviteFragment.this.customOnItemClick(parent, view, position, id);

    @Override
    public void onResume() {
        // super.onResume also registers the parent's UPDATE_FRIENDS receiver, so both receivers
        // are active until onPause.
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("com.obvodor.footballtracker.ACTION_MODE_RECEIVER");
        getLifecycleActivity().registerReceiver(actionModeBroadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        getLifecycleActivity().unregisterReceiver(actionModeBroadcastReceiver);
        super.onPause();
    }

    public void customOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The friend id comes from the row's ViewHolder tag, not from the adapter's id parameter.
        long idFriend = ((FriendsCursorAdapter.ViewHolder) view.getTag()).getIdFriends();
        // Each tap toggles: the first tap on a friend adds it and activates the row, and a second
        // tap removes it.
        if (!selectedItems.containsKey(idFriend)) {
            selectedItems.put(idFriend, view);
            setActivatedCompatible(view, true);
        } else {
            selectedItems.remove(idFriend);
            setActivatedCompatible(view, false);
        }
        // The state goes out as a broadcast that actionModeBroadcastReceiver handles. For example,
        // selecting two friends and then deselecting one sends size 1 with status true.
        Intent intent = new Intent("com.obvodor.footballtracker.ACTION_MODE_RECEIVER");
        intent.putExtra("com.obvodor.footballtracker.SIZE_ACTION_MODE", selectedItems.size());
        intent.putExtra("com.obvodor.footballtracker.STATUS_ACTION_MODE", !selectedItems.isEmpty());
        getLifecycleActivity().sendBroadcast(intent);
    }

    private void setActivatedCompatible(View view, boolean activated) {
        // Before API 11 the activated state is not available, so the selection box background is
        // changed instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            int color = activated ? R.color.tablet_element_selected : R.color.clouds;
            view.findViewById(R.id.selectedBox).setBackgroundColor(color);
        } else {
            view.setActivated(activated);
        }
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was left unchanged.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.actionValidate:
                    // The ids are returned only in INVITE mode. The activity is finished for every
                    // type.
                    if (typeElement == ListFriendsToInviteFragment.TypeElement.INVITE.ordinal()) {
                        Intent intent = new Intent();
                        intent.putExtra("com.obvodor.footballtracker.INVITE_IDS", getArrayIds());
                        getLifecycleActivity().setResult(AppCompatActivity.RESULT_OK, intent);
                    }
                    getLifecycleActivity().finish();
                    return true;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // The action mode closes both from the validate path and from finish() in the
            // receiver, and either way the rows are deactivated here.
            cleanSelectedItems();
            actionMode = null;
        }
    };

    private BroadcastReceiver actionModeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int sizeActionMode = intent.getIntExtra("com.obvodor.footballtracker.SIZE_ACTION_MODE", 0);
            boolean statusActionMode = intent.getBooleanExtra("com.obvodor.footballtracker.STATUS_ACTION_MODE", false);
            if (statusActionMode) {
                if (actionMode == null)
                    actionMode = toolbar.startActionMode(actionModeCallback);
                if (actionMode == null)
                    return;
                // Exactly one item uses the singular string; any other count uses the plural.
                if (sizeActionMode == 1)
                    actionMode.setTitle(getString(R.string.element_selected, String.valueOf(sizeActionMode)));
                else
                    actionMode.setTitle(getString(R.string.elements_selected, String.valueOf(sizeActionMode)));
            } else if (actionMode != null) {
                // Finishing calls onDestroyActionMode, which clears the selection and resets
                // actionMode.
                actionMode.finish();
            }
        }
    };

    @Override
    public void cleanSelectedItems() {
        // The rows are deactivated before the map is emptied, while their views are still
        // reachable through it.
        for (HashMap.Entry<Long, View> entry : selectedItems.entrySet()) {
            setActivatedCompatible(entry.getValue(), false);
        }
        selectedItems.clear();
    }

    /**
     * Copies the keys in HashMap iteration order, which is not the selection order. For example,
     * selecting 12 and then 7 gives a two-element array in either order.
     */
    public long[] getArrayIds() {
        long[] ids = new long[selectedItems.size()];
        int i = 0;
        for (Map.Entry entry : selectedItems.entrySet()) {
            ids[i++] = (long) entry.getKey();
        }
        return ids;
    }

    /**
     * Each type has a numeric code that is separate from its ordinal. For example, EVENT has value
     * 3 but ordinal 5.
     */
    public enum TypeElement {

        MATCH(1), TEAM(2), COMPETITION(5), FRIEND(4), INVITE(6), EVENT(3), ADMIN_TEAM(9);

        private int value;

        TypeElement(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }

        /**
         * Codes 1, 2, 3, 5 and 9 map to their types. Code 4, which is FRIEND's own value, and any
         * unknown code, such as 42, fall to INVITE, so this method never returns FRIEND.
         */
        public static TypeElement getType(int typeID) {
            TypeElement result;
            switch (typeID) {
                case 1:
                    result = TypeElement.MATCH;
                    break;
                case 2:
                    result = TypeElement.TEAM;
                    break;
                case 3:
                    result = TypeElement.EVENT;
                    break;
                case 5:
                    result = TypeElement.COMPETITION;
                    break;
                case 9:
                    result = TypeElement.ADMIN_TEAM;
                    break;
                default:
                    result = TypeElement.INVITE;
            }
            return result;
        }

        /**
         * Matches MATCH, TEAM or COMPETITION by name, ignoring case, so "team" gives TEAM. Any
         * other string, including "event" or null, yields FRIEND.
         */
        public static TypeElement getType(String type) {
            TypeElement result = TypeElement.FRIEND;
            if (TypeElement.MATCH.name().equalsIgnoreCase(type))
                result = TypeElement.MATCH;
            else if (TypeElement.TEAM.name().equalsIgnoreCase(type))
                result = TypeElement.TEAM;
            else if (TypeElement.COMPETITION.name().equalsIgnoreCase(type))
                result = TypeElement.COMPETITION;
            return result;
        }

        /**
         * Codes 2 and 9 share the team label. Codes 4, 6 and unknown codes return an empty string.
         */
        public static String getLocaleType(Context context, int type) {
            String result = "";
            switch (type) {
                case 1:
                    result = context.getString(R.string.match);
                    break;
                case 2:
                case 9:
                    result = context.getString(R.string.team);
                    break;
                case 5:
                    result = context.getString(R.string.competition);
                    break;
                case 3:
                    result = context.getString(R.string.event);
                    break;
            }
            return result;
        }
    }
}
