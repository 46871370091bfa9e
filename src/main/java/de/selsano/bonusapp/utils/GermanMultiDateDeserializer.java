/*
 * Turns a JSON string into a Date by first trying Joda's ISO 8601 parser and, if that throws,
 * trying four fixed patterns in order with the German locale, returning the first that succeeds.
 * For example, "2020-08-25 22:51:56" lacks the 'T' that Joda expects, fails the first two patterns
 * at that spot, and matches the third.
 */
package de.selsano.bonusapp.utils;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class GermanMultiDateDeserializer extends StdDeserializer<Date> {

    private static final long serialVersionUID = 1L;

    /**
     * SimpleDateFormat accepts a matching prefix and ignores the rest, so the date-only pattern
     * must stay last or it would swallow longer strings and drop their time. The quoted 'Z' is a
     * plain literal, so these times are read in the default time zone.
     */
    private static final String DATE_FORMATS[] = new String[]{
            "yyyy-MM-dd'T'HH:mm:ss'Z'",     // 2020-08-25T20:22:52Z
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", // 2020-12-03T02:33:19.700Z
            "yyyy-MM-dd HH:mm:ss",          // 2020-08-25 22:51:56
            "yyyy-MM-dd",                   // 2020-12-15
    };

    public GermanMultiDateDeserializer() {
        this(null);
    }

    public GermanMultiDateDeserializer(Class<?> c) {
        super(c);
    }

    @Override
    public Date deserialize(JsonParser jsonparser, DeserializationContext context) throws IOException {
        JsonNode node = jsonparser.getCodec().readTree(jsonparser);

        // textValue is null for nodes that are not JSON strings, such as numbers.
        String date = node.textValue();

        try {
            return DateTime.parse(date).toDate();
        } catch (Exception e) {
            for (String DATE_FORMAT : DATE_FORMATS) {
                try {
                    return new SimpleDateFormat(DATE_FORMAT, Locale.GERMANY).parse(date);
                } catch (ParseException pe) {
                    Log.e("selsano-BonusApp", "Error parsing date");
                }
            }

            // Reached only after every pattern has failed, each failure having logged once.
            throw new JsonParseException(jsonparser, "Unparseable date: \"" + date + "\". Supported formats: " + Arrays.toString(DATE_FORMATS));
        }
    }
}
