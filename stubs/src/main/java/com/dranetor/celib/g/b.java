// Stand-in for the maker's common library (can't be had): message digest, over MessageDigest.
package com.dranetor.celib.g;

import com.dranetor.celib.exception.d;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class b {
   /** The SHA-256 digest of the first length bytes of data. */
   public static c a(byte[] data, int length) throws d {
      try {
         MessageDigest digest = MessageDigest.getInstance("SHA-256");
         digest.update(data, 0, length);
         return new c(digest.digest());
      } catch (NoSuchAlgorithmException ex) {
         throw new d(ex.getMessage(), ex);
      }
   }
}
