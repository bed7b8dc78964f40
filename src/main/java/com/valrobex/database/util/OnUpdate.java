/*
 * Update callback for either one record or a list of records.
 */
package com.valrobex.database.util;

import java.util.List;

public interface OnUpdate<E> {
	void updateRecord(E object);
	void updateRecord(List<E> objectList);
}
