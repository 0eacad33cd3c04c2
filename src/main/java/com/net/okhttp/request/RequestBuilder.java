/*
 * Adds nothing, so HttpClient2's entry points return this type with the inherited builder
 * behavior.
 */
package com.net.okhttp.request;

/**
 * HttpClient2 各入口返回的构造器（与 builder.RequestBuilder 相同）
 */
public class RequestBuilder extends com.net.okhttp.builder.RequestBuilder {

    public RequestBuilder(boolean post) {
        super(post);
    }
}
