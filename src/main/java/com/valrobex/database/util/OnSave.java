/*
 * Save callback taking either one record or a list of records.
 */
package com.valrobex.database.util;

import java.util.List;

public interface OnSave<E> {
	void saveRecord(E object);
	void saveRecord(List<E> objectList);
}
