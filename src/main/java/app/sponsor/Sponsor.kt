/*
 * Describes a sponsor that Gson fills from the JSON fields named in SerializedName, or that
 * fromCursor fills from a database row. Contact details read from the cursor go into the nested
 * Entity. The entity getter creates that Entity on demand, so reads of entity never return null.
 */
package app.sponsor

import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Sponsor {

    @Expose
    @SerializedName("sponsor_id")
    var sponsorId: Int? = null

    @Expose
    @SerializedName("category_id")
    var categoryId: Int? = null

    @Expose
    @SerializedName("category_order")
    var categoryOrder: Int? = null

    @Expose
    @SerializedName("entity_id")
    private var entityId: Int? = null

    @Expose
    @SerializedName("category")
    var category: String? = null

    @Expose
    @SerializedName("sponsor_category")
    var sponsorCategory: SponsorCategory? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("logo_thumbnail")
    var logoThumbnail: String? = null

    @Expose
    @SerializedName("logo_defined_size")
    var logoDefinedSize: String? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null

    @Expose
    @SerializedName("added")
    var added: String? = null

    /**
     * phone and email carry no Expose annotation, so a Gson instance built to exclude unexposed
     * fields ignores them.
     */
    var phone: String? = null

    var email: String? = null

    // Created on first access when not set
    @Expose
    @SerializedName("entity")
    var entity: Entity? = null
        get() {
            field = field ?: Entity()
            return field
        }

    fun fromCursor(cursor: Cursor?): Sponsor {
        if (cursor == null) return this

        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from the
        // query, so the query must select every column named below. The id comes from the
        // sponsor_web_id column.
        sponsorId = cursor.getInt(cursor.getColumnIndexOrThrow("sponsor_web_id"))
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
        categoryOrder =
            cursor.getInt(cursor.getColumnIndexOrThrow("category_order"))
        categoryId =
            cursor.getInt(cursor.getColumnIndexOrThrow("category_id"))
        category = cursor.getString(cursor.getColumnIndexOrThrow("category"))
        // A fresh SponsorCategory is made on each call, and only its image is filled from the row.
        sponsorCategory = SponsorCategory()
        sponsorCategory?.image =
            cursor.getString(cursor.getColumnIndexOrThrow("category_image_url"))
        description = cursor.getString(cursor.getColumnIndexOrThrow("description"))
        logoThumbnail =
            cursor.getString(cursor.getColumnIndexOrThrow("sponsor_logo_thumbnail"))
        logoDefinedSize =
            cursor.getString(cursor.getColumnIndexOrThrow("sponsor_img_url"))

        // Phone and email from the row are stored on the new Entity, not on this object's own
        // phone and email fields.
        entity = Entity()
        entity!!.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("phone")))
        entity!!.website =
            cursor.getString(cursor.getColumnIndexOrThrow("web_site"))
        entity!!.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")))
        return this
    }
}
