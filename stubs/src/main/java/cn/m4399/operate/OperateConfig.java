// Stands in for the 4399 game-box SDK (sign-in and billing); not the real SDK.
package cn.m4399.operate;

import android.content.Context;

/** The stand-in shows no box UI, so it keeps none of these settings. */
public class OperateConfig {
    public enum PopLogoStyle {POPLOGOSTYLE_ONE, POPLOGOSTYLE_TWO, POPLOGOSTYLE_THREE, POPLOGOSTYLE_FOUR}

    public enum PopWinPosition {POS_LEFT, POS_TOP, POS_RIGHT, POS_BOTTOM}

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle popLogoStyle) {
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition popWinPosition) {
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            return this;
        }

        public Builder setGameKey(String gameKey) {
            return this;
        }

        public Builder setSMEnable(boolean smEnable) {
            return this;
        }

        public Builder compatNotch(boolean compatNotch) {
            return this;
        }

        public OperateConfig build() {
            return new OperateConfig();
        }
    }
}
