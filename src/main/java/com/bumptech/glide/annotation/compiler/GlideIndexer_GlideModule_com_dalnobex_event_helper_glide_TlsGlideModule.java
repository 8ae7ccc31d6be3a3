/*
 * Registers one Glide module class name through an Index annotation.
 */
package com.bumptech.glide.annotation.compiler;

@Index(modules = {"com.dalnobex.event.helper.glide.TlsGlideModule"})
public class GlideIndexer_GlideModule_com_dalnobex_event_helper_glide_TlsGlideModule
{
}
