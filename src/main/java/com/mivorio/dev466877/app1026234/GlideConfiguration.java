package com.mivorio.dev466877.app1026234;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    @Override
    public final void a(f_2 glideBuilder) {
        // Prefer full 32-bit ARGB decoding over lower-depth bitmap formats.
        glideBuilder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
