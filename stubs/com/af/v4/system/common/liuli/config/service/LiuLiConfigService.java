package com.af.v4.system.common.liuli.config.service;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the config centre: serves each config from the file
 * {@code <liuli.config.dir>/<configName>.json} (default dir {@code config}).
 */
@Service
public class LiuLiConfigService {

    public JSONObject get(String configName, boolean required) {
        Path file = Path.of(System.getProperty("liuli.config.dir", "config"), configName + ".json");
        if (!Files.exists(file)) {
            if (required) {
                throw new IllegalStateException("配置不存在：" + file);
            }
            return new JSONObject();
        }
        try {
            return new JSONObject(Files.readString(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
