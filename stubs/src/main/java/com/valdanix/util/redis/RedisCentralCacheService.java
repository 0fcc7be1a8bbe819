/*
 * Stand-in for the maker's unserved util library: the central cache on Redis hashes.
 */
package com.valdanix.util.redis;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class RedisCentralCacheService implements ICentralCacheService {

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Override
    public Map<String, String> getAll(String key) {
        return redisTemplate.<String, String>opsForHash().entries(key);
    }

    @Override
    public void updateMapField(String key, String field, String value) {
        redisTemplate.opsForHash().put(key, field, value);
    }
}
