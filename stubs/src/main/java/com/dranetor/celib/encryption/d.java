// Stand-in for the maker's common library (can't be had): a cipher, over javax.crypto.
package com.dranetor.celib.encryption;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class d {
   private final String algorithm;

   public d(String algorithm) {
      this.algorithm = algorithm;
   }

   /** A 24-byte key made from the secret's SHA-256 digest. */
   public byte[] a(String secret) throws EncryptionException {
      try {
         return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8)), 24);
      } catch (GeneralSecurityException ex) {
         throw new EncryptionException(ex.getMessage(), ex);
      }
   }

   /** The text encrypted with the key, as hex. */
   public String if_(String text, byte[] key) throws EncryptionException {
      try {
         Cipher cipher = Cipher.getInstance(this.algorithm + "/ECB/PKCS5Padding");
         cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, this.algorithm));
         return HexFormat.of().formatHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
      } catch (GeneralSecurityException ex) {
         throw new EncryptionException(ex.getMessage(), ex);
      }
   }
}
