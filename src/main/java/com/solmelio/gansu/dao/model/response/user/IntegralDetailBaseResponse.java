/*
 * Adds no fields. The payload is reached through the inherited data field.
 */
package com.solmelio.gansu.dao.model.response.user;

import com.solmelio.gansu.common.base.CommonResponse;

public class IntegralDetailBaseResponse extends CommonResponse {
}
