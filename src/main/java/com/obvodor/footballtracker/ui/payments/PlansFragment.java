/*
 * Shows the same plan list as PlansActivity inside a fragment, with the header always visible and
 * its text taken from a fixed resource. After the view exists, initFields sets up the adapter and
 * the single-column list and calls getPlans. getPlans fetches plans with the device language on a
 * new thread and fills the adapter on the main thread when the status is 200. Tapping a plan goes
 * through the listener to openPlan, which opens PaymentActivity for a positive price and
 * CheckoutActivity otherwise.
 */
package com.obvodor.footballtracker.ui.payments;

import android.content.Intent;
import android.os.Bundle;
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
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.views.VerticalItemDecoration;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;

import org.reactivestreams.Subscription;

public class PlansFragment extends BaseFragment {

    @BindView(R.id.plans_recycler_view)
    RecyclerView plansRecyclerView;
    @BindView(R.id.planHeader)
    TextView planHeader;


    private PlansAdapter adapter;

    /**
     * Reuses the listener interface declared in PlansActivity, so the adapter takes the same
     * callback type from both screens.
     */
    private PlansActivity.PlanListener planListener =  (plan)->{
        openPlan(plan);
    };

    private void openPlan(Plan plan){
        Intent intent;
        if (plan.getPrice() > 0) {
            intent = new Intent(getContext(), PaymentActivity.class);
        }else{
            intent = new Intent(getContext(), CheckoutActivity.class);
        }
        intent.putExtra("com.obvodor.footballtracker.PLAN", plan);
        startActivity(intent);
    }

    /**
     * Takes no arguments; all data is loaded from the API once the view is created.
     */
    public static PlansFragment newInstance() {
        return new PlansFragment();
    }

    @Override
    public int getIdView() {
        return R.layout.fr_plans;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // initFields reads the bound list and header, so it runs only once the fragment's view
        // exists.
        initFields();
    }

    private void initFields(){
        adapter = new PlansAdapter(getContext(), planListener);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing_small);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false);

        plansRecyclerView.addItemDecoration(new VerticalItemDecoration(spacingInPixels));
        plansRecyclerView.setLayoutManager(gridLayoutManager);
        plansRecyclerView.setAdapter(adapter);
        planHeader.setVisibility(View.VISIBLE);
        // Unlike PlansActivity, the header is shown every time, with a fixed string resource
        // rather than an intent extra.
        planHeader.setText(R.string.plan_list_header);

        getPlans();
    }

    public void getPlans(){

        // getContext() supplies the preferences, so the fragment must be attached when this runs.
        FootballtrackerPreferences preferences = new FootballtrackerPreferences(getContext());
        Api mApi = new Api(preferences);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authenticationObject = mApi.getAuthentication();
        authenticationObject.setId(preferences.getId());

        HashMap<String,Object> params = new HashMap<>();
        params.put("language", Locale.getDefault().getLanguage());

        Flowable<PlanList> flowable = apiService.getPlans(authenticationObject.getAuthenticationMap(params));

        flowable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<PlanList>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.getMessage();
                    }

                    @Override
                    public void onNext(PlanList response) {
                        // Roles go in before plans, and a non-200 status leaves the current list
                        // untouched.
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
