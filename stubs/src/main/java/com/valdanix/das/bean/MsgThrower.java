/*
 * Stand-in for the maker's unserved data-access library: the sender to the data-access queue,
 * which here is a Redis list.
 */
package com.valdanix.das.bean;

import com.valdanix.das.msg.IMsg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class MsgThrower {

    /**
     * The Redis list that stands for the queue; each element is one message's JSON.
     */
    public static final String QUEUE_KEY = "das:msg:queue";

    @Autowired
    private StringRedisTemplate redisTemplate;

    public void sendToQueue(IMsg msg) {
        redisTemplate.opsForList().rightPush(QUEUE_KEY, msg.toString());
    }
}
