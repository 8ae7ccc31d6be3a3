/*
 * Maps a device registration request to and from JSON with Gson, using a snake_case key for each
 * field. Every field is marked @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation
 * still reads and writes all of them. Callers fill the object through the setters before it is
 * serialised. Getters return the stored values unchanged, with no checks and no defaults.
 */
package app.inbox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

public final class DeviceRegistrationRequest {
   @Expose
   @SerializedName("token")
   @Nullable
   private String token;
   /**
    * registrationId and registrationCategoryId are primitive ints, so if they are never set they
    * serialise as 0. The nullable fields are different: when left null they are omitted, because
    * Gson skips nulls unless serializeNulls is enabled.
    */
   @Expose
   @SerializedName("registration_id")
   private int registrationId;
   @Expose
   @SerializedName("registration_category_id")
   private int registrationCategoryId;
   @Expose
   @SerializedName("device_id")
   @Nullable
   private String deviceId;
   @Expose
   @SerializedName("device_type")
   @Nullable
   private String deviceType;
   @Expose
   @SerializedName("fcm_token")
   @Nullable
   private String fcmToken;
   /**
    * eventId and editionId are Integer rather than int, so "not set" (null, key left out) stays
    * distinct from an explicit 0.
    */
   @Expose
   @SerializedName("event_id")
   @Nullable
   private Integer eventId;
   @Expose
   @SerializedName("edition_id")
   @Nullable
   private Integer editionId;
   /**
    * message and status are settable and readable like the other fields. Nothing in this class
    * treats them differently when they are serialised.
    */
   @Expose
   @SerializedName("message")
   @Nullable
   private String message;
   @Expose
   @SerializedName("status")
   @Nullable
   private Integer status;

   @Nullable
   public final String getDeviceId() {
      return this.deviceId;
   }

   public final void setRegistrationId(int registrationId) {
      this.registrationId = registrationId;
   }

   public final void setEditionId(@Nullable Integer editionId) {
      this.editionId = editionId;
   }

   public final void setDeviceId(@Nullable String deviceId) {
      this.deviceId = deviceId;
   }

   @Nullable
   public final String getDeviceType() {
      return this.deviceType;
   }

   public final void setRegistrationCategoryId(int registrationCategoryId) {
      this.registrationCategoryId = registrationCategoryId;
   }

   public final void setEventId(@Nullable Integer eventId) {
      this.eventId = eventId;
   }

   public final void setDeviceType(@Nullable String deviceType) {
      this.deviceType = deviceType;
   }

   @Nullable
   public final Integer getEditionId() {
      return this.editionId;
   }

   public final void setStatus(@Nullable Integer status) {
      this.status = status;
   }

   public final void setFcmToken(@Nullable String fcmToken) {
      this.fcmToken = fcmToken;
   }

   @Nullable
   public final Integer getEventId() {
      return this.eventId;
   }

   public final void setMessage(@Nullable String message) {
      this.message = message;
   }

   @Nullable
   public final String getFcmToken() {
      return this.fcmToken;
   }

   public final void setToken(@Nullable String token) {
      this.token = token;
   }

   @Nullable
   public final String getMessage() {
      return this.message;
   }

   public final int getRegistrationId() {
      return this.registrationId;
   }

   public final int getRegistrationCategoryId() {
      return this.registrationCategoryId;
   }

   @Nullable
   public final Integer getStatus() {
      return this.status;
   }

   @Nullable
   public final String getToken() {
      return this.token;
   }
}
