/*
 * Holds one car model of a brand. type is stored as given, and only "0" and "1" are described.
 * brandId can be set but has no getter.
 */
package com.evrovik.ybtteck.model;

import java.io.Serializable;

/**
 * A car model (车型) of one brand; type "0" is 国产 (domestic), "1" is 进口 (imported).
 */
public class VersionModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String brandId;

	private String name;

	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
