/*
 * Parses a JSON string into the given reflective Type with fastjson, so parameterized types keep
 * their type arguments.
 */
package com.net.callback;

import com.alibaba.fastjson.JSON;
import com.net.okhttp.callback.Parser;

import java.lang.reflect.Type;

public class FastJsonParser implements Parser {
    @Override
    public <T> T parse(String result, Type type) {
        return JSON.parseObject(result, type);
    }
}
