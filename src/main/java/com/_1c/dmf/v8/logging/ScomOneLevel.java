/*
 * Maps each tech log level name to a java.util.logging level, listed from most to least severe.
 */
package com._1c.dmf.v8.logging;

import java.util.logging.Level;

public enum ScomOneLevel {
	ERROR(Level.SEVERE),
	WARNING(Level.WARNING),
	INFO(Level.INFO),
	DEBUG(Level.FINE),
	TRACE(Level.FINEST);

	private final Level julLevel;

	ScomOneLevel(Level julLevel) {
		this.julLevel = julLevel;
	}

	public Level getJulLevel() {
		return julLevel;
	}
}
