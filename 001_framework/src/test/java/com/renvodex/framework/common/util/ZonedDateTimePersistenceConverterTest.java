/*
 * Checks that the converter maps null to null both ways, from entity attribute to column and from
 * column to attribute.
 */
package com.renvodex.framework.common.util;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ZonedDateTimePersistenceConverterTest {

	@Test
	void aNullDateStaysNullBothWays() {
		ZonedDateTimePersistenceConverter converter = new ZonedDateTimePersistenceConverter();

		assertNull(converter.convertToDatabaseColumn(null));
		assertNull(converter.convertToEntityAttribute(null));
	}
}
