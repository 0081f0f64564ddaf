/*
 * Robolectric tests for the home screen, profile editing, statistics, personal id linking, other
 * players' pages, photo and id document uploads, licence cards and the player ranking, all run
 * against the server. Test data is set up through server calls: `call` adds a token and player id
 * to each request, taking them from a `signUp` session or, for a null session, from the app's
 * stored preferences; `as` is that null case. `teamThatWon` builds the team, match and goals that
 * several tests later read. Most checks first `waitFor` the asynchronous loading and then assert
 * on screen texts via `showsExactly` and `text`, on the server's stored records, and on the local
 * DataHelper database.
 */
package com.obvodor.footballtracker.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.obvodor.footballtracker.BackendTest;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.images.UploadImageService;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.competitions.FollowedCompetitionsTimelineFragment;
import com.obvodor.footballtracker.ui.teams.TeamCompatActivity;
import com.obvodor.footballtracker.ui.tabs.MainCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;


/** Home, profile and player jobs through their screens against the backend replacement. */
public class PlayerJobsTest extends BackendTest {


    /** Whether a visible text of the screen (a snackbar included) is this one. */
    private static boolean showsExactly(View view, String text) {
        // Compares the whole text, not a part of it, so "Ana" does not match "Anna".
        // `String.valueOf` turns a styled CharSequence into a plain String before comparing.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        // Recurses depth-first through every child and returns at the first match. A view that is
        // neither a matching TextView nor a group yields false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsExactly(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the list's first row shows the text, once the screen has drawn its next frames. */
    private static boolean firstRowShows(RecyclerView rows, String text) {
        // Advances the main looper's clock 50 ms so pending layout and adapter updates run before
        // row 0 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // An empty list gives false instead of reaching `getChildAt(0)`. That lets `waitFor` keep
        // polling while rows are still loading.
        return rows.getChildCount() > 0 && showsExactly(rows.getChildAt(0), text);
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView, or the cast throws ClassCastException.
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** A server call made as the user of the session (signUp's answer); null: the app's signed-in user. */
    private JsonNode call(JsonNode session, String method, ObjectNode body) {
        // Preferences are read on every call, so a null session always means whoever signed in
        // last.
        FootballtrackerPreferences preferences = new FootballtrackerPreferences(context);
        // `ObjectNode.put` adds `token` and `id_player` to the caller's body and returns that same
        // node, so the body passed in is changed.
        return server.call(method, body
                .put("token", session == null ? preferences.getToken() : session.get("token").asText())
                .put("id_player", session == null ? preferences.getId() : session.get("profile").get("_id").asLong()));
    }

    private JsonNode as(String method, ObjectNode body) {
        // Shorthand for a server call made as the app's signed-in user.
        return call(null, method, body);
    }

    /** A team of the user that won a match 2-1, in which he scored both goals. */
    private long teamThatWon(JsonNode session, long scorer) {
        // The team belongs to whichever user the session stands for.
        long team = call(session, "addTeam", JSON.createObjectNode().put("name", "Lions")).get("_id").asLong();
        ObjectNode body = JSON.createObjectNode();
        // One match against Tigers on a fixed date, with the new team at home.
        body.putObject("match").put("date", "2024-05-01 18:00:00").put("id_team", team).put("opponent", "Tigers");
        long match = call(session, "addMatch", body).get("_id").asLong();
        ObjectNode facts = JSON.createObjectNode().put("_id", match).put("homeTeam", team).put("fact", 0);
        // Under `scoreLocal`, the scorer's id maps to an object whose key 1 holds 2.
        // `viewMyStatistics` later expects 2 goals for this player.
        facts.putObject("scoreLocal").putObject(String.valueOf(scorer)).put("1", 2);
        call(session, "updateMatchFacts", facts);
        // A final score of 2-1 with the team at home. Home and the other player's page show it as
        // 1 win and 0 losses.
        call(session, "updateScore", JSON.createObjectNode().put("_id", match).put("scoreLocal", 2).put("scoreVisitant", 1));
        return team;
    }

    private MainCompatActivity main(boolean loadHistory) {
        // `homeShowsMyTeamCardAndRecord` passes true, and every other test here passes false.
        Intent intent = new Intent(context, MainCompatActivity.class)
                .putExtra("com.obvodor.footballtracker.LOAD_HISTORY", loadHistory);
        // `setup()` creates, starts and resumes the activity, so its menus and first fragment
        // exist when this returns.
        return Robolectric.buildActivity(MainCompatActivity.class, intent).setup().get();
    }

    @Test
    public void homeShowsMyTeamCardAndRecord() throws Exception {
        Player me = signIn("ana@example.com", "Ana");
        long team = teamThatWon(null, me.get_id());
        MainCompatActivity main = main(true);
        // Both the team name and the win count are awaited because the assertions below read them
        // straight away.
        waitFor(() -> text(main, R.id.team_name).equals("Lions") && text(main, R.id.textWins).equals("1"));

        NavigationView drawer = main.findViewById(R.id.navigation_view);
        assertTrue(drawer.getMenu().findItem(R.id.home).isVisible());
        // The content of `R.id.fragment` on the home screen must be a PlayerFragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof PlayerFragment);
        assertEquals("Lions", text(main, R.id.team_name));
        assertEquals("1", text(main, R.id.textWins));
        assertEquals("0", text(main, R.id.textLost));
        assertTrue(((RecyclerView) main.findViewById(R.id.recyclerValueStats)).getAdapter().getItemCount() > 0);
        // Tapping the team name opens the team screen with the id that `teamThatWon` returned.
        main.findViewById(R.id.team_name).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TeamCompatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(team, next.getLongExtra("com.obvodor.footballtracker.ID_TEAM", 0));
    }

    @Test
    public void aFanHomeShowsFollowedTabsAndNoStats() throws Exception {
        // Bob signs up separately and owns the event, the league and the published news. Ana only
        // follows the league.
        JsonNode bob = signUp("bob@example.com", "password1", "Bob");
        long event = call(bob, "addEvent", JSON.createObjectNode().put("name", "Spring Cup")).get("_id").asLong();
        ObjectNode competition = JSON.createObjectNode();
        competition.putObject("competition").put("id_competition", event).put("name", "U12 League");
        long league = call(bob, "createCompetition", competition).get("_id").asLong();
        long news = call(bob, "addNews", JSON.createObjectNode().put("_id", event).put("headline", "Kick-off")
                .put("content", "The cup starts")).get("_id").asLong();
        call(bob, "publishEventNews", JSON.createObjectNode().put("_id", news).put("status", 1));
        Player me = signIn("ana@example.com", "Ana");
        // The role is changed in the local database through DataHelper before the main screen is
        // built, so home opens for this role.
        me.setRole(3);
        new DataHelper(context).updatePlayer(me);
        as("followCompetition", JSON.createObjectNode().put("_id", league));
        MainCompatActivity main = main(false);
        idle();
        // For this role home hides the team crest, shows exactly two tabs and hides the stats menu
        // item.
        assertEquals(View.GONE, main.findViewById(R.id.team_crest_container).getVisibility());
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        Menu shown = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertFalse(shown.findItem(R.id.menu_stats).isVisible());

        // The second tab is clicked through its view, like a user tap. Each poll then advances the
        // looper 50 ms until the league name appears.
        tabs.getTabAt(1).view.performClick();
        View root = main.getWindow().getDecorView();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return showsExactly(root, "U12 League");
        });
        assertTrue(showsExactly(root, "U12 League"));
        // the league, which has no teams yet, still has its table card: the fan scrolls down to it
        RecyclerView rows = main.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof FollowedCompetitionsTimelineFragment).findFirst()
                .map(tab -> ((FollowedCompetitionsTimelineFragment) tab).elementRecyclerView).get();
        // RecyclerView only creates children for bound rows, so the last adapter position must be
        // scrolled in and laid out before its text can be found.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(showsExactly(root, "Group standings"));
    }

    @Test
    public void editMyProfileFromTheHomeMenu() throws Exception {
        Player me = signIn("ana@example.com", "Ana");
        MainCompatActivity main = main(false);
        // The assertion fails if the edit-profile item is missing from the home menu or is not
        // handled.
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_edit_profile));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileCompatActivity.class.getName(), intent.getComponent().getClassName());

        ProfileCompatActivity profile = Robolectric.buildActivity(ProfileCompatActivity.class, intent).setup().get();
        // Lets the profile's queued loading run before the fields are filled in.
        idle();
        ((EditText) profile.findViewById(R.id.name)).setText("Anna");
        ((EditText) profile.findViewById(R.id.surname)).setText("Lopez");
        ((EditText) profile.findViewById(R.id.height_edit_text)).setText("172");
        ((EditText) profile.findViewById(R.id.location_auto_complete)).setText("Madrid, Spain");
        ((Spinner) profile.findViewById(R.id.position_fragment_spinner)).setSelection(1);
        assertTrue(shadowOf(profile).clickMenuItem(R.id.action_save));
        // Saving finishes the screen, so waiting on `isFinishing` covers the server round trip.
        waitFor(profile::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        ObjectNode stored = server.stored("player").get(0);
        assertEquals("Anna", stored.get("name").asText());
        assertEquals("Lopez", stored.get("surname").asText());
        assertEquals(172, stored.get("height").asInt());
        // The single location text "Madrid, Spain" is stored as two fields, city Madrid and
        // country Spain.
        assertEquals("Madrid", stored.get("city").asText());
        assertEquals("Spain", stored.get("country").asText());
        assertEquals("Anna", new DataHelper(context).getPlayerById(me.get_id()).getName());
        // Spinner position 1 is stored as the position text Defender, and `id_sport` is stored as
        // 1.
        assertEquals("Defender", stored.get("position").asText());
        assertEquals(1, stored.get("id_sport").asInt());
        // A second profile screen, built without an intent, must show spinner position 1 again,
        // read back from the saved data.
        ProfileCompatActivity again = Robolectric.buildActivity(ProfileCompatActivity.class).setup().get();
        assertEquals(1, ((Spinner) again.findViewById(R.id.position_fragment_spinner)).getSelectedItemPosition());
    }

    @Test
    public void changeMyRole() throws Exception {
        signIn("ana@example.com", "Ana");
        ProfileCompatActivity profile = Robolectric.buildActivity(ProfileCompatActivity.class).setup().get();
        idle();
        Spinner role = profile.findViewById(R.id.spinner_role);
        // Position 2 hides the team and height/weight rows, and going back to 0 shows height and
        // weight again. Each change needs idle so the selection listener runs before the check.
        role.setSelection(2);
        idle();
        assertEquals(View.GONE, profile.findViewById(R.id.team_container).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.height_weight_container).getVisibility());
        role.setSelection(0);
        idle();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.height_weight_container).getVisibility());
        role.setSelection(2);
        idle();
        shadowOf(profile).clickMenuItem(R.id.action_save);
        waitFor(profile::isFinishing);

        // Spinner position 2 was saved as role 3, both on the server and in the preferences.
        assertEquals(3, server.stored("player").get(0).get("role").asInt());
        assertEquals(3, new FootballtrackerPreferences(context).getRole());
    }

    @Test
    public void aRefereeGetsTheRefereeRolesAndNoRoleRow() throws Exception {
        Player me = signIn("ana@example.com", "Ana");
        // With role 5 stored locally, the profile hides the role row. Its role spinner then holds
        // exactly as many entries as the `spinner_array_refee_role` array.
        me.setRole(5);
        new DataHelper(context).updatePlayer(me);
        ProfileCompatActivity profile = Robolectric.buildActivity(ProfileCompatActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, profile.findViewById(R.id.spinner_role_container).getVisibility());
        assertEquals(context.getResources().getStringArray(R.array.spinner_array_refee_role).length,
                ((Spinner) profile.findViewById(R.id.spinner_role)).getCount());
    }

    @Test
    public void viewMyStatistics() throws Exception {
        Player me = signIn("ana@example.com", "Ana");
        teamThatWon(null, me.get_id());
        MainCompatActivity main = main(false);
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_stats));
        Intent intent = shadowOf(main).getNextStartedActivity();
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class, intent).setup().get();
        // `teamThatWon` credited 2 goals in one won match, so goals, appearances and wins read 2,
        // 1 and 1, and the ranking row stays hidden.
        waitFor(() -> text(stats, R.id.statitics_json_goals).equals("2"));

        assertEquals("2", text(stats, R.id.statitics_json_goals));
        assertEquals("1", text(stats, R.id.statitics_json_apps));
        assertEquals("1", text(stats, R.id.statitics_json_wins));
        assertEquals(View.GONE, stats.findViewById(R.id.statitics_json_ranking).getVisibility());
    }

    @Test
    public void linkMyAccountWithMyPersonalId() throws Exception {
        Player me = signIn("ana@example.com", "Ana");
        MainCompatActivity main = main(false);
        // The link button opens a dialog for the personal id. Confirming stores the id as `id_doc`
        // on the server and in the local player, and hides the button.
        main.findViewById(R.id.link_button).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.personalIdEditText)).setText("X1234567");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.findViewById(R.id.link_button).getVisibility() == View.GONE);

        assertEquals(View.GONE, main.findViewById(R.id.link_button).getVisibility());
        assertEquals("X1234567", server.stored("player").get(0).get("id_doc").asText());
        assertEquals("X1234567", new DataHelper(context).getPlayerById(me.get_id()).getPersonalId());
    }

    @Test
    public void linkingWithAnEmptyIdShowsTheServersError() throws Exception {
        signIn("ana@example.com", "Ana");
        MainCompatActivity main = main(false);
        main.findViewById(R.id.link_button).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View root = main.getWindow().getDecorView();
        waitFor(() -> showsExactly(root, "The personal id is empty"));
        assertTrue(showsExactly(root, "The personal id is empty"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.link_button).getVisibility());
    }

    @Test
    public void aManagerViewsAndEditsATeamMember() throws Exception {
        signIn("ana@example.com", "Ana");
        // Ana creates the team herself, so its member's page offers her the edit button.
        long team = as("addTeam", JSON.createObjectNode().put("name", "Lions")).get("_id").asLong();
        long member = as("addPlayerToTeam", JSON.createObjectNode().put("_id", team).put("name", "Leo")
                .put("surname", "Ruiz").put("shirtNumber", 7)).get("_id").asLong();
        Intent intent = new Intent(context, OtherPlayerActivity.class)
                .putExtra("com.obvodor.footballtracker.ID_PLAYER", member)
                .putExtra("com.obvodor.footballtracker.ID_TEAM", team);
        OtherPlayerActivity other = Robolectric.buildActivity(OtherPlayerActivity.class, intent).setup().get();
        View edit = other.findViewById(R.id.edit_player);
        // The crest text shows the member's shirt number, 7 as added.
        waitFor(() -> edit.getVisibility() == View.VISIBLE && text(other, R.id.default_crest_text_view).equals("7"));
        assertEquals("7", text(other, R.id.default_crest_text_view));

        edit.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.shirt_edit_player)).setText("10");
        ((EditText) dialog.findViewById(R.id.name_edit_player)).setText("Leon");
        // The shirt number 10 lands in the `member` record and the name Leon in the `player`
        // record, so each is checked in its own store.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(other, R.id.default_crest_text_view).equals("10"));

        assertEquals("10", text(other, R.id.default_crest_text_view));
        assertEquals(10, server.stored("member").stream().filter(m -> m.get("id_player").asLong() == member)
                .findFirst().get().get("shirtNumber").asInt());
        assertEquals("Leon", server.stored("player").stream().filter(p -> p.get("_id").asLong() == member)
                .findFirst().get().get("name").asText());

        // The second edit uses "1x", which is not a number. The name change still reaches the
        // server, but the crest keeps showing 10.
        edit.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.shirt_edit_player)).setText("1x");
        ((EditText) dialog.findViewById(R.id.name_edit_player)).setText("Leo");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.stored("player").stream().anyMatch(p -> p.get("name").asText().equals("Leo")));
        assertEquals("10", text(other, R.id.default_crest_text_view));
    }

    @Test
    public void viewAnotherPlayersProfile() throws Exception {
        JsonNode bob = signUp("bob@example.com", "password1", "Bob");
        // Bob's team and win are created under Bob's session before Ana signs in, so Ana views
        // another user's player.
        long team = teamThatWon(bob, bob.get("profile").get("_id").asLong());
        signIn("ana@example.com", "Ana");
        Intent intent = new Intent(context, OtherPlayerActivity.class)
                .putExtra("com.obvodor.footballtracker.ID_PLAYER", bob.get("profile").get("_id").asLong())
                .putExtra("com.obvodor.footballtracker.ID_TEAM", team);
        OtherPlayerActivity other = Robolectric.buildActivity(OtherPlayerActivity.class, intent).setup().get();
        CollapsingToolbarLayout header = other.findViewById(R.id.collapsing_toolbar);
        // Waits for the header title. The extra sleep and idle let the remaining loads finish
        // before the record is read.
        waitFor(() -> "Bob".equals(String.valueOf(header.getTitle()).trim()));
        Thread.sleep(100);
        idle();

        assertEquals("Bob", String.valueOf(header.getTitle()).trim());
        assertEquals("1", text(other, R.id.win_text_view));
        assertEquals("0", text(other, R.id.lost_text_view));
        // Bob's page, seen by Ana, must not show the edit button.
        assertNotEquals(View.VISIBLE, other.findViewById(R.id.edit_player).getVisibility());
    }

    /** Binds the app's upload service as the system does. */
    private void bindUploads() {
        // `create()` runs the service's onCreate, and `onBind(null)` yields the binder that is
        // registered below.
        UploadImageService service = Robolectric.buildService(UploadImageService.class).create().get();
        // Registers the binder so a `bindService` for `UploadImageService` from the app connects
        // to this service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, UploadImageService.class), service.onBind(null));
    }

    /** Answers the screen's request for another app (picker, crop) with that app's result. */
    private static void answer(Activity activity, int resultCode, Intent data) {
        // Takes the next activity started for result and replays its own intent with the given
        // answer. Robolectric matches that intent back to its request code, and idle then runs the
        // work the screen posts.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
        idle();
    }

    @Test
    public void changeMyPhotoFromHome() throws Exception {
        Player me = signIn("ana@example.com", "Ana");
        bindUploads();
        File picked = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40x30 PNG written to the cache directory is what the picker returns.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainCompatActivity main = main(false);
        main.findViewById(R.id.photoImageView).performClick();
        // This first answer replies to the picker, after which the screen starts the crop screen
        // for result.
        answer(main, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // `peek` leaves the crop request queued, so the `answer` call below still takes and
        // answers it.
        Intent crop = shadowOf(main).peekNextStartedActivityForResult().intent;
        // The cropper is only created, and its result code and data at that point are passed back
        // to the home screen.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        answer(main, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        DataHelper db = new DataHelper(context);
        // The upload counts as done when the local player's photo URL contains `playerCrests`.
        // `String.valueOf` keeps a null URL from throwing during the wait.
        waitFor(() -> String.valueOf(db.getPlayerById(me.get_id()).getPhotoUrl()).contains("playerCrests"));

        String url = server.stored("player").get(0).get("photoUrl").asText();
        assertTrue(url, url.startsWith("file:") && url.contains("playerCrests"));
        assertEquals(url, db.getPlayerById(me.get_id()).getPhotoUrl());
    }

    @Test
    public void aSecondPictureWaitsForTheUploadRunning() throws Exception {
        Player me = signIn("ana@example.com", "Ana");
        bindUploads();
        MainCompatActivity main = main(false);
        // An upload is started directly, with a 4x4 bitmap, so one is already running when the
        // banner asks for another picture.
        FootballTrackerApplication.getApp().startImageService(null, 214, me, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Drops dialogs recorded earlier, so the latest one read below can only come from the
        // banner tap.
        ShadowAlertDialog.reset();
        main.findViewById(R.id.banner_image).performClick();
        idle();
        assertEquals(main.getString(R.string.picture_waiting), String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The screen shows the waiting message instead of starting a picker, so nothing was
        // started for result.
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void uploadThenDeleteMyIdDocument() throws Exception {
        signIn("ana@example.com", "Ana");
        ProfileCompatActivity profile = Robolectric.buildActivity(ProfileCompatActivity.class).setup().get();
        idle();
        profile.findViewById(R.id.personal_id_view).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        PersonalIdCompatActivity ids = Robolectric.buildActivity(PersonalIdCompatActivity.class, intent).setup().get();
        View overlay = ids.findViewById(R.id.disable_buttons_container);
        // The sleep and idle give the screen time to load before the consent overlay is checked.
        Thread.sleep(200);
        idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        tap(ids, ids.findViewById(R.id.update_button)); // the overlay takes the tap while consent is unticked
        // No dialog appeared, so the blocked tap started nothing.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        ((CheckBox) ids.findViewById(R.id.docs_consent)).setChecked(true);
        // Ticking consent hides the overlay at once, with no idle needed.
        assertEquals(View.GONE, overlay.getVisibility());

        // Granting CAMERA in advance keeps a permission request out of the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(ids, ids.findViewById(R.id.update_button));
        // Picks item 0 of the source dialog. The answer then returns a 64x48 bitmap under the
        // `data` extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        answer(ids, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        // The upload is done once the account record has a `document` field, which must be
        // non-empty; the delete button is then shown.
        waitFor(() -> server.stored("account").get(0).has("document"));
        assertFalse(server.stored("account").get(0).get("document").asText().isEmpty());
        assertEquals(View.VISIBLE, ids.findViewById(R.id.delete_button).getVisibility());

        ids.findViewById(R.id.delete_button).performClick();
        // Deleting removes the `document` field from the account, and the overlay becomes visible
        // again.
        waitFor(() -> !server.stored("account").get(0).has("document"));
        assertFalse(server.stored("account").get(0).has("document"));
        waitFor(() -> overlay.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void viewMyLicenceCard() throws Exception {
        signIn("ana@example.com", "Ana");
        long event = as("addEvent", JSON.createObjectNode().put("name", "Spring Cup")).get("_id").asLong();
        ObjectNode competition = JSON.createObjectNode();
        // `toEnd` is the date that both the licence row and the licence screen show as the expiry.
        competition.putObject("competition").put("id_competition", event).put("name", "U12 League")
                .put("toEnd", "2030-06-30");
        long league = as("createCompetition", competition).get("_id").asLong();
        long team = as("addTeam", JSON.createObjectNode().put("name", "Lions").put("id_competition", league))
                .get("_id").asLong();
        // Joining a team of that league gives Ana exactly one licence card.
        as("joinTeam", JSON.createObjectNode().put("_id", team));
        MainCompatActivity main = main(false);
        RecyclerView cards = main.findViewById(R.id.licenses_recycler_view);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.cardContainer).getVisibility());

        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The list is measured and laid out by hand at screen width by 600 px, so its row gets
        // real sizes for the width check below.
        cards.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, width, 600);
        assertTrue(showsExactly(cards, context.getString(R.string.expiration_with_date, "2030-06-30")));
        TextView issuer = cards.getChildAt(0).findViewById(R.id.issued_name);
        assertTrue(issuer.getWidth() > issuer.getPaint().measureText("Spring Cup")); // the card shows the name whole
        cards.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), intent.getComponent().getClassName());
        LicenseActivity card = Robolectric.buildActivity(LicenseActivity.class, intent).setup().get();
        assertEquals("Ana", text(card, R.id.license_name_textview).trim());
        idle();
        Rect colour = new Rect();
        Rect name = new Rect();
        // Compares on-screen rectangles after idle has laid out the licence screen: the name must
        // sit fully inside the card background.
        card.findViewById(R.id.card_background).getGlobalVisibleRect(colour);
        card.findViewById(R.id.license_name_textview).getGlobalVisibleRect(name);
        assertTrue(colour.contains(name)); // the licence's text colour is drawn on its card colour
        assertEquals(card.getString(R.string.date_license_expires, "2030-06-30"), text(card, R.id.license_expiration_date));
    }

    @Test
    public void rankPlayersByAgeGroup() throws Exception {
        Player me = signIn("ana@example.com", "Ana");
        long team = teamThatWon(null, me.get_id());
        as("addPlayerToTeam", JSON.createObjectNode().put("_id", team).put("name", "Abel").put("shirtNumber", 9));
        Intent intent = new Intent(context, MainCompatActivity.class)
                .putExtra("com.obvodor.footballtracker.navegation_position", R.id.players);
        MainCompatActivity main = Robolectric.buildActivity(MainCompatActivity.class, intent).setup().get();
        idle();
        ListPlayersFragment players = (ListPlayersFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The ranking menu's item is chosen by calling `onNavigationItemSelected(0, 0)` directly.
        // After idle, the child placeholder holds the by-name list.
        players.onNavigationItemSelected(0, 0);
        idle();
        ListPlayersByNameFragment list = (ListPlayersByNameFragment) players.getChildFragmentManager()
                .findFragmentById(R.id.fragment_placeholder);
        RecyclerView rows = list.elementRecyclerView;
        // The list holds two rows, Ana and Abel, and Abel is first before any reordering.
        waitFor(() -> firstRowShows(rows, "Abel"));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(firstRowShows(rows, "Abel"));

        // The `order_by` menu item reorders the list so that Ana comes first, still with two rows.
        assertTrue(shadowOf(main).clickMenuItem(R.id.order_by));
        waitFor(() -> firstRowShows(rows, "Ana"));
        assertTrue(firstRowShows(rows, "Ana"));
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
