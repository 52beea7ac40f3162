package com.renvodex.framework.common.util;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Locale;

/**
 * 시간 Converter Utility<br>
 * <ul>
 * <li>현재 시각의 zonedDateTime 제공
 * <li>Locale 기반의 Formatter, Pattern 기반의 Formatter 제공
 * </ul>
 */
public class TimeUtil {
	
	/**
	 * default formatter
	 */
	private static DateTimeFormatter defaultFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).withLocale(Locale.getDefault());
	/**
	 * default date-time format style
	 */
	private static String defaultFormatStyle = FormatStyle.MEDIUM.name();
	
	public TimeUtil() {
        defaultFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.valueOf(defaultFormatStyle)).withLocale(Locale.getDefault());
    }
	
    
    /**
     * {@link ZonedDateTime} object of current time.
     * 
     * @return {@link ZonedDateTime} of current time
     */
    public static ZonedDateTime now() {
        return ZonedDateTime.now();
    }

    
    /**
     * Formats a date-time using the defaultFormatter.
     * 
     * @return formatted String
     */
    public static String format() {
        return format( now() ) ;
    }
    
    
    /**
     * Formats a date-time using the defaultFormatter.
     * 
     * @param zdt {@link ZonedDateTime} 
     * @return formatted String
     */
    public static String format(ZonedDateTime zdt) {
        return zdt.format(defaultFormatter) ;
    }
    
    
    /**
     * Formats a date-time using Locale
     * 
     * @param zdt {@link ZonedDateTime} 
     * @param locale {@link Locale}
     * @return formatted String
     */
    public static String format(ZonedDateTime zdt, Locale locale) {
        return zdt.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.valueOf(defaultFormatStyle)).withLocale(locale)) ;
    }
    
    
    /**
     * Formats a date-time using Locale, TimeStyle
     * 
     * @param zdt {@link ZonedDateTime} 
     * @param locale {@link Locale}
     * @param formatStyle FULL, MEDIUM, LONG, SHORT
     * @return formatted String
     */
    public static String format(ZonedDateTime zdt, Locale locale, String formatStyle) {
        return zdt.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.valueOf(formatStyle)).withLocale(locale)) ;
    }
    
    
    /**
     * Formats a date-time using the specified pattern. 
     * 
     * @param zdt {@link ZonedDateTime}
     * @param pattern {@link String}
     * @return {@link String}
     */
    public static String format(ZonedDateTime zdt, String pattern) {
        return zdt.format(DateTimeFormatter.ofPattern(pattern)) ;
    }

}
