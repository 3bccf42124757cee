/*
 * Plain data holder pairing a URL string with a raw HashMap of headers.
 */
package com.tuya.loguploader.upload.bean;

import java.util.HashMap;

public final class StorageSign2 {
    public HashMap headers;
    public String url;
}
