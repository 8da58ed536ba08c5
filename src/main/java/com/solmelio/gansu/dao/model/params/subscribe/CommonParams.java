/*
 * Every instance owns its own copy of the map, so put changes only this request. getMap returns
 * that live map, not a snapshot.
 */
package com.solmelio.gansu.dao.model.params.subscribe;

import com.solmelio.gansu.dao.config.AppSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * A request's fields, starting as a copy of AppSettings' common fields.
 */
public class CommonParams {

    private final Map<String, String> map = new HashMap<>(AppSettings.getInstance().getCommonParams());

    public void put(String key, String value) {
        map.put(key, value);
    }

    public Map<String, String> getMap() {
        return map;
    }
}
