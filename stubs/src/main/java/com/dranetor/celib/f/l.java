// Stand-in for the maker's common library (can't be had): a cache whose entries expire.
package com.dranetor.celib.f;

import java.util.Map;

/**
 * Keeps loaded values in the given map; a value older than the given milliseconds is loaded again.
 */
public class l implements e {
   private final Map map;
   private final long millis;

   public l(Map map, long millis) {
      this.map = map;
      this.millis = millis;
   }

   public synchronized Object a(Object key, Object[] args, e.b loader) throws e.a {
      long now = System.currentTimeMillis();
      Object[] entry = (Object[]) this.map.get(key);
      if (entry == null || now - (Long) entry[1] >= this.millis) {
         try {
            entry = new Object[]{loader.a(key, args), now};
         } catch (RuntimeException ex) {
            throw ex;
         } catch (Exception ex) {
            throw new e.a(ex);
         }

         this.map.put(key, entry);
      }

      return entry[0];
   }
}
