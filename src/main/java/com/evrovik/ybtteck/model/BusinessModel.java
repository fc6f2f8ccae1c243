/*
 * Holds one tyre shop as text fields and two string lists, and can be serialized whole, both
 * ArrayLists included. It only stores what it is given. Nothing is parsed, so evaluation,
 * coordinates, state and times stay strings until a reader converts them.
 */
package com.evrovik.ybtteck.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A tyre shop. The list request fills busId and imageUrl, the detail request content,
 * imgUrls and telephone. evaluation is integer text, latitude/longitude decimal text,
 * operatingState "1" open and "0" closed.
 */
public class BusinessModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String busId;

	private String name;

	private String address;

	/**
	 * Stored as text; converting it is left to the reader, and it stays null until set.
	 */
	private String evaluation;

	private String imageUrl;

	private String latitude;

	private String longitude;

	/**
	 * Only "1" and "0" are described; any other value is stored unchanged.
	 */
	private String operatingState;

	private String operatingStartTime;

	private String operatingEndTime;

	private String content;

	/**
	 * Declared as an ArrayList, a serializable type, rather than as a List. It is null until set.
	 */
	private ArrayList<String> imgUrls;

	/**
	 * A shop can carry several numbers here; null until set.
	 */
	private ArrayList<String> telephone;

	public String getBusId() {
		return busId;
	}

	public void setBusId(String busId) {
		this.busId = busId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getOperatingState() {
		return operatingState;
	}

	public void setOperatingState(String operatingState) {
		this.operatingState = operatingState;
	}

	public String getOperatingStartTime() {
		return operatingStartTime;
	}

	public void setOperatingStartTime(String operatingStartTime) {
		this.operatingStartTime = operatingStartTime;
	}

	public String getOperatingEndTime() {
		return operatingEndTime;
	}

	public void setOperatingEndTime(String operatingEndTime) {
		this.operatingEndTime = operatingEndTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes show up in this model.
	 */
	public ArrayList<String> getImgUrls() {
		return imgUrls;
	}

	public void setImgUrls(ArrayList<String> imgUrls) {
		this.imgUrls = imgUrls;
	}

	public ArrayList<String> getTelephone() {
		return telephone;
	}

	public void setTelephone(ArrayList<String> telephone) {
		this.telephone = telephone;
	}
}
