package com.net.okhttp.callback;

import java.lang.reflect.Type;

/**
 * 把响应文本解析为指定类型
 */
public interface Parser {
    <T> T parse(String result, Type type);
}
