/*
 * Provides the Room type converters that store string lists, title lists, point lists and single
 * points as JSON text in one column, and rebuild them on read. Each pair serializes with Gson and
 * deserializes with a TypeToken that keeps the generic element type, which a plain class literal
 * would lose to erasure. Each call creates its own Gson, and no state is shared between
 * converters.
 */
package com.pribevel.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pribevel.db.models.GameTitleModel
import com.pribevel.db.models.PointModel
import com.pribevel.db.models.TopicTitleModel

object GsonConverters {

    @TypeConverter
    @JvmStatic
    fun listToJson(value: List<String>): String = Gson().toJson(value)

    @TypeConverter
    @JvmStatic
    fun jsonToStringList(value: String): List<String> = Gson().fromJson(value, object: TypeToken<List<String>>(){}.type)


    @TypeConverter
    @JvmStatic
    fun topicTitleListToJson(topicTitleList: List<TopicTitleModel>): String? {
        val gson = Gson()
        // The local TypeToken subclass records List<TopicTitleModel> as its generic superclass,
        // which is how Gson learns the element type at runtime.
        class TopicTitleListSerializeToken : TypeToken<List<TopicTitleModel>>()
        val type = TopicTitleListSerializeToken().type
        return gson.toJson(topicTitleList, type)
    }

    @TypeConverter
    @JvmStatic
    fun jsonToTopicTitleList(json: String?): List<TopicTitleModel>? {
        val gson = Gson()
        class TopicTitleListDeserializeToken : TypeToken<List<TopicTitleModel>>()
        val type = TopicTitleListDeserializeToken().type
        // A null json gives null, which matches the nullable return type for an empty column.
        return gson.fromJson(json, type)
    }

    @TypeConverter
    @JvmStatic
    fun gameTitleListToJson(gameTitleList: List<GameTitleModel>): String? {
        val gson = Gson()
        class GameTitleListSerializeToken : TypeToken<List<GameTitleModel>>()
        val type = GameTitleListSerializeToken().type
        return gson.toJson(gameTitleList, type)
    }

    @TypeConverter
    @JvmStatic
    fun jsonToGameTitleList(json: String?): List<GameTitleModel>? {
        val gson = Gson()
        class GameTitleListDeserializeToken : TypeToken<List<GameTitleModel>>()
        val type = GameTitleListDeserializeToken().type
        return gson.fromJson(json, type)
    }

    /**
     * ArrayList and List of PointModel need separate pairs because Room picks a converter by the
     * field's exact declared type.
     */
    @TypeConverter
    @JvmStatic
    fun pointArrayListToJson(pointArrayList: ArrayList<PointModel>): String? {
        val gson = Gson()
        class PointArrayListSerializeToken : TypeToken<ArrayList<PointModel>>()
        val type = PointArrayListSerializeToken().type
        return gson.toJson(pointArrayList, type)
    }

    @TypeConverter
    @JvmStatic
    fun jsonToPointArrayList(json: String?): ArrayList<PointModel>? {
        val gson = Gson()
        class PointArrayListDeserializeToken : TypeToken<ArrayList<PointModel>>()
        val type = PointArrayListDeserializeToken().type
        return gson.fromJson(json, type)
    }

    @TypeConverter
    @JvmStatic
    fun pointListToJson(pointList: List<PointModel>): String? {
        val gson = Gson()
        class PointListSerializeToken : TypeToken<List<PointModel>>()
        val type = PointListSerializeToken().type
        return gson.toJson(pointList, type)
    }

    @TypeConverter
    @JvmStatic
    fun jsonToPointList(json: String?): List<PointModel>? {
        val gson = Gson()
        class PointListDeserializeToken : TypeToken<List<PointModel>>()
        val type = PointListDeserializeToken().type
        return gson.fromJson(json, type)
    }

    @TypeConverter
    @JvmStatic
    fun pointToJson(point: PointModel): String = Gson().toJson(point)

    /**
     * A class literal is enough here because PointModel has no type parameters.
     */
    @TypeConverter
    @JvmStatic
    fun jsonToPoint(json: String): PointModel = Gson().fromJson(json, PointModel::class.java)
}
