// Stand-in for the maker's common library (can't be had): the process-wide settings.
package com.dranetor.celib.i;

import java.util.HashMap;
import java.util.Map;

public class a {
   private static final a instance = new a();
   private final Map<String, String> staged = new HashMap<>();
   private final Map<String, String> published = new HashMap<>();

   public static a a() {
      return instance;
   }

   /** Stages a value (null allowed) for the next if_(). */
   public synchronized void do_(String key, String value) {
      this.staged.put(key, value);
   }

   /** Publishes the staged values. */
   public synchronized void if_() {
      this.published.putAll(this.staged);
      this.staged.clear();
   }

   /** A published value, or null. */
   public synchronized String a(String key) {
      return this.published.get(key);
   }
}
