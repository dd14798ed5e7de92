package com.soltebex.wxgeriatric_doctor.healthy.model;

import com.soltebex.txutils.network.model.HttpResult;

/**
 * The reply of one reading's detail; no screen reads its fields yet.
 */
public class DataDetail extends HttpResult {
}
