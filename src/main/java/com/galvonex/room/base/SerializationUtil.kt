/*
 * Room type converters that store Serializable values, including HybridInfo, as Java-serialized
 * byte arrays, and string lists as Gson JSON text. The HybridInfo pair delegates to serialize and
 * deserialize; both return null on null input or on any exception, which is printed and swallowed.
 */
package com.galvonex.room.base

import androidx.room.TypeConverter
import com.galvonex.room.appcenter.HybridInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.lang.reflect.Type

class SerializationUtil {
    @TypeConverter
    fun serialize(serializable: Serializable?): ByteArray? {
        if (serializable == null) return null
        var baops: ByteArrayOutputStream? = null
        var oos: ObjectOutputStream? = null
        try {
            baops = ByteArrayOutputStream()
            oos = ObjectOutputStream(baops)
            oos.writeObject(serializable)
            // Flush before toByteArray so buffered object data reaches baops.
            oos.flush()
            return baops.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            baops?.close()
            oos?.close()
        }
        return null
    }

    @TypeConverter
    fun deserialize(bs: ByteArray?): Serializable? {
        if (bs == null) return null
        var bais: ByteArrayInputStream? = null
        var ois: ObjectInputStream? = null
        try {
            bais = ByteArrayInputStream(bs)
            ois = ObjectInputStream(bais)
            // Bytes that cannot be read, or an object that is not Serializable, end in the catch
            // and yield null.
            return ois.readObject() as Serializable
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            bais?.close()
            ois?.close()
        }
        return null
    }

    @TypeConverter
    fun fromHybridInfo(info: HybridInfo?): ByteArray? = serialize(info)

    @TypeConverter
    fun toHybridInfo(bs: ByteArray?): HybridInfo? = deserialize(bs) as HybridInfo?

    @TypeConverter
    fun fromJsonList(value: String): ArrayList<String> {
        // The TypeToken keeps the generic element type, so Gson builds an ArrayList of String
        // rather than a raw list.
        val listType: Type = object : TypeToken<ArrayList<String>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun toJsonString(list: ArrayList<String>): String {
        return Gson().toJson(list)
    }
}
