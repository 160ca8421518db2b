// Stand-in for RongCloud IM (not served by Maven here): SDK init options.
package io.rong.imlib.model;

public class InitOption {
    private final boolean enablePush;

    private InitOption(boolean enablePush) {
        this.enablePush = enablePush;
    }

    public static class Builder {
        private boolean enablePush;

        public Builder enablePush(boolean enable) {
            enablePush = enable;
            return this;
        }

        public InitOption build() {
            return new InitOption(enablePush);
        }
    }
}
