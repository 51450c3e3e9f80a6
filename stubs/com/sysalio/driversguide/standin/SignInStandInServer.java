package com.sysalio.driversguide.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the sign-in service the app's accounts live on (the login page, the token service,
 * the account service and the privacy-policy documents), which is not to be had here. A plain JDK
 * HTTP server on 127.0.0.1, port chosen by the OS, holding one user in memory and answering:
 * <ul>
 * <li>GET /oneid/ : the login page (the app opens {@code /oneid/#/login?...redirect_uri=..&state=..});
 * its script goes on to GET /oneid/login?&lt;the same query&gt;, which signs the user in and
 * redirects (302) to {@code redirect_uri?code=<authorisation code>&state=<state>};</li>
 * <li>POST /gcdm/oauth/token (Basic client credentials): grant_type=authorization_code with a code it
 * issued (once) or grant_type=refresh_token with a refresh token it issued gives
 * {@code {access_token, token_type, expires_in, refresh_token}}; any other code answers 400, any
 * other refresh token 401;</li>
 * <li>/gcdm/protected/... (Bearer access token, else 401): GET .../customers/userAccount (the
 * account), GET .../v4/.../customers (a one-element list: names, vehicles, consents), PUT
 * .../v4/.../customers (vehicles added, replaced by VIN or removed with "delete": true; consents
 * replaced; answers the whole customer), PUT .../customers/salutation (first and last name);</li>
 * <li>GET /pm2/pm-document-service/api/v1/documents/Drivers_Guide_Privacy_Policy/CC: the privacy
 * policy (major version set by {@link #setPolicyMajorVersion}), one text block per language of
 * {@link #POLICY_LANGUAGES}.</li>
 * </ul>
 * The app reaches it through its own settings: ApiSettings' KEY_LOGIN_URL gets {@link #baseUrl()}.
 */
public class SignInStandInServer {

    /** Languages of the policy's text blocks (as the app names them: the device language). */
    public static final String[] POLICY_LANGUAGES = {"en", "de", "fr", "zh"};
    public static final String POLICY_NAME = "Drivers_Guide_Privacy_Policy";

    private final HttpServer server;
    private final Gson gson = new Gson();

    private final Map<String, Boolean> codes = new HashMap<>();
    private final Map<String, Boolean> accessTokens = new HashMap<>();
    private final List<String> refreshTokens = new ArrayList<>();
    private int refreshCount;
    private int policyMajorVersion = 1;
    private final List<String> requests = new ArrayList<>();

    private String email = "driver@example.com";
    private String givenName = "Li";
    private String surname = "Wei";
    private final Map<String, JsonObject> vehicles = new LinkedHashMap<>();
    private JsonArray consents = new JsonArray();

    public SignInStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The login base URL for ApiSettings, without a closing '/': the app appends "/oneid/..." to it
     * (and Retrofit reads the bare host as the root path).
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes every access token issued so far expired: the next protected request answers 401. */
    public synchronized void expireAccessTokens() {
        accessTokens.replaceAll((token, valid) -> false);
    }

    public synchronized int refreshCount() {
        return refreshCount;
    }

    public synchronized void setPolicyMajorVersion(int majorVersion) {
        policyMajorVersion = majorVersion;
    }

    /** A vehicle of the account, as the account service sends it. */
    public synchronized void addVehicle(String vin, String model, String brand) {
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("vehicleGUID", UUID.randomUUID().toString());
        vehicle.addProperty("vin", vin);
        vehicle.addProperty("model", model);
        vehicle.addProperty("brand", brand);
        vehicles.put(vin, vehicle);
    }

    public synchronized List<String> vehicleVins() {
        return new ArrayList<>(vehicles.keySet());
    }

    public synchronized String[] names() {
        return new String[]{givenName, surname};
    }

    public synchronized JsonArray consents() {
        return consents.deepCopy();
    }

    /** "METHOD path" of every request received, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            String method = exchange.getRequestMethod();
            requests.add(method + " " + path);
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());

            if (path.equals("/oneid/")) {
                send(exchange, 200, "text/html", "<html><body><p>Sign in</p><script>"
                        + "location.replace('login?' + location.hash.substring(location.hash.indexOf('?') + 1));"
                        + "</script></body></html>");
            } else if (path.equals("/oneid/login")) {
                String code = UUID.randomUUID().toString();
                codes.put(code, true);
                String location = query.get("redirect_uri") + "?code=" + code
                        + (query.containsKey("state") ? "&state=" + URLEncoder.encode(query.get("state"), "UTF-8") : "");
                exchange.getResponseHeaders().add("Location", location);
                send(exchange, 302, "text/plain", "");
            } else if (path.equals("/gcdm/oauth/token") && method.equals("POST")) {
                token(exchange);
            } else if (path.startsWith("/gcdm/protected/")) {
                protectedRequest(exchange, path, method);
            } else if (path.startsWith("/pm2/pm-document-service/api/v1/documents/" + POLICY_NAME + "/")) {
                send(exchange, 200, "application/json", gson.toJson(policy(path.substring(path.lastIndexOf('/') + 1))));
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void token(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            send(exchange, 401, "application/json", "{\"error\":\"invalid_client\"}");
            return;
        }
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String grant = form.get("grant_type");
        if ("authorization_code".equals(grant)) {
            if (codes.remove(form.get("code")) == null) {
                send(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
                return;
            }
        } else if ("refresh_token".equals(grant)) {
            // Used refresh tokens stay in the list, so a refresh token still works after it has
            // been exchanged once.
            if (!refreshTokens.contains(form.get("refresh_token"))) {
                send(exchange, 401, "application/json", "{\"error\":\"invalid_token\"}");
                return;
            }
            refreshCount++;
        } else {
            send(exchange, 400, "application/json", "{\"error\":\"unsupported_grant_type\"}");
            return;
        }
        String access = "at-" + UUID.randomUUID();
        String refresh = "rt-" + UUID.randomUUID();
        accessTokens.put(access, true);
        refreshTokens.add(refresh);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("token_type", "Bearer");
        // expires_in is always 3600, yet an access token never lapses with time here: it stops
        // working only through expireAccessTokens.
        token.addProperty("expires_in", 3600);
        token.addProperty("refresh_token", refresh);
        token.addProperty("scope", "authenticate_user");
        send(exchange, 200, "application/json", gson.toJson(token));
    }

    private void protectedRequest(HttpExchange exchange, String path, String method) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
        if (!Boolean.TRUE.equals(accessTokens.get(token))) {
            send(exchange, 401, "application/json", "{\"error\":\"invalid_token\"}");
            return;
        }
        if (path.endsWith("/customers/userAccount") && method.equals("GET")) {
            send(exchange, 200, "application/json", gson.toJson(account()));
        } else if (path.endsWith("/customers/salutation") && method.equals("PUT")) {
            JsonObject name = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            givenName = name.get("firstName").getAsString();
            surname = name.get("lastName").getAsString();
            send(exchange, 200, "application/json", gson.toJson(name));
        } else if (path.matches("/gcdm/protected/v4/[^/]+/[^/]+/customers") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            list.add(customerAccount());
            send(exchange, 200, "application/json", gson.toJson(list));
        } else if (path.matches("/gcdm/protected/v4/[^/]+/[^/]+/customers") && method.equals("PUT")) {
            JsonObject body = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject partner = body.has("businessPartner") ? body.getAsJsonObject("businessPartner") : null;
            if (partner != null && partner.has("vehicles")) {
                for (JsonElement element : partner.getAsJsonObject("vehicles").getAsJsonArray("vehicles")) {
                    JsonObject vehicle = element.getAsJsonObject();
                    String vin = vehicle.get("vin").getAsString();
                    if (vehicle.has("delete") && vehicle.get("delete").getAsBoolean()) {
                        vehicles.remove(vin);
                    } else {
                        if (!vehicle.has("vehicleGUID")) {
                            vehicle.addProperty("vehicleGUID", UUID.randomUUID().toString());
                        }
                        vehicles.put(vin, vehicle);
                    }
                }
            }
            if (body.has("contactPolicyConsents")) {
                consents = body.getAsJsonArray("contactPolicyConsents");
            }
            send(exchange, 200, "application/json", gson.toJson(customerAccount()));
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    private JsonObject account() {
        JsonObject account = new JsonObject();
        account.addProperty("mail", email);
        account.addProperty("notificationLevel", "NONE");
        account.addProperty("authenticationLevel", "STRONG");
        account.addProperty("secretKnowledgeActivated", true);
        account.addProperty("status", "ACTIVATED");
        account.addProperty("pwPolicyConform", true);
        return account;
    }

    private JsonObject customerAccount() {
        JsonObject partner = new JsonObject();
        partner.addProperty("givenName", givenName);
        partner.addProperty("surname", surname);
        partner.addProperty("partnerCategory", "PERSON");
        partner.addProperty("ucid", "U1");
        JsonArray list = new JsonArray();
        for (JsonObject vehicle : vehicles.values()) {
            JsonObject copy = vehicle.deepCopy();
            copy.remove("delete");
            list.add(copy);
        }
        JsonObject vehicleList = new JsonObject();
        vehicleList.add("vehicles", list);
        partner.add("vehicles", vehicleList);
        JsonObject customer = new JsonObject();
        customer.add("businessPartner", partner);
        customer.add("userAccount", account());
        customer.add("contactPolicyConsents", consents.deepCopy());
        return customer;
    }

    private JsonObject policy(String country) {
        JsonObject policy = new JsonObject();
        policy.addProperty("id", 1);
        policy.addProperty("country", country);
        policy.addProperty("description", "Privacy policy of the stand-in sign-in service");
        policy.addProperty("majorVersion", policyMajorVersion);
        policy.addProperty("minorVersion", 0);
        policy.addProperty("name", POLICY_NAME);
        policy.addProperty("validFrom", "2026-01-01");
        JsonArray blocks = new JsonArray();
        int id = 1;
        for (String language : POLICY_LANGUAGES) {
            JsonObject block = new JsonObject();
            block.addProperty("id", id++);
            block.addProperty("language", language);
            block.add("brand", null);
            JsonObject definition = new JsonObject();
            definition.addProperty("id", 1);
            definition.addProperty("ordinalNumber", 1);
            definition.addProperty("textPrimary", "<b>Summary</b> (version " + policyMajorVersion + "): your name, e-mail and vehicles are kept with your account.");
            definition.addProperty("textSecondary", "<p>Full text (version " + policyMajorVersion + "): the account keeps your name, e-mail address and the vehicles you save.</p>");
            JsonArray entities = new JsonArray();
            JsonObject entity = new JsonObject();
            entity.addProperty("id", 1);
            entity.addProperty("country", country);
            entity.addProperty("label", "Stand-in Ltd.");
            entity.addProperty("name", "STANDIN_LTD");
            entity.addProperty("visible", true);
            entities.add(entity);
            definition.add("legalEntities", entities);
            JsonArray purposes = new JsonArray();
            JsonObject purpose = new JsonObject();
            purpose.addProperty("id", 1);
            purpose.addProperty("validityInDays", 365);
            JsonObject purposeData = new JsonObject();
            purposeData.addProperty("id", 1);
            purposeData.addProperty("name", "ACCOUNT");
            purposeData.addProperty("visible", true);
            purpose.add("purpose", purposeData);
            purposes.add(purpose);
            definition.add("purposes", purposes);
            JsonArray usages = new JsonArray();
            JsonObject usage = new JsonObject();
            usage.addProperty("id", 1);
            usage.addProperty("ordinalNumber", 1);
            usage.addProperty("variant", "DEFAULT");
            JsonObject usageData = new JsonObject();
            usageData.addProperty("id", 1);
            usageData.addProperty("description", "Account data");
            usageData.addProperty("implicit", false);
            usageData.addProperty("lockable", false);
            usageData.addProperty("mandatory", true);
            usageData.addProperty("name", "ACCOUNT_DATA");
            usageData.addProperty("optional", false);
            usageData.addProperty("semantic", "CONSENT");
            usageData.addProperty("visible", true);
            usage.add("usage", usageData);
            usages.add(usage);
            definition.add("usages", usages);
            JsonArray definitions = new JsonArray();
            definitions.add(definition);
            block.add("usageDefinitions", definitions);
            block.add("usageText", new JsonArray());
            blocks.add(block);
        }
        policy.add("textBlocks", blocks);
        return policy;
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            values.put(key, value);
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
