/*
 * Turns each loggable record into an ordered property map and keeps the record only if every
 * condition of at least one configured event holds. It then appends one comma-separated line to
 * the file for the record's hour. The level name comes from scanning ScomOneLevel from the most
 * severe level downward. Filter and write failures go to the handler's ErrorManager instead of
 * reaching the caller.
 */
package com._1c.dmf.v8.logging;

import com._1c.dmf.v8.logging.techlogconfig.Condition;
import com.google.common.base.CharMatcher;
import com.google.common.base.Throwables;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.ErrorManager;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/** Writes the records that the log's events choose into hourly tech log files, in UTF-8. */
class TechLogHandler extends Handler {
	private static final DateTimeFormatter FILE_NAME = DateTimeFormatter.ofPattern("yyMMddHH'.log'");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("mm:ss.SSSSSS");
	private static final SimpleFormatter MESSAGE = new SimpleFormatter();
	private static final CharMatcher QUOTED = CharMatcher.anyOf(",'\"\r\n");

	private final File directory;
	private final String componentName;
	private final List<List<Condition>> events;

	TechLogHandler(File directory, String componentName, List<List<Condition>> events) {
		this.directory = directory;
		this.componentName = componentName;
		this.events = events;
	}

	@Override
	public synchronized void publish(LogRecord record) {
		if (!isLoggable(record)) {
			return;
		}
		// The event's name is the highest level that the record reaches.
		Map<String, String> properties = Maps.newLinkedHashMap();
		// The first level whose JUL value the record meets wins. FINE (500) gives DEBUG, CONFIG
		// (700) also gives DEBUG because INFO is 800, and FINER (400) gives TRACE (300). Only a
		// level below FINEST reaches orElse.
		properties.put("name", Arrays.stream(ScomOneLevel.values())
				.filter(level -> level.getJulLevel().intValue() <= record.getLevel().intValue())
				.findFirst().orElse(ScomOneLevel.TRACE).name());
		properties.put("process", componentName);
		properties.put("OSThread", String.valueOf(record.getLongThreadID()));
		properties.put("Logger", record.getLoggerName());
		// Fills {0}-style placeholders from the record's parameters; the test turns "x {0}" with
		// "a,'b'" into "x a,'b'".
		properties.put("Descr", MESSAGE.formatMessage(record));
		if (record.getThrown() != null) {
			properties.put("Exception", Throwables.getStackTraceAsString(record.getThrown()));
		}
		try {
			// Written when all the conditions of an event hold.
			if (events.stream().noneMatch(event -> event.stream().allMatch(condition -> condition.matches(properties)))) {
				return;
			}
		} catch (RuntimeException ex) {
			reportError(IMessagesList.Messages.log_message_filter_failure(), ex, ErrorManager.GENERIC_FAILURE);
			return;
		}
		ZonedDateTime time = record.getInstant().atZone(ZoneId.systemDefault());
		// The minute, second and microseconds, then "-0,", the level and ",0", as in
		// 07:05.123456-0,ERROR,0; the hour is in the file name. Removing name keeps it out of the
		// key=value list.
		StringBuilder line = new StringBuilder(TIME.format(time)).append("-0,").append(properties.remove("name")).append(",0");
		// A value containing a comma, quote or line break is single-quoted with inner quotes
		// doubled, so a,'b' becomes 'a,''b'''.
		properties.forEach((key, value) -> line.append(',').append(key).append('=')
				.append(QUOTED.matchesAnyOf(value) ? "'" + value.replace("'", "''") + "'" : value));
		try {
			// CREATE with APPEND starts a new hour's file or extends the existing one.
			Files.writeString(new File(directory, FILE_NAME.format(time)).toPath(), line.append(System.lineSeparator()),
					StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException ex) {
			reportError(null, ex, ErrorManager.WRITE_FAILURE);
		}
	}

	@Override
	public void setEncoding(String encoding) throws UnsupportedEncodingException {
		// Only UTF-8 is accepted, in any letter case, because publish always writes UTF-8; any
		// other name throws before the encoding changes.
		if (!"UTF-8".equalsIgnoreCase(encoding)) {
			throw new UnsupportedEncodingException(IMessagesList.Messages.encoding_is_not_supported(encoding));
		}
		super.setEncoding(encoding);
	}

	// Each record opens, appends to and closes its hour's file.
	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}
}
