/*
 * Declares an empty final class with no fields or methods.
 */
package com.ralnevo.privateme.business.keepsafe.events;

public final class KeepsafeStub {
}
