/*
 * Holds one rescue card as four strings and can be written to and rebuilt from a Parcel.
 * writeToParcel and the private Parcel constructor must keep the same field order: number,
 * failureTime, status, type. Otherwise a rebuilt card gets its values in the wrong fields.
 */
package com.evrovik.ybtteck.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A rescue card (救援卡). status: "1" 已激活, "2" 已使用, "3" 已过期, "4" 24小时后生效.
 * Parcelable, because the card list is read back with a typed getParcelableArrayList.
 */
public class RescueCardModel implements Parcelable {

	private String number;

	private String failureTime;

	private String status;

	private String type;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getFailureTime() {
		return failureTime;
	}

	public void setFailureTime(String failureTime) {
		this.failureTime = failureTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Public no-argument constructor for building a card field by field with the setters; CREATOR
	 * uses the private one.
	 */
	public RescueCardModel() {
	}

	private RescueCardModel(Parcel in) {
		number = in.readString();
		failureTime = in.readString();
		status = in.readString();
		type = in.readString();
	}

	@Override
	public int describeContents() {
		// 0, because none of the fields is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(number);
		dest.writeString(failureTime);
		dest.writeString(status);
		dest.writeString(type);
	}

	public static final Parcelable.Creator<RescueCardModel> CREATOR = new Parcelable.Creator<RescueCardModel>() {
		@Override
		public RescueCardModel createFromParcel(Parcel in) {
			return new RescueCardModel(in);
		}

		@Override
		public RescueCardModel[] newArray(int size) {
			return new RescueCardModel[size];
		}
	};
}
