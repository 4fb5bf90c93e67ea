// Stand-in for the maker's common library (can't be had): a key=value reader.
package com.dranetor.celib.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class a {
   /**
    * The stream's key=value lines, taken as written (no escapes); '#' lines and blank lines are
    * skipped.
    */
   public static Map a(InputStream stream) throws IOException {
      Map map = new HashMap();
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
         line = line.trim();
         int equals = line.indexOf('=');
         if (!line.startsWith("#") && equals > 0) {
            map.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
         }
      }

      return map;
   }
}
