/*
 * Maps the reply to a registration call from JSON with Gson. It holds a primitive success flag, a
 * message, and a nested RegisteredUser record describing the stored registration. RegisteredUser
 * has no setters and only four getters, for created_at, fcm_token, id and updated_at. Its other
 * fields, such as device_id, are filled by Gson's reflection but cannot be read through this
 * class.
 */
package app.inbox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

public final class RegistrationResult {
   @Expose
   @SerializedName("message")
   @Nullable
   private String message;
   @Expose
   @SerializedName("notification_user")
   @Nullable
   private RegisteredUser notificationUser;
   /**
    * A primitive boolean, so a reply without a "response" key reads as false rather than null.
    */
   @Expose
   @SerializedName("response")
   private boolean response;

   @Nullable
   public final String getMessage() {
      return this.message;
   }

   public final void setNotificationUser(@Nullable RegisteredUser notificationUser) {
      this.notificationUser = notificationUser;
   }

   public final void setMessage(@Nullable String message) {
      this.message = message;
   }

   public final void setResponse(boolean response) {
      this.response = response;
   }

   @Nullable
   public final RegisteredUser getNotificationUser() {
      return this.notificationUser;
   }

   public final boolean getResponse() {
      return this.response;
   }

   public static final class RegisteredUser {
      @SerializedName("updated_at")
      @Expose
      @Nullable
      private String updatedAt;
      @SerializedName("created_at")
      @Expose
      @Nullable
      private String createdAt;
      @SerializedName("edition_id")
      @Expose
      private Integer editionId;
      @SerializedName("event_id")
      @Expose
      private Integer eventId;
      @SerializedName("fcm_token")
      @Expose
      @Nullable
      private String fcmToken;
      @SerializedName("device_id")
      @Expose
      private String deviceId;
      @SerializedName("device_type")
      @Expose
      private String deviceType;
      @SerializedName("registration_id")
      @Expose
      private Integer registrationId;
      @SerializedName("registration_type")
      @Expose
      private Integer registrationType;
      @SerializedName("id")
      @Expose
      @Nullable
      private Integer id;

      @Nullable
      public final String getCreatedAt() {
         return this.createdAt;
      }

      @Nullable
      public final String getFcmToken() {
         return this.fcmToken;
      }

      @Nullable
      public final Integer getId() {
         return this.id;
      }

      @Nullable
      public final String getUpdatedAt() {
         return this.updatedAt;
      }
   }
}
