/*
 * Mutable holder pairing a public int value with a boolean flag that starts false.
 */
package com.ralnevo.privateme.business.event;

public final class FlaggedInt {
	
	public int value;
	public boolean enabled = false;
	
	public FlaggedInt(int val) {
		value = val;
	}
}
