package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user role and the plan it already includes. Plans with a lower id than idPlan are below the
 * role's current plan.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoleInfo {

    @JsonProperty("_id")
    private int id;

    @JsonProperty("id_plan")
    private int idPlan;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdPlan() {
        return idPlan;
    }

    public void setIdPlan(int idPlan) {
        this.idPlan = idPlan;
    }
}
