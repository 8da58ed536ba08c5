/*
 * Adds nothing to the envelope. The config payload stays in the untyped data field.
 */
package com.solmelio.gansu.dao.model.response.config;

import com.solmelio.gansu.common.base.CommonResponse;

public class AppConfigBean extends CommonResponse {
}
