package com.ralnevo.privateme.business.event;

/**
 * Posted when the calculator disguise (hideaway) is switched on and the launcher entry changes.
 */
public final class HideawayChangedEvent {}
