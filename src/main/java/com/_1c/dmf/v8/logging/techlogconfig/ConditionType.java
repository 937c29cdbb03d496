/*
 * Comparisons a condition may apply; config element tag names map onto these.
 */
package com._1c.dmf.v8.logging.techlogconfig;

public enum ConditionType {
	EQ, NE, GT, GE, LT, LE, LIKE
}
