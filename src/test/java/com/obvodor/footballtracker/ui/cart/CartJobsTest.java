/*
 * Exercises the print cart against the backend replacement: changing a photo's quantity and
 * removing it, paying in the shop, and paying in the app through the PayPal SDK.
 * openCartWithOnePhoto seeds the server with an event, a gallery photo and a cart entry for the
 * signed-in user, then opens the cart in the main screen; checkout taps through to the checkout
 * screen. Because the screens call the server on other threads, results are awaited and read back
 * from the server's stored orders. The PayPal test runs the SDK's service and payment screen under
 * Robolectric and hands back a confirmation built by approved.
 */
package com.obvodor.footballtracker.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.ContentJobsBase;
import com.obvodor.footballtracker.ui.tabs.MainCompatActivity;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.util.Arrays;

/** The print cart and its payments through their screens against the backend replacement. */
public class CartJobsTest extends ContentJobsBase {

    /** The signed-in user's cart holds one photo of their event; gives the cart screen through the drawer. */
    private MainCompatActivity openCartWithOnePhoto() throws Exception {
        signIn("ann@example.com", "Ann");
        // The photo uses the event's own id as its competition id, and the returned value is the
        // picture id the cart entry needs.
        long event = server.call("addEvent", asUser().put("name", "Cup")).get("_id").asLong();
        long picture = server.call("addGalleryPhoto", asUser().put("_id", event).put("id_competition", event))
                .get("value").asLong();
        server.call("addPictureToCart", asUser().put("_id", picture));
        // The drawer position extra makes the main screen open on the cart section.
        Intent intent = new Intent(context, MainCompatActivity.class)
                .putExtra(KEY + "navegation_position", R.id.buy_something);
        MainCompatActivity main = Robolectric.buildActivity(MainCompatActivity.class, intent).setup().get();
        RecyclerView list = main.findViewById(R.id.cart_recycler_view);
        // Waits for the server reply to fill the list with the single cart row before any test
        // touches it.
        assertTrue(await(() -> list.getChildCount() == 1));
        return main;
    }

    private CartCheckoutCompatActivity checkout(MainCompatActivity main) {
        main.findViewById(R.id.checkoutButton).performClick();
        // Robolectric records started activities rather than launching them, so the checkout
        // screen is built from the intent the button fired.
        return Robolectric.buildActivity(CartCheckoutCompatActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void cartChangesAQuantityAndRemovesAPhoto() throws Exception {
        MainCompatActivity main = openCartWithOnePhoto();
        assertTrue(shows(main.findViewById(R.id.priceTextView), "5€"));
        View row = ((RecyclerView) main.findViewById(R.id.cart_recycler_view)).getChildAt(0);

        // One tap raises the print count from 0 to 1.
        row.findViewById(R.id.up_quantity_text_view).performClick();
        assertTrue(shows(row.findViewById(R.id.number_items_text_view), "1"));
        assertTrue(shows(row.findViewById(R.id.subtotal_text_view), "11€")); // a print at 6€ and the digital copy at 5€
        // The quantity change must also reach the stored order, which happens asynchronously.
        assertTrue(await(() -> server.stored("order").get(0).path("physical_quantity").asInt() == 1));
        row.findViewById(R.id.down_quantity_text_view).performClick();
        assertTrue(shows(row.findViewById(R.id.subtotal_text_view), "5€"));

        row.findViewById(R.id.remove_image_view).performClick();
        // Removing the only photo empties the stored orders and hides the checkout button.
        assertTrue(await(() -> server.stored("order").isEmpty() && !main.findViewById(R.id.checkoutButton).isShown()));
    }

    @Test
    public void payingInTheShopConfirmsAndCloses() throws Exception {
        CartCheckoutCompatActivity checkout = checkout(openCartWithOnePhoto());
        assertTrue(shows(checkout.findViewById(R.id.priceTextView), "5€"));
        RecyclerView rows = checkout.findViewById(R.id.cart_recycler_view);
        assertTrue(await(() -> rows.getChildCount() == 1));
        // Checkout rows lack the quantity controls, so the lookup yields null.
        assertNull(rows.getChildAt(0).findViewById(R.id.up_quantity_text_view)); // a display-only row
        checkout.findViewById(R.id.payShowButton).performClick();
        // The shop payment shows a confirmation dialog and marks the order with status 1 on the
        // server.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertEquals(1, server.stored("order").get(0).path("status").asInt());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog closes the checkout screen.
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void payPalIsAskedInEurosAndAnApprovedPaymentStaysUnconfirmed() throws Exception {
        CartCheckoutCompatActivity checkout = checkout(openCartWithOnePhoto());
        checkout.findViewById(R.id.payInAppButton).performClick();
        Intent payPal = shadowOf(checkout).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payPal.getComponent().getClassName());
        PayPalPayment payment = payPal.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        // The amount is requested in euros.
        assertEquals("EUR", payment.toJSONObject().getString("currency_code"));
        ComponentName payPalService = new ComponentName(checkout, PayPalService.class); // run as the system would
        // Finds the PayPalService start request the checkout made, runs that service through
        // create and startCommand, and registers its binder so the payment screen's bindService
        // call reaches it.
        Intent service = shadowOf(checkout).getAllStartedServices().stream()
                .filter(started -> payPalService.equals(started.getComponent())).findFirst().get();
        shadowOf(checkout.getApplication()).setComponentNameAndServiceForBindService(payPalService,
                Robolectric.buildService(PayPalService.class, service).create().startCommand(0, 1).get().onBind(service));
        // With the service bound, the payment screen is expected to stay open after setup.
        assertFalse(Robolectric.buildActivity(PaymentActivity.class, payPal).setup().get().isFinishing());

        // Feeds back an OK result carrying an approved confirmation, as the payment screen would.
        shadowOf(checkout).receiveResult(payPal, Activity.RESULT_OK, new Intent()
                .putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, approved(payment)));
        // Even so, the test expects the payment error text on screen, the checkout still open and
        // the order left at status 0.
        assertTrue(await(() -> shows(checkout.getWindow().getDecorView(), checkout.getString(R.string.error_payment))));
        assertFalse(checkout.isFinishing());
        assertEquals(0, server.stored("order").get(0).path("status").asInt());
    }

    /** What PayPal's screen hands back for an approved payment (its constructors are not public). */
    private static PaymentConfirmation approved(PayPalPayment payment) throws Exception {
        // The five-string constructor is not public; a probe built with "0" to "4" shows which
        // argument each getter returns.
        Constructor<ProofOfPayment> proof = ProofOfPayment.class.getDeclaredConstructor(
                String.class, String.class, String.class, String.class, String.class);
        proof.setAccessible(true);
        ProofOfPayment probe = proof.newInstance("0", "1", "2", "3", "4");
        String[] fields = new String[5];
        Arrays.fill(fields, "x");
        // If getState returns "2", the third argument becomes "approved"; the payment id goes
        // wherever getPaymentId points, and the rest stay "x".
        fields[Integer.parseInt(probe.getState())] = "approved";
        fields[Integer.parseInt(probe.getPaymentId())] = "PAY-1";
        Constructor<PaymentConfirmation> confirmation = PaymentConfirmation.class.getDeclaredConstructor(
                String.class, PayPalPayment.class, ProofOfPayment.class);
        confirmation.setAccessible(true);
        // The confirmation pairs the requested payment with the proof, with "live" as its first
        // argument.
        return confirmation.newInstance("live", payment, proof.newInstance((Object[]) fields));
    }
}
