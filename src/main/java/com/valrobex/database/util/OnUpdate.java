package com.valrobex.database.util;

import java.util.List;

public interface OnUpdate<E> {
	void updateRecord(E object);
	/**
	 * This is the list form; implementations must keep this exact name.
	 */
	void updateReourd(List<E> objectList);
}
