package com.valdanix.e6yun.acs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.StringRedisTemplate;

@SpringBootTest(properties = "spring.lifecycle.timeout-per-shutdown-phase=1s")
class E6YunAcsApplicationTests {

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Test
    void contextStartsAgainstRedis() {
        assertEquals("PONG", redisTemplate.execute(RedisConnection::ping));
    }
}
