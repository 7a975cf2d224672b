/*
 * Room type converters that store Date as epoch-millisecond Long and back, passing null through.
 */
package com.evvitor.mobilepos.cart

import androidx.room.TypeConverter
import java.util.Date

class DateTypeConvert {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

}
