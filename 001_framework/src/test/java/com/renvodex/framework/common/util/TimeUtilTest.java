/*
 * Checks that TimeUtil formats a ZonedDateTime in the localized MEDIUM style, in the default
 * locale or a given one, and that its no-argument format gives text in that style.
 */
package com.renvodex.framework.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class TimeUtilTest {

	@Test
	void formatsWithTheMediumStyleWithoutAnInstance() {
		ZonedDateTime time = ZonedDateTime.parse("2026-03-04T05:06:07+09:00[Asia/Seoul]");
		DateTimeFormatter medium = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM);

		assertEquals(time.format(medium.withLocale(Locale.getDefault())), TimeUtil.format(time));
		assertEquals(time.format(medium.withLocale(Locale.KOREA)), TimeUtil.format(time, Locale.KOREA));
		// Parsing throws if the current-time text is not in the default locale's MEDIUM style, so
		// no assert is needed.
		medium.withLocale(Locale.getDefault()).parse(TimeUtil.format());
		new TimeUtil();
	}
}
