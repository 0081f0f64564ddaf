/*
 * A flat record for one market demand or offer: Jackson fills each private field from the JSON key
 * named in its @JsonProperty, and other code reads or changes it through the getters and setters.
 * Nothing is derived or checked; the setters store whatever they get, including null strings.
 */
package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A demand or offer of the player market, with the same fields as the market table. "last" is
 * the time of the last save.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketItem {

    /**
     * The JSON key "_id" maps to id; a reply without it leaves id at 0, since Jackson does not
     * touch fields whose key is absent.
     */
    @JsonProperty("_id")
    private long id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("message")
    private String message;

    /**
     * A plain int with no range check; the setter accepts any value.
     */
    @JsonProperty("status")
    private int status;

    @JsonProperty("email")
    private String email;

    @JsonProperty("city")
    private String city;

    @JsonProperty("country")
    private String country;

    @JsonProperty("phone")
    private String phone;

    /**
     * Kept as the string the JSON carries; it is not parsed into a time here.
     */
    @JsonProperty("last")
    private String last;

    /**
     * Like idTeam below, a missing key leaves 0, so 0 cannot be told apart from an absent id.
     */
    @JsonProperty("id_player")
    private long idPlayer;

    @JsonProperty("id_team")
    private long idTeam;

    @JsonProperty("name")
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public long getIdPlayer() {
        return idPlayer;
    }

    public void setIdPlayer(long idPlayer) {
        this.idPlayer = idPlayer;
    }

    public long getIdTeam() {
        return idTeam;
    }

    public void setIdTeam(long idTeam) {
        this.idTeam = idTeam;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
