/*
 * Stand-in for the maker's unserved util library: the central cache, a store of string hashes.
 */
package com.valdanix.util.redis;

import java.util.Map;

public interface ICentralCacheService {

    /**
     * @return every field of the hash under key, empty when the key is absent
     */
    Map<String, String> getAll(String key);

    void updateMapField(String key, String field, String value);
}
