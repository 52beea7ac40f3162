/*
 * JPA attribute converter that stores a ZonedDateTime as a SQL Timestamp by its instant and reads
 * it back in the JVM's default zone, so the original zone or offset is not kept; null maps to null
 * both ways.
 */
package com.renvodex.framework.common.util;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import javax.persistence.AttributeConverter;

/**
 * DB 저장을 위한 ZonedDateTime Converter
 *
 */
public class ZonedDateTimePersistenceConverter implements AttributeConverter<ZonedDateTime, Timestamp> {

  @Override
  public Timestamp convertToDatabaseColumn(ZonedDateTime time) {
    return time == null ? null : Timestamp.from(time.toInstant()) ;
  }

  @Override
  public ZonedDateTime convertToEntityAttribute(Timestamp time) {
    return time == null ? null : ZonedDateTime.ofInstant(Instant.ofEpochMilli(time.getTime()), ZoneId.systemDefault()) ;
  }
  
}
