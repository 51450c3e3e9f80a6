package com.torvatec.ba.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the servers of the older version's screens (com.torvatec.ba), which are not to be
 * had here: the manual web service and the video-details server. A plain JDK HTTP server on
 * 127.0.0.1, port chosen by the OS, answering:
 * <ul>
 * <li>GET /mobile/manual/v1.0/status?vin=VIN: the manual lookup, in the XML the ba parsers read
 * (manuals status / vehicle brand vin derivative / manual lastChange locale / package type url
 * resourcePath) for the manuals it holds; status "unknown" for any other VIN;</li>
 * <li>GET /packages/VIN/N.zip: the package zips of those manuals;</li>
 * <li>GET /services/xml/videodetail.do?spaceId=S&amp;videoId=I: the video details (one mpeg4
 * format over http) and GET /videos/I_S.mp4: the video bytes.</li>
 * </ul>
 * The ba code is pointed at it through its own settings: the "url" preference of "ba_prefs" (read
 * into BAMobile.BA_URL) gets {@link #manualLookupUrl()}, and BAMobile.VIDEO_HOST gets
 * {@link #baseUrl()}. A package is a folder whose files are zipped when served.
 */
public class BAStandInServer {

    /** One manual of the lookup: a vehicle and its language packages. */
    private static class Manual {
        String brand, derivative, locale, lastChange;
        List<String[]> packages = new ArrayList<>(); // type, resourcePath
        List<File> folders = new ArrayList<>();
    }

    private static final byte[] NOT_FOUND = "not found".getBytes(StandardCharsets.UTF_8);

    private final Map<String, Manual> manuals = new LinkedHashMap<>();
    private final Map<String, byte[]> videos = new LinkedHashMap<>();
    private HttpServer server;

    /** Starts the server on 127.0.0.1 with a port chosen by the OS. */
    public BAStandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mobile/manual/v1.0/status", this::status);
        server.createContext("/packages/", this::zip);
        server.createContext("/services/xml/videodetail.do", this::videoDetail);
        server.createContext("/videos/", this::video);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The lookup address the VIN is appended to (BAMobile.BA_URL). */
    public String manualLookupUrl() {
        return baseUrl() + "/mobile/manual/v1.0/status?vin=";
    }

    /** Adds (or replaces) the manual of a VIN; its packages are added with addPackage. */
    public synchronized void addManual(String vin, String brand, String derivative, String locale, String lastChange) {
        Manual m = new Manual();
        m.brand = brand;
        m.derivative = derivative;
        m.locale = locale;
        m.lastChange = lastChange;
        manuals.put(vin, m);
    }

    /** Adds a package to the manual of the VIN: the files under folder, zipped when served. */
    public synchronized void addPackage(String vin, String type, String resourcePath, File folder) {
        Manual m = manuals.get(vin);
        m.packages.add(new String[] {type, resourcePath});
        m.folders.add(folder);
    }

    /**
     * Adds the sample manual (English, brand BMW) for the VIN: the content and graphics folders of
     * com/torvatec/ba/sample on the class path (the test resources).
     */
    public void addSampleManual(String vin, String lastChange) {
        java.net.URL url = Thread.currentThread().getContextClassLoader().getResource("com/torvatec/ba/sample");
        File sample;
        try {
            sample = new File(url.toURI());
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        addManual(vin, "BMW", "SAMPLE", "en", lastChange);
        addPackage(vin, "content", "..", new File(sample, "content"));
        addPackage(vin, "graphics", "..", new File(sample, "graphics"));
        addVideo("101", "7", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
    }

    public synchronized void setLastChange(String vin, String lastChange) {
        manuals.get(vin).lastChange = lastChange;
    }

    /** Serves a video for the video details of videoId and spaceId. */
    public synchronized void addVideo(String videoId, String spaceId, byte[] bytes) {
        videos.put(videoId + "_" + spaceId, bytes);
    }

    private synchronized void status(HttpExchange ex) throws IOException {
        String vin = query(ex, "vin");
        Manual m = vin == null ? null : manuals.get(vin);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        if (m == null) {
            xml.append("<manuals status=\"unknown\"/>");
        } else {
            xml.append("<manuals status=\"ok\"><vehicle brand=\"").append(m.brand).append("\" vin=\"").append(vin)
                    .append("\" derivative=\"").append(m.derivative).append("\"/><manual lastChange=\"")
                    .append(m.lastChange).append("\" locale=\"").append(m.locale).append("\">");
            for (int i = 0; i < m.packages.size(); i++) {
                xml.append("<package type=\"").append(m.packages.get(i)[0]).append("\" url=\"").append(baseUrl())
                        .append("/packages/").append(vin).append('/').append(i).append(".zip\" resourcePath=\"")
                        .append(m.packages.get(i)[1]).append("\"/>");
            }
            xml.append("</manual></manuals>");
        }
        send(ex, 200, xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void zip(HttpExchange ex) throws IOException {
        // /packages/VIN/N.zip
        String[] parts = ex.getRequestURI().getPath().split("/");
        Manual m = parts.length == 4 ? manuals.get(parts[2]) : null;
        int n = m == null ? -1 : Integer.parseInt(parts[3].replace(".zip", ""));
        if (n < 0 || n >= m.folders.size()) {
            send(ex, 404, NOT_FOUND);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File root = m.folders.get(n);
            for (File f : Files.walk(root.toPath()).map(java.nio.file.Path::toFile).filter(File::isFile).sorted()
                    .toArray(File[]::new)) {
                zip.putNextEntry(new ZipEntry(root.toPath().relativize(f.toPath()).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        send(ex, 200, bytes.toByteArray());
    }

    private synchronized void videoDetail(HttpExchange ex) throws IOException {
        String key = query(ex, "videoId") + "_" + query(ex, "spaceId");
        if (!videos.containsKey(key)) {
            send(ex, 404, NOT_FOUND);
            return;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><videoDetail><videoFormat><format>mpeg4</format>"
                + "<protocol>http</protocol><url>" + baseUrl() + "/videos/" + key + ".mp4</url>"
                + "<width>160</width><height>90</height></videoFormat></videoDetail>";
        send(ex, 200, xml.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void video(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/videos/".length()).replace(".mp4", "");
        byte[] bytes = videos.get(name);
        send(ex, bytes == null ? 404 : 200, bytes == null ? NOT_FOUND : bytes);
    }

    private static String query(HttpExchange ex, String name) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", code == 200 ? "application/octet-stream" : "text/plain");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
