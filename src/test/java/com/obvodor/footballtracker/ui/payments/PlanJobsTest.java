/*
 * Robolectric tests that drive the plans list, the card payment screen and the checkout screen as
 * a signed-in user, then ask the server for the user's plan to see whether checkout changed it.
 * Each test signs in first, because `plan` and `userPlan` call the server with `asUser()`.
 * `openPlans` waits until the list's adapter holds three plans and at least two rows are laid out,
 * so rows 0 and 1 exist before any test clicks them. Plans are fetched by index from `getPlans`
 * and handed to the screens as Parcelable extras under KEY-prefixed names.
 */
package com.obvodor.footballtracker.ui.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Plan;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.ContentJobsBase;
import com.obvodor.footballtracker.ui.tabs.MainCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Plans and their payment through their screens against the backend replacement. */
public class PlanJobsTest extends ContentJobsBase {

    /** The plans screen as the upgrade dialog opens it, once its list is shown. */
    private PlansActivity openPlans() throws Exception {
        // `setup()` takes the activity through create, start and resume, so its list begins
        // loading before the wait below.
        PlansActivity plans = Robolectric.buildActivity(PlansActivity.class,
                new Intent(context, PlansActivity.class)).setup().get();
        RecyclerView list = plans.findViewById(R.id.plans_recycler_view);
        // The adapter count and the child count are checked together because rows only become
        // children once laid out. The tests only ever touch rows 0 and 1, so two children are
        // enough. The assertion fails if `await` returns false.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() >= 2));
        return plans;
    }

    private static View row(PlansActivity plans, int index) {
        // `getChildAt` indexes laid-out children, not adapter positions, so the index matches the
        // plan only while the list sits at its top.
        return ((RecyclerView) plans.findViewById(R.id.plans_recycler_view)).getChildAt(index);
    }

    private Plan plan(int index) throws Exception {
        // Maps entry `index` of the server's `plans` array to a `Plan` with Jackson. Tests pass
        // the result as the PLAN extra.
        return JSON.treeToValue(server.call("getPlans", asUser()).get("plans").get(index), Plan.class);
    }

    private long userPlan() {
        // The `_id` of the user's current plan. The tests expect 1 after a failed paid checkout,
        // and also after a user on plan 2 takes the free plan.
        return server.call("getUserPlan", asUser()).get("_id").asLong();
    }

    @Test
    public void choosingAPlanOpensItsPaymentOrCheckout() throws Exception {
        signIn("ann@example.com", "Ann");
        PlansActivity plans = openPlans();
        assertTrue(shows(row(plans, 1), "Pro") && shows(row(plans, 1), "€9/month")
                && shows(row(plans, 1), "Up to 5 competitions ready at a time"));

        // Row 1 holds the paid Pro plan, so its button starts the card payment screen carrying
        // that plan. Row 0's button, clicked next, starts checkout directly.
        row(plans, 1).findViewById(R.id.selectPlanButton).performClick();
        Intent paid = shadowOf(plans).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("Pro", paid.<Plan>getParcelableExtra(KEY + "PLAN").getName());
        row(plans, 0).findViewById(R.id.selectPlanButton).performClick();
        assertEquals(CheckoutActivity.class.getName(), shadowOf(plans).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lowerPlansThanTheUsersAreDisabled() throws Exception {
        Player me = signIn("ann@example.com", "Ann");
        // Putting the user on plan 2 before the screen opens makes row 0 a lower plan, whose
        // button must be disabled, while row 1 stays selectable.
        server.setPlan(me.get_id(), 2);
        PlansActivity plans = openPlans();
        assertFalse(row(plans, 0).findViewById(R.id.selectPlanButton).isEnabled());
        assertTrue(row(plans, 1).findViewById(R.id.selectPlanButton).isEnabled());
    }

    @Test
    public void aPaidPlansCouponIsCheckedAndRejected() throws Exception {
        signIn("ann@example.com", "Ann");
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, new Intent(context, CheckoutActivity.class)
                .putExtra(KEY + "PLAN", plan(1))
                .putExtra(KEY + "PLAN_PAYMENT_METHOD", "pm_card")).setup().get();
        // With the coupon field still empty, applying must not show the progress bar.
        checkout.findViewById(R.id.apply_coupon).performClick();
        assertFalse(checkout.findViewById(R.id.progress_bar).isShown());
        ((EditText) checkout.findViewById(R.id.coupon)).setText("SPRING");
        checkout.findViewById(R.id.apply_coupon).performClick();
        // SPRING is refused, so the error text appears, the price keeps its undiscounted €9/month
        // and the user's plan stays 1.
        assertTrue(await(() -> shows(checkout.getWindow().getDecorView(), "This coupon is not valid")));
        assertTrue(shows(checkout.findViewById(R.id.plan_price), "€9/month"));
        assertEquals(1, userPlan());
    }

    @Test
    public void aPaidPlanByCardStaysUnpaid() throws Exception {
        signIn("ann@example.com", "Ann");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, new Intent(context, PaymentActivity.class)
                .putExtra(KEY + "PLAN", plan(1))).setup().get();
        // There is no screen condition to wait on here. Instead, 25 rounds of a 20 ms sleep, each
        // followed by idle, give the background answer about half a second and run its callback on
        // the main thread.
        for (int i = 0; i < 25; i++) { // lets the refused getEphemeralKey call come back
            Thread.sleep(20);
            idle();
        }
        // After the refusal the screen must stay open with its payment button disabled. Either
        // condition being true fails the assertion.
        assertFalse(payment.isFinishing() || payment.findViewById(R.id.start_payment_flow_button).isEnabled());
        assertTrue(shows(payment.findViewById(R.id.plan_name), "Pro"));
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, new Intent(context, CheckoutActivity.class)
                .putExtra(KEY + "PLAN", plan(1)).putExtra(KEY + "PLAN_PAYMENT_METHOD", "pm_card")).setup().get();
        // With the `pm_card` method the payment does not complete, so an AlertDialog reports it
        // and the user's plan remains 1.
        checkout.findViewById(R.id.start_payment_flow).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The payment was not completed"));
        assertEquals(1, userPlan());
    }

    @Test
    public void theFreePlanSkipsTheCardAndSubscribes() throws Exception {
        Player me = signIn("ann@example.com", "Ann");
        server.setPlan(me.get_id(), 2);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, new Intent(context, PaymentActivity.class)
                .putExtra(KEY + "PLAN", plan(0))).setup().get();
        // A free plan needs no card, so the payment screen finishes as soon as it is set up. The
        // checkout intent it started is reused to build the checkout screen.
        assertTrue(payment.isFinishing());
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class,
                shadowOf(payment).getNextStartedActivity()).setup().get();
        // The free plan shows no coupon field.
        assertFalse(checkout.findViewById(R.id.coupon_container).isShown());
        checkout.findViewById(R.id.start_payment_flow).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        // The plan is already 1, down from the 2 set above, before the dialog is dismissed.
        assertEquals(1, userPlan());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the positive button's work. After it, checkout has started the main screen and
        // is finishing.
        idle();
        assertEquals(MainCompatActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
        assertTrue(checkout.isFinishing());
    }
}
