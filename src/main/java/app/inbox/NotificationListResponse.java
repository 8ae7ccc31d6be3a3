/*
 * Maps a notification list reply from JSON with Gson. The reply holds a success flag, a message, a
 * from_date string and a list of NotificationItem records. Each item carries ids, title, body, a
 * sent count and timestamps kept as strings. Only two getters replace a missing value with a
 * default: getResponse and NotificationItem.getId. Every other getter returns null when its key
 * was absent.
 */
package app.inbox;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

public final class NotificationListResponse {
   @Expose
   @SerializedName("response")
   @Nullable
   private Boolean response;
   @Expose
   @SerializedName("message")
   @Nullable
   private String message;
   @Expose
   @SerializedName("from_date")
   @Nullable
   private String fromDate;
   /**
    * Stays null when the JSON has no "notifications" key, so callers must null-check before
    * iterating. The setter stores the given list reference as is.
    */
   @Expose
   @SerializedName("notifications")
   @Nullable
   private List<NotificationItem> notifications;

   @Nullable
   public final String getFromDate() {
      return this.fromDate;
   }

   public final void setResponse(@Nullable Boolean response) {
      this.response = response;
   }

   public final void setFromDate(@Nullable String fromDate) {
      this.fromDate = fromDate;
   }

   public final void setNotifications(@Nullable List<NotificationItem> notifications) {
      this.notifications = notifications;
   }

   @Nullable
   public final String getMessage() {
      return this.message;
   }

   public final void setMessage(@Nullable String message) {
      this.message = message;
   }

   @Nullable
   public final List<NotificationItem> getNotifications() {
      return this.notifications;
   }

   @Nullable
   public final Boolean getResponse() {
      return this.response != null?this.response:Boolean.valueOf(false);
   }

   /**
    * Static nested class, so Gson can create items without an enclosing NotificationListResponse
    * instance.
    */
   public static final class NotificationItem {
      @Expose
      @SerializedName("id")
      @Nullable
      private Integer id;
      @Expose
      @SerializedName("title")
      @Nullable
      private String title;
      @Expose
      @SerializedName("body")
      @Nullable
      private String body;
      @Expose
      @SerializedName("registration_type")
      @Nullable
      private Integer registrationType;
      @Expose
      @SerializedName("event_id")
      @Nullable
      private Integer eventId;
      @Expose
      @SerializedName("edition_id")
      @Nullable
      private Integer editionId;
      @Expose
      @SerializedName("sent_count")
      @Nullable
      private Integer sentCount;
      /**
       * updatedAt and createdAt stay unparsed strings, and any date handling is left to the
       * caller.
       */
      @Expose
      @SerializedName("updated_at")
      @Nullable
      private String updatedAt;
      @Expose
      @SerializedName("created_at")
      @Nullable
      private String createdAt;

      @Nullable
      public final String getBody() {
         return this.body;
      }

      public final void setEditionId(@Nullable Integer editionId) {
         this.editionId = editionId;
      }

      public final void setBody(@Nullable String body) {
         this.body = body;
      }

      @Nullable
      public final String getCreatedAt() {
         return this.createdAt;
      }

      public final void setEventId(@Nullable Integer eventId) {
         this.eventId = eventId;
      }

      public final void setCreatedAt(@Nullable String createdAt) {
         this.createdAt = createdAt;
      }

      @Nullable
      public final Integer getEditionId() {
         return this.editionId;
      }

      public final void setId(@Nullable Integer id) {
         this.id = id;
      }

      public final void setTitle(@Nullable String title) {
         this.title = title;
      }

      @Nullable
      public final Integer getEventId() {
         return this.eventId;
      }

      public final void setRegistrationType(@Nullable Integer registrationType) {
         this.registrationType = registrationType;
      }

      public final void setUpdatedAt(@Nullable String updatedAt) {
         this.updatedAt = updatedAt;
      }

      /**
       * A missing id is reported as 0, so an item with no "id" key and one with "id": 0 look the
       * same to callers, and the result is never null.
       */
      @Nullable
      public final Integer getId() {
         return this.id != null?this.id:Integer.valueOf(0);
      }

      public final void setSentCount(@Nullable Integer sentCount) {
         this.sentCount = sentCount;
      }

      @Nullable
      public final Integer getRegistrationType() {
         return this.registrationType;
      }

      @Nullable
      public final Integer getSentCount() {
         return this.sentCount;
      }

      @Nullable
      public final String getTitle() {
         return this.title;
      }

      @Nullable
      public final String getUpdatedAt() {
         return this.updatedAt;
      }
   }
}
