/*
 * Static settings read by the OSS helpers; endpoint falls back to a fixed default when the system
 * property is absent.
 */
package com.obvivia;

/**
 * OSS 配置；endpoint 可由系统属性 oss.endpoint 指定.
 */
public class OssConfig {

    public static String accessKeyId = "LTAI_app_key_id";
    public static String accessKeySecret = "app_key_secret";
    public static String endpoint = System.getProperty("oss.endpoint", "http://oss-cn-hangzhou.aliyuncs.com");
    public static String bucketName = "yzgx-img";
}
