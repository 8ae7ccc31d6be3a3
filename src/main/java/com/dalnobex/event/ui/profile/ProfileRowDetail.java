/*
 * Holds one profile row's id, master id, name and hint, and carries them across a Parcel. The
 * Parcel constructor reads the fields in the same order that writeToParcel writes them: row id,
 * master id, name, hint. Any change to one must be made in the other, or the values will land in
 * the wrong fields.
 */
package com.dalnobex.event.ui.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileRowDetail implements Parcelable {

   /**
    * Android looks up this static CREATOR field to rebuild instances, and arrays of them, from a
    * Parcel.
    */
   public static final Parcelable.Creator<ProfileRowDetail> CREATOR = new Parcelable.Creator<ProfileRowDetail>() {
      @Override
      public ProfileRowDetail createFromParcel(Parcel in) {
         return new ProfileRowDetail(in);
      }

      @Override
      public ProfileRowDetail[] newArray(int size) {
         return new ProfileRowDetail[size];
      }
   };

   private int rowId;
   private int masterId;
   private String name;
   private String hint;

   public ProfileRowDetail(int rowId, int masterId, String name, String hint) {
      this.rowId = rowId;
      this.masterId = masterId;
      this.name = name;
      this.hint = hint;
   }

   /**
    * With this constructor masterId stays at its default of 0, and that 0 is written to the
    * parcel.
    */
   public ProfileRowDetail(int rowId, String name, String hint) {
      this.rowId = rowId;
      this.name = name;
      this.hint = hint;
   }

   protected ProfileRowDetail(Parcel in) {
      this.rowId = in.readInt();
      this.masterId = in.readInt();
      this.name = in.readString();
      this.hint = in.readString();
   }

   @Override
   public int describeContents() {
      // Returning 0 declares that the parcel holds no special objects such as file descriptors.
      return 0;
   }

   public String getHint() {
      return this.hint;
   }

   public int getMasterId() {
      return this.masterId;
   }

   public String getName() {
      return this.name;
   }

   public int getRowId() {
      return this.rowId;
   }

   public void setHint(String hint) {
      this.hint = hint;
   }

   public void setMasterId(int masterId) {
      this.masterId = masterId;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setRowId(int rowId) {
      this.rowId = rowId;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.rowId);
      dest.writeInt(this.masterId);
      dest.writeString(this.name);
      dest.writeString(this.hint);
   }

}
