/*
 * Gson deserializer that parses JSON strings in the yyyy-MM-dd HH:mm:ss pattern into Date objects.
 * Text that does not parse yields null instead of an exception.
 */
package com.example.taojinzi_seller.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDeserializer implements JsonDeserializer {

    /**
     * SimpleDateFormat holds parse state, so this one instance must not serve several threads at
     * once.
     */
    private final DateFormat format;

    public DateDeserializer() {
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }

    @Override
    public Object deserialize(JsonElement element, Type type,JsonDeserializationContext context) throws JsonParseException {
        return this.parseDate(element, type, context);
    }

    public Date parseDate(JsonElement element, Type type,JsonDeserializationContext context) throws JsonParseException {

        String date = element.getAsString();
        Date d = null;
        try {
            // A parse failure is logged and returns null, leaving the target Date field null.
            d = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            d = null;
        }
        return d;
    }

}
