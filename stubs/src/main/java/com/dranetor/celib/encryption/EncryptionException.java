// Stand-in for the maker's common library (can't be had): an encryption failure.
package com.dranetor.celib.encryption;

public class EncryptionException extends Exception {
   public EncryptionException(String message, Throwable cause) {
      super(message, cause);
   }
}
