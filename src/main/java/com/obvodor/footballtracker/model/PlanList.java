package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The plans on offer, with the roles and the plan each already includes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlanList {

    @JsonProperty("status")
    public int status;

    @JsonProperty("plans")
    public ArrayList<Plan> plans;

    @JsonProperty("roles")
    public ArrayList<RoleInfo> roles;

    /**
     * Never null: a missing "plans" array gives a new empty list that is not kept.
     */
    public ArrayList<Plan> getPlans() {
        return plans == null ? new ArrayList<>() : plans;
    }

    /**
     * Never null: a missing "roles" array gives a new empty list that is not kept.
     */
    public ArrayList<RoleInfo> getRoles() {
        return roles == null ? new ArrayList<>() : roles;
    }
}
