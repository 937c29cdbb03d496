/*
 * Declares the localizable texts that the technical log code reports on setup problems. The shared
 * instance in Messages comes from LocalizableFactory, and each method's DefaultString template
 * fills {0} from that method's argument.
 */
package com._1c.dmf.v8.logging;

import com._1c.g5.i18n.DefaultString;
import com._1c.g5.i18n.Localizable;
import com._1c.g5.i18n.LocalizableFactory;

import java.io.File;

@Localizable
interface IMessagesList {
	/**
	 * Interface fields are implicitly static and final, so every caller shares this one instance,
	 * as TechLog does through IMessagesList.Messages.
	 */
	IMessagesList Messages = LocalizableFactory.create(IMessagesList.class);

	@DefaultString("TechLog config ({0}) initialization error.")
	String techlog_config_initialization_error(String configFileName);

	@DefaultString("TechLog directory does not exist.")
	String techlog_directory_does_not_exist();

	@DefaultString("Log message filter failure")
	String log_message_filter_failure();

	@DefaultString("{0} encoding is not supported. TechLog support only UTF-8.")
	String encoding_is_not_supported(String encodingName);

	@DefaultString("Cannot define JVM pid")
	String cannot_define_jvm_pid();

	@DefaultString("Cannot create directory {0}")
	String cannot_create_directory(File directory);
}
