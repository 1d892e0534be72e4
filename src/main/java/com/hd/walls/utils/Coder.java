package com.hd.walls.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The server sends each response body as Base64 of its UTF-8 JSON text.
 */
public final class Coder {

    private Coder() {
    }

    /**
     * Returns the JSON text of a response body. Line breaks in the body are ignored.
     */
    public static String decode(String body) {
        return new String(Base64.decode(body, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
