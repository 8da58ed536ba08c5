/*
 * jsonPath is held apart from the inherited field map, so setting it never adds anything to
 * getMap.
 */
package com.solmelio.gansu.dao.model.params.main;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

/**
 * A blank jsonPath asks the config API; otherwise the static channel JSON at jsonPath is read.
 */
public class ChannelListParams extends CommonParams {

    private String jsonPath;

    public String getJsonPath() {
        return jsonPath;
    }

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }
}
