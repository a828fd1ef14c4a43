/*
 * Factory for the two log builders. MonitorLogBuilder works like CommonLogBuilder but records a
 * model, a scenario and a level under the monitor tag.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder.CommonLogBuilder;
import com.lorvonix.lib.log.statistics.Ymmlog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Telemetry logs. Each builder collects its fields and writes one line to the log on enqueue.
 */
public class YmmLogger {

    public static CommonLogBuilder commonLog() {
        return new CommonLogBuilder();
    }

    public static MonitorLogBuilder monitorLog() {
        return new MonitorLogBuilder();
    }

    public static class MonitorLogBuilder {
        private String model;
        private String scenario;
        /**
         * The level is error unless info() is called, and nothing sets it back to error.
         */
        private String level = "error";
        private final Map<String, Object> params = new LinkedHashMap<>();

        public MonitorLogBuilder model(String model) {
            this.model = model;
            return this;
        }

        public MonitorLogBuilder scenario(String scenario) {
            this.scenario = scenario;
            return this;
        }

        public MonitorLogBuilder info() {
            this.level = "info";
            return this;
        }

        public MonitorLogBuilder param(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public void enqueue() {
            // For example, info().model("pay").scenario("init").param("code", 2) writes info
            // model=pay scenario=init {code=2}. Unset fields print as null.
            Ymmlog.i("monitor", level + " model=" + model + " scenario=" + scenario + " " + params);
        }
    }
}
