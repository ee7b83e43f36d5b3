/*
 * Mutable holder for a single public int, set by the constructor and changeable afterwards.
 */
package com.ralnevo.privateme.business.event;

public final class IntWrapper {
	
	public int value;
	
	public IntWrapper(int val) {
		value = val;
	}
}
