/*
 * Lists plans fetched from the app's API and routes a tapped plan to payment or checkout. onCreate
 * builds the adapter with a listener and lays the RecyclerView out as a single vertical column. It
 * then shows an optional header from the intent and starts getPlans. The request runs on a new
 * thread, and results come back on the main thread, where a 200 response fills the adapter.
 * Selecting a plan calls openPlan, which picks PaymentActivity for a price above zero and
 * CheckoutActivity otherwise, without finishing this screen.
 */
package com.obvodor.footballtracker.ui.payments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.PlansAdapter;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Plan;
import com.obvodor.footballtracker.model.PlanList;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.views.VerticalItemDecoration;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;

import org.reactivestreams.Subscription;

public class PlansActivity extends BaseCompatActivity {

    @BindView(R.id.plans_recycler_view)
    RecyclerView plansRecyclerView;
    @BindView(R.id.planHeader)
    TextView planHeader;

    private PlansAdapter adapter;
    private String headerMessage;

    /**
     * Callback given to PlansAdapter; it forwards the plan to openPlan.
     */
    private PlanListener planListener =  (plan)->{
        openPlan(plan);
    };

    private void openPlan(Plan plan){
        Intent intent;
        // A price above zero needs a payment method first. A price of zero or less goes directly
        // to CheckoutActivity, which then gets no payment method extra.
        if (plan.getPrice() > 0) {
            intent = new Intent(getApplicationContext(), PaymentActivity.class);
        }else{
            intent = new Intent(getApplicationContext(), CheckoutActivity.class);
        }
        intent.putExtra("com.obvodor.footballtracker.PLAN", plan);
        startActivity(intent);
    }

    public interface PlanListener {
        void onPlanSelected(Plan plan);
    }

    @Override
    protected boolean checkPlans() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_plans;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        adapter = new PlansAdapter(this, this.planListener);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing_small);
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);

        plansRecyclerView.addItemDecoration(new VerticalItemDecoration(spacingInPixels));
        plansRecyclerView.setLayoutManager(gridLayoutManager);
        plansRecyclerView.setAdapter(adapter);

        // The header is shown only when this extra is non-null and non-empty; otherwise it keeps
        // the visibility set in the layout.
        headerMessage = getIntent().getStringExtra("com.obvodor.footballtracker.PLAN_HEADER");

        if (!TextUtils.isEmpty(headerMessage)) {
            planHeader.setVisibility(View.VISIBLE);
            planHeader.setText(headerMessage);
        }

        getPlans();
    }

    public void getPlans(){

        FootballtrackerPreferences preferences = new FootballtrackerPreferences(this);
        Api mApi = new Api(preferences);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authenticationObject = mApi.getAuthentication();
        authenticationObject.setId(preferences.getId());

        HashMap<String,Object> params = new HashMap<>();
        // Sends the device's language code, for example "de" under a German locale, alongside the
        // authentication fields.
        params.put("language", Locale.getDefault().getLanguage());

        Flowable<PlanList> flowable = apiService.getPlans(authenticationObject.getAuthenticationMap(params));

        flowable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<PlanList>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests every item at once, so the response is not held back.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.getMessage();
                    }

                    @Override
                    public void onNext(PlanList response) {
                        // Roles are set before the plans are handed over. Any status other than
                        // 200 leaves the list as it was.
                        if (response.status == 200) {
                            adapter.setRoles(response.getRoles());
                            adapter.refreshTimeline(response.getPlans());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
