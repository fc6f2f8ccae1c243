/*
 * Orders CityModel items by their letter strings in ascending order via String.compareTo, so
 * uppercase sorts before lowercase.
 */
package com.evrovik.ybtteck.util;

import com.evrovik.ybtteck.model.CityModel;

import java.util.Comparator;

/**  
 * 城市排序.
 */ 
public class CityComparator implements Comparator<CityModel>{

	@Override
	public int compare(CityModel u1, CityModel u2) {
		//按首字母从小到大排序
		String s1 = u1.getLetter();
		String s2 = u2.getLetter();
		return s1.compareTo(s2);
	}

}
