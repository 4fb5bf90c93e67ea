// Stand-in for the maker's common library (can't be had): a cache that loads what it lacks.
package com.dranetor.celib.f;

public interface e {
   /**
    * The value for the key, loaded with the loader (given the key and args) when the cache lacks it.
    */
   Object a(Object key, Object[] args, b loader) throws a;

   interface b {
      Object a(Object key, Object[] args) throws Exception;
   }

   /**
    * Carries a loader's checked exception; if_() gives it back.
    */
   class a extends Exception {
      public a(Exception cause) {
         super(cause);
      }

      public Exception if_() {
         return (Exception) getCause();
      }
   }
}
