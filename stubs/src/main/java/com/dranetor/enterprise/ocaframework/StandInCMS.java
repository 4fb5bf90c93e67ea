// Stand-in for the CMS (the maker's server, can't be had): an in-process CMS that does the
// server's work on the data of ServiceMgrFactory.DATA.
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.encryption.d;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperty;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Users and passwords, sessions, logon tokens, trusted logon, servers and services, and the system
 * objects that queries read.
 */
class StandInCMS implements IServiceMgr {
   private static final Pattern QUERY = Pattern.compile("SELECT\\s+(.+?)\\s+FROM\\s+CI_SYSTEMOBJS\\s+WHERE\\s+(\\w+)\\s*=\\s*(\\d+)\\s*", Pattern.CASE_INSENSITIVE);
   private final Properties data;
   private final String name;
   private final String cluster;
   private final TreeMap<Long, PropertyBag> objects = new TreeMap<>();
   private final Map<String, Map<String, String>> sessions = new HashMap<>();
   private final Map<String, Token> tokens = new HashMap<>();
   private final SecureRandom random = new SecureRandom();

   private static class Token {
      final String user;
      final long expires;
      int logons;

      Token(String user, long expires, int logons) {
         this.user = user;
         this.expires = expires;
         this.logons = logons;
      }
   }

   StandInCMS(Properties data) {
      this.data = data;
      this.name = data.getProperty("name");
      this.cluster = data.getProperty("cluster");
      // object.<SI_ID>.<property>=value, or object.<SI_ID>.<property>.<key>=value in a container
      for (String key : data.stringPropertyNames()) {
         String[] part = key.split("\\.");
         if (part[0].equals("object")) {
            PropertyBag object = this.objects.computeIfAbsent(Long.valueOf(part[1]), id -> new PropertyBag());
            object.setProperty("SI_ID", part[1]);
            if (part.length == 4) {
               IProperty container = object.getProperty(part[2]);
               PropertyBag bag = container == null ? new PropertyBag() : (PropertyBag) container.getValue();
               bag.setProperty(part[3], data.getProperty(key));
               object.setProperty(part[2], bag);
            } else {
               object.setProperty(part[2], data.getProperty(key));
            }
         }
      }
   }

   public synchronized Map<String, String> logon(String userName, String password, String apsName, String socksURI, String authType) throws OCAFrameworkException {
      if (!"secEnterprise".equals(authType)) {
         throw new OCAFrameworkException("unknown authentication type '" + authType + "'");
      }

      if (!this.name.equalsIgnoreCase(apsName) && !this.cluster.equalsIgnoreCase(apsName)) {
         throw new OCAFrameworkException("unknown CMS '" + apsName + "'");
      }

      String stored = null;
      for (String key : this.data.stringPropertyNames()) {
         if (key.startsWith("user.") && key.substring(5).equalsIgnoreCase(userName)) {
            stored = key.substring(5);
         }
      }

      if (stored == null) {
         throw new OCAFrameworkException("unknown user '" + userName + "'");
      }

      // A password that starts with a TAB is a trusted token: TAB digest TAB nonce TAB time
      boolean trusted = password != null && password.startsWith("\t");
      if (trusted ? !trustedToken(password, userName).equals(password) : !this.data.getProperty("user." + stored).equals(password)) {
         throw new OCAFrameworkException((trusted ? "trusted token refused" : "wrong password") + " for user '" + userName + "'");
      }

      return open(stored, socksURI);
   }

   /**
    * The token that the shared secret gives for the user and the given token's nonce and time.
    */
   private String trustedToken(String token, String userName) throws OCAFrameworkException {
      String[] part = token.split("\t", -1);
      if (part.length != 4) {
         return "";
      }

      try {
         byte[] text = (part[2] + part[3] + userName).getBytes(StandardCharsets.UTF_8);
         d cipher = new d(com.dranetor.celib.encryption.b.a("3DES"));
         String digest = com.dranetor.celib.g.b.a(text, text.length).toString();
         return "\t" + cipher.if_(digest + "\u0000", cipher.a(this.data.getProperty("secret"))) + "\t" + part[2] + "\t" + part[3];
      } catch (Exception ex) {
         throw new OCAFrameworkException("trusted token not checked: " + ex.getMessage());
      }
   }

   private Map<String, String> open(String user, String socksURI) {
      String id = newId();
      Map<String, String> facts = new HashMap<>();
      facts.put("id", id);
      facts.put("user", user);
      facts.put("userURI", "user://" + this.name + "/" + user + "/" + id);
      facts.put("aps", this.name);
      facts.put("cluster", this.cluster);
      facts.put("version", this.data.getProperty("version"));
      facts.put("socksURI", socksURI);
      this.sessions.put(id, facts);
      return new HashMap<>(facts);
   }

   private String newId() {
      byte[] bytes = new byte[16];
      this.random.nextBytes(bytes);
      return HexFormat.of().formatHex(bytes);
   }

   private Map<String, String> live(String sessionID) throws OCAFrameworkException {
      Map<String, String> facts = this.sessions.get(sessionID);
      if (facts == null) {
         throw new OCAFrameworkException("no session '" + sessionID + "': logged off or never made");
      }

      return facts;
   }

   public synchronized Map<String, String> logonWithToken(String token, String socksURI) throws OCAFrameworkException {
      Token record = this.tokens.get(token);
      if (record == null) {
         throw new OCAFrameworkException("unknown or released logon token");
      } else if (System.currentTimeMillis() > record.expires) {
         this.tokens.remove(token);
         throw new OCAFrameworkException("the logon token has expired");
      } else if (record.logons == 0) {
         throw new OCAFrameworkException("the logon token is used up");
      }

      if (record.logons > 0) {
         record.logons--;
      }

      return open(record.user, socksURI);
   }

   public synchronized Map<String, String> getSession(String sessionID) throws OCAFrameworkException {
      return new HashMap<>(live(sessionID));
   }

   public synchronized void logoff(String sessionID) {
      this.sessions.remove(sessionID);
   }

   public synchronized String createLogonToken(String sessionID, String clientName, int minutes, int logons) throws OCAFrameworkException {
      String token = this.name + "@" + newId();
      this.tokens.put(token, new Token(live(sessionID).get("user"), System.currentTimeMillis() + minutes * 60000L, logons));
      return token;
   }

   public synchronized void releaseToken(String sessionID, String token) throws OCAFrameworkException {
      live(sessionID);
      if (this.tokens.remove(token) == null) {
         throw new OCAFrameworkException("unknown or released logon token");
      }
   }

   /**
    * SELECT <properties> FROM CI_SYSTEMOBJS WHERE <property> = <number>, in SI_ID order.
    */
   public synchronized List<PropertyBag> query(String sessionID, String query) throws OCAFrameworkException {
      live(sessionID);
      Matcher matcher = QUERY.matcher(query);
      if (!matcher.matches()) {
         throw new OCAFrameworkException("unsupported query: " + query);
      }

      List<PropertyBag> result = new ArrayList<>();
      for (PropertyBag object : this.objects.values()) {
         IProperty where = object.getProperty(matcher.group(2));
         if (where != null && where.getValue().equals(matcher.group(3))) {
            PropertyBag selected = new PropertyBag();
            for (String property : matcher.group(1).split("\\s*,\\s*")) {
               IProperty value = object.getProperty(property);
               if (value != null) {
                  selected.setProperty(property, value.getValue());
               }
            }

            result.add(selected.copy());
         }
      }

      return result;
   }

   public synchronized String[] getClusterMembers(ServerSpec spec) {
      return this.cluster.equalsIgnoreCase(spec.getClusterName()) ? list("members") : new String[0];
   }

   /**
    * The services of the spec's server kind: services.<kind> and adminServices.<kind>, or only
    * the latter for admin.
    */
   public synchronized String[] getServiceNames(ServerSpec spec, String userURI, boolean admin) throws OCAFrameworkException {
      if (this.sessions.values().stream().noneMatch(facts -> facts.get("userURI").equals(userURI))) {
         throw new OCAFrameworkException("no live session for user URI '" + userURI + "'");
      }

      List<String> names = new ArrayList<>();
      if (!admin) {
         names.addAll(Arrays.asList(list("services." + spec.getServerKind())));
      }

      names.addAll(Arrays.asList(list("adminServices." + spec.getServerKind())));
      return names.toArray(new String[0]);
   }

   private String[] list(String key) {
      String value = this.data.getProperty(key, "");
      return value.isEmpty() ? new String[0] : value.split("\\s*,\\s*");
   }
}
