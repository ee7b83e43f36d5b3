/*
 * Comparator that orders PmImageFile objects by dateAdded, larger values first, with equal values
 * giving 0.
 */
package com.ralnevo.privateme.business.privateimage;

import java.util.Comparator;

final class DateAddedComparator implements Comparator {
	final PhotoGroup album;

	DateAddedComparator(PhotoGroup photogroup) {
		album = photogroup;
	}

	// Newest first.
	@Override
	public final int compare(Object obj, Object obj1) {
		PmImageFile pmimagefile = (PmImageFile) obj;
		PmImageFile pmimagefile1 = (PmImageFile) obj1;
		// Comparing with > and < keeps the result right for any long values; e.g. 200 against 100
		// returns -1, so 200 sorts first.
		if (pmimagefile.dateAdded > pmimagefile1.dateAdded)
			return -1;
		else
			return pmimagefile.dateAdded < pmimagefile1.dateAdded ? 1 : 0;
	}
}
