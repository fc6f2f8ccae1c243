/*
 * Holds the two restriction strings for one city as given. Equality depends on type only, so a set
 * or list check treats any two instances as the same entry.
 */
package com.evrovik.ybtteck.model;

import java.io.Serializable;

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
	 * Any two are equal: the home pager keeps one restriction page, the latest
	 * (FragmentFirstPager.removeSameList keeps the later copy), so a city change replaces it.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof LimitModel;
	}

	@Override
	public int hashCode() {
		// A constant hash matches equals, so every instance lands in the same bucket of a HashSet
		// or HashMap.
		return LimitModel.class.hashCode();
	}
}
