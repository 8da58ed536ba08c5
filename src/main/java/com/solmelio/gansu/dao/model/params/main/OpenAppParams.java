/*
 * Adds nothing to CommonParams. Its map holds the common fields plus whatever the caller puts in.
 */
package com.solmelio.gansu.dao.model.params.main;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class OpenAppParams extends CommonParams {
}
