/*
 * Holds a server status reply mapped by Jackson: an id, a value, numeric status and result codes,
 * and an error text, with unknown JSON keys ignored.
 */
package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Status {

	@JsonProperty("_id")
	public long id;

	@JsonProperty("value")
	public String value;

	@JsonProperty("status")
	public int status;

	@JsonProperty("result")
	public int result;

	@JsonProperty("error")
	public String error;
}
