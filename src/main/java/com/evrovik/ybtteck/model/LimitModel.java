package com.evrovik.ybtteck.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Today's and tomorrow's restricted plate digits (限行), e.g. "1/6".
 */
public class LimitModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String today;

	private String tomorrow;

	public String getToday() {
		return today;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public String getTomorrow() {
		return tomorrow;
	}

	public void setTomorrow(String tomorrow) {
		this.tomorrow = tomorrow;
	}

	/**
	 * Equal when both days are equal, so the home pager keeps one page per restriction.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LimitModel)) {
			return false;
		}
		LimitModel other = (LimitModel) o;
		return eq(today, other.today) && eq(tomorrow, other.tomorrow);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { today, tomorrow });
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
