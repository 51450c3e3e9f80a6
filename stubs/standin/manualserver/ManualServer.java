package standin.manualserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN for the manual server the app talks to (the real one is not to be had): a plain JDK
 * HTTP server on 127.0.0.1, on a port the OS chooses. It answers the status request
 * {@code GET <baseUrl()>status?vin=<VIN>} from the one sample manual package it holds
 * (stubs/sample-manual: its VINs and the demo VINs of src/main/res/values/strings.xml), and
 * serves that package's content and graphics zips (built at start from the package's small
 * source files), its PDF, its videos and the car image. An unknown VIN gets the status
 * VEHICLE_NOT_FOUND, a malformed one WRONG_VIN_FORMAT, none MISSING_PARAMETER_VIN.
 * {@link #failNext} makes the next requests of a path answer 500 (for retry tests);
 * {@link #setEdition} publishes an updated package (new tbid, integration level and content).
 * Point the app at it through the ApiSettings preferences (KEY_BASE_URL = baseUrl(),
 * KEY_VIDEO_URL = videoUrl()).
 */
public class ManualServer {

    public static final String BASE_PATH = "/bamobile/manual/v1.1/";

    private static final Pattern DEMO_VIN = Pattern.compile("<string name=\"demo_vin_(\\w+?)_[a-z]+\"[^>]*>(\\w+)</string>");
    private static final Pattern VIN_FORMAT = Pattern.compile("[A-Z0-9]{7}|[A-Z0-9]{17}");
    private static final byte[] NOT_FOUND = "not found".getBytes(StandardCharsets.UTF_8);

    private final File sampleDir;
    private final Properties properties = new Properties();
    /** VIN -> brand code of the vehicle element */
    private final Map<String, String> vins = new HashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private final Map<String, byte[]> zips = new ConcurrentHashMap<>();
    private volatile int edition = 1;
    private HttpServer server;

    /** The sample package and strings.xml are read relative to the project folder. */
    public ManualServer(File projectDir) throws IOException {
        sampleDir = new File(projectDir, "stubs/sample-manual");
        try (InputStream in = new FileInputStream(new File(sampleDir, "package.properties"))) {
            properties.load(in);
        }
        for (String vin : properties.getProperty("vins").split(",")) {
            vins.put(vin.trim(), properties.getProperty("brand"));
        }
        String strings = new String(Files.readAllBytes(new File(projectDir, "src/main/res/values/strings.xml").toPath()), StandardCharsets.UTF_8);
        Matcher matcher = DEMO_VIN.matcher(strings);
        while (matcher.find()) {
            String brand = matcher.group(1);
            vins.put(matcher.group(2), brand.equals("mini") ? "MINI" : brand.equals("bmw_i") ? "BMWI" : brand.equals("bmw_m") ? "BMWM" : "BMW");
        }
    }

    public ManualServer() throws IOException {
        this(new File(System.getProperty("user.dir")));
    }

    public ManualServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        zipsFor(edition);
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Root of every URL it serves, e.g. http://127.0.0.1:40123/ */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The manual base URL the app's status API is built on (ends with "/"). */
    public String baseUrl() {
        return rootUrl() + BASE_PATH.substring(1);
    }

    /** The video base URL the app appends a video's asset name to (ends with "/"). */
    public String videoUrl() {
        return rootUrl() + "videos/";
    }

    /** The next {@code times} requests whose path contains {@code pathPart} answer 500. */
    public void failNext(String pathPart, int times) {
        failures.put(pathPart, times);
    }

    /** Publishes edition {@code edition} of the sample package (1 at start). */
    public void setEdition(int edition) throws IOException {
        zipsFor(edition);
        this.edition = edition;
    }

    public static void main(String[] args) throws Exception {
        ManualServer server = new ManualServer().start();
        System.out.println("Stand-in manual server: " + server.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            for (Map.Entry<String, Integer> failure : failures.entrySet()) {
                if (path.contains(failure.getKey()) && failure.getValue() > 0) {
                    failures.put(failure.getKey(), failure.getValue() - 1);
                    send(exchange, 500, "text/plain", "failing as told".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (path.equals(BASE_PATH + "status")) {
                send(exchange, 200, "text/xml; charset=UTF-8", status(query.get("vin")).getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/packages/\\d+/(content|graphics)\\.zip")) {
                String[] parts = path.split("/");
                byte[] zip = zipsFor(Integer.parseInt(parts[2]))[parts[3].startsWith("content") ? 0 : 1];
                send(exchange, 200, "application/zip", zip);
            } else if (path.equals("/pdf/om.pdf")) {
                send(exchange, 200, "application/pdf", file("om.pdf"));
            } else if (path.startsWith("/videos/")) {
                send(exchange, 200, "video/mp4", file("video.mp4"));
            } else if (path.equals("/images/car.png")) {
                send(exchange, 200, "image/png", file("tiny.png"));
            } else {
                send(exchange, 404, "text/plain", NOT_FOUND);
            }
        } finally {
            exchange.close();
        }
    }

    private String status(String vin) {
        if (vin == null || vin.isEmpty()) {
            return "<manuals status=\"MISSING_PARAMETER_VIN\"/>";
        }
        if (!VIN_FORMAT.matcher(vin).matches()) {
            return "<manuals status=\"WRONG_VIN_FORMAT\"/>";
        }
        String brand = vins.get(vin);
        if (brand == null) {
            return "<manuals status=\"VEHICLE_NOT_FOUND\"/>";
        }
        String root = rootUrl();
        int current = edition;
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<manuals status=\"OK\" tbid=\"" + properties.getProperty("tbid") + current + "\">\n"
                + "  <vehicle brand=\"" + brand + "\" derivative=\"" + properties.getProperty("derivative")
                + "\" buildVersion=\"" + properties.getProperty("buildVersion")
                + "\" integrationLevel=\"" + properties.getProperty("integrationLevel") + current + "\"/>\n"
                + "  <image type=\"main\" url=\"" + root + "images/car.png\"/>\n"
                + "  <manual locale=\"" + properties.getProperty("locale") + "\">\n"
                + "    <package type=\"content\" url=\"" + root + "packages/" + current + "/content.zip?vin=" + vin + "\"/>\n"
                + "    <package type=\"graphic\" url=\"" + root + "packages/" + current + "/graphics.zip\"/>\n"
                + "    <package type=\"pdf\" url=\"" + root + "pdf/om.pdf\" documentType=\"OM\" size=\"0.1\" unit=\"MB\"/>\n"
                + "  </manual>\n"
                + "</manuals>\n";
    }

    /**
     * [content.zip, graphics.zip] of an edition. The content zip holds the files of content/
     * (with {{BASE}} and {{EDITION}} filled in), the car image folder cosy/, the 36 exterior frames
     * cosy360/0.png..350.png and the panorama image; the graphics zip the images the articles show
     * (html/graphics/).
     */
    private synchronized byte[][] zipsFor(int edition) throws IOException {
        byte[] content = zips.get("content" + edition);
        if (content == null) {
            byte[] image = file("tiny.png");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                addTree(zip, new File(sampleDir, "content"), "", edition);
                // the folder the app saves the car image into
                zip.putNextEntry(new ZipEntry("cosy/"));
                zip.closeEntry();
                for (int angle = 0; angle < 360; angle += 10) {
                    add(zip, "cosy360/" + angle + ".png", image);
                }
                add(zip, "panorama/interior.png", image);
            }
            content = bytes.toByteArray();
            bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                add(zip, "html/graphics/tiny.png", image);
            }
            zips.put("graphics" + edition, bytes.toByteArray());
            zips.put("content" + edition, content);
        }
        return new byte[][]{content, zips.get("graphics" + edition)};
    }

    private void addTree(ZipOutputStream zip, File dir, String prefix, int edition) throws IOException {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                addTree(zip, file, prefix + file.getName() + "/", edition);
            } else {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                        .replace("{{BASE}}", rootUrl()).replace("{{EDITION}}", String.valueOf(edition));
                add(zip, prefix + file.getName(), text.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static void add(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    private byte[] file(String name) throws IOException {
        return Files.readAllBytes(new File(sampleDir, "files/" + name).toPath());
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
