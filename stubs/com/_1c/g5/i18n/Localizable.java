// Stand-in for the maker's localisation library, which no registry serves.
package com._1c.g5.i18n;

public @interface Localizable {
}
