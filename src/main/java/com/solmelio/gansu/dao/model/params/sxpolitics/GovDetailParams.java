/*
 * Holds an id both as a property and in the inherited map, so getId and getMap agree after setId.
 */
package com.solmelio.gansu.dao.model.params.sxpolitics;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class GovDetailParams extends CommonParams {

    private String id;

    public String getId() {
        return id;
    }

    // The detail lookup sends the map alone, so the id goes into it too.
    public void setId(String id) {
        this.id = id;
        put("id", id);
    }
}
