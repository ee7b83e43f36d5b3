/*
 * An app offered in place of a package that has a compat rule. It carries its own device filters,
 * built from replaceFilter tags. The filter list is created on the first addFilter call, and
 * values are normalized the same way as in Rule.
 */
package com.ralnevo.privateme.business.compat;

import java.util.ArrayList;
import java.util.List;

public final class Replacement {
	/**
	 * Replacement package name
	 */
	String packageName;
	/**
	 * Replacement app name
	 */
	String name;

	/**
	 * Filters read from the replaceFilter entries of the replacement.
	 */
	List<Rule.Filter> filters;
	
	Replacement(String name, String packageName) {
		this.name = name;
		this.packageName = packageName;
	}
	
	public final String getPackageName() {
		return packageName;
	}
	
	public final String getName() {
		return name;
	}
	
	/**
	 * Each call appends one filter. A null or empty array leaves that criterion null, meaning it
	 * is not checked, and values are lowercased and trimmed, so " ABC" becomes "abc".
	 */
	final void addFilter(String[] versions, String[] manufacturers, String[] models) {
		if (filters == null)
			filters = new ArrayList<Rule.Filter>();
		
		Rule.Filter filter = new Rule.Filter();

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

		filters.add(filter);
	}
}
