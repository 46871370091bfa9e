/*
 * Turns a JSON string into a Date by first trying Joda's ISO 8601 parser and, if that throws,
 * trying four fixed patterns in order, returning the first that parses. It matches
 * GermanMultiDateDeserializer except that the fallback patterns use the device's default locale.
 * If nothing matches, a JsonParseException listing the patterns is thrown.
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

public class MultiDateDeserializer extends StdDeserializer<Date> {

    private static final long serialVersionUID = 1L;

    /**
     * Order matters: SimpleDateFormat accepts a matching prefix, so "yyyy-MM-dd" must stay last or
     * it would accept "2020-08-25 22:51:56" and drop the time. The quoted 'Z' is a literal, so
     * these times use the default time zone, not UTC.
     */
    private static final String[] DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss'Z'",     // 2020-08-25T20:22:52Z
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", // 2020-12-03T02:33:19.700Z
            "yyyy-MM-dd HH:mm:ss",          // 2020-08-25 22:51:56
            "yyyy-MM-dd",                   // 2020-12-15
    };

    public MultiDateDeserializer() {
        this(null);
    }

    public MultiDateDeserializer(Class<?> c) {
        super(c);
    }

    @Override
    public Date deserialize(JsonParser jsonparser, DeserializationContext context) throws IOException {
        JsonNode node = jsonparser.getCodec().readTree(jsonparser);

        String date = node.textValue();

        try {
            return DateTime.parse(date).toDate();
        } catch (Exception e) {
            for (String DATE_FORMAT : DATE_FORMATS) {
                try {
                    // A new formatter is built for each attempt; the default locale means the
                    // result can depend on device settings.
                    return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(date);
                } catch (ParseException pe) {
                    Log.e("selsano-BonusApp", "Error parsing date");
                }
            }

            throw new JsonParseException(jsonparser, "Unparseable date: \"" + date + "\". Supported formats: " + Arrays.toString(DATE_FORMATS));
        }
    }
}
