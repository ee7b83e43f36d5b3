package com.ralnevo.privateme.business.event;

/**
 * Mutable integer that starts at 0.
 */
public final class IntHolder {
	public int value = 0;
	
	public IntHolder() {}
	
	// The argument is ignored; the value is always set to 1.
	public IntHolder(int initialValue) {
		this.value = 1;
	}
}
