/*
 * Holds one call-log entry as a plain bean with no logic: every field is set and read back through
 * accessors, and all values are strings except the numeric id. Duration can be written by either
 * setDuration or setduration and read by either getDuration or getduration, because all four use
 * the same field.
 */
package com.quaribex.application;

public class call {

	private String phonenumber;
	private String contact_name;
	private String type;
	private String duration;
	private String date;
	/**
	 * Integer row id, kept apart from the string unique id in callUnique_id; getCall_ID and
	 * setCall_ID use this field, while getCallID returns the string.
	 */
	private int id;
	private String photoUri;
	private String callUnique_id;
	/**
	 * Both costs and the saving are kept as text, so any arithmetic or formatting has to happen in
	 * the callers.
	 */
	private String call_cost_quaribex;
	private String call_cost_carrier;
	private String saving_call;
	private String iso2;

	public String getISO2() {
		return this.iso2;
	}

	public void setCall_iso2(String iso2) {
		this.iso2 = iso2;
	}

	public void setCarrierCost(String cost) {
		this.call_cost_carrier = cost;
	}

	public String getCarrierCost() {
		return this.call_cost_carrier;
	}

	public void setQuaribexCost(String cost) {
		this.call_cost_quaribex = cost;
	}

	public String getQuaribexCost() {
		return this.call_cost_quaribex;
	}

	public void setSaving(String saving) {
		this.saving_call = saving;
	}

	public String getSaving() {
		return this.saving_call;
	}

	public void setDuration(String dur) {
		this.duration = dur;
	}

	public String getDuration() {
		return this.duration;
	}

	public void setUniqueID(String callUnique_id) {
		this.callUnique_id = callUnique_id;
	}

	public String getCallID() {
		return this.callUnique_id;
	}

	public int getCall_ID() {
		return this.id;
	}

	public void setCall_ID(int id) {
		this.id = id;
	}

	public String getPhotoContact() {
		return this.photoUri;
	}

	public String getphonenumber() {
		return this.phonenumber;
	}

	public String getcontactname() {
		return this.contact_name;
	}

	public String gettype() {
		return this.type;
	}

	public String getduration() {
		return this.duration;
	}

	public String getdate() {
		return this.date;
	}

	public void setphotoContact(String photoUri) {

		this.photoUri = photoUri;
	}

	public void setphone(String phonenumber) {

		this.phonenumber = phonenumber;
	}

	public void setcontact_name(String contact_name) {

		this.contact_name = contact_name;
	}

	public void settype(String type) {

		this.type = type;
	}

	public void setduration(String duration) {

		this.duration = duration;
	}

	public void setdate(String date) {

		this.date = date;
	}

}
