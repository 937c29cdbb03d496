/*
 * Builds handlers that write into a per-process subdirectory named component_pid under a log's
 * location. The pid is the part of the runtime MXBean name before '@'. Creating a handler requires
 * the location to exist and makes the subdirectory when absent; either failure throws
 * IllegalStateException.
 */
package com._1c.dmf.v8.logging;

import com._1c.dmf.v8.logging.techlogconfig.LogConfig;
import com.google.common.base.Preconditions;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.logging.Handler;

class TechLogHandlerFactory {
	private final String componentName;
	private final String pid;

	TechLogHandlerFactory(String componentName) {
		String jvmName = ManagementFactory.getRuntimeMXBean().getName();
		// Index greater than zero requires at least one character before the '@'.
		Preconditions.checkState(jvmName.indexOf('@') > 0, IMessagesList.Messages.cannot_define_jvm_pid());
		this.componentName = componentName;
		this.pid = jvmName.substring(0, jvmName.indexOf('@'));
	}

	/** Makes a handler that writes into {@code <location>/<componentName>_<pid>}. */
	Handler createTechLogHandler(LogConfig logConfig) {
		Preconditions.checkState(logConfig.getLocation().isDirectory(), IMessagesList.Messages.techlog_directory_does_not_exist());
		File directory = new File(logConfig.getLocation(), componentName + "_" + pid);
		Preconditions.checkState(directory.isDirectory() || directory.mkdirs(), IMessagesList.Messages.cannot_create_directory(directory));
		return new TechLogHandler(directory, componentName, logConfig.getEvents());
	}
}
