/*
 * Parses tech log XML into a TechLogConfig. Each log element gives a directory and its events,
 * each event's child elements become conditions, and each scomlogger element gives a component, a
 * class and a level. Tag and level names are matched by upper-casing with the root locale.
 */
package com._1c.dmf.v8.logging.techlogconfig;

import com._1c.dmf.v8.logging.ScomOneLevel;
import com.google.common.collect.Lists;
import com.google.common.primitives.Ints;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class TechLogConfigParser {

	/** Throws on a malformed file, an unknown condition element or an unknown level. */
	public TechLogConfig readConfigFile(InputStream ins) throws Exception {
		Element config = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ins).getDocumentElement();
		List<LogConfig> logs = Lists.newArrayList();
		for (Element log : elements(config, "log")) {
			List<List<Condition>> events = Lists.newArrayList();
			for (Element event : elements(log, "event")) {
				List<Condition> conditions = Lists.newArrayList();
				// getElementsByTagName searches all descendants in document order, and "*" takes
				// every element under the event.
				for (Element condition : elements(event, "*")) {
					ConditionType type = ConditionType.valueOf(condition.getTagName().toUpperCase(Locale.ROOT));
					String property = condition.getAttribute("property");
					String value = condition.getAttribute("value");
					// A value that parses as an int, such as "0", gives a numeric condition;
					// anything else, such as "p_o%", stays text.
					Integer intValue = Ints.tryParse(value);
					conditions.add(intValue == null
							? Condition.condition(type, property, value)
							: Condition.condition(type, property, intValue));
				}
				events.add(conditions);
			}
			logs.add(new LogConfig(new File(log.getAttribute("location")), events));
		}
		List<ScomLogger> scomLoggers = Lists.newArrayList();
		for (Element scomLogger : elements(config, "scomlogger")) {
			// getAttribute returns "" for an absent attribute, which is how a scomlogger without a
			// component or class is stored.
			scomLoggers.add(new ScomLogger(scomLogger.getAttribute("component"), scomLogger.getAttribute("class"),
					ScomOneLevel.valueOf(scomLogger.getAttribute("level").toUpperCase(Locale.ROOT))));
		}
		return new TechLogConfig(logs, scomLoggers);
	}

	private static List<Element> elements(Element parent, String tagName) {
		NodeList nodes = parent.getElementsByTagName(tagName);
		List<Element> elements = Lists.newArrayList();
		for (int i = 0; i < nodes.getLength(); i++) {
			elements.add((Element) nodes.item(i));
		}
		return elements;
	}
}
