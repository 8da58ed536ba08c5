/*
 * Adds a top-level id that Gson reads directly. A failed call leaves it null.
 */
package com.solmelio.gansu.dao.model.response.main;

import com.solmelio.gansu.common.base.CommonResponse;

public class RequestSiteInfoResult extends CommonResponse {

    private String id;

    public String getId() {
        return id;
    }
}
