/*
 * Collects photo-picker options in a Builder and starts PickPhotosActivity with them as Intent
 * extras under the EXTRA_ keys. The Builder's defaults are single pick, at most 1 image, span
 * count 3, flag 0 and toolbar color 0. build() must run on a live Activity because it calls
 * startActivity at once.
 */
package com.NorsaVex.crosswall.photo.pick;

import android.app.Activity;
import android.content.Intent;

/**
 * Options of the in-app photo picker; build() opens it. flag tells where the picked paths go
 * (3: the chat's queue of images to send, see PickPhotosActivity).
 */
public class PickConfig {

    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;
    public static final String EXTRA_PICK_MODE = "pick_mode";
    public static final String EXTRA_MAX_SIZE = "max_size";
    public static final String EXTRA_SPAN_COUNT = "span_count";
    public static final String EXTRA_FLAG = "flag";
    public static final String EXTRA_TOOLBAR_COLOR = "toolbar_color";

    public static class Builder {
        private final Activity activity;
        /**
         * Unset options keep these values; flag starts at 0, so a picker built without flag(...)
         * never takes PickPhotosActivity's flag-3 path.
         */
        private int pickMode = MODE_SINGLE_PICK, maxPickSize = 1, spanCount = 3, flag, toolbarColor;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder pickMode(int pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        public Builder maxPickSize(int maxPickSize) {
            this.maxPickSize = maxPickSize;
            return this;
        }

        public Builder spanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public Builder flag(int flag) {
            this.flag = flag;
            return this;
        }

        public Builder toolbarColor(int toolbarColor) {
            this.toolbarColor = toolbarColor;
            return this;
        }

        /** Opens the picker. */
        public PickConfig build() {
            Intent intent = new Intent(activity, PickPhotosActivity.class);
            intent.putExtra(EXTRA_PICK_MODE, pickMode);
            intent.putExtra(EXTRA_MAX_SIZE, maxPickSize);
            intent.putExtra(EXTRA_SPAN_COUNT, spanCount);
            intent.putExtra(EXTRA_FLAG, flag);
            intent.putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor);
            activity.startActivity(intent);
            // The returned PickConfig holds no state; the options travel only in the Intent.
            return new PickConfig();
        }
    }
}
