// Stand-in for the maker's common library (can't be had): properties backed by the JVM's.
package com.dranetor.celib.f;

import java.util.Properties;

/**
 * Properties whose defaults are the JVM's system properties.
 */
public class a extends Properties {
   public a() {
      super(System.getProperties());
   }

   public String a(String key) {
      return getProperty(key);
   }

   public String a(String key, String defaultValue) {
      return getProperty(key, defaultValue);
   }
}
