/*
 * Stand-in for the maker's unserved data-access library: what a service implements to take the
 * messages sent down to its devices.
 */
package com.valdanix.das.core;

import com.valdanix.das.msg.IMsg;

public interface InboundMsgProcessor {

    boolean processInboundMsg(IMsg msg, boolean hasThrow);
}
