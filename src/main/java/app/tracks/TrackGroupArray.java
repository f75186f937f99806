/*
 * Holds an ordered list of s1.l1_2 track groups with value equality and a lazily cached hash. The
 * constructor copies the varargs into the list and checks every pair for duplicates. Lookups go by
 * index or by equality.
 */
package app.tracks;

import fa.z1_2;

public final class TrackGroupArray {
   /**
    * Built with no groups, so its length is 0.
    */
   public static final TrackGroupArray EMPTY = new TrackGroupArray();
   public static final String FIELD_TRACK_GROUPS;
   public int hashCodeValue;
   public final int length;
   public final z1_2 trackGroups;

   static {
      int sdkInt = v1.m0.a;
      // Integer.toString(0, 36) yields "0".
      FIELD_TRACK_GROUPS = Integer.toString(0, 36);
   }

   public TrackGroupArray(s1.l1_2... groups) {
      this.trackGroups = fa.n0_2.s(groups);
      this.length = groups.length;
      int next;
      // Compares each group with every later one. A duplicate is passed to v1.b_2.d wrapped in an
      // IllegalArgumentException rather than thrown here.
      for (int first = 0; first < this.trackGroups.x; first = next) {
         int second;
         next = second = first + 1;
         for (; second < this.trackGroups.x; second++) {
            if (((s1.l1_2) this.trackGroups.get(first)).equals(this.trackGroups.get(second))) {
               v1.b_2.d("TrackGroupArray", "",
                     new IllegalArgumentException("Multiple identical TrackGroups added to one TrackGroupArray."));
            }
         }
      }
   }

   public final s1.l1_2 getTrackGroup(int index) {
      return (s1.l1_2) this.trackGroups.get(index);
   }

   public final int indexOf(s1.l1_2 trackGroup) {
      int index = this.trackGroups.indexOf(trackGroup);
      if (index >= 0) {
         return index;
      }
      // Returns -1 when no group equals trackGroup.
      return -1;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other != null) {
            Class type = other.getClass();
            // An exact class match is required, so the cast below cannot fail.
            if (TrackGroupArray.class == type) {
               TrackGroupArray array = (TrackGroupArray) other;
               if (this.length == array.length && this.trackGroups.equals(array.trackGroups)) {
                  return true;
               }
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // Zero marks the hash as not yet computed, so a list whose real hash is 0 is hashed again on
      // every call.
      if (this.hashCodeValue == 0) {
         this.hashCodeValue = this.trackGroups.hashCode();
      }
      return this.hashCodeValue;
   }

   @Override
   public final String toString() {
      return this.trackGroups.toString();
   }
}
