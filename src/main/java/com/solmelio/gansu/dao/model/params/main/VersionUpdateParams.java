/*
 * Holds only the version file's address. Unlike CommonParams, it carries no field map.
 */
package com.solmelio.gansu.dao.model.params.main;

public class VersionUpdateParams {

    private String jsonUrl;

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }
}
