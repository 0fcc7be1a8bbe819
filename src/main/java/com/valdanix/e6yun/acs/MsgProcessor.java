/*
 * Spring component for the inbound message hook; processInboundMsg ignores the message and the
 * hasThrow flag and always returns false.
 */
package com.valdanix.e6yun.acs;

import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.IMsg;

import org.springframework.stereotype.Component;

@Component
public class MsgProcessor implements InboundMsgProcessor {
    @Override
    public boolean processInboundMsg(IMsg msg, boolean hasThrow) {
        return false;
    }
}
