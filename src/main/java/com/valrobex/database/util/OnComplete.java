/*
 * Listener a manager calls after an operation ends, whether or not it succeeded.
 */
package com.valrobex.database.util;

public interface OnComplete {
	void onComplete();
}
