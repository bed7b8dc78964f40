package com.valrobex.listviewfilter;

import android.view.View;

/** Header layout wrapper for a pinned header list.
 * The PINNED_HEADER_GONE, PINNED_HEADER_VISIBLE and PINNED_HEADER_PUSHED_UP
 * are self explanatory. 
 */

public interface IPinnedHeader {

    /**
     * Header is not visible/gone
     */
    int PINNED_HEADER_GONE = 0;

    /**
     * Header is fully visible
     */
    int PINNED_HEADER_VISIBLE = 1;

    /**
     * Header is partially visible
     */
    int PINNED_HEADER_PUSHED_UP = 2;


    /**
     * Configure the pinned header view to reflect the view for the
     * passed list header position.
     *
     * @param header   pinned header view.
     * @param position position of the header view to be configured / reflected
     */
    void configurePinnedHeader(View header, int position);

    /**
     * Computes the desired state of the pinned header for the given
     * position of the first visible list item.
     *
     * @param position position of the first visible view in the list
     * @return state of the header view, can be one of the following values:
     *         value in: {@link #PINNED_HEADER_GONE},
     *         {@link #PINNED_HEADER_VISIBLE},
     *         {@link #PINNED_HEADER_PUSHED_UP}
     */
    int getPinnedHeaderState(int position);
}
