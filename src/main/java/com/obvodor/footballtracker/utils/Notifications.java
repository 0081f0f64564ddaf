/*
 * Builds and posts the app's status-bar notifications for matches, news, invitations, badges and
 * alarms, all on one channel whose id comes from a string resource. Public entry points choose the
 * title and text, then a shared builder applies the common look: ball icon, default sound,
 * auto-cancel and lights. Small intent factories decide which screen or broadcast a tap or button
 * opens. Each kind posts under a fixed notification id, so a new notification replaces any already
 * shown under that id. Alarm and badge notifications go through createNotification, which also
 * advances the per-instance notificationCount shown as the notification number until cancelAll
 * resets it.
 */
package com.obvodor.footballtracker.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Badge;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.News;
import com.obvodor.footballtracker.ui.badges.BadgeDetailsCompatActivity;
import com.obvodor.footballtracker.ui.badges.BadgesCompatActivity;
import com.obvodor.footballtracker.ui.competitions.CompetitionActivity;
import com.obvodor.footballtracker.ui.events.EventCompatActivity;
import com.obvodor.footballtracker.ui.friends.ListFriendsToInviteFragment;
import com.obvodor.footballtracker.ui.matches.MatchCompatActivity;
import com.obvodor.footballtracker.ui.matches.NewMatchCompatActivity;
import com.obvodor.footballtracker.ui.news.NewsActivity;
import com.obvodor.footballtracker.ui.notifs.NotifCompatActivity;
import com.obvodor.footballtracker.ui.notifs.NotifsActionReceiver;
import com.obvodor.footballtracker.ui.teams.TeamCompatActivity;

import java.util.List;

public class Notifications {
    private final NotificationManager notificationManager;
    private final DataHelper dataHelper;
    private final Context context;
    /**
     * Shown as the notification number by createNotification. It starts at 1 so the first alarm or
     * badge shows no number, and each createNotification call adds one. Only
     * clearPendingNotifications sets it back.
     */
    private int notificationCount = 1;

    /**
     * The Context must be able to return the notification service. The DataHelper created here is
     * read only by showNotification, to decide whether to add the accept and reject buttons.
     */
    public Notifications(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context;
        dataHelper = new DataHelper(context);
    }

    /**
     * Removes every notification this app has posted, then resets the counter so the next alarm or
     * badge notification again starts without a number.
     */
    public void cancelAll() {
        notificationManager.cancelAll();
        clearPendingNotifications();
    }

    public void cancelMatchNotification() {
        // Id 4 is shared by all match notifications and by showGeneralNotification, so this also
        // removes a general notification that is currently shown.
        notificationManager.cancel(4);
    }

    public void showGeneralNotification(String title, String message, String link) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getString(R.string.channel_id);
        // Channels exist only from Android O. Registering the same id again on every call is
        // allowed and leaves the user's settings on that channel as they were.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    channelId,
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
        }


        Intent intent = getOpenGeneral(link);
        // Request code 1 is reused by several content intents below. Two PendingIntents only
        // collide when their intents also match in action, data and component, and this VIEW
        // intent differs from the activity intents in its action.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // VISIBILITY_PUBLIC shows the full text on the lock screen, and BigTextStyle lets a long
        // message expand past one line.
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.ic_ball)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setLights(Color.YELLOW, 300, 1000)
                .setSound(soundUri)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .build();

        // Posting under id 4 replaces any match notification, and a later match notification
        // replaces this one.
        notificationManager.notify(4, notification);
    }

    /**
     * idElement is an element type compared against ListFriendsToInviteFragment.TypeElement
     * values. idNotification is the team or competition id that a tap opens, and idEvent is the id
     * the accept and reject buttons send back.
     */
    public void showNotification(String title, String message, int idElement, long idNotification, long idEvent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getString(R.string.channel_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    channelId,
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
        }


        Intent intent = getNotification(idElement, idNotification);
        // FLAG_CANCEL_CURRENT drops an earlier matching PendingIntent, so the tap carries this
        // call's id extra and not the id from a previous notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.ic_ball)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setLights(Color.YELLOW, 300, 1000)
                .setSound(soundUri)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        // Buttons are added only when NotifCompatActivity.showAcceptButton returns true for this
        // event id and element type, checked against the data behind dataHelper.
        if (NotifCompatActivity.showAcceptButton(dataHelper, idEvent, idElement)) {


            Intent acceptIntent = getAcceptNotif(context, idElement, idEvent);
            // The accept and reject intents target the same receiver with no action or data, so
            // Android would treat them as one PendingIntent. The distinct request codes 3 and 4
            // keep them apart, so each button keeps its own action extra.
            PendingIntent acceptPendingIntent = PendingIntent.getBroadcast(context, 3, acceptIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            notificationBuilder.addAction(R.drawable.ic_check_green_24dp, context.getString(R.string.accept), acceptPendingIntent);

            Intent rejectIntent = getRejectNotif(context, idElement, idEvent);
            PendingIntent rejectPendingIntent = PendingIntent.getBroadcast(context, 4, rejectIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            notificationBuilder.addAction(R.drawable.ic_close_red_24dp, context.getString(R.string.reject), rejectPendingIntent);
        }

        Notification notification = notificationBuilder.build();

        // Id 7 is used only here, so a new invitation replaces the previous one but leaves match,
        // news, alarm and badge notifications in place.
        notificationManager.notify(7, notification);
    }

    /**
     * The extra named type receives the caller's element type and the extra named id receives the
     * event id, because showNotification passes idElement and idEvent in that order.
     */
    private Intent getAcceptNotif(Context context, int typeElement, long idElement) {
        Intent intent = new Intent(context, NotifsActionReceiver.class);
        intent.putExtra("action", "accept");
        intent.putExtra("type", typeElement);
        intent.putExtra("id", idElement);
        return intent;
    }

    /**
     * Carries the same type and id extras as getAcceptNotif; only the value of the action extra
     * differs between the two buttons.
     */
    private Intent getRejectNotif(Context context, int typeElement, long idElement) {
        Intent intent = new Intent(context, NotifsActionReceiver.class);
        intent.putExtra("action", "reject");
        intent.putExtra("type", typeElement);
        intent.putExtra("id", idElement);
        return intent;
    }

    /**
     * Team and team-admin types both open the team screen, and the competition type opens the
     * competition screen, each with idElement as the id extra. Any other type falls back to a VIEW
     * intent with no data. Example: the COMPETITION value with id 12 yields CompetitionActivity
     * carrying ID_COMPETITION 12.
     */
    private Intent getNotification(int typeElement, long idElement) {
        if (typeElement == ListFriendsToInviteFragment.TypeElement.TEAM.getValue() || typeElement == ListFriendsToInviteFragment.TypeElement.ADMIN_TEAM.getValue()) {
            return getOpenTeamIntent(context, idElement);
        } else if (typeElement == ListFriendsToInviteFragment.TypeElement.COMPETITION.getValue()) {
            return getOpenCompetitionIntent(context, idElement);
        } else {
            return getOpenGeneral("");
        }
    }

    /**
     * A played match gets the result text, plus an MVP button when voting is open; any other match
     * gets the upcoming-match text with its date.
     */
    public void showMatchNotification(Match match) {
        if (match.isPlayed()) {
            showMatchPlayedNotification(match);
        } else {
            showFutureMatchNotification(match);
        }
    }

    public void showMatchUpdateNotification(Match match, String updateType) {
        String title;
        String content;

        // Any updateType other than exactly "video", including null, gets the generic update
        // wording, because the constant is the receiver of equals.
        if ("video".equals(updateType)) {
            title = context.getString(R.string.video_added_notification_title);
            content = context.getString(R.string.video_added_notification_message, match.getDescription());
        } else {
            title = context.getString(R.string.match_update_notification_title);
            content = context.getString(R.string.match_update_notification_message, match.getDescription());
        }

        showMatchNotification(match, title, content, false);
    }

    private void showFutureMatchNotification(Match match) {
        String title = context.getString(R.string.next_match_notification_title);
        String content = context.getString(R.string.next_match_notification_content, match.getMatchViewDate(), match.getDescription());

        showMatchNotification(match, title, content, false);
    }

    private void showMatchPlayedNotification(Match match) {
        String title = context.getString(R.string.last_match_result_notification_title);
        // When MVP voting is open the wording changes, and the same flag makes
        // showMatchNotification add the vote button.
        String content = match.isMvpVotingOpen()
                ? context.getString(R.string.last_match_result_voting_open_notification_content, match.getDescription())
                : context.getString(R.string.last_match_result_notification_content, match.getDescription());

        showMatchNotification(match, title, content, match.isMvpVotingOpen());
    }

    /**
     * type selects both the tap target and the title. "permission" and "comment" open the event
     * screen with the event id and the news id; anything else, including null, opens the news
     * screen with the headline as its title.
     */
    public void showNewsNotification(News news, String type) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getString(R.string.channel_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    channelId,
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
        }

        String title;
        Intent intent;

        if (("permission").equals(type)) {
            intent = getOpenNewsEventIntent(context, news.getIdEvent(), news.get_id());
            title = context.getString(R.string.allow_permissions_notif_title);
        } else if (("comment").equals(type)) {
            intent = getOpenNewsEventIntent(context, news.getIdEvent(), news.get_id());
            title = context.getString(R.string.new_comment_event_notification_title);
        } else {
            intent = getOpenNewsIntent(context, news);
            title = news.getHeadline();
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.ic_ball)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setLights(Color.YELLOW, 300, 1000)
                .setSound(soundUri)
                .setContentTitle(title);


        // Empty or null content takes the branch that shows a bundled bitmap in BigPictureStyle.
        // Non-empty content is parsed as HTML, so its tags show as styled text in both the
        // collapsed and the expanded view.
        if (TextUtils.isEmpty(news.getContent())) {
            builder.setContentText(news.getContent());
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_var);
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(largeIcon));
        } else {
            Spanned content = Html.fromHtml(news.getContent());
            builder.setContentText(content);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        }

        Notification notification = builder.build();
        // Id 5 is shared with showEventNewsNotification, so either one replaces the other.
        notificationManager.notify(5, notification);
    }

    /**
     * Common builder for the three match entry points. All of them post under id 4, so only the
     * latest match notification stays visible.
     */
    private void showMatchNotification(Match match, String title, String message, boolean isMvpVotingOpen) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getString(R.string.channel_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    channelId,
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
        }

        Bundle extras = new Bundle();
        extras.putParcelable("com.obvodor.footballtracker.MATCH", match);

        Intent intent = getOpenMatchIntent(context, match);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.ic_ball)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setLights(Color.YELLOW, 300, 1000)
                .setSound(soundUri)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        if (isMvpVotingOpen) {
            Intent intentMVP = getMvpIntent(context, match);
            // The MVP intent targets the same activity as the content intent, with no action or
            // data. Request code 2 instead of 1 keeps it a separate PendingIntent and so keeps its
            // OPEN_MVP_VOTING extra.
            PendingIntent pendingIntentMVP = PendingIntent.getActivity(context, 2, intentMVP, PendingIntent.FLAG_CANCEL_CURRENT);

            notificationBuilder.addAction(R.drawable.ic_star_white_24dp, context.getString(R.string.vote_mvp), pendingIntentMVP);
        }

        Notification notification = notificationBuilder.build();

        notificationManager.notify(4, notification);
    }

    /**
     * Carries the same match id and Match extras as getOpenMatchIntent plus OPEN_MVP_VOTING.
     * CLEAR_TOP closes any screens above an existing MatchCompatActivity in the task.
     */
    private Intent getMvpIntent(Context context, Match match) {
        Intent intentMVP = new Intent(context, MatchCompatActivity.class);
        intentMVP.putExtra("com.obvodor.footballtracker.ID_MATCH", match.get_id());
        intentMVP.putExtra("com.obvodor.footballtracker.MATCH", match);
        intentMVP.putExtra("com.obvodor.footballtracker.OPEN_MVP_VOTING", true);
        intentMVP.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intentMVP;
    }

    private Intent getOpenNewsIntent(Context context, News news) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra("com.obvodor.footballtracker.NEWS", news);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * An empty or null link leaves the VIEW intent without data; a non-empty link is parsed into a
     * Uri and set as the data.
     */
    private Intent getOpenGeneral(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!TextUtils.isEmpty(link)) {
            intent.setData(Uri.parse(link));
        }
        return intent;
    }

    /**
     * The team and competition openers differ only in the target activity and the extra key; both
     * carry a long id and use CLEAR_TOP.
     */
    private Intent getOpenTeamIntent(Context context, long id) {
        Intent intent = new Intent(context, TeamCompatActivity.class);
        intent.putExtra("com.obvodor.footballtracker.ID_TEAM", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private Intent getOpenCompetitionIntent(Context context, long id) {
        Intent intent = new Intent(context, CompetitionActivity.class);
        intent.putExtra("com.obvodor.footballtracker.ID_COMPETITION", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private Intent getOpenNewsEventIntent(Context context, long idEvent, long idNews) {
        Intent intent = new Intent(context, EventCompatActivity.class);
        intent.putExtra("com.obvodor.footballtracker.EXTRA_ID_EVENT", idEvent);
        intent.putExtra("com.obvodor.footballtracker.EXTRA_ID_NEWS", idNews);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Sends both the match id and the whole Match under the same keys that getMvpIntent uses.
     */
    private Intent getOpenMatchIntent(Context context, Match match) {
        Intent intent = new Intent(context, MatchCompatActivity.class);
        intent.putExtra("com.obvodor.footballtracker.ID_MATCH", match.get_id());
        intent.putExtra("com.obvodor.footballtracker.MATCH", match);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Called only from cancelAll. A value of 1 makes the next createNotification call show no
     * number.
     */
    private void clearPendingNotifications() {
        notificationCount = 1;
    }

    /**
     * Nothing is posted unless isActivated is true and badge is non-null, even when several badges
     * are listed. More than one unlocked name gives a single summary notification, while zero or
     * one falls back to the given badge. badgesUnlocked must be non-null whenever the first check
     * passes.
     */
    public void notifyIfNeeded(boolean isActivated, List<String> badgesUnlocked, Badge badge) {
        if (isActivated && badge != null) {
            if(badgesUnlocked.size() > 1){
                notifyListBadgesUnlock(badgesUnlocked);
            } else {
                notifyBadgeUnlock(badge);
            }
        }
    }

    private void notifyListBadgesUnlock(List<String> badges) {
        // Example: three names give a title formatted with "3" and a message built from the names
        // joined by Utils.listToComaSeparatedString. Id 0 makes a tap open the badge list and sets
        // the large icon to the generic medal.
        String title = context.getString(R.string.several_badges_unlock_notification_title, String.valueOf(badges.size()));
        String badgesAsShort = Utils.listToComaSeparatedString(badges);
        String message = context.getString(R.string.several_badges_unlock_notification_message, badgesAsShort);
        showBadgeNotificationMessage(0, title, message);
    }

    private void notifyBadgeUnlock(Badge badge) {
        String title = badge.getName();
        String message = badge.getDescription();
        // The badge id both indexes R.array.Badges for the large icon and is passed to the details
        // screen. An id of 0 would be handled as the summary case instead.
        showBadgeNotificationMessage(badge.getId(), title, message);
    }

    /**
     * Type 0 selects the custom alarm layout, and a tap opens NewMatchCompatActivity for matchId.
     * Alarms post only under id 1, so a new alarm replaces an earlier one.
     */
    public void showAlarmNotificationMessage(long matchId, String title, String message) {
        NotificationCompat.Builder builder = createNotification(matchId, title, message, 0);
        Intent intent = createIntentForAlarmNotification(matchId);
        // Request code 0 is also used by badge notifications, but the target activities differ, so
        // the two PendingIntents stay separate.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(resultPendingIntent);

        notificationManager.notify(1, builder.build());
    }

    /**
     * Every badge notification, single or summary, posts under id 0, so a newer one replaces the
     * older one.
     */
    private void showBadgeNotificationMessage(long id, String title, String message) {
        NotificationCompat.Builder builder = createNotification(id, title, message, 1);
        Intent intent = createIntentForBadgeNotification(id);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(resultPendingIntent);

        notificationManager.notify(0, builder.build());
    }

    private Intent createIntentForAlarmNotification(long idMatch) {
        Intent intent = new Intent(context, NewMatchCompatActivity.class);
        intent.putExtra("com.obvodor.footballtracker.ID_MATCH", idMatch);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private Intent createIntentForBadgeNotification(long idBadge) {
        Intent intent;
        // 0 marks the several-badges summary built by notifyListBadgesUnlock.
        if (idBadge == 0) {
            intent = new Intent(context, BadgesCompatActivity.class);
        } else {
            intent = new Intent(context, BadgeDetailsCompatActivity.class);
            // Unlike the other extras in this class, this key has no package prefix, so the
            // reading side must use exactly ID_BADGE.
            intent.putExtra("ID_BADGE", idBadge);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Shared setup for alarm and badge notifications. Every call advances notificationCount, even
     * if the result is never posted. Example: after cancelAll the first call shows no number
     * (count 1 maps to 0), the second shows 2 and the third shows 3.
     */
    private NotificationCompat.Builder createNotification(long id, String title, String content, int type) {
        String channelId = context.getString(R.string.channel_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    channelId,
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.ic_ball);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setLights(Color.GREEN, 300, 1000);
        builder.setNumber(notificationCount == 1 ? 0 : notificationCount);
        builder.setAutoCancel(true);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));


        // type: 0 alarm, 1 badge, 2 and 3 friend/community requests
        switch (type) {
            // A type outside 0 to 3 matches no case and keeps the standard layout with no large
            // icon.
            case 0:
                setAlarmContentView(builder, title, content);
                break;
            case 2:
                setFriendContentView(builder, title, content);
                break;
            case 3:
                setFriendContentView(builder, title, content);
                break;
            case 1:
                setBadgeContentView(builder, id);
                break;
        }

        notificationCount++;

        // Every alarm and badge notification gets the same CLEAN_NOTIFICATIONS broadcast, sent
        // when the user dismisses it.
        setDeleteIntent(builder);

        return builder;
    }

    private void setBadgeContentView(NotificationCompat.Builder builder, long idBadge) {
        int badgeResId;
        if (idBadge == 0) {
            badgeResId = R.drawable.ic_medal;
        } else {
            TypedArray arrayBadges = context.getResources().obtainTypedArray(R.array.Badges);
            // The long id is cast to int and used as an index into the typed array, with -1
            // returned when that entry holds no resource. recycle must follow every
            // obtainTypedArray call to release the array.
            badgeResId = arrayBadges.getResourceId((int) idBadge, -1);
            arrayBadges.recycle();
        }

        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), badgeResId));
    }

    private void setFriendContentView(NotificationCompat.Builder builder, String title, String content) {
        // Types 2 and 3 both use this custom layout with the ball image, which replaces the
        // standard title and text view.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_custom_notification);
        contentView.setImageViewResource(R.id.image, R.drawable.ic_ball);
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.text, content);

        builder.setContent(contentView);
    }

    private void setAlarmContentView(NotificationCompat.Builder builder, String title, String content) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_custom_notification);
        // Same layout and text fields as the friend view; only the image differs.
        contentView.setImageViewResource(R.id.image, R.drawable.importance_low_alarm);
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.text, content);

        builder.setContent(contentView);
    }

    private void setDeleteIntent(NotificationCompat.Builder builder) {
        // Built with the same action, request code and flags every time, so getBroadcast returns
        // the existing PendingIntent while it is still live instead of making a new one.
        Intent deleteIntent = new Intent("com.obvodor.footballtracker.CLEAN_NOTIFICATIONS");
        PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(context,
                0, deleteIntent, PendingIntent.FLAG_ONE_SHOT);

        builder.setDeleteIntent(pendingDeleteIntent);
    }

    /**
     * Posts a news item with the headline as title and the content as given, not parsed as HTML as
     * in showNewsNotification. A tap opens NewsActivity, and id 5 makes it replace any news
     * notification shown.
     */
    public void showEventNewsNotification(News news, long idEvent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getString(R.string.channel_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    channelId,
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
        }

        Bundle extras = new Bundle();
        extras.putParcelable("com.obvodor.footballtracker.NEWS", news);

        Intent intent = getOpenNewsIntent(context, news);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.ic_ball)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setLights(Color.YELLOW, 300, 1000)
                .setSound(soundUri)
                .setContentTitle(news.getHeadline())
                .setContentText(news.getContent())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(news.getContent()))
                .build();

        notificationManager.notify(5, notification);

    }
}
