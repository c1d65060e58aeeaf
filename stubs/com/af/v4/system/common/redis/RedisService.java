package com.af.v4.system.common.redis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

import org.springframework.stereotype.Service;

/**
 * Stand-in for the Redis lock: one lock per key, held within this JVM.
 */
@Service
public class RedisService {

    private final Map<String, ReentrantLock> locks = new ConcurrentHashMap<>();

    public <T> T syncLock(String key, Supplier<T> action) {
        ReentrantLock lock = locks.computeIfAbsent(key, k -> new ReentrantLock());
        lock.lock();
        try {
            return action.get();
        } finally {
            lock.unlock();
        }
    }
}
