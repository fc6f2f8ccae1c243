/*
 * Holds one city's query rules and codes. Every value is text and nothing is checked. Many fields
 * have setters only: abbr, mId and the province, sort and spelling fields are written when the
 * city is built or loaded but cannot be read back through this class.
 */
package com.evrovik.ybtteck.model;

import java.io.Serializable;

/**
 * A city from common/getCity. Cities are kept in FinalDb, so id is the local row key;
 * the server's id goes into mId. classa/engine are "0"/"1" flags for the frame and engine
 * number fields, classno/engineno are how many trailing characters the query needs ("0" = all).
 */
public class CityModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * FinalDb row key, set by FinalDb when the city is saved.
	 */
	private Integer id;

	private String abbr;

	private String city_code;

	private String city_name;

	private String classa;

	/**
	 * For example, "6" asks for the last six characters of the frame number, and "0" asks for all
	 * of it.
	 */
	private String classno;

	private String engine;

	private String engineno;

	private String hot;

	/**
	 * The server id, kept apart from id so the local key and the server's value never overwrite
	 * each other. It has no getter.
	 */
	private String mId;

	private String letter;

	private String province;

	private String province_code;

	private String province_id;

	private String sorts;

	/**
	 * Stored as given, like letter; any sorting or grouping by them is left to readers.
	 */
	private String spelling;

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getClassa() {
		return classa;
	}

	public void setClassa(String classa) {
		this.classa = classa;
	}

	public String getClassno() {
		return classno;
	}

	public void setClassno(String classno) {
		this.classno = classno;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getEngineno() {
		return engineno;
	}

	public void setEngineno(String engineno) {
		this.engineno = engineno;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public void setSorts(String sorts) {
		this.sorts = sorts;
	}

	public void setSpelling(String spelling) {
		this.spelling = spelling;
	}
}
