/*
 * Sets up java.util.logging from a technical log configuration. An XML file is first parsed into a
 * TechLogConfig, and each of its log entries becomes a Handler. These handlers are shared by the
 * root logger and by per-class loggers. The given component name picks which level entries apply.
 * Calls are serialized on the static loggers list, which remembers the configured loggers so a
 * later call can reset them.
 */
package com._1c.dmf.v8.logging;

import com._1c.dmf.v8.logging.techlogconfig.ScomLogger;
import com._1c.dmf.v8.logging.techlogconfig.TechLogConfig;
import com._1c.dmf.v8.logging.techlogconfig.TechLogConfigParser;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public final class TechLog {

	private static final List<Logger> loggers = Lists.newArrayList();

	private TechLog() {
	}

	/** Инициализирует подсистему логирования в соответствии с пользовательскими настройками в
	 * {@code logCfgXml}.
	 * Если пользовательский конфиг логирования не найден, то инициализация подсистемы не выполняется.
	 */
	public static void readConfiguration(File logCfgXml, String componentName) {
		Preconditions.checkNotNull(logCfgXml, "logCfgXml must not be null");
		Preconditions.checkNotNull(componentName, "componentName must not be null");

		// A missing path or a directory is skipped silently, so the current logging setup is kept.
		if (logCfgXml.exists() && logCfgXml.isFile()) {
			try (InputStream ins = new FileInputStream(logCfgXml)) {
				readConfiguration(new TechLogConfigParser().readConfigFile(ins), componentName);
			} catch (Throwable ex) {
				// Any Throwable is printed to stderr instead of thrown, so a bad config never
				// stops the caller.
				System.err.println(IMessagesList.Messages.techlog_config_initialization_error(logCfgXml.getAbsolutePath()));
				ex.printStackTrace();
			}
		}
	}

	/** Инициализирует подсистему логирования. Используется сконфигурированная TechLogConfig. */
	public static void readConfiguration(TechLogConfig techLogConfig, String componentName) {
		TechLogHandlerFactory techLogHandlerFactory = new TechLogHandlerFactory(componentName);

		synchronized (loggers) {
			// Сбрасываем текущую конфигурацию jul перед настройкой заново
			LogManager.getLogManager().reset();
			// After the reset, loggers from earlier calls forward to their parents again, so
			// classes no longer listed fall back to the new root handlers.
			loggers.forEach(logger -> logger.setUseParentHandlers(true));

			List<Handler> handlers = techLogConfig.getLogs().stream()
					.map(techLogHandlerFactory::createTechLogHandler)
					.collect(Collectors.toList());

			Logger rootLogger = Logger.getLogger("");
			// Once a class-less entry names this component, entries with an empty component stop
			// changing the root level; e.g. "", then "srv" FINE, then "" ERROR gives root FINE for
			// "srv".
			boolean rootLoggerDefineForComponent = false;
			configureLogger(rootLogger, ScomOneLevel.ERROR, handlers);
			Map<String, Logger> classLoggers = Maps.newHashMap();

			for (ScomLogger scomLogger : techLogConfig.getScomLoggers()) {
				if (scomLogger.getClazz().isEmpty()) {
					if (scomLogger.getComponent().isEmpty() && !rootLoggerDefineForComponent) {
						rootLogger.setLevel(scomLogger.getLevel().getJulLevel());
					} else if (componentName.equals(scomLogger.getComponent())) {
						rootLogger.setLevel(scomLogger.getLevel().getJulLevel());
						rootLoggerDefineForComponent = true;
					}
				} else if (componentName.equals(scomLogger.getComponent())) {
					String loggerName = scomLogger.getClazz();
					Logger logger = classLoggers.get(loggerName);
					// The first entry for a class creates and wires its logger; a repeat only
					// changes its level, so handlers are never attached twice.
					if (logger == null) {
						logger = Logger.getLogger(loggerName);
						configureLogger(logger, scomLogger.getLevel(), handlers);
						classLoggers.put(loggerName, logger);
					} else {
						logger.setLevel(scomLogger.getLevel().getJulLevel());
					}
				}
			}
			loggers.add(rootLogger);
			loggers.addAll(classLoggers.values());
		}

	}

	/**
	 * Stopping parent forwarding keeps records from also reaching the root logger's copies of the
	 * same handlers.
	 */
	private static void configureLogger(Logger logger, ScomOneLevel level, Collection<Handler> handlers) {
		logger.setLevel(level.getJulLevel());
		logger.setUseParentHandlers(false);
		handlers.forEach(logger::addHandler);
	}

}
