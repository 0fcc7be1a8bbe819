/*
 * Pins getSign to a known digest of parameters given in unsorted insertion order, including a
 * stale sign entry, so a match shows both that keys are sorted and that sign is left out.
 */
package com.valdanix.e6yun.acs.api.e6.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RequestParamUtilTest {

    @Test
    void signSortsParametersLeavesOutSignAndWrapsThemInTheSecret() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("vehicle", "浙A00001");
        params.put("sign", "old");
        params.put("timestamp", "2026-01-01 00:00:00");
        params.put("appkey", "k");
        params.put("method", "GetTrackDetail");

        // MD5 of "sappkeykmethodGetTrackDetailtimestamp2026-01-01 00:00:00vehicle浙A00001s" in UTF-8
        assertEquals("672D7AFD11DE6EC14027974EE7CB40D0", RequestParamUtil.getSign("s", params));
    }
}
