/*
 * Delete callback: remove one record by string id, or every record.
 */
package com.valrobex.database.util;

public interface OnDelete {
	void deleteRecord(String id);
	void deleteRecord();
}
