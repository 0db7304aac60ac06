// Stands in for xUtils 2 (com.lidroid.xutils), which is not served on Maven Central:
// which entities DbUtils.findAll reads (here: all rows of one entity class).
package com.lidroid.xutils.db.sqlite;

public class Selector {

	private final Class<?> entityType;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Class<?> getEntityType() {
		return entityType;
	}
}
