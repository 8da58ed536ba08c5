/*
 * A process-wide singleton that holds one mutable map. Each CommonParams copies the map when it is
 * constructed, so later changes reach only params objects created afterwards.
 */
package com.solmelio.gansu.dao.config;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide settings: the common request fields, filled by the app, that every CommonParams starts from.
 */
public class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    private final Map<String, String> commonParams = new HashMap<>();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getCommonParams() {
        return commonParams;
    }
}
