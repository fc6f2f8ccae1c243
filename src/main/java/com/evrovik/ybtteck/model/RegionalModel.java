/*
 * Write-only serializable holder for one region's id, name and parentId as text; it has setters
 * and no getters.
 */
package com.evrovik.ybtteck.model;

import java.io.Serializable;

/**
 * A region from common/getRegional (各地区的救援电话).
 */
public class RegionalModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String parentId;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
