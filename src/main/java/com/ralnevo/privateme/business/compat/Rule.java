/*
 * Per-package compatibility rule made of device filters plus replacement apps. matches() is true
 * when there are no filters or when any one filter accepts the current device. Within a filter,
 * every criterion that is present must hold. Filter values are stored lowercased and trimmed so
 * they compare against the lowercased Build values.
 */
package com.ralnevo.privateme.business.compat;

import android.os.Build;

import java.util.ArrayList;

final class Rule extends DeviceMatcher {
	private ArrayList<Filter> filters = new ArrayList<Filter>();
	private ArrayList<Replacement> replacements;

	/**
	 * A null list means that criterion is not checked.
	 */
	static final class Filter {
		ArrayList<String> versions;
		ArrayList<String> manufacturers;
		ArrayList<String> models;
	}
	
	protected Rule() {
		
	}

	@Override
	final boolean matches() {
		if (filters == null || filters.isEmpty())
			return true;
		
		// Test each filter and return true if one of them matches
		for (Filter filter : filters) {		
			// Compares against the SDK level as decimal text, e.g. level 21 matches an entry "21";
			// a filter whose versions exclude it is skipped and the next filter is tried.
			if (filter.versions != null && !filter.versions.contains(String.valueOf(Build.VERSION.SDK_INT))) {
				continue;
			}
			
			if (filter.manufacturers != null && !filter.manufacturers.contains(normalize(android.os.Build.MANUFACTURER))) {
				continue;
			}
			
			// Build.MODEL is lowercased but not trimmed, so an entry must equal it apart from
			// case.
			if (filter.models != null && !filter.models.contains(normalize(android.os.Build.MODEL))) {
				continue;
			}
			
			return true;
		}
		
		return false;
	}
	
	private static String normalize(String str) {
		return str != null ? str.toLowerCase() : str;
	}
	
	/**
	 * Null or empty arrays leave the criterion null, so a filter tag with no attributes matches
	 * any device.
	 */
	protected final void addFilter(String[] versions, String[] manufacturers, String[] models) {
		Filter filter = new Filter();

		if (versions != null && versions.length > 0) {
			filter.versions = new ArrayList<String>();
			for (String v : versions) {
				filter.versions.add(v.toLowerCase().trim());
			}
		}

		if (manufacturers != null && manufacturers.length > 0) {
			filter.manufacturers = new ArrayList<String>();
			for (String v : manufacturers) {
				filter.manufacturers.add(v.toLowerCase().trim());
			}
		}

		if (models != null && models.length > 0) {
			filter.models = new ArrayList<String>();
			for (String v : models) {
				filter.models.add(v.toLowerCase().trim());
			}
		}

		this.filters.add(filter);
	}
	
	protected final void addReplacement(Replacement replacement) {
		if (replacements == null)
			replacements = new ArrayList<Replacement>();
		
		replacements.add(replacement);
	}
	
	/**
	 * Only the first replacement added is ever returned; later ones are kept but not chosen here.
	 */
	protected final Replacement getReplacement() {
		return (replacements != null && !replacements.isEmpty()) ? replacements.get(0) : null;
	}
}
