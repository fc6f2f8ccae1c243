/*
 * Sorts BrandModel items by their letter strings using String.compareTo, so the order is
 * lexicographic and case-sensitive.
 */
package com.evrovik.ybtteck.sortList;

import com.evrovik.ybtteck.model.BrandModel;

import java.util.Comparator;

public class BrandComparator implements Comparator<BrandModel> {

	@Override
	public int compare(BrandModel o1, BrandModel o2) {
		return o1.getLetter().compareTo(o2.getLetter());
	}
}
