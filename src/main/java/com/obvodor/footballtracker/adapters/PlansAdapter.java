/*
 * RecyclerView adapter that shows subscription plans as cards with name, HTML description and
 * price. setRoles picks the RoleInfo whose id matches the role stored in preferences. Plans whose
 * id is below that role's plan id are then greyed out and cannot be selected. A tap on a plan's
 * select button passes the bound Plan to the PlanListener. Disabled rows drop their holder's
 * listener.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.holders.ViewHolderWithClick;
import com.obvodor.footballtracker.model.Plan;
import com.obvodor.footballtracker.model.RoleInfo;
import com.obvodor.footballtracker.ui.payments.PlansActivity;

import java.util.List;

public class PlansAdapter extends BaseViewAdapter {

    private PlansActivity.PlanListener planListener;
    private RoleInfo selectedRoleInfo;

    public PlansAdapter(Context context, PlansActivity.PlanListener planListener) {
        super(context, "", 0L);
        this.planListener = planListener;
    }

    /**
     * Does not notify the list, so it must run before binding or be followed by a refresh. If
     * several roles match, the last one wins; if none match, the previous selection, null at
     * first, is kept and every plan stays enabled.
     */
    public void setRoles(List<RoleInfo> roles) {
        FootballtrackerPreferences prefs = new FootballtrackerPreferences(context);
        for (RoleInfo roleInfo : roles) {
            if(roleInfo.getId()==prefs.getRole()) {
                selectedRoleInfo = roleInfo;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_plan, parent, false);
        return new VHPlan(context, view, planListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Plan plan = (Plan) getItem(position);
        VHPlan vhPlan = (VHPlan) holder;
        vhPlan.name.setText(plan.getName());
        vhPlan.description.setText(Html.fromHtml(plan.getDescription()));
        // Joined with no separators, in the order currency, price, period.
        vhPlan.price.setText(plan.getCurrency() + plan.getPrice() + plan.getPeriod());
        vhPlan.plan = plan;
        // For example, if the selected role's idPlan is 3, plans with id 1 and 2 are disabled and
        // id 3 and up are enabled. Each branch resets every field the other branch changes,
        // because holders are recycled.
        if(selectedRoleInfo!=null && plan.getId()<selectedRoleInfo.getIdPlan()){
            vhPlan.selectPlan.setEnabled(false);
            vhPlan.planListener = null;
            vhPlan.disableCardView.setVisibility(View.VISIBLE);
            vhPlan.cardContainer.setEnabled(false);
        }else{
            vhPlan.selectPlan.setEnabled(true);
            vhPlan.planListener = planListener;
            vhPlan.disableCardView.setVisibility(View.GONE);
            vhPlan.cardContainer.setEnabled(true);
        }
    }

    /**
     * Holder for one plan card; it keeps the bound Plan and the listener that receives a
     * selection.
     */
    class VHPlan extends ViewHolderWithClick {

        CardView cardContainer;
        View disableCardView;

        TextView name;
        TextView description;
        TextView price;

        Button selectPlan;

        Plan plan;
        PlansActivity.PlanListener planListener;

        VHPlan(Context context, View itemView, PlansActivity.PlanListener planListener) {
            super(context, itemView, true);
            this.cardContainer = itemView.findViewById(R.id.cardContainer);
            this.disableCardView = itemView.findViewById(R.id.disableCardView);
            this.name = itemView.findViewById(R.id.planNameTextView);
            this.price = itemView.findViewById(R.id.priceTextView);
            this.description = itemView.findViewById(R.id.descriptionTextView);
            this.selectPlan = itemView.findViewById(R.id.selectPlanButton);
            this.planListener = planListener;
            // Clicks on the select button are routed to this holder's onClick.
            selectPlan.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the Plan most recently bound to this holder.
            planListener.onPlanSelected(plan);
        }

    }

}
