package com.bumptech.glide.a.a;

import com.bumptech.glide.annotation.compiler.Index;

/**
 * The module is named by string, so renaming that class needs this updated.
 */
@Index(modules = {"com.dalnobex.event.helper.glide.TlsGlideModule"})
public class a_2
{
}
