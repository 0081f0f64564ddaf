/*
 * Hosts the notification list and supplies static text helpers for notifications stored in
 * DataHelper. On creation the activity cancels every pending system notification, then places a
 * new NotifFragment in the content container. The static helpers load a stored notification by id
 * and element type, then choose a string resource from its type and status. They format that
 * resource with the notification's message fields, or with a friend's name for friend entries.
 */
package com.obvodor.footballtracker.ui.notifs;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Friend;
import com.obvodor.footballtracker.model.Notification;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.friends.ListFriendsToInviteFragment;
import com.obvodor.footballtracker.utils.Utils;

public class NotifCompatActivity extends BaseCompatActivity {

    /**
     * Used as the fragment tag in loadFragment.
     */
    private final static String TAG = NotifCompatActivity.class.getName();
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dismiss any pending notifications
        notifications.cancelAll();

        // Uses replace rather than add, so whatever fragment already sits in the content
        // container, such as one restored after recreation, is swapped for the new list.
        loadFragment();
    }

    private void loadFragment() {
        NotifFragment fragment = NotifFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(Utils.getContentViewCompat(), fragment, TAG);
        fragmentTransaction.commit();
    }

    /**
     * True only when the notification exists and is either a COMPETITION with status 0 or a TEAM
     * with status 0 or 4. For example, TEAM with status 4 gives true, COMPETITION with status 4
     * gives false, and a missing notification gives false.
     */
    public static boolean showAcceptButton(final DataHelper dataHelper, long idNotification, int elementType) {
        Notification notification = dataHelper.getNotificationById(idNotification, elementType);
        return notification != null && ((notification.getStatus() == 0 && notification.getType() == ListFriendsToInviteFragment.TypeElement.COMPETITION.getValue()) || ((notification.getStatus() == 0 || notification.getStatus() == 4) && notification.getType() == ListFriendsToInviteFragment.TypeElement.TEAM.getValue()));
    }

    /**
     * The value passed as status is compared with the FRIEND type value and is passed to
     * getNotificationById as the element type. Friend entries never read the notifications table.
     * Their text depends only on whether the sender is a stored friend whose status is ACCEPTED.
     */
    public static String getMessage(final Context context, final DataHelper dataHelper, final long senderId, final long friendId, final int status, final String friendName, long idNotification) {
        if (status == ListFriendsToInviteFragment.TypeElement.FRIEND.getValue()) {
            Friend friend = dataHelper.getFriendById(senderId);
            if (friend == null)
                return context.getString(2131821077, friendName);
            else {
                // An unknown sender and a non-accepted friend share one resource, so only an
                // accepted friend gets the second text.
                if (friend.getStatus() == Friend.FriendStatus.ACCEPTED)
                    return context.getString(2131821071, friendName);
                else
                    return context.getString(2131821077, friendName);
            }
        } else {
            // Retrieve the locally stored notification
            Notification notification = dataHelper.getNotificationById(idNotification, status);
            // Non-friend entries delegate to the two-argument overload, so their text rules live
            // in one place.
            return getMessage(context, notification);
        }
    }

    public static String getTitle(Context context, int type) {
        // The title resource is formatted with the localized name of the element type.
        return context.getString(2131821541, ListFriendsToInviteFragment.TypeElement.getLocaleType(context, type));
    }

    public static String getMessage(Context context, Notification notification) {
        // ADMIN_TEAM is checked first and ignores status entirely.
        if (notification.getType() == ListFriendsToInviteFragment.TypeElement.ADMIN_TEAM.getValue()) {
            return context.getString(2131821537, notification.getMessage());
        }
        if (notification.getType() == ListFriendsToInviteFragment.TypeElement.COMPETITION.getValue()) {
            // Statuses with no case here, such as 1, leave the switch and fall through to the
            // generic text at the end.
            switch (notification.getStatus()) {
                case 0:
                    return context.getString(2131821539, notification.getMessage());
                case 2:
                    return context.getString(2131821538, notification.getMessage());
                case 3:
                    return context.getString(2131821540, notification.getMessage());
                case 4:
                    return context.getString(2131821538, notification.getMessage());
                case 14:
                    // Some cases take extraMessage as the first format argument and message as the
                    // second. The resource decides how they are placed.
                    return context.getString(2131821524, notification.getExtraMessage(), notification.getMessage());
            }
        }
        if (notification.getType() == ListFriendsToInviteFragment.TypeElement.TEAM.getValue()) {
            switch (notification.getStatus()) {
                case 0:
                    return context.getString(2131821530, notification.getMessage());
                case 1:
                    return context.getString(2131821532, notification.getMessage());
                case 2:
                // Statuses 2 and 7 share one resource.
                case 7:
                    return context.getString(2131821529, notification.getMessage());
                case 4:
                    return context.getString(2131821535, notification.getExtraMessage(), notification.getMessage());
                case 6:
                    return context.getString(2131821533, notification.getMessage());
                case 8:
                    return context.getString(2131821534, notification.getMessage());
                case 9:
                    return context.getString(2131821531, notification.getExtraMessage(), notification.getMessage());

            }
        }
        // Fallback for every type or status not matched above, including MATCH and FRIEND
        // notifications. It formats the localized type name followed by the message.
        return context.getString(2131821526, ListFriendsToInviteFragment.TypeElement.getLocaleType(context, notification.getType()), notification.getMessage());
    }
}
