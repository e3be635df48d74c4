/*
 * Enumerates the built-in screen dot shapes, each with an internal name (value), a Chinese display
 * name and a numeric id, plus a per-shape license check. Shapes tied to an optional utility
 * override isLicense to ask SystemParam, while the others are always licensed. getDisplayName
 * picks Chinese or English text from the current locale on each call, and toString returns that
 * text.
 */
package com.galvovex.elecroc.model.output.screen;

import com.galvovex.elecroc.common.SystemParam;

public enum ScreenShapeEnum {
   //@formatter:off
   Round              ("Round", "圆形",0),
   Ellipse            ("Ellipse", "椭圆形",1),
   Rhombus            ("Rhombus", "菱形",2),
   Diamond            ("Diamond", "钻石形",3),
   Square          ("Square", "方形",4),
   PureRound          ("PureRound", "纯圆形",6),
   SharpEllipse       ("SharpEllipse", "细椭圆形",7),
   EagleAM_Round      ("EagleAM_Round", "圆形(7.5度)",64),
   EagleAM_PureRound  ("EagleAM_PureRound", "纯圆形(7.5度)",70),
   /**
    * From here on the values differ from the constant names, so name-based lookups must use
    * getValue. For example, LUCK_CLOUD has the value "EagleFM (Second-Order)".
    */
   NEW_FM             ("FounderFM(First Order)", "方正调频",16) {
      @Override
      public boolean isLicense() {
         return SystemParam.isNewFMUtilityLicenced();
      }
   },

   LUCK_CLOUD("EagleFM (Second-Order)", "方正祥云",29) {
      @Override
      public boolean isLicense() {
         return SystemParam.isLuckyCloudUtilityLicenced();
      }
   },

   NEWfAM             ("FAM2", "方正点睛",21) {
      @Override
      public boolean isLicense() {
         return SystemParam.isNewFAMUtilityLicenced();
      }
   },

   QUICK_PRESS        ("Quickly Screening", "方正迅捷",30) {
      @Override
      public boolean isLicense() {
         return SystemParam.isQuickPressUtilityLicenced();
      }
   },
   FINECROSS          ("EagleAGS Pin Cushion", "精细凹印-钱币形",17) {
      @Override
      public boolean isLicense() {
         return SystemParam.isFineCrossLicenced();
      }
   },

   T_SHAPE            ("EagleAGS T-Shape", "精细凹印-T形",19) {
      @Override
      public boolean isLicense() {
         return SystemParam.isTShapeLicenced();
      }
   },
   HONEYCOMB          ("EagleAGS Hexagonal", "精细凹印-六角形",18) {
      @Override
      public boolean isLicense() {
         return SystemParam.isHoneyCombLicenced();
      }
   },
   /**
    * Has no body, so it keeps the default isLicense and is always licensed.
    */
   Gravure            ("Gravure", "凹印网形",8);
   //@formatter:on
   private String value;
   private String displayName;
   private int id;

   private ScreenShapeEnum(final String value, final String name, final int id) {
      this.value = value;
      this.displayName = name;
      this.id = id;
   }

   public String getValue() {
      return value;
   }

   /**
    * Reads the locale on every call, so the result can change at run time. The Chinese text
    * matches each constant's constructor name. The English text equals value for every constant
    * except NEWfAM, which shows "EagleFAM" instead of "FAM2".
    */
   public String getDisplayName() {
      boolean isChinese=SystemParam.getInstance().isChineseLocale();
      switch (this) {
         case Round:
            return isChinese?"圆形":"Round";
         case Ellipse:
            return isChinese?"椭圆形":"Ellipse";
         case Rhombus:
            return  isChinese?"菱形":"Rhombus";
         case Diamond:
            return  isChinese?"钻石形":"Diamond";
         case Square:
            return  isChinese?"方形":"Square";
         case PureRound:
            return  isChinese?"纯圆形":"PureRound";
         case SharpEllipse:
            return  isChinese?"细椭圆形":"SharpEllipse";
         case EagleAM_Round:
            return  isChinese?"圆形(7.5度)":"EagleAM_Round";
         case EagleAM_PureRound:
            return  isChinese?"纯圆形(7.5度)":"EagleAM_PureRound";
         case NEW_FM:
            return  isChinese?"方正调频":"FounderFM(First Order)";
         case LUCK_CLOUD:
            return isChinese?"方正祥云": "EagleFM (Second-Order)";
         case NEWfAM:
            return  isChinese?"方正点睛":"EagleFAM";
         case QUICK_PRESS:
            return  isChinese?"方正迅捷":"Quickly Screening";
         case FINECROSS:
            return   isChinese?"精细凹印-钱币形":"EagleAGS Pin Cushion";
         case T_SHAPE:
            return  isChinese?"精细凹印-T形":"EagleAGS T-Shape";
         case HONEYCOMB:
            return  isChinese?"精细凹印-六角形":"EagleAGS Hexagonal";
         case Gravure:
            return  isChinese?"凹印网形":"Gravure";
         default:
            return "";
      }
   }

   public int getId() {
      return id;
   }

   /**
    * Default for shapes that need no extra license. Each constant with a body replaces it with a
    * SystemParam check.
    */
   public boolean isLicense() {
      return true;
   }

   @Override
   public String toString() {
      return getDisplayName();
   }
}
