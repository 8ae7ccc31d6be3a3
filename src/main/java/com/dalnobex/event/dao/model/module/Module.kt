/*
 * Gson model of one module with a name, a type and a numeric status, each of which may be null.
 */
package com.dalnobex.event.dao.model.module

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Module
{
    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null
}
