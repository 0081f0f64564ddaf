/*
 * Runs the sign-up, login, partner-token login, onboarding and logout screens in Robolectric
 * against the backend replacement, checking alerts, the next started activity, preferences and
 * stored records. alert and alertAfter read the newest AlertDialog's message, type fills fields,
 * and waitForStart, fromWelcome, partnerLogin, page and next move between screens. Checks answered
 * on the main looper go through alertAfter, which resets the shadow, clicks and idles. Checks that
 * reach the server reset the shadow by hand and poll with waitFor until an alert or a started
 * activity appears. Tests create accounts with signUp or signIn first, so each starts from a known
 * session.
 */
package com.obvodor.footballtracker.ui.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.navigation.NavigationView;

import com.obvodor.footballtracker.BackendTest;
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.oadext.OadextLoginActivity;
import com.obvodor.footballtracker.ui.tabs.MainCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Sign-up, login and partner login through their screens against the backend replacement. */
public class SignupJobsTest extends BackendTest {


    /**
     * A null result lets waitFor callers keep polling until the answer's alert arrives.
     * String.valueOf turns a null message into the text "null" rather than throwing.
     */
    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The progress dialog shown while a call runs is an AlertDialog too: only an answer's alert counts.
        return dialog == null || dialog instanceof ProgressDialog ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * The reset drops any dialog left by an earlier check, so the message can only come from this
     * action, and idle runs what the click posted. This only works for checks answered on the main
     * looper, so clicks that reach the server use waitFor instead.
     */
    private static String alertAfter(Runnable action) {
        ShadowAlertDialog.reset();
        action.run();
        idle();
        return alert();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The next screen started; the system's own requests (a permission dialog) are passed over. */
    private Intent waitForStart(Activity activity) throws InterruptedException {
        // The one-element array lets the lambda keep the intent it pulled. Each poll consumes one
        // started intent, so intents without a component are skipped by pulling again on the next
        // poll.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** The screen the launcher's first page opens with this link. */
    private static Intent fromWelcome(int link) {
        // Each call builds a fresh welcome activity. The intent it returns is handed to
        // buildActivity, so the next screen starts with whatever extras the link set.
        WelcomeCompatActivity welcome = Robolectric.buildActivity(WelcomeCompatActivity.class).setup().get();
        welcome.findViewById(link).performClick();
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void logInWithEmailOpensMain() throws Exception {
        // The profile's _id in the signUp answer is the account id later compared with the saved
        // preferences.
        long id = signUp("ana@example.com", "password1", "Ana").get("profile").get("_id").asLong();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromWelcome(R.id.social_title_fb_textview))
                .setup().get();
        type(login, R.id.field_email, "ana@example.com");
        type(login, R.id.field_password, "password1");
        login.findViewById(R.id.btn_login).performClick();

        Intent next = waitForStart(login);
        assertEquals(MainCompatActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("com.obvodor.footballtracker.LOAD_HISTORY", false));
        FootballtrackerPreferences preferences = new FootballtrackerPreferences(context);
        assertEquals(id, preferences.getId());
        assertFalse(preferences.getToken().isEmpty());
    }

    @Test
    public void loginChecksEachFieldThenReportsAWrongPassword() throws Exception {
        signUp("ana@example.com", "password1", "Ana");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.btn_login);
        // Local checks run in this order: e-mail format ("ana@" fails), then an empty password,
        // then length ("short", five characters, fails). Each step fixes the previous field, so
        // the next message appears.
        type(login, R.id.field_email, "ana@");
        assertEquals(login.getString(R.string.alert_invalid_email), alertAfter(button::performClick));
        type(login, R.id.field_email, "ana@example.com");
        assertEquals(login.getString(R.string.empty_value), alertAfter(button::performClick));
        type(login, R.id.field_password, "short");
        assertEquals(login.getString(R.string.alert_password_length), alertAfter(button::performClick));

        // A wrong password passes the local checks, so the error comes back from the server and is
        // awaited. getId still reads -1 afterwards, meaning no session was saved.
        type(login, R.id.field_password, "password2");
        ShadowAlertDialog.reset();
        button.performClick();
        waitFor(() -> alert() != null);
        assertEquals(login.getString(R.string.error_during_the_login), alert());
        assertEquals(-1, new FootballtrackerPreferences(context).getId());
    }

    @Test
    public void forgottenPasswordNeedsAValidEmailThenIsSent() throws Exception {
        signUp("ana@example.com", "password1", "Ana");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View forgot = login.findViewById(R.id.forgot_password_text);
        // "ana" fails the local format check. An unregistered address reaches the server and gets
        // error_request, and only the registered one gets password_recovered.
        type(login, R.id.field_email, "ana");
        assertEquals(login.getString(R.string.alert_invalid_email), alertAfter(forgot::performClick));

        type(login, R.id.field_email, "nobody@example.com");
        ShadowAlertDialog.reset();
        forgot.performClick();
        waitFor(() -> alert() != null);
        assertEquals(login.getString(R.string.error_request), alert());

        type(login, R.id.field_email, "ana@example.com");
        ShadowAlertDialog.reset();
        forgot.performClick();
        waitFor(() -> alert() != null);
        assertEquals(login.getString(R.string.password_recovered), alert());
    }

    @Test
    public void termsMustBeAcceptedBeforeRegistering() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, fromWelcome(R.id.social_title_nofb_textview))
                .setup().get();
        idle();
        View register = signup.findViewById(R.id.register_button);
        // With the terms box unchecked, the register tap starts no screen.
        tap(signup, register);
        assertEquals(null, shadowOf(signup).getNextStartedActivity());

        ((CheckBox) signup.findViewById(R.id.grpd_checkbox)).setChecked(true);
        ((CheckBox) signup.findViewById(R.id.newsletter_checkbox)).setChecked(true);
        // Checking the grpd box is expected to set the disable_buttons_container overlay to GONE.
        // The newsletter choice then travels to SignupEmailActivity as EXTRA_NEWSLETTER.
        assertEquals(View.GONE, signup.findViewById(R.id.disable_buttons_container).getVisibility());
        tap(signup, register);
        Intent next = shadowOf(signup).getNextStartedActivity();
        assertEquals(SignupEmailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("com.obvodor.footballtracker.EXTRA_NEWSLETTER", false));
    }

    @Test
    public void createAnAccountOpensOnboarding() throws Exception {
        Intent intent = new Intent(context, SignupEmailActivity.class)
                .putExtra("com.obvodor.footballtracker.EXTRA_NEWSLETTER", true);
        SignupEmailActivity signup = Robolectric.buildActivity(SignupEmailActivity.class, intent).setup().get();
        type(signup, R.id.name_edit_text, "Ana");
        type(signup, R.id.surname_edit_text, "Kim");
        type(signup, R.id.email_edit_text, "ana@example.com");
        type(signup, R.id.password_edit_text, "password1");
        signup.findViewById(R.id.register_button).performClick();

        Intent next = waitForStart(signup);
        assertEquals(ProfileOnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getParcelableExtra("com.obvodor.footballtracker.player"));
        // The stored nickname is expected to be the typed name and surname joined by a dot.
        assertEquals("Ana.Kim", server.stored("player").get(0).get("nickname").asText());
        // The newsletter extra passed in the intent is expected to reach the stored account
        // record.
        assertTrue(server.stored("account").get(0).get("newsletter").asBoolean());
        assertTrue(new FootballtrackerPreferences(context).getId() > 0);
        assertEquals("ana@example.com", new FootballtrackerPreferences(context).getUsername());
    }

    @Test
    public void signUpChecksItsFields() {
        SignupEmailActivity signup = Robolectric.buildActivity(SignupEmailActivity.class).setup().get();
        View button = signup.findViewById(R.id.register_button);
        // Each step fixes one field and trips the next check. The first address is rejected, a
        // blank surname gives error_incomplete_fields, and the seven-character "passwor" gives
        // signup_min_password. No player is stored at any step.
        type(signup, R.id.email_edit_text, "ana@example");
        assertEquals(signup.getString(R.string.signup_invalid_email), alertAfter(button::performClick));
        type(signup, R.id.email_edit_text, "ana@example.com");
        type(signup, R.id.name_edit_text, "Ana");
        type(signup, R.id.password_edit_text, "password1");
        assertEquals(signup.getString(R.string.error_incomplete_fields), alertAfter(button::performClick));
        type(signup, R.id.surname_edit_text, "Kim");
        type(signup, R.id.password_edit_text, "passwor");
        assertEquals(signup.getString(R.string.signup_min_password), alertAfter(button::performClick));
        assertTrue(server.stored("player").isEmpty());
    }

    @Test
    public void logInWithGoogle() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.google_button).performClick();
        // The Google button starts an activity for result, and its intent is taken here so the
        // test can answer it.
        Intent chooser = shadowOf(login).getNextStartedActivityForResult().intent;
        // The account Google's own sign-in screen gives back, in the library's stored form.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\": \"108000111\", \"email\": \"ana@example.com\","
                + " \"givenName\": \"Ana\", \"familyName\": \"Kim\", \"expirationTime\": 4102444800,"
                + " \"obfuscatedIdentifier\": \"x\", \"grantedScopes\": [\"email\"]}");
        // The fake result carries the account and a success status under the extra names given
        // here, as if the sign-in screen had returned them.
        shadowOf(login).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        // Google's sign-in screen may be asked for again while the answer is handled: Main is what must follow.
        String[] screen = new String[1];
        // Each poll pulls one started intent. One without a component keeps the last class name
        // seen, and polling stops once that name is MainCompatActivity.
        waitFor(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            screen[0] = next == null || next.getComponent() == null ? screen[0] : next.getComponent().getClassName();
            return MainCompatActivity.class.getName().equals(screen[0]);
        });
        assertEquals(MainCompatActivity.class.getName(), screen[0]);
        // The given name from the Google account is expected as the stored player's name, and that
        // player's id as the saved id.
        ObjectNode player = server.stored("player").get(0);
        assertEquals("Ana", player.get("name").asText());
        assertEquals(player.get("_id").asLong(), new FootballtrackerPreferences(context).getId());
    }

    @Test
    public void socialSignUpNeedsTheTermsFirst() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // Both social buttons ask for the terms first: each shows signup_grpd_check, and no
        // activity for result is started.
        assertEquals(signup.getString(R.string.signup_grpd_check), alertAfter(signup.findViewById(R.id.google_button)::performClick));
        assertEquals(signup.getString(R.string.signup_grpd_check), alertAfter(signup.findViewById(R.id.facebook_button)::performClick));
        assertEquals(null, shadowOf(signup).getNextStartedActivityForResult());
    }

    private Intent partnerLogin(String token, long uid) {
        // uid is sent as a String extra, not a long.
        return new Intent(context, OadextLoginActivity.class).putExtra("token", token).putExtra("uid", String.valueOf(uid));
    }

    @Test
    public void logInWithAPartnerToken() throws Exception {
        // The token and id come from a real signUp, so the partner login succeeds only because the
        // server issued that token.
        JsonNode session = signUp("ana@example.com", "password1", "Ana");
        long id = session.get("profile").get("_id").asLong();
        OadextLoginActivity partner = Robolectric.buildActivity(OadextLoginActivity.class,
                partnerLogin(session.get("token").asText(), id)).setup().get();
        ((CheckBox) partner.findViewById(R.id.gprdCheckbox)).setChecked(true);
        partner.findViewById(R.id.registerButton).performClick();

        Intent next = waitForStart(partner);
        assertEquals(MainCompatActivity.class.getName(), next.getComponent().getClassName());
        FootballtrackerPreferences preferences = new FootballtrackerPreferences(context);
        assertEquals(id, preferences.getId());
        assertEquals("ana@example.com", preferences.getUsername());

        // Back with the onboarding unfinished, the partner screen goes straight back into it.
        preferences.setProfileOnboardingDone(false);
        OadextLoginActivity again = Robolectric.buildActivity(OadextLoginActivity.class,
                partnerLogin(session.get("token").asText(), id)).setup().get();
        next = shadowOf(again).getNextStartedActivity();
        assertEquals(ProfileOnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, ((Player) next.getParcelableExtra("com.obvodor.footballtracker.player")).get_id());
    }

    @Test
    public void partnerLoginNeedsTheTermsAndAValidToken() throws Exception {
        long id = signUp("ana@example.com", "password1", "Ana").get("profile").get("_id").asLong();
        // "forged" is not a token the server issued. The first tap without the terms gets the
        // local terms alert. With the box checked, the server's refusal gives
        // error_during_the_login and no id is saved.
        OadextLoginActivity partner = Robolectric.buildActivity(OadextLoginActivity.class, partnerLogin("forged", id))
                .setup().get();
        View register = partner.findViewById(R.id.registerButton);
        assertEquals(partner.getString(R.string.please_select_the_acceptance_of_the_terms_of_use_and_privacy_policy),
                alertAfter(register::performClick));

        ((CheckBox) partner.findViewById(R.id.gprdCheckbox)).setChecked(true);
        ShadowAlertDialog.reset();
        register.performClick();
        waitFor(() -> alert() != null);
        assertEquals(partner.getString(R.string.error_during_the_login), alert());
        assertEquals(-1, new FootballtrackerPreferences(context).getId());
    }

    /** The page the onboarding shows now. */
    private static Fragment page(ProfileOnboardingActivity onboarding) {
        // The current onboarding page is taken to be the fragment whose menu is visible. The
        // AssertionError fails the test when none is.
        for (Fragment fragment : onboarding.getSupportFragmentManager().getFragments()) {
            if (fragment.isMenuVisible()) {
                return fragment;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static void next(ProfileOnboardingActivity onboarding, int fab) {
        page(onboarding).requireView().findViewById(fab).performClick();
        // Advancing the main looper by one second lets page changes and delayed work posted by the
        // click run before the next page lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void completeProfileOnboardingWithATeam() throws Exception {
        JsonNode bob = signUp("bob@example.com", "password1", "Bob");
        // A team created by another account gives the onboarding user a team to add. Its id is
        // kept to match the member record later.
        long team = server.call("addTeam", JSON.createObjectNode().put("name", "Lions").put("token", bob.get("token")
                .asText()).put("id_player", bob.get("profile").get("_id").asLong())).get("_id").asLong();
        Player ana = signIn("ana@example.com", "Ana");
        // Clearing the flag makes the onboarding run as it would for a new account.
        new FootballtrackerPreferences(context).setProfileOnboardingDone(false);
        Intent intent = new Intent(context, ProfileOnboardingActivity.class).putExtra("com.obvodor.footballtracker.player", ana);
        ProfileOnboardingActivity onboarding = Robolectric.buildActivity(ProfileOnboardingActivity.class, intent).setup().get();
        idle();

        // The first page advances with next_fab and the later pages with fab. The add button in
        // the first popular row is expected to create a member record linking the team and the
        // signed-in player.
        next(onboarding, R.id.next_fab);
        RecyclerView popular = page(onboarding).requireView().findViewById(R.id.recycler_populars);
        waitFor(() -> popular.getChildCount() > 0);
        popular.getChildAt(0).findViewById(R.id.add_button).performClick();
        next(onboarding, R.id.fab);
        next(onboarding, R.id.fab);

        // After the last page, Main starts with LOAD_HISTORY set and getProfileOnboarding reads
        // true.
        Intent main = waitForStart(onboarding);
        assertEquals(MainCompatActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("com.obvodor.footballtracker.LOAD_HISTORY", false));
        assertTrue(new FootballtrackerPreferences(context).getProfileOnboarding());
        assertTrue(server.stored("member").stream().anyMatch(m -> m.get("id_team").asLong() == team
                && m.get("id_player").asLong() == ana.get_id()));
    }

    @Test
    public void logOutFromSettings() throws Exception {
        Player me = signIn("ana@example.com", "Ana");
        String token = new FootballtrackerPreferences(context).getToken();
        // Settings is reached through the drawer menu here, not through a start extra.
        MainCompatActivity main = Robolectric.buildActivity(MainCompatActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.settings, 0);
        idle();
        // Logout is expected to open the welcome screen, finish Main, reset the saved id to -1 and
        // remove the local player row.
        main.findViewById(R.id.logout_text_view).performClick();

        Intent welcome = waitForStart(main);
        assertEquals(WelcomeCompatActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(-1, new FootballtrackerPreferences(context).getId());
        assertEquals(null, new DataHelper(context).getPlayerById(me.get_id()));
        // The token saved before logout is reused for getHistory. Polling until the answer is 401
        // allows the server to drop the session after the screen change. Each poll sends a copy,
        // so stale stays as built for the final call whatever call does with its argument.
        ObjectNode stale = JSON.createObjectNode().put("token", token).put("id_player", me.get_id());
        waitFor(() -> server.call("getHistory", stale.deepCopy()).get("status").asInt() == 401);
        assertEquals(401, server.call("getHistory", stale).get("status").asInt());
    }
}
