/*
 * Carries a player's login token, player id, platform, version code and push key, and builds from
 * them a request map merged with entries supplied by the caller.
 */
package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationObject {

    @JsonProperty("token")
    private String token;

    @JsonProperty("id_player")
    private long idPlayer;

    @JsonProperty("so")
    private String so;

    @JsonProperty("versionCode")
    private String versionCode;

    @JsonProperty("push_key")
    private String push_key;

    @JsonProperty("_id")
    private long id;

    public AuthenticationObject(String token, long idPlayer, String so, String versionCode, String push_key) {
        this.token = token;
        this.idPlayer = idPlayer;
        this.so = so;
        this.versionCode = versionCode;
        this.push_key = push_key;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Builds a new map with the seven authentication entries, then copies every entry of results
     * over it, so a results key such as "token" replaces the stored value. The id stays 0 until
     * setId is called, "organiser" is always put as 1 before merging, and a null results throws
     * NullPointerException.
     */
    public HashMap<String, Object> getAuthenticationMap(Map<String, Object> results){
        //mixes the authentication data with the entries of the given map
        HashMap<String, Object> authenticationObject =  new HashMap<String, Object>();
        authenticationObject.put("token", token);
        authenticationObject.put("id_player", idPlayer);
        authenticationObject.put("SO", so);
        authenticationObject.put("versionCode", versionCode);
        authenticationObject.put("push_key", push_key);
        authenticationObject.put("_id", id);
        authenticationObject.put("organiser", 1);

        for(Map.Entry i: results.entrySet()){
            authenticationObject.put((String)i.getKey(), i.getValue());
        }

        return authenticationObject;
    }
}
