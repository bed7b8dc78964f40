/*
 * Query callback returning all records, one by id, or lists matched by a string or a sample
 * record.
 */
package com.valrobex.database.util;

import java.util.List;

public interface OnSelect<E> {
	List<E> selectRecords();
	E selectRecord(Integer id);
	List<E> selectRecords(String screen);
	List<E> selectRecords(E object);
}
