/*
 * Twelve looks: four outfit levels for men, the same four for blonde men, and four for women.
 */
package net.ixvavan.success.app.main.player;

public enum Appearance {
	NAKED_MAN,
	CASUAL_MAN,
	BUSINESS_CASUAL_MAN,
	BUSINESS_MAN,
	NAKED_MAN_BLONDE,
	CASUAL_MAN_BLONDE,
	BUSINESS_CASUAL_MAN_BLONDE,
	BUSINESS_MAN_BLONDE,
	NAKED_WOMAN,
	CASUAL_WOMAN,
	BUSINESS_CASUAL_WOMAN,
	BUSINESS_WOMAN;
}
