package com.quaribex.application;

/**
 * One country of the country list (FlagsActivity, FlagDialogList, CustomCountriesArray): its name,
 * dialling code and dialling prefixes, ISO code, rates and the resource id of its flag image.
 */
public class flag {

	private int id;
	private String country_name, country_code, iso2;
	private String prefix_00, prefix_011, prefix_010, prefix_0011;
	private String rate, fixed, mobile;
	private int flag_image;

	public void set_id(int id) {
		this.id = id;
	}

	public String get_country_name() {
		return country_name;
	}

	public void set_country_name(String country_name) {
		this.country_name = country_name;
	}

	public String get_country_code() {
		return country_code;
	}

	public void set_country_code(String country_code) {
		this.country_code = country_code;
	}

	public String get_prefix_00() {
		return prefix_00;
	}

	public void set_prefix_00(String prefix_00) {
		this.prefix_00 = prefix_00;
	}

	public String get_prefix_011() {
		return prefix_011;
	}

	public void set_prefix_011(String prefix_011) {
		this.prefix_011 = prefix_011;
	}

	public String get_prefix_010() {
		return prefix_010;
	}

	public void set_prefix_010(String prefix_010) {
		this.prefix_010 = prefix_010;
	}

	public String get_prefix_0011() {
		return prefix_0011;
	}

	public void set_prefix_0011(String prefix_0011) {
		this.prefix_0011 = prefix_0011;
	}

	public String get_iso2() {
		return iso2;
	}

	public void set_iso2(String iso2) {
		this.iso2 = iso2;
	}

	public String get_rate() {
		return rate;
	}

	public void set_rate(String rate) {
		this.rate = rate;
	}

	public String get_fixed() {
		return fixed;
	}

	public void set_fixed(String fixed) {
		this.fixed = fixed;
	}

	public String get_mobile() {
		return mobile;
	}

	public void set_mobile(String mobile) {
		this.mobile = mobile;
	}

	/** The drawable resource id of the country's flag. */
	public int get_flag_image() {
		return flag_image;
	}

	public void set_flag_image(int flag_image) {
		this.flag_image = flag_image;
	}
}
