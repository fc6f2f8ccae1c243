/*
 * Serializable holder for one car brand, filled through setters and read through getters; no field
 * is checked or derived.
 */
package com.evrovik.ybtteck.model;

import java.io.Serializable;

/**
 * A car brand (品牌). logo is the URL of its logo image; letter is the index letter.
 */
public class BrandModel implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized copies readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;

	private String letter;

	private String logo;

	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
