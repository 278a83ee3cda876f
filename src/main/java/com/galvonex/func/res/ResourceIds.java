package com.galvonex.func.res;

import com.mlfjnp.yzj.R;

/**
 * The resource ids of the image crop screen, under names grouped like R's.
 */
public final class ResourceIds {

    public static final class layout {
        public static final int image_crop_activity = R.layout.image_crop_activity;
    }

    public static final class id {
        public static final int ucrop = R.id.ucrop;
    }

    public static final class color {
        public static final int black = R.color.black;
    }
}
