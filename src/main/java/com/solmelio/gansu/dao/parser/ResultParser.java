/*
 * Wraps the raw body of a static file in a response object. Gson turns the body into plain maps,
 * lists, strings and doubles, and success means only that something was parsed. A null body from a
 * failed fetch and a malformed body both leave data null and the flag false, so callers need a
 * single check. Each method creates its own result object, which is filled and then returned.
 */
package com.solmelio.gansu.dao.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.utils.Logger;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

/**
 * A static JSON file is the payload itself, with no success flag: the parsed JSON becomes data.
 */
public class ResultParser {

    public static VersionUpdateResult parseVersionUpdate(String body) {
        return parse(body, new VersionUpdateResult());
    }

    public static SplashADResult parseSplashAd(String body) {
        return parse(body, new SplashADResult());
    }

    private static <T extends CommonResponse> T parse(String body, T result) {
        try {
            result.data = new Gson().fromJson(body, Object.class);
        } catch (JsonParseException e) {
            Logger.error("ResultParser " + e.getMessage());
        }
        result.set_success(result.data != null);
        return result;
    }
}
