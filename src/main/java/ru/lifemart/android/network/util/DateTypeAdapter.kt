/*
 * Converts Date to and from an ISO 8601 string for Gson.
 */
package ru.lifemart.android.network.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates as ISO 8601 with the zone offset, such as 2026-12-15T18:30:00+03:00.
 */
class DateTypeAdapter : TypeAdapter<Date>() {

    /**
     * A new format per call, since SimpleDateFormat isn't thread-safe; XXX writes the offset as
     * +03:00, or Z at UTC.
     */
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)

    override fun write(writer: JsonWriter, value: Date) {
        // Written in the device's zone, so one instant gets different offsets on different
        // devices.
        writer.value(format().format(value))
    }

    /**
     * parse throws ParseException for strings of another shape, such as one without seconds. A
     * JSON null makes nextString throw unless the adapter is wrapped with nullSafe.
     */
    override fun read(reader: JsonReader): Date = format().parse(reader.nextString())!!
}
