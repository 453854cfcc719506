package com.dravovan.miaokong.model;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide holder for objects handed from one screen to another without an Intent, by key
 * (ActorAddAlbumActivity reads the chosen VideoInfo under "data").
 */
public class Singleton {
    private static Singleton instance;
    private Map<String, Object> values = new HashMap<>();

    private Singleton() {
    }

    public static synchronized Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }
}
