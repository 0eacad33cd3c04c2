/*
 * Receives an upload outcome as a success flag and a URL string.
 */
package com.obvivia;

public interface UploadCallback {
    void onResult(boolean success, String url);
}
