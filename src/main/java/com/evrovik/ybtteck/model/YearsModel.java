/*
 * Serializable model-year entry linking a year row to its version by versionId, with engine,
 * gearbox, config, drive-mode and note details. All nine fields are strings, including both ids.
 * The class has only the default constructor, plain accessors and no validation.
 */
package com.evrovik.ybtteck.model;

import java.io.Serializable;

public class YearsModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A String id, unlike CarModel's Integer id, so a numeric comparison between them needs
	 * conversion.
	 */
	private String id;

	/**
	 * The text link to a version; no check here ensures that a matching version exists.
	 */
	private String versionId;

	private String year;

	private String versionName;

	private String engines;

	private String gearboxes;

	private String config;

	private String drivemode;

	private String note;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}


	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getEngines() {
		return engines;
	}

	public void setEngines(String engines) {
		this.engines = engines;
	}

	public String getGearboxes() {
		return gearboxes;
	}

	public void setGearboxes(String gearboxes) {
		this.gearboxes = gearboxes;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public String getDrivemode() {
		return drivemode;
	}

	public void setDrivemode(String drivemode) {
		this.drivemode = drivemode;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
