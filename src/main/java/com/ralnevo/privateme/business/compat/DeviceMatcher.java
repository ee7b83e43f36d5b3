/*
 * Base type for device checks; matches() reports whether the current device meets the condition.
 */
package com.ralnevo.privateme.business.compat;

abstract class DeviceMatcher {
	abstract boolean matches();
}
