/*
 * Serializable vehicle record that a SQLite mapping layer binds to the table "Car_List_Table"
 * through the @Table and @Id annotations, with id as the key column. Every other field is a
 * String, including counts and tire sizes. Objects come from the empty constructor plus setters,
 * or from the twenty-argument constructor. copy() overwrites every descriptive field from another
 * car but leaves id untouched, so a stored row keeps its key while taking fresh data.
 */
package com.evrovik.ybtteck.model;

import com.evrovik.ybtteck.db.annotation.sqlite.Id;
import com.evrovik.ybtteck.db.annotation.sqlite.Table;

import java.io.Serializable;

@Table(name="Car_List_Table")
public class CarModel implements Serializable{

    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;

    /**
     * The only non-String field and the mapped key column "id"; it stays null after the empty
     * constructor, and neither copy() nor anything else in this class changes it apart from setId.
     */
    @Id(column = "id")
    private Integer id;

    private String imgUrl;

    private String vehicleNumber;

    private String phone;

    private String brandName;

    private String versionName;

    private String year;

    private String displacement;

    /**
     * Kept as text, so callers must parse it before doing arithmetic; an empty or non-numeric
     * value is stored as given.
     */
    private String illegalCount;

    /**
     * 发动机号
     */
    private String engineNumber;

    private String vehicleId;

    private String brandId;

    private String versionId;

    private String yearId;
    
    private String classno;//车牌类型
    
    private String tireWide;//胎宽
    
    private String tireFlat;//胎扁平比
    
    private String tireDiameter;//轮毂直径
    
    private String restrainNumber;//尾号
    
    private String week;//今天是否限号
    
    
    /**
     * Not a parameter of the full constructor, so it remains null there and is filled only by
     * setCardNumber or copy().
     */
    private String cardNumber;//老人证号
    

    public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	/**
	 * Assigns all twenty fields other than id from car, one reference per field with no cloning,
	 * which is enough because String is immutable. A null car fails with NullPointerException on
	 * the first getter call, before this object is changed. Example: if this has id 5 and car has
	 * id 9 and brandName "X", this keeps id 5 and gets brandName "X".
	 */
	public void copy(CarModel car){
    	
    	this.brandId = car.getBrandId();
    	this.brandName = car.getBrandName();
    	this.cardNumber = car.getCardNumber();
    	this.classno = car.getClassno();
    	this.displacement = car.getDisplacement();
    	this.engineNumber = car.getEngineNumber();
    	this.illegalCount = car.getIllegalCount();
    	this.imgUrl = car.getImgUrl();
    	this.phone = car.getPhone();
    	this.restrainNumber = car.getRestrainNumber();
    	this.tireDiameter = car.getTireDiameter();
    	this.tireFlat = car.getTireFlat();
    	this.tireWide = car.getTireWide();
    	this.vehicleId = car.getVehicleId();
    	this.vehicleNumber = car.getVehicleNumber();
    	this.versionId = car.getVersionId();
    	this.versionName = car.getVersionName();
    	this.week = car.getWeek();
    	this.year = car.getYear();
    	this.yearId = car.getYearId();
    	
    }

    public CarModel() {
    }

    /**
     * The parameter order differs from the field order: phone comes after yearId, not after
     * vehicleNumber. Callers passing twenty strings positionally must follow this signature.
     * cardNumber has no parameter and stays null.
     */
    public CarModel(Integer id, String imgUrl, String vehicleNumber,
    		String brandName, String versionName, String year, String displacement, String illegalCount, String engineNumber,
                    String vehicleId, String brandId, String versionId, String yearId, String phone, String classno, String tireWide, String tireFlat, String tireDiameter, String restrainNumber, String week) {
        this.id = id;
        this.imgUrl = imgUrl;
        this.vehicleNumber = vehicleNumber;
        this.brandName = brandName;
        this.versionName = versionName;
        this.year = year;
        this.displacement = displacement;
        this.illegalCount = illegalCount;
        this.engineNumber = engineNumber;
        this.vehicleId = vehicleId;
        this.brandId = brandId;
        this.versionId = versionId;
        this.yearId = yearId;
        this.phone = phone;
        this.classno = classno;
        this.tireWide = tireWide;
        this.tireFlat = tireFlat;
        this.tireDiameter = tireDiameter;
        this.restrainNumber = restrainNumber;
        this.week = week;
    }
    
    

    public String getRestrainNumber() {
		return restrainNumber;
	}

	public void setRestrainNumber(String restrainNumber) {
		this.restrainNumber = restrainNumber;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getClassno() {
		return classno;
	}

	public void setClassno(String classno) {
		this.classno = classno;
	}

	public String getTireWide() {
		return tireWide;
	}

	public void setTireWide(String tireWide) {
		this.tireWide = tireWide;
	}

	public String getTireFlat() {
		return tireFlat;
	}

	public void setTireFlat(String tireFlat) {
		this.tireFlat = tireFlat;
	}

	public String getTireDiameter() {
		return tireDiameter;
	}

	public void setTireDiameter(String tireDiameter) {
		this.tireDiameter = tireDiameter;
	}

	/**
	 * A static accessor for the fixed serialization version 1L; changing the fields without
	 * changing that constant leaves old serialized objects declaring the same version.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getYearId() {
        return yearId;
    }

    public void setYearId(String yearId) {
        this.yearId = yearId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getIllegalCount() {
        return illegalCount;
    }

    public void setIllegalCount(String illegalCount) {
        this.illegalCount = illegalCount;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
