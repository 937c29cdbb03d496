package com._1c.dmf.v8.logging.techlogconfig;

import java.io.File;
import java.util.List;

/** One log: its directory and its events, each a list of conditions. */
public class LogConfig {
	private final File location;
	private final List<List<Condition>> events;

	public LogConfig(File location, List<List<Condition>> events) {
		this.location = location;
		this.events = events;
	}

	public File getLocation() {
		return location;
	}

	public List<List<Condition>> getEvents() {
		return events;
	}
}
