package com.valrobex.listviewfilter;

/**
 * To filter List according to char prefix.
 */
public interface IIndexBarFilter {

	/**
	 * Filter list by matching passed char prefix.
	 * @param time Time value passed by the caller.
	 * @param position Position in the data from which filtering should start.
	 * @param charPrefix Prefix to filter by.
	 */	
	public void filterList(float time, int position, String charPrefix);
}
