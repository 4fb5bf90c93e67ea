package com.dranetor.sdk.framework.internal;

import com.dranetor.celib.encryption.EncryptionException;
import com.dranetor.celib.trace.f;
import com.dranetor.celib.trace.h;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.ITrustedPrincipal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

public class TrustedPrincipal implements ITrustedPrincipal {
   private static final f log = h.a("com.dranetor.sdk.framework.internal.TrustedPrincipal");
   private static final String TAB_SEPARATOR = "\t";
   private static final String TAB_DELIMITER = "\t";
   private static String sharedSecret;
   private static final SecureRandom nonceRandom = new SecureRandom();
   private String name;
   private String cmsName;
   public static final String CONFIG_FILE_NAME = "TrustedPrincipal.conf";
   public static final String SHARED_SECRET_NAME = "SharedSecret";

   public TrustedPrincipal(String name, String cmsName) throws SDKException {
      this.name = name;
      this.cmsName = cmsName;
   }

   public boolean equals(Object other) {
      return other instanceof TrustedPrincipal && ((TrustedPrincipal)other).getName().equals(this.name) && ((TrustedPrincipal)other).getCMSName().equals(this.cmsName);
   }

   public String toString() {
      return this.name;
   }

   public int hashCode() {
      return this.name.hashCode();
   }

   public String getName() {
      return this.name;
   }

   public String getCMSName() {
      return this.cmsName;
   }

   // Token layout: TAB, encrypted digest of (nonce + time + name), TAB, nonce, TAB, time
   public String buildToken() throws SDKException {
      if (sharedSecret != null && sharedSecret.length() != 0) {
         long now = System.currentTimeMillis();

         try {
            StringBuffer token = new StringBuffer();
            token.append("\t");
            String nonce = this.createRandomString(now, 10);
            byte[] data = (nonce + now + this.name).getBytes("UTF8");
            com.dranetor.celib.g.c digest = com.dranetor.celib.g.b.a(data, data.length);
            com.dranetor.celib.encryption.d cipher = new com.dranetor.celib.encryption.d(com.dranetor.celib.encryption.b.a("3DES"));
            byte[] key = cipher.a(sharedSecret);
            token.append(cipher.if_(digest.toString() + "\u0000", key));
            token.append("\t");
            token.append(nonce);
            token.append("\t");
            token.append(now);
            return token.toString();
         } catch (EncryptionException ex) {
            log.if_("Encryption error: " + ex.getMessage());
            throw new SDKException.Unexpected();
         } catch (UnsupportedEncodingException ex) {
            log.if_("Unsupported encoding: " + ex.getMessage());
            throw new SDKException.Unexpected();
         } catch (com.dranetor.celib.exception.d ex) {
            log.if_("generating digest error: " + ex.getMessage());
            throw new SDKException.Unexpected();
         }
      } else {
         log.if_("Couldn't find shared secret");
         throw new SDKException.TrustedPrincipalConfigError();
      }
   }

   // Printable characters in the range '!'..'}' from a cryptographically strong generator
   private String createRandomString(long seed, int length) {
      StringBuffer buffer = new StringBuffer();

      for(int i = 0; i < length; ++i) {
         int base = 33;
         int value = nonceRandom.nextInt(93);
         value += base;
         char ch = (char)value;
         buffer.append(ch);
      }

      return buffer.toString();
   }

   static {
      com.dranetor.celib.i.a config = com.dranetor.celib.i.a.a();
      String platform = config.a("crystal.enterprise.javasdk.platform");
      String home = config.a("crystal.enterprise.home.internal");
      StringBuffer pathBuffer = new StringBuffer();
      pathBuffer.append(home);
      pathBuffer.append(File.separator);
      pathBuffer.append(platform);
      pathBuffer.append(File.separator);
      pathBuffer.append("plugins");
      pathBuffer.append(File.separator);
      pathBuffer.append("auth");
      pathBuffer.append(File.separator);
      pathBuffer.append("secEnterprise");
      pathBuffer.append(File.separator);
      pathBuffer.append(CONFIG_FILE_NAME);
      String path = pathBuffer.toString();
      File file = new File(path);
      if (file.exists() && file.isFile() && file.canRead()) {
         try {
            FileInputStream stream = new FileInputStream(file);
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            String content = new String(bytes, "UTF-8");
            // only the first line is used; the secret follows an optional "key="
            String firstLine = null;
            int crIndex = content.indexOf("\r");
            if (crIndex != -1) {
               firstLine = content.substring(0, crIndex);
            } else {
               int lfIndex = content.indexOf("\n");
               if (lfIndex != -1) {
                  firstLine = content.substring(0, lfIndex);
               } else {
                  firstLine = content;
               }
            }

            int equalsIndex = firstLine.indexOf("=");
            if (equalsIndex != -1) {
               sharedSecret = firstLine.substring(equalsIndex + 1);
            } else {
               sharedSecret = firstLine;
            }

            stream.close();
         } catch (FileNotFoundException ex) {
            log.if_("Shared secret file is not found. File is:" + path);
         } catch (IOException ex) {
            log.if_("Shared secret file is not available. File is:" + path);
         }
      } else {
         log.if_("Shared secret file is not found, or is not a file, or couldn't be read. The file is:" + path);
      }

   }
}
