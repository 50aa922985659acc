/*
 * entity is a raw List, so callers cast each row; it stays null when the key is absent.
 */
package com.example.taojinzi_seller.entity;

import java.util.List;

/**
 * One result set of a reply's dataset: its rows, read by Gson as maps.
 */
public class BaseEntity {

	private List entity;

	public List getEntity() {
		return entity;
	}
}
