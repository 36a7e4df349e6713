/*
 * A thin singleton over fastjson's JSON.parseObject and JSON.parseArray that turns JSON text into
 * objects of a given class. The list variant skips parsing for null or empty text and replaces a
 * null result with an empty ArrayList.
 */
package com.framework.general.plugin.fastjson;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: fastjson 反序列化助手
 */
public class FastJSONHelper {

    private static FastJSONHelper instance;

    private FastJSONHelper() {
    }

    public static synchronized FastJSONHelper getInstance() {
        if (instance == null) {
            instance = new FastJSONHelper();
        }
        return instance;
    }

    /**
     * JSON 文本转对象，空文本返回 null
     */
    public <T> T deserialize(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * JSON 数组文本转列表，从不返回 null：空文本得到空列表
     */
    public <T> List<T> deserializeList(String json, Class<T> clazz) {
        List<T> list = null;
        // Only null and "" skip parsing; text made only of whitespace is still passed to the
        // parser.
        if (json != null && json.length() > 0) {
            list = JSON.parseArray(json, clazz);
        }
        return list == null ? new ArrayList<T>() : list;
    }
}
