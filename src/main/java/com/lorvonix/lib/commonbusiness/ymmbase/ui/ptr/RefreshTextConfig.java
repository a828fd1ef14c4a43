/*
 * Holds the four header texts (pull prompt, refreshing, complete and release prompt), which the
 * header reads on each state change. Instances built through Builder.build have every empty text
 * replaced by a built-in default, so their getters never return null or an empty string. The
 * public constructor copies the builder's fields unchanged, so calling it directly skips those
 * defaults.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr;

import android.text.TextUtils;

public class RefreshTextConfig {

    private String refreshPrepareText;
    private String refreshBeginText;
    private String refreshCompleteText;
    private String releaseToRefreshText;

    public RefreshTextConfig(Builder builder) {
        this.refreshPrepareText = builder.refreshPrepareText;
        this.refreshBeginText = builder.refreshBeginText;
        this.refreshCompleteText = builder.refreshCompleteText;
        this.releaseToRefreshText = builder.releaseToRefreshText;
    }

    public String getRefreshPrepareText() {
        return refreshPrepareText;
    }

    public String getRefreshBeginText() {
        return refreshBeginText;
    }

    public String getRefreshCompleteText() {
        return refreshCompleteText;
    }

    public String getReleaseToRefreshText() {
        return releaseToRefreshText;
    }

    /**
     * Each setter overwrites the previous value for its text and returns the same builder, so
     * calls can be chained.
     */
    public final static class Builder {
        private String refreshPrepareText;
        private String refreshBeginText;
        private String refreshCompleteText;
        private String releaseToRefreshText;

        /**
         * Fallback texts that build uses for any text left null or empty.
         */
        private static final String DEFAULT_REFRESH_PREPARE_TEXT = "下拉更新";
        private static final String DEFAULT_REFRESH_BEGIN_TEXT = "更新中...";
        private static final String DEFAULT_REFRESH_COMPLETE_TEXT = "更新完成";
        private static final String DEFAULT_RELEASE_TO_REFRESH_TEXT = "松开更新";

        public Builder() {
        }

        public Builder setRefreshPrepareText(String refreshPrepareText) {
            this.refreshPrepareText = refreshPrepareText;
            return this;
        }

        public Builder setRefreshBeginText(String refreshBeginText) {
            this.refreshBeginText = refreshBeginText;
            return this;
        }

        public Builder setRefreshCompleteText(String refreshCompleteText) {
            this.refreshCompleteText = refreshCompleteText;
            return this;
        }

        public Builder setReleaseToRefreshText(String releaseToRefreshText) {
            this.releaseToRefreshText = releaseToRefreshText;
            return this;
        }

        /**
         * TextUtils.isEmpty treats both null and "" as missing. The defaults are written into the
         * builder's own fields, so a builder reused after build keeps them instead of null, while
         * a later setter still overrides them.
         */
        public RefreshTextConfig build() {
            if (TextUtils.isEmpty(refreshPrepareText)) {
                refreshPrepareText = DEFAULT_REFRESH_PREPARE_TEXT;
            }

            if (TextUtils.isEmpty(refreshBeginText)) {
                refreshBeginText = DEFAULT_REFRESH_BEGIN_TEXT;
            }

            if (TextUtils.isEmpty(refreshCompleteText)) {
                refreshCompleteText = DEFAULT_REFRESH_COMPLETE_TEXT;
            }

            if (TextUtils.isEmpty(releaseToRefreshText)) {
                releaseToRefreshText = DEFAULT_RELEASE_TO_REFRESH_TEXT;
            }

            return new RefreshTextConfig(this);
        }
    }
}
