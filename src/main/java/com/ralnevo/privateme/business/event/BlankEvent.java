/*
 * Empty final class carrying no data; an instance is told apart only by its type.
 */
package com.ralnevo.privateme.business.event;

public final class BlankEvent {}
