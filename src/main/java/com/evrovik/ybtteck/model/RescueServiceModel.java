/*
 * Write-only serializable holder for one rescue service. order is kept as text, so any sorting by
 * it is left to callers, and no getter is present.
 */
package com.evrovik.ybtteck.model;

import java.io.Serializable;

/**
 * A rescue service offered (换胎, 搭电, ...), with its image and sort order.
 */
public class RescueServiceModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String imgUrl;

	private String order;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
