// Stand-in for the maker's localisation library, which no registry serves.
package com._1c.g5.i18n;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultString {
	String value();
}
