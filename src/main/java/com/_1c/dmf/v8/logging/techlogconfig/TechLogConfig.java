/*
 * Holds a parsed configuration: the logs, each with a directory and events, and the per-component
 * or per-class level settings.
 */
package com._1c.dmf.v8.logging.techlogconfig;

import java.util.List;

public class TechLogConfig {
	private final List<LogConfig> logs;
	private final List<ScomLogger> scomLoggers;

	public TechLogConfig(List<LogConfig> logs, List<ScomLogger> scomLoggers) {
		this.logs = logs;
		this.scomLoggers = scomLoggers;
	}

	public List<LogConfig> getLogs() {
		return logs;
	}

	public List<ScomLogger> getScomLoggers() {
		return scomLoggers;
	}
}
