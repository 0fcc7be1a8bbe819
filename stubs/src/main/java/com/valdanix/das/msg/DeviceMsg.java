/*
 * Stand-in for the maker's unserved data-access library: a message from a device to the cloud.
 */
package com.valdanix.das.msg;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.valdanix.common.protocol.BusinessDataEnum;

import java.util.Map;

public class DeviceMsg implements IMsg {

    /**
     * Writes the private fields, which have no getters.
     */
    private static final SerializeConfig FIELDS = new SerializeConfig(true);

    private String msgCode;

    private String sourceDeviceType;

    private String sourceDeviceCode;

    private long occurTime;

    private Map<String, Object> params;

    private BusinessDataEnum tag;

    public static DeviceMsg newMsgToCloud(String msgCode) {
        DeviceMsg msg = new DeviceMsg();
        msg.msgCode = msgCode;
        return msg;
    }

    public void setSourceDevice(String deviceType, String deviceCode) {
        this.sourceDeviceType = deviceType;
        this.sourceDeviceCode = deviceCode;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setTag(BusinessDataEnum tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this, FIELDS);
    }
}
