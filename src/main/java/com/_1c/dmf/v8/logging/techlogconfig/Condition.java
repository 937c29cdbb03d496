package com._1c.dmf.v8.logging.techlogconfig;

import com.google.common.base.Preconditions;

import javax.annotation.Nullable;
import java.util.Map;
import java.util.regex.Pattern;

/** Условие, которое должно выполняться для регистрации логом события техножурнала. */
public class Condition {
	/**
	 * A null stringValue marks an integer condition. The unused field stays null or 0 and still
	 * takes part in equals and hashCode.
	 */
	private final ConditionType conditionType;
	private final String property;
	private final @Nullable String stringValue;
	private final int intValue;

	/** Создаёт условие с целым значением. */
	public static Condition condition(ConditionType conditionType, String property, int value) {
		return new Condition(conditionType, property, null, value);
	}

	/** Создаёт условие со строковым значением. */
	public static Condition condition(ConditionType conditionType, String property, String value) {
		// A null value here yields an integer-style condition whose getStringValue throws.
		return new Condition(conditionType, property, value, 0);
	}

	private Condition(ConditionType conditionType, String property, @Nullable String stringValue, int intValue) {
		Preconditions.checkNotNull(conditionType, "conditionType must not be null");
		Preconditions.checkNotNull(property, "property must not be null");

		this.conditionType = conditionType;
		this.property = property;
		this.stringValue = stringValue;
		this.intValue = intValue;
	}

	public ConditionType getType() {
		return conditionType;
	}

	public String getProperty() {
		return property;
	}

	/** Возвращает значение свойства. Использовать когда значение строковое, а не целочисленное. */
	public String getStringValue() {
		// Throws IllegalStateException for conditions built with an int value.
		Preconditions.checkState(stringValue != null, "Condition has integer value");
		return stringValue;
	}

	/** Возвращает значение свойства. Использовать когда значение целочисленное, а не строковое. */
	public int getIntValue() {
		// Unchecked: returns 0 for string conditions.
		return intValue;
	}

	/** Проверяет условие на свойствах события. */
	public boolean matches(Map<String, String> properties) {
		// The name is matched in any case; an absent property fails.
		String actual = properties.entrySet().stream().filter(entry -> entry.getKey().equalsIgnoreCase(property))
				.map(Map.Entry::getValue).findFirst().orElse(null);
		if (actual == null) {
			return false;
		}
		// Throws for an int condition on no number, and for like with an int.
		int compared = stringValue == null
				? Long.compare(Long.parseLong(actual), intValue)
				: actual.compareToIgnoreCase(stringValue);
		return switch (conditionType) {
			case EQ -> compared == 0;
			case NE -> compared != 0;
			case GT -> compared > 0;
			case GE -> compared >= 0;
			case LT -> compared < 0;
			case LE -> compared <= 0;
			// % stands for any run of characters, _ for one.
			case LIKE -> Pattern.compile(Pattern.quote(getStringValue()).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"),
					Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL).matcher(actual).matches();
		};
	}

	@SuppressWarnings("RedundantIfStatement") // for readability
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Condition)) return false;

		Condition condition = (Condition) o;

		if (intValue != condition.intValue) return false;
		if (conditionType != condition.conditionType) return false;
		if (!property.equals(condition.property)) return false;
		if (stringValue != null ? !stringValue.equals(condition.stringValue) : condition.stringValue != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same fields equals compares, keeping both consistent.
		int result = conditionType.hashCode();
		result = 31 * result + property.hashCode();
		result = 31 * result + (stringValue != null ? stringValue.hashCode() : 0);
		result = 31 * result + intValue;
		return result;
	}

}
