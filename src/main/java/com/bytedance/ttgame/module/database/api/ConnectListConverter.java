/*
 * Room calls these static methods in pairs to keep the two list types in text columns. Each pair
 * maps null to null both ways, and one shared Gson does all the work.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Stores the linked accounts of a user_info row and request_cloud's login_list as JSON text. */
public class ConnectListConverter {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String connectInfoDataListToString(List<ConnectInfoData> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<ConnectInfoData> stringToconnectInfoDataList(String value) {
        // The TypeToken keeps the element type, so Gson builds ConnectInfoData objects rather than
        // plain maps.
        return value == null ? null : GSON.fromJson(value, new TypeToken<List<ConnectInfoData>>() {}.getType());
    }

    @TypeConverter
    public static String integerListToString(List<Integer> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<Integer> stringToIntegerList(String value) {
        // Gson parses the stored JSON array: "[1,2]" gives a list holding 1 and 2.
        return value == null ? null : GSON.fromJson(value, new TypeToken<List<Integer>>() {}.getType());
    }
}
