/*
 * Tests the transfer market's offer form in Robolectric against the test server. One form class
 * serves all three jobs: with no item id it posts a new offer, with an id it edits or removes that
 * offer. Each step saves from the menu, waits for the form to finish, then checks the server's
 * market records and the local copy that DataHelper reads. A second test covers a guest, who gets
 * a dialog, and a signed-in user with missing fields, who gets an alert.
 */
package com.obvodor.footballtracker.ui.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.obvodor.footballtracker.BackendTest;
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DataHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** The transfer market job: an offer posted, edited and deleted through its form. */
public class MarketJobsTest extends BackendTest {


    /**
     * An itemId of -1 opens an empty form for a new offer; any other value is passed as
     * market_item_id so the form loads that offer.
     */
    private CreateMarketOfferCompatActivity offerForm(long itemId) {
        Intent intent = new Intent(context, CreateMarketOfferCompatActivity.class);
        if (itemId != -1) {
            intent.putExtra("com.obvodor.footballtracker.market_item_id", itemId);
        }
        return Robolectric.buildActivity(CreateMarketOfferCompatActivity.class, intent).setup().get();
    }

    private static void type(CreateMarketOfferCompatActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void postEditAndDeleteAnOffer() throws Exception {
        signIn("ann@example.com", "Ann");
        CreateMarketOfferCompatActivity post = offerForm(-1);
        type(post, R.id.title, "Striker free");
        type(post, R.id.message_edittext, "Looking for a team");
        type(post, R.id.city, "Leeds");
        type(post, R.id.country, "United Kingdom");
        // The email field starts filled with the signed-in account's address.
        assertEquals("ann@example.com", ((EditText) post.findViewById(R.id.email)).getText().toString());
        shadowOf(post).clickMenuItem(R.id.action_save);
        waitFor(post::isFinishing);
        assertEquals(context.getString(R.string.insert_offer_ok), ShadowToast.getTextOfLatestToast());
        // The new offer's id comes from the server's record and is then used to find the local
        // copy.
        long id = server.stored("market").get(0).path("_id").asLong();
        DataHelper dataHelper = new DataHelper(context);
        assertEquals("Striker free", dataHelper.getMarketItemById(id).getTitle());

        // Reopening with the id fills the form from the stored offer.
        CreateMarketOfferCompatActivity edit = offerForm(id);
        assertEquals("Striker free", ((EditText) edit.findViewById(R.id.title)).getText().toString());
        type(edit, R.id.title, "Striker, free now");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        waitFor(edit::isFinishing);
        // Editing changes the record at index 0 instead of adding another.
        assertEquals("Striker, free now", server.stored("market").get(0).path("title").asText());
        assertEquals("Striker, free now", dataHelper.getMarketItemById(id).getTitle());

        CreateMarketOfferCompatActivity remove = offerForm(id);
        // The remove item deletes both the server's record and the local row.
        shadowOf(remove).clickMenuItem(R.id.action_remove);
        waitFor(remove::isFinishing);
        assertTrue(server.stored("market").isEmpty());
        assertNull(dataHelper.getMarketItemById(id));
    }

    @Test
    public void offerFormChecks() throws Exception {
        // Only a location is saved; nobody is signed in while the first form is used.
        new FootballtrackerPreferences(context).saveLocationPreferences("Leeds", "United Kingdom");
        CreateMarketOfferCompatActivity guest = offerForm(-1);
        type(guest, R.id.title, "Striker free");
        shadowOf(guest).clickMenuItem(R.id.action_save);
        idle();
        // A guest's save shows a fragment tagged dialog instead of posting.
        assertNotNull(guest.getSupportFragmentManager().findFragmentByTag("dialog"));

        signIn("ann@example.com", "Ann");
        CreateMarketOfferCompatActivity form = offerForm(-1);
        // The title is left empty, so the save must be refused.
        type(form, R.id.message_edittext, "Looking for a team");
        type(form, R.id.email, "ann@example.com");
        shadowOf(form).clickMenuItem(R.id.action_save);
        // The alert is read right after the click, before the looper is idled.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.not_all_data_filled), shadowOf(alert).getMessage().toString());
        // Idling after the alert lets any queued work run, so an empty store shows nothing was
        // posted.
        idle();
        assertTrue(server.stored("market").isEmpty());
    }
}
