/*
 * Calls the E6 API for vehicle track and position queries. Each method builds a parameter map
 * holding the method name, app key, current timestamp and json format, signs it with the app
 * secret through RequestParamUtil and adds the signature. It then posts the form to a base URL
 * from E6Config and parses the JSON reply into TrackDetailResponse, returning its result.
 */
package com.valdanix.e6yun.acs.api.e6.service;

import com.alibaba.fastjson.JSON;
import com.valdanix.common.util.StringUtils;
import com.valdanix.e6yun.acs.api.e6.cfg.E6Config;
import com.valdanix.e6yun.acs.api.e6.dto.TrackDetailResponse;
import com.valdanix.e6yun.acs.api.e6.dto.TrackDetailResult;
import com.valdanix.e6yun.acs.api.e6.http.HttpClient;
import com.valdanix.e6yun.acs.api.e6.util.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * e6API
 */
@Service
public class E6ApiService {

    @Autowired
    private E6Config e6Config;

    /**
     * 查询轨迹，时间范围：startTime~endTime
     * @param carCode 车牌号
     * @param startTime 查询开始时间
     * @param endTime 查询结束时间
     * @return 轨迹结果，无响应时为null
     */
    public TrackDetailResult getTrackDetail(String carCode, String startTime, String endTime) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("method", "GetTrackDetail");
        params.put("appkey", e6Config.getAppKey());
        params.put("timestamp", RequestParamUtil.getNowTime());
        params.put("format", "json");
        params.put("vehicle", carCode);
        params.put("btime", startTime);
        params.put("etime", endTime);
        params.put("isoffsetlonlat", "0");
        params.put("isplacename", "0");

        // The signature is computed before "sign" is added, so it covers every other parameter; a
        // parameter put into the map after this line would be sent unsigned.
        String sign = RequestParamUtil.getSign(e6Config.getAppSecret(), params);
        params.put("sign", sign);

        String resp = HttpClient.post(e6Config.getReportBaseUrl(), params);
        // A null reply from post gives a null parse result, and the method then returns null
        // instead of throwing.
        TrackDetailResponse response = JSON.parseObject(resp, TrackDetailResponse.class);
        if (response == null) {
            return null;
        }

        return response.getResult();
    }

    /**
     * 获取全部车辆的位置信息
     * @return 查询结果，无响应时为null
     */
    public TrackDetailResult getVehcileInfo(String sessionId) throws Exception {
        // "-1" is sent as the vehicle value in place of a single plate.
        String vehicle = "-1";

        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "GetVehcileInfo");
        params.put("appkey", e6Config.getAppKey());
        params.put("timestamp", RequestParamUtil.getNowTime());
        params.put("format", "json");
        params.put("vehicle", vehicle);
        // A null or blank session id is sent as an empty string, so the parameter is always
        // present and is covered by the signature.
        params.put("sessionid", StringUtils.isBlank(sessionId) ? "" : sessionId);

        String sign = RequestParamUtil.getSign(e6Config.getAppSecret(), params);
        params.put("sign", sign);

        // Position queries go to the motion URL, while getTrackDetail posts to the report URL.
        String resp = HttpClient.post(e6Config.getMotionBaseUrl(), params);
        TrackDetailResponse response = JSON.parseObject(resp, TrackDetailResponse.class);
        if (response == null) {
            return null;
        }

        return response.getResult();
    }
}
