// Stand-in for the maker's common library (can't be had): cipher lookup by name.
package com.dranetor.celib.encryption;

public class b {
   /** The javax.crypto algorithm of a cipher name; only "3DES" is known. */
   public static String a(String name) throws EncryptionException {
      if (!"3DES".equals(name)) {
         throw new EncryptionException("Unknown cipher: " + name, null);
      }

      return "DESede";
   }
}
