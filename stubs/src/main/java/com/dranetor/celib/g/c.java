// Stand-in for the maker's common library (can't be had): a digest value.
package com.dranetor.celib.g;

import java.util.HexFormat;

public class c {
   private final byte[] bytes;

   c(byte[] bytes) {
      this.bytes = bytes;
   }

   /** The digest as hex. */
   public String toString() {
      return HexFormat.of().formatHex(this.bytes);
   }
}
