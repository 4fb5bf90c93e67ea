// Stand-in for the maker's common library (can't be had): a failure to make a digest.
package com.dranetor.celib.exception;

public class d extends Exception {
   public d(String message, Throwable cause) {
      super(message, cause);
   }
}
