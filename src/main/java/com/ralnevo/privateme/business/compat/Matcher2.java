package com.ralnevo.privateme.business.compat;

/**
 * Contract for anything that can declare itself applicable to the current device.
 */
abstract class Matcher2 {
	abstract boolean matches();
}
