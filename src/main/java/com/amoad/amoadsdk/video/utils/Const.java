/*
 * Groups three string keys as public static constants so that other code can refer to them by
 * name.
 */
package com.amoad.amoadsdk.video.utils;

public class Const {
    public static final String MEDIA_APP_KEY = "YOUR_MEDIA_APP_KEY";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String TRIGGER_KEY = "YOUR_TRIGGER_KEY";
}
