/*
 * Lists the screening modes and converts them to and from text. toString and parse round-trip the
 * mode names, while parseByShape infers a mode from a shape name.
 */
package com.galvovex.elecroc.model.output.screen;

public enum  ScreenMode {

   AMPLITUDE, FREQUENCY, FM_AM, EAGLE_FAM2, QUICK_PRESS;

   @Override
   public String toString() {
      switch (this) {
         case AMPLITUDE:
            return "Amplitude";
         case FREQUENCY:
            return "Frequency";
         case FM_AM:
            return "FM_AM";
         case EAGLE_FAM2:
            return "EagleFam2";
         case QUICK_PRESS:
            return "quickPress";
         default:
            return "";
      }
   }

   /**
    * The match ignores case, so "amplitude" gives AMPLITUDE. Unknown text throws
    * IllegalArgumentException and null throws NullPointerException.
    */
   public static ScreenMode parse(final String str) {
      if (str.equalsIgnoreCase("Amplitude")) {
         return AMPLITUDE;
      } else if (str.equalsIgnoreCase("Frequency")) {
         return FREQUENCY;
      } else if (str.equalsIgnoreCase("FM_AM")) {
         return FM_AM;
      } else if (str.equalsIgnoreCase("EagleFam2")) {
         return EAGLE_FAM2;
      } else if (str.equalsIgnoreCase(QUICK_PRESS.toString())) {
         return QUICK_PRESS;
      } else {
         throw new IllegalArgumentException("unkown: " + str);
      }
   }

   /**
    * The match is exact and case-sensitive. Any other name, including "quickPress" and "Round",
    * falls back to AMPLITUDE.
    */
   static public ScreenMode parseByShape(final String shapeName) {
      if (shapeName.equals("Founder_FM")
            || shapeName.equals("Founder_FM2")) {
         return FREQUENCY;
      }
      if (shapeName.equals("FM-AM")) {
         return FM_AM;
      }
      if (shapeName.equals("FAM")) {
         return EAGLE_FAM2;
      }
      return AMPLITUDE;
   }
}
