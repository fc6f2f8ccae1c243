/*
 * Holds the whole violation query form in one flat object: the city rules copied from the chosen
 * city, and the car's plate, frame and engine numbers plus display details. All values are text
 * and nothing is checked or derived, so whoever sets the rule fields must keep them in step with
 * cityCode. Unlike the other models it is not Serializable, so it cannot be put into an Intent or
 * Bundle as a Serializable.
 */
package com.evrovik.ybtteck.model;

/**
 * The saved violation query form (查违章): the city with its rules (classa/engine are "1" when the
 * frame/engine number is required, classno/engineno their digit counts, "0" for all digits) and the
 * car (classNumber is the frame number). Kept in FinalDb; only the latest query is stored.
 */
public class WZCXModel {

	private String cityCode;

	private String cityName;

	private String classa;

	private String classno;

	private String engine;

	private String engineno;

	private String vehicleNumber;

	private String brandName;

	private String versionName;

	private String year;

	private String displacement;

	private String imgUrl;

	/**
	 * The engine number, paired with engine and engineno the same way classNumber is paired with
	 * classa and classno.
	 */
	private String engineNumber;

	/**
	 * The frame number as stored. classno says how many of its trailing characters the query
	 * needs, for example "6" for the last six.
	 */
	private String classNumber;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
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

	public String getVehicleNumber() {
		return vehicleNumber;
	}

	public void setVehicleNumber(String vehicleNumber) {
		this.vehicleNumber = vehicleNumber;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getEngineNumber() {
		return engineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}

	public String getClassNumber() {
		return classNumber;
	}

	public void setClassNumber(String classNumber) {
		this.classNumber = classNumber;
	}
}
