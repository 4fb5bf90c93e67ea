/*
 * Holds the one OCCAMgr, made when this class initializes.
 */
package com.dranetor.sdk.occamgr.internal;

public class OCCAMgrFactory {
   private static final OCCAMgr instance = new OCCAMgr();

   public static OCCAMgr getOCCAMgr() {
      return instance;
   }
}
