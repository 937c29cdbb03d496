package com._1c.dmf.v8.logging.techlogconfig;

import com._1c.dmf.v8.logging.ScomOneLevel;

/** The level of a component, or of a class of it; an absent component or class is "". */
public class ScomLogger {
	private final String component;
	private final String clazz;
	private final ScomOneLevel level;

	public ScomLogger(String component, String clazz, ScomOneLevel level) {
		this.component = component;
		this.clazz = clazz;
		this.level = level;
	}

	public String getComponent() {
		return component;
	}

	public String getClazz() {
		return clazz;
	}

	public ScomOneLevel getLevel() {
		return level;
	}
}
