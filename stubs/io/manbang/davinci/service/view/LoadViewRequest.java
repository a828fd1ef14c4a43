// Stand-in for DaVinci's load request: module, template, parameter JSON, size and listeners.
package io.manbang.davinci.service.view;

import java.util.ArrayList;
import java.util.List;

public class LoadViewRequest {
    /** A size that is not given: the template takes its own. */
    public static final int SIZE_UNSPECIFIED = -3;

    final String module;
    final String template;
    final String parameter;
    final int width;
    final int height;
    final List<DaVinciLoadListener> listeners;

    private LoadViewRequest(Builder builder) {
        module = builder.module;
        template = builder.template;
        parameter = builder.parameter;
        width = builder.width;
        height = builder.height;
        listeners = new ArrayList<>(builder.listeners);
    }

    public static class Builder {
        private String module;
        private String template;
        private String parameter;
        private int width = SIZE_UNSPECIFIED;
        private int height = SIZE_UNSPECIFIED;
        private final List<DaVinciLoadListener> listeners = new ArrayList<>();

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public Builder setTemplate(String template) {
            this.template = template;
            return this;
        }

        public Builder setParameter(String parameter) {
            this.parameter = parameter;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder addLoadListener(DaVinciLoadListener listener) {
            listeners.add(listener);
            return this;
        }

        public LoadViewRequest build() {
            return new LoadViewRequest(this);
        }
    }
}
