package com.net.callback;

/**
 * ListCallback/ObjectCallback 的解析目标
 */
public class ResultData {
}
