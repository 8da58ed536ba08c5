/*
 * Adds nothing to CommonParams. Its map holds the common fields plus any added ones.
 */
package com.solmelio.gansu.dao.model.params.user;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class IntegralRuleParams extends CommonParams {
}
