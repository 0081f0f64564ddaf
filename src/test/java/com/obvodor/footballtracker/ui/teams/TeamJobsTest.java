/*
 * Drives the app's team screens under Robolectric against the server object and helpers inherited
 * from BackendTest. Each test signs in (or stays a guest), seeds teams through server calls and,
 * for teams of its own, through the local DataHelper database. It then clicks views and checks
 * what the server stored and what the local database holds. The private helpers build call bodies,
 * create and open teams, lay out lists so their rows exist, and read the snackbar or latest alert.
 * Asynchronous work is awaited with waitFor, idle or a looper clock advance rather than assumed
 * finished, so assertions follow those waits.
 */
package com.obvodor.footballtracker.ui.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvodor.footballtracker.BackendTest;
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.images.UploadImageService;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.ui.player.AddPlayerHelper;
import com.obvodor.footballtracker.ui.fan.SearchTeamActivity;
import com.obvodor.footballtracker.ui.signup.WelcomeCompatActivity;
import com.obvodor.footballtracker.ui.tabs.MainCompatActivity;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The team jobs through their screens, against the backend replacement. */
public class TeamJobsTest extends BackendTest {


    /** The body of a call made as the signed-in user of the app. */
    private ObjectNode asMe() {
        // Reads the session that signIn left in preferences, so it must be called after signIn;
        // before that the body carries whatever token and id preferences hold.
        FootballtrackerPreferences preferences = new FootballtrackerPreferences(context);
        return JSON.createObjectNode().put("token", preferences.getToken()).put("id_player", preferences.getId());
    }

    /**
     * Takes a sign-up response and copies its token and profile._id into a fresh body; a response
     * without these nodes fails here with a NullPointerException.
     */
    private static ObjectNode as(JsonNode session) {
        return JSON.createObjectNode().put("token", session.get("token").asText())
                .put("id_player", session.get("profile").get("_id").asLong());
    }

    /** A team made through the server's handler, of the user the body names. */
    private static long addTeam(ObjectNode auth, String name) {
        // ObjectNode.put changes the node it is called on, so the caller's auth node gains name,
        // city and country; autoTeam therefore deep-copies the organiser body before each call.
        return server.call("addTeam", auth.put("name", name).put("city", "Leeds").put("country", "United Kingdom"))
                .get("_id").asLong();
    }

    /** My team, on the server and in the app's database (as the history load stores it). */
    private long myTeam(String name) throws Exception {
        // The team is created on the server first, and its id is then used to fetch the server's
        // own copy for the local insert, so both stores hold the same record.
        long id = addTeam(asMe(), name);
        new DataHelper(context).insertTeam(serverTeam(id));
        return id;
    }

    private static Team serverTeam(long id) throws Exception {
        // Maps the getTeam reply straight onto the app's Team model, so any field Team cannot map
        // makes this throw.
        return JSON.treeToValue(server.call("getTeam", JSON.createObjectNode().put("_id", id)), Team.class);
    }

    /** The team page, started as BaseCompatActivity.openTeam starts it. */
    private TeamCompatActivity openTeam(long id) throws InterruptedException {
        // Action 0 is the value these tests open the page with; the id extra selects which team
        // the page loads.
        Intent intent = new Intent(context, TeamCompatActivity.class)
                .putExtra("com.obvodor.footballtracker.ID_TEAM", id).putExtra("com.obvodor.footballtracker.ACTION", 0);
        // setup() runs create, start and resume, but the team loads asynchronously, so the name
        // view starts empty.
        TeamCompatActivity activity = Robolectric.buildActivity(TeamCompatActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.team_name);
        // A non-empty name is the sign that the page has loaded its team, which all later clicks
        // depend on.
        waitFor(() -> name.getText().length() > 0);
        return activity;
    }

    private static String snackbar(Activity activity) {
        // Uses the Material library's id for the snackbar text; it yields null while no snackbar
        // is shown.
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static List<ObjectNode> stored(String kind) {
        return server.stored(kind);
    }

    private static View row(RecyclerView list, int position) {
        // Under Robolectric a RecyclerView gets no layout pass of its own, so measuring it at a
        // fixed 1080x1920 and laying it out makes the adapter bind holders for the visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the position is not laid out, for example past the rows that fit in 1920
        // pixels.
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void myTeamsListOpensTeam() throws Exception {
        signIn("ann@example.com", "Ann");
        long id = myTeam("Rovers");
        // The navigation extra opens the main screen on its teams tab rather than the default tab.
        MainCompatActivity activity = Robolectric.buildActivity(MainCompatActivity.class,
                new Intent(context, MainCompatActivity.class)
                        .putExtra("com.obvodor.footballtracker.navegation_position", R.id.teams)).setup().get();
        RecyclerView list = activity.findViewById(R.id.elementRecyclerView);
        // The adapter is set only after loading, so both a non-null adapter and at least one item
        // are awaited.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        View row = row(list, 0);
        assertEquals("Rovers", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamCompatActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing id extra fail the comparison instead of passing silently.
        assertEquals(id, next.getLongExtra("com.obvodor.footballtracker.ID_TEAM", -1));
    }

    @Test
    public void allTeamsListShowsServerTeams() throws Exception {
        signIn("ann@example.com", "Ann");
        addTeam(as(signUp("bob@example.com", "password1", "Bob")), "United");
        MainCompatActivity activity = Robolectric.buildActivity(MainCompatActivity.class,
                new Intent(context, MainCompatActivity.class)
                        .putExtra("com.obvodor.footballtracker.navegation_position", R.id.teams)).setup().get();
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // The spinner is searched among the toolbar's direct children; setting selection 1
        // switches the tab to the list that, as the assertion shows, holds another user's team.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof Spinner) ((Spinner) toolbar.getChildAt(i)).setSelection(1);
        }
        // Lets the spinner's selection callback and the reload it starts run before the list is
        // read.
        idle();
        RecyclerView list = activity.findViewById(R.id.element_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("United", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void createTeam() throws Exception {
        Player me = signIn("ann@example.com", "Ann");
        NewTeamCompatActivity activity = Robolectric.buildActivity(NewTeamCompatActivity.class,
                new Intent(context, NewTeamCompatActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.name_edittext)).setText("Rovers");
        ((EditText) activity.findViewById(R.id.city_edittext)).setText("Leeds");
        ((EditText) activity.findViewById(R.id.country_edittext)).setText("United Kingdom");
        // Saving posts the form to the server; the activity finishes only once the save has come
        // back.
        shadowOf(activity).clickMenuItem(R.id.save);
        waitFor(activity::isFinishing);
        List<ObjectNode> teams = stored("team");
        assertEquals(1, teams.size());
        assertEquals("Rovers", teams.get(0).path("name").asText());
        // The server records the signed-in user as owner, so the stored owner must equal Ann's id.
        assertEquals(me.get_id(), teams.get(0).path("owner").asLong());
        // The new team is also written to the local database, keyed by the server-assigned id.
        assertNotNull(new DataHelper(context).getTeamById(teams.get(0).path("_id").asLong()));
    }

    @Test
    public void editTeam() throws Exception {
        signIn("ann@example.com", "Ann");
        long id = myTeam("Rovers");
        TeamCompatActivity page = openTeam(id);
        page.findViewById(R.id.fab_edit_team).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        // Building the form from the exact intent the page started is what prefills it with the
        // team's current name.
        NewTeamCompatActivity form = Robolectric.buildActivity(NewTeamCompatActivity.class, edit).setup().get();
        EditText name = form.findViewById(R.id.name_edittext);
        assertEquals("Rovers", name.getText().toString());
        name.setText("Rovers FC");
        shadowOf(form).clickMenuItem(R.id.save);
        waitFor(form::isFinishing);
        assertEquals("Rovers FC", stored("team").get(0).path("name").asText());
        assertEquals("Rovers FC", new DataHelper(context).getTeamById(id).getName());
        // Robolectric does not deliver results between activities, so the form's result intent is
        // handed back to the page by hand.
        shadowOf(page).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        idle();
        // The page refreshes its header from the returned result, which this checks after idling.
        assertEquals("Rovers FC", ((TextView) page.findViewById(R.id.team_name)).getText().toString());
    }

    @Test
    public void deleteTeam() throws Exception {
        signIn("ann@example.com", "Ann");
        long id = myTeam("Rovers");
        TeamCompatActivity page = openTeam(id);
        page.findViewById(R.id.fab_delete_team).performClick();
        // The delete button opens a confirmation dialog, and only its positive button performs the
        // delete.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(page::isFinishing);
        assertTrue(stored("team").isEmpty());
        // Deleting removes the team from both the server and the local database.
        assertNull(new DataHelper(context).getTeamById(id));
    }

    @Test
    public void viewTeamPage() throws Exception {
        signIn("ann@example.com", "Ann");
        long id = addTeam(as(signUp("bob@example.com", "password1", "Bob")), "United");
        TeamCompatActivity page = openTeam(id);
        assertEquals("United", ((TextView) page.findViewById(R.id.team_name)).getText().toString());
    }

    @Test
    public void followTeam() throws Exception {
        signIn("ann@example.com", "Ann");
        long id = addTeam(as(signUp("bob@example.com", "password1", "Bob")), "United");
        TeamCompatActivity page = openTeam(id);
        TextView follow = page.findViewById(R.id.team_follow);
        follow.performClick();
        // The follow is awaited on the server first, then the snackbar, which the page shows after
        // handling the reply.
        waitFor(() -> !stored("follow").isEmpty());
        waitFor(() -> snackbar(page) != null);
        assertEquals(1, stored("follow").size());
        // A followed team is stored locally with its followed flag set.
        assertTrue(new DataHelper(context).getTeamById(id).getFollowed());
    }

    @Test
    public void guestFollowOpensWelcome() throws Exception {
        // No signIn here, so the page acts for a guest and following sends the user to the welcome
        // screen instead of calling the server.
        long id = addTeam(as(signUp("bob@example.com", "password1", "Bob")), "United");
        TeamCompatActivity page = openTeam(id);
        page.findViewById(R.id.team_follow).performClick();
        assertEquals(WelcomeCompatActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchAndFollowTeam() throws Exception {
        signIn("ann@example.com", "Ann");
        long id = addTeam(as(signUp("bob@example.com", "password1", "Bob")), "United");
        // JOIN false opens the search for following, not for joining.
        SearchTeamActivity activity = Robolectric.buildActivity(SearchTeamActivity.class,
                new Intent(context, SearchTeamActivity.class).putExtra("com.obvodor.footballtracker.JOIN", false))
                .setup().get();
        ((EditText) activity.findViewById(R.id.search)).setText("Unit");
        // Advances the main looper clock by 600 ms so search work delayed after typing gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView results = activity.findViewById(R.id.team_search);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        row(results, 0).findViewById(R.id.add_button).performClick();
        // The add button follows the team; the local row appearing marks the end of that work.
        waitFor(() -> new DataHelper(context).getTeamById(id) != null);
        assertEquals(1, stored("follow").size());
        row(results, 0).performClick();
        // A row click opens the team page with both its id and its name as extras.
        Intent team = shadowOf(activity).getNextStartedActivity();
        assertEquals(id, team.getLongExtra("com.obvodor.footballtracker.ID_TEAM", -1));
        assertEquals("United", team.getStringExtra("com.obvodor.footballtracker.NAME"));
        activity.findViewById(R.id.close).performClick();
        // Closing the search returns a REFRESH flag so the caller reloads its list.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("com.obvodor.footballtracker.REFRESH", false));
    }

    @Test
    public void joinAndLeaveTeam() throws Exception {
        signIn("ann@example.com", "Ann");
        long id = addTeam(as(signUp("bob@example.com", "password1", "Bob")), "United");
        TeamCompatActivity page = openTeam(id);
        // The same button joins the team on the first click and leaves it on the second.
        page.findViewById(R.id.fab_join_team).performClick();
        waitFor(() -> !stored("member").isEmpty());
        waitFor(() -> new DataHelper(context).getTeamById(id) != null);
        assertEquals(1, stored("member").size());
        page.findViewById(R.id.fab_join_team).performClick();
        waitFor(() -> stored("member").isEmpty());
        // Leaving removes both the server membership and the local team row.
        waitFor(() -> new DataHelper(context).getTeamById(id) == null);
        assertTrue(stored("member").isEmpty());
    }

    /** A team generated by an organiser (Bob) for his competition, to be claimed. */
    private static long autoTeam() {
        // Builds an event, a competition inside it, and one sample team of that competition, all
        // owned by Bob.
        ObjectNode organiser = as(signUp("bob@example.com", "password1", "Bob"));
        long event = server.call("addEvent", organiser.deepCopy().put("name", "Cup")).get("_id").asLong();
        ObjectNode competition = organiser.deepCopy();
        competition.putObject("competition").put("id_competition", event).put("name", "League");
        long idCompetition = server.call("createCompetition", competition).get("_id").asLong();
        server.call("addSampleTeams", organiser.deepCopy().put("_id", idCompetition).put("numberTeams", 1)
                .put("nameTeams", "Team"));
        // Takes the first stored team, which is the sample team only while the caller has made no
        // team before this call.
        return stored("team").get(0).path("_id").asLong();
    }

    @Test
    public void claimAutoGeneratedTeam() throws Exception {
        signIn("ann@example.com", "Ann");
        long id = autoTeam();
        TeamCompatActivity page = openTeam(id);
        View claim = page.findViewById(R.id.fab_claim_team);
        // The claim button is shown only for a team that is still unclaimed.
        assertEquals(View.VISIBLE, claim.getVisibility());
        claim.performClick();
        waitFor(() -> new DataHelper(context).getTeamById(id) != null);
        assertTrue(new DataHelper(context).getTeamById(id).isClaimed());
        // Claiming stores the team locally as claimed and leaves a server notification whose
        // action is team_claim.
        assertEquals("team_claim", stored("notification").get(0).path("action").asText());
    }

    @Test
    public void addPlayerToMyTeam() throws Exception {
        signIn("ann@example.com", "Ann");
        long id = myTeam("Rovers");
        TeamCompatActivity page = openTeam(id);
        page.findViewById(R.id.fab_add_player).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView link = dialog.findViewById(R.id.add_player_tv);
        Spanned text = (Spanned) link.getText();
        // Clicking the first clickable span in the dialog's link text switches the dialog to the
        // form for a player typed by hand.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        ((EditText) dialog.findViewById(R.id.name)).setText("Carl");
        ((EditText) dialog.findViewById(R.id.lastname)).setText("Diaz");
        ((EditText) dialog.findViewById(R.id.shirt)).setText("9");
        // The view with id cancel is the one that submits here, as the stored membership below
        // shows.
        dialog.findViewById(R.id.cancel).performClick();
        waitFor(() -> !stored("member").isEmpty());
        // The shirt text "9" reaches the server as the integer shirtNumber 9.
        assertEquals(9, stored("member").get(0).path("shirtNumber").asInt());
    }

    @Test
    public void inviteUserToMyTeam() throws Exception {
        // AddPlayerHelper keeps the preferences of the first Application it meets, the app's one; here each test
        // has its own, so it is given this test's before Cy's and Ann's sessions share it.
        FootballtrackerPreferences preferences = new FootballtrackerPreferences(context);
        // Each pair holds a field name and its value; set(null, ...) works because both fields are
        // static.
        for (Object[] value : new Object[][]{{"preferences", preferences}, {"api", new Api(preferences)}}) {
            Field field = AddPlayerHelper.class.getDeclaredField((String) value[0]);
            field.setAccessible(true);
            field.set(null, value[1]);
        }
        // Cy opens the add-player dialog once, then is logged out on the server and cleared
        // locally so Ann can sign in on the same preferences.
        signIn("cy@example.com", "Cy");
        openTeam(myTeam("Strikers")).findViewById(R.id.fab_add_player).performClick();
        server.call("logoutHttpPost", asMe());
        new FootballtrackerPreferences(context).clearAll();
        signIn("ann@example.com", "Ann");
        signUp("bob@example.com", "password1", "Bob");
        long id = myTeam("Rovers");
        TeamCompatActivity page = openTeam(id);
        page.findViewById(R.id.fab_add_player).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View accept = dialog.findViewById(R.id.cancel);
        AutoCompleteTextView email = dialog.findViewById(R.id.email_autocomplete_tv);
        // A partial address does not select a user, so the accept button stays disabled.
        email.setText("bob@exa");
        assertFalse(accept.isEnabled());
        // Advances the clock by 400 ms so the delayed user lookup runs and fills the suggestions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(() -> email.getAdapter().getCount() > 0);
        email.showDropDown();
        // DPAD_DOWN moves to the first suggestion and ENTER picks it; idling before each key lets
        // the drop-down settle.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER}) {
            idle();
            email.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            email.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        // Picking a suggestion replaces the typed address with the user's name.
        assertEquals("Bob", email.getText().toString());
        accept.performClick();
        waitFor(() -> snackbar(page) != null);
        assertEquals("Invitation sent to Bob", snackbar(page));
        // An invitation is one stored server notification.
        assertEquals(1, stored("notification").size());
    }

    @Test
    public void joiningAnUnclaimedTeamIsRefused() throws Exception {
        signIn("ann@example.com", "Ann");
        TeamCompatActivity page = openTeam(autoTeam());
        // The sample team is unclaimed, so the join request is refused.
        page.findViewById(R.id.fab_join_team).performClick();
        waitFor(() -> snackbar(page) != null);
        assertEquals(context.getString(R.string.team_not_claimed), snackbar(page));
        assertTrue(stored("member").isEmpty());
        // The button's title not reading leave shows that the page did not switch into the joined
        // state.
        assertNotEquals(context.getString(R.string.leave),
                ((FloatingActionButton) page.findViewById(R.id.fab_join_team)).getTitle());
    }

    @Test
    public void changeTeamCrest() throws Exception {
        signIn("ann@example.com", "Ann");
        long id = myTeam("Rovers");
        // The upload service is built directly and its binder registered, so the page's
        // bindService call for it returns this instance.
        UploadImageService service = Robolectric.buildService(UploadImageService.class).create().get();
        shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(context, UploadImageService.class), new ComponentName(context, UploadImageService.class),
                service.onBind(null));
        TeamCompatActivity page = openTeam(id);
        page.findViewById(R.id.crest).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        // Tapping the crest asks for an image through ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(context.getCacheDir(), "crest.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a real 200x100 PNG to the cache so the picked Uri points at a decodable file.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Returning the picked image makes the page start the crop activity next.
        Intent crop = shadowOf(page).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        // The cropper's result code and intent are fed back to the page, which then uploads the
        // crop.
        shadowOf(page).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor(() -> stored("team").get(0).path("photoUrl").asText().contains("teamCrests/"));
        String url = stored("team").get(0).path("photoUrl").asText();
        // The crest URL ends in teamCrests/ followed by the team id, for example teamCrests/42 for
        // team 42.
        assertTrue(url, url.endsWith("teamCrests/" + id));
        // The local database is updated after the server, so it is awaited separately.
        waitFor(() -> url.equals(new DataHelper(context).getTeamById(id).getPhotoUrl()));
        assertEquals(url, new DataHelper(context).getTeamById(id).getPhotoUrl());
    }

    @Test
    public void newTeamFormChecks() throws Exception {
        NewTeamCompatActivity guest = Robolectric.buildActivity(NewTeamCompatActivity.class,
                new Intent(context, NewTeamCompatActivity.class)).setup().get();
        ((EditText) guest.findViewById(R.id.name_edittext)).setText("Rovers");
        // A guest saving the form gets a dialog fragment tagged "dialog" instead of a server call.
        shadowOf(guest).clickMenuItem(R.id.save);
        idle();
        assertNotNull(guest.getSupportFragmentManager().findFragmentByTag("dialog"));

        signIn("ann@example.com", "Ann");
        NewTeamCompatActivity form = Robolectric.buildActivity(NewTeamCompatActivity.class,
                new Intent(context, NewTeamCompatActivity.class)).setup().get();
        ((EditText) form.findViewById(R.id.city_edittext)).setText("Leeds");
        ((EditText) form.findViewById(R.id.country_edittext)).setText("United Kingdom");
        shadowOf(form).clickMenuItem(R.id.save);
        // A missing name is rejected with the checkTeam alert before anything is sent.
        assertEquals(context.getString(R.string.checkTeam), alertMessage());
        ((EditText) form.findViewById(R.id.name_edittext)).setText("Rovers");
        ((EditText) form.findViewById(R.id.country_edittext)).setText("Atlantis");
        shadowOf(form).clickMenuItem(R.id.save);
        assertEquals(context.getString(R.string.checkTeam), alertMessage());
        idle();
        // Neither rejected save reached the server.
        assertTrue(stored("team").isEmpty());
    }

    @Test
    public void deleteWithAnExpiredSessionShowsTheAuthError() throws Exception {
        signIn("ann@example.com", "Ann");
        long id = myTeam("Rovers");
        // Only the local token is changed, so the server no longer recognises the app's session.
        new FootballtrackerPreferences(context).setToken("expired");
        TeamCompatActivity page = openTeam(id);
        page.findViewById(R.id.fab_delete_team).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The auth error alert appears only after the failed call returns, hence the wait before
        // the assertion.
        waitFor(() -> context.getString(R.string.auth_error).equals(alertMessage()));
        assertEquals(context.getString(R.string.auth_error), alertMessage());
        assertEquals(1, stored("team").size());
        // A refused delete leaves the team both on the server and in the local database.
        assertNotNull(new DataHelper(context).getTeamById(id));
    }

    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert has been shown; String.valueOf turns the CharSequence message into a
        // comparable String.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
