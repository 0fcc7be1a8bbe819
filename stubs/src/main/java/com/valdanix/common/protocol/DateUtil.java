/*
 * Stand-in for the maker's unserved common library: date parsing of the message protocol.
 */
package com.valdanix.common.protocol;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public class DateUtil {

    /**
     * Parses the whole text by the pattern, in the system time zone; text that doesn't match
     * throws a DateTimeParseException.
     */
    public static Date parse(String text, String pattern) {
        LocalDateTime time = LocalDateTime.parse(text, DateTimeFormatter.ofPattern(pattern));
        return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }
}
