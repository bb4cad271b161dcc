/*
 * A working stand-in for the app's contest backend, which can't be had here. It speaks the
 * protocol the app's callers and parsers use: POSTs (form-encoded or multipart) to
 * /api/<script>.php, answered with HTTP 200 and XML (errors are a Result other than 200 with an
 * Info text), the report page and form under /support/, and every image it names under /images/.
 * State (accounts, tokens, favourites, joins, votes, invites, mails, reports, uploads) lives in
 * memory and starts afresh from the seed file (system property server.seed, default
 * stubs/server/contests.txt) on every start. JDK only: com.sun.net.httpserver and javax.imageio.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class ContestServer {
    static { System.setProperty("java.awt.headless", "true"); }

    static final String NS = "http://www.prizle.com/", NS_DETAIL = "http://www.contest-app.example/";
    static final String OK = "Successful";
    /** By contest type number (1 lucky draw, 2 essay, 5 photo, 6 video, 7 Instagram, 8 logo, 9 logo & name card,
     *  10 brochure, 11 graphic; 3 and 4 are older photo and video numbers): campaign.php type key and label. */
    static final String[] TYPE_KEYS = {"", "luckydraw", "essay", "photo", "video", "photo", "video", "instagram", "logo", "logonamecard", "brochure", "graphic"};
    static final String[] TYPE_LABELS = {"", "Lucky Draw", "Essay", "Photo", "Video", "Photo", "Video", "Instagram", "Logo", "Logo & Name Card", "Brochure", "Graphic"};
    static final String[] CATEGORIES = {"", "Cash", "Electronics", "Travel", "Shopping Vouchers", "Food & Dining", "Lifestyle"};
    static final Map<String, String> COUNTRIES = Map.of("SG", "Singapore", "MY", "Malaysia", "ID", "Indonesia", "TH", "Thailand", "PH", "Philippines");
    /** Script → root element of its reply. */
    static final Map<String, String> ROOTS = Map.ofEntries(
            Map.entry("login", "Login"), Map.entry("register", "Register"), Map.entry("fb_register_login", "FacebookRegisterLogin"),
            Map.entry("forgetpassword", "Forget"), Map.entry("recommend", "Recommend"), Map.entry("campaign", "Campaign"),
            Map.entry("details", "Detail"), Map.entry("favouritecampaign", "Favourite"), Map.entry("invite", "Invite"),
            Map.entry("profile", "Profile"), Map.entry("message", "MessageList"), Map.entry("history", "History"),
            Map.entry("process_entryform", "Process"), Map.entry("vote", "Vote"), Map.entry("profile_uploadimage", "Profile"),
            Map.entry("open_XML", "Report"));
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"), MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static final class Question {
        String id, type, text, fbLink; boolean compulsory; final List<String[]> options = new ArrayList<>();
    }

    static final class Contest {
        int id, type, category, participants; long value; LocalDate end; boolean featured, vote, instagram;
        String name = "", company = "", details = "", desc = "", image = "", location = "", announce = "", rule = "",
                importantRule = "", minEntry = "", entryBonus = "", essayTitle = "", hashtag = "", insNote = "",
                entryPost = "N", postContent = "", postLaw = "";
        final List<String[]> prizes = new ArrayList<>(), consols = new ArrayList<>(), milestones = new ArrayList<>(),
                judges = new ArrayList<>(), sponsors = new ArrayList<>(), sliders = new ArrayList<>(), infos = new ArrayList<>();
        final List<Question> questions = new ArrayList<>();
    }

    static final class Account {
        int id; String first = "", last = "", email = "", password = "", fbid = "", contact = "", dob = "", job = "",
                blog = "", nationality = "", avatar = "";
        final Set<String> tokens = new HashSet<>();
        final Set<Integer> favourites = new LinkedHashSet<>();
        final List<String[]> mail = new ArrayList<>(); // {title, text, received}
    }

    /** One account's (or one seeded entrant's) join of one contest. */
    static final class Entry {
        int id, contestId, accId, votedWork; String token, fullName, email, instagram = ""; LocalDateTime joined;
        final Map<String, String[]> answers = new LinkedHashMap<>(); // question id → {type, answer}
        final List<String> invites = new ArrayList<>();
    }

    /** A shown piece of work: essay (HTML), photo (image URL) or video (YouTube id). */
    static final class Work {
        int id, entryId, contestId, votes; boolean winner; String title, desc, content;
    }

    /** A parsed request: form or multipart fields (last value wins for a repeated name) and files. */
    static final class Req {
        final String base; final Map<String, List<String>> params = new LinkedHashMap<>(); final Map<String, byte[]> files = new HashMap<>();
        Req(String base) { this.base = base; }
        void add(String k, String v) { params.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }
        String p(String k) { List<String> v = params.get(k); return v == null ? "" : v.get(v.size() - 1); }
        String t(String k) { return p(k).trim(); }
        boolean has(String k) { return params.containsKey(k); }
        /** Non-empty values of name[0], name[1], … (any start index) and name[], in index order. */
        List<String> list(String name) {
            List<Map.Entry<Integer, String>> out = new ArrayList<>();
            params.forEach((k, v) -> {
                if (!k.startsWith(name + "[") || !k.endsWith("]")) return;
                String i = k.substring(name.length() + 1, k.length() - 1);
                if (i.isEmpty()) v.forEach(s -> out.add(Map.entry(Integer.MAX_VALUE, s)));
                else out.add(Map.entry(i.matches("\\d{1,9}") ? Integer.parseInt(i) : Integer.MAX_VALUE, v.get(v.size() - 1)));
            });
            out.sort(Map.Entry.comparingByKey());
            return out.stream().map(e -> e.getValue().trim()).filter(s -> !s.isEmpty()).collect(Collectors.toList());
        }
    }

    /** Reply writer: every element in the root's default namespace; "{base}" in text becomes the server address. */
    static final class ReplyWriter {
        final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        final Deque<String> open = new ArrayDeque<>(); final String base;
        ReplyWriter(String root, String ns, String base) { this.base = base; sb.append('<').append(root).append(" xmlns=\"").append(ns).append("\">\n"); open.push(root); }
        ReplyWriter open(String n) { sb.append('<').append(n).append('>'); open.push(n); return this; }
        ReplyWriter close() { sb.append("</").append(open.pop()).append('>'); if (open.size() <= 1) sb.append('\n'); return this; }
        ReplyWriter el(String n, Object v) {
            sb.append('<').append(n).append('>').append(esc(String.valueOf(v).replace("{base}", base))).append("</").append(n).append('>');
            if (open.size() == 1) sb.append('\n');
            return this;
        }
        ReplyWriter result(int code, String info) { return el("Result", code).el("Info", info); }
        @Override public String toString() { while (!open.isEmpty()) close(); return sb.toString(); }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "contest-server"); t.setDaemon(true); return t; });
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Contest> contests = new LinkedHashMap<>();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<Integer, Entry> entries = new LinkedHashMap<>();
    private final Map<Integer, Work> works = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();    // path under /images/ → bytes
    private final List<String[]> invites = new ArrayList<>();        // {contest id, e-mail, time}
    private final List<Map<String, String>> reports = new ArrayList<>();
    private int nextAccount = 1, nextEntry = 1, nextWork = 1, nextUpload = 1;

    private ContestServer(int port) throws IOException {
        load(seedPath());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server with fresh state from the seed, on 127.0.0.1:port (0 = any free port). */
    public static ContestServer start(int port) throws IOException { return new ContestServer(port); }
    public int port() { return http.getAddress().getPort(); }
    /** The address the app's API base must point at, e.g. http://127.0.0.1:8080/api/. */
    public String apiUrl() { return "http://127.0.0.1:" + port() + "/api/"; }
    /** The address of the support host (report page and form), e.g. http://127.0.0.1:8080/support/. */
    public String supportUrl() { return "http://127.0.0.1:" + port() + "/support/"; }
    public void stop() { http.stop(0); pool.shutdownNow(); }
    /** Invites recorded so far, each {contest id, e-mail, time}. */
    public synchronized List<String[]> invites() { return List.copyOf(invites); }
    /** Reports posted to open_XML.php so far (topicId, subject, name, email, message, campaign, time). */
    public synchronized List<Map<String, String>> reports() { return List.copyOf(reports); }
    /** The answers of join (participator) id, each question id → {type as sent, answer}. */
    public synchronized Map<String, String[]> answers(int id) { return Map.copyOf(entries.get(id).answers); }

    public static void main(String[] args) throws IOException {
        ContestServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Contest server at http://127.0.0.1:" + s.port() + "/  (API " + s.apiUrl() + ", support " + s.supportUrl() + ")");
    }

    // ---------------------------------------------------------------- seed

    static Path seedPath() {
        String p = System.getProperty("server.seed");
        if (p != null) return Path.of(p);
        Path rel = Path.of("stubs", "server", "contests.txt");
        if (Files.exists(rel)) return rel;
        try { // run from elsewhere: look upwards from where this class was loaded (e.g. target/classes)
            for (Path d = Path.of(ContestServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()); d != null; d = d.getParent())
                if (Files.exists(d.resolve(rel))) return d.resolve(rel);
        } catch (Exception ignored) { }
        return rel;
    }

    private void load(Path seed) throws IOException {
        String kind = null; int id = 0; Map<String, List<String>> block = null; int n = 0;
        for (String raw : Files.readAllLines(seed, UTF_8)) {
            n++;
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            Matcher m = Pattern.compile("(contest|user)\\s+(\\d+)").matcher(line);
            if (m.matches()) { flush(kind, id, block); kind = m.group(1); id = Integer.parseInt(m.group(2)); block = new LinkedHashMap<>(); continue; }
            int c = line.indexOf(':');
            if (block == null || c < 0) throw new IOException(seed + ":" + n + ": expected 'contest <id>', 'user <id>' or 'key: value'");
            block.computeIfAbsent(line.substring(0, c).strip(), k -> new ArrayList<>()).add(line.substring(c + 1).strip());
        }
        flush(kind, id, block);
        nextAccount = accounts.keySet().stream().max(Integer::compare).orElse(0) + 1;
    }

    private static String one(Map<String, List<String>> b, String k) { List<String> v = b.get(k); return v == null ? "" : v.get(v.size() - 1); }
    private static List<String[]> rows(Map<String, List<String>> b, String k, int width) {
        List<String[]> out = new ArrayList<>();
        for (String v : b.getOrDefault(k, List.of())) {
            String[] f = Arrays.copyOf(v.split("\\|", -1), width);
            for (int i = 0; i < width; i++) f[i] = f[i] == null ? "" : f[i].strip();
            out.add(f);
        }
        return out;
    }
    private static String img(String v) { return v.isEmpty() || v.contains("/") || v.contains("{") ? v : "{base}/images/" + v; }

    private void flush(String kind, int id, Map<String, List<String>> b) {
        if (kind == null) return;
        if (kind.equals("user")) {
            Account a = new Account(); a.id = id;
            String[] name = rows(b, "name", 2).stream().findFirst().orElse(new String[]{"", ""});
            a.first = name[0]; a.last = name[1]; a.email = one(b, "email"); a.password = one(b, "password"); a.fbid = one(b, "fbid");
            a.contact = one(b, "contact"); a.dob = one(b, "dob"); a.job = one(b, "job"); a.blog = one(b, "blog"); a.nationality = one(b, "nationality");
            b.getOrDefault("fav", List.of()).forEach(f -> a.favourites.add(Integer.parseInt(f)));
            rows(b, "message", 2).forEach(m -> a.mail.add(new String[]{m[0], m[1], LocalDateTime.now().format(MINUTE)}));
            accounts.put(id, a);
            return;
        }
        Contest c = new Contest(); c.id = id;
        c.name = one(b, "name"); c.company = one(b, "company"); c.details = one(b, "details"); c.desc = one(b, "desc");
        c.image = img(one(b, "image")); c.type = Integer.parseInt(one(b, "type")); c.category = Integer.parseInt(one(b, "category"));
        c.location = one(b, "location"); c.value = Long.parseLong(one(b, "value")); c.participants = Integer.parseInt(one(b, "participants"));
        String end = one(b, "end");
        c.end = end.matches("[+-]\\d+") ? LocalDate.now().plusDays(Integer.parseInt(end.replace("+", ""))) : LocalDate.parse(end);
        c.featured = one(b, "featured").equals("Y"); c.vote = one(b, "vote").equals("Y"); c.instagram = one(b, "instagram").equals("Y");
        c.announce = one(b, "announce"); c.rule = one(b, "rule"); c.importantRule = one(b, "importantrule"); c.minEntry = one(b, "minentry");
        c.entryBonus = one(b, "entrybonus"); c.essayTitle = one(b, "essaytitle"); c.hashtag = one(b, "hashtag"); c.insNote = one(b, "insnote");
        if (!one(b, "entrypost").isEmpty()) c.entryPost = one(b, "entrypost");
        c.postContent = one(b, "postcontent"); c.postLaw = one(b, "postlaw");
        c.prizes.addAll(rows(b, "prize", 3)); c.consols.addAll(rows(b, "consol", 3)); c.milestones.addAll(rows(b, "milestone", 2));
        c.judges.addAll(rows(b, "judge", 3)); c.sponsors.addAll(rows(b, "sponsor", 4)); c.sliders.addAll(rows(b, "slider", 3)); c.infos.addAll(rows(b, "info", 2));
        c.sponsors.forEach(s -> s[3] = img(s[3]));
        for (String[] q : rows(b, "question", 6)) {
            Question qu = new Question(); qu.id = q[0]; qu.type = q[1]; qu.compulsory = q[2].equals("Y"); qu.text = q[3]; qu.fbLink = q[4];
            for (String o : q[5].split(";")) {
                int eq = o.indexOf('=');
                if (eq > 0) qu.options.add(new String[]{o.substring(0, eq).strip(), o.substring(eq + 1).strip()});
            }
            c.questions.add(qu);
        }
        contests.put(id, c);
        for (String[] e : rows(b, "entry", 5)) {
            Account a = accounts.get(Integer.parseInt(e[0]));
            Entry en = newEntry(c, a, a == null ? "Guest" : (a.first + " " + a.last).trim(), a == null ? "" : a.email);
            en.joined = LocalDateTime.now().minusDays(20);
            if (!e[3].isEmpty()) newWork(en, e[1], e[2], shown(c) == 5 ? img(e[3]) : e[3]).winner = e[4].equals("Y");
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port() : host);
            if (path.startsWith("/images/")) { image(ex, path.substring("/images/".length())); return; }
            String script = path.substring(path.lastIndexOf('/') + 1);
            Req r = parse(ex, base);
            switch (script) {
                case "open.php" -> send(ex, 200, "text/html; charset=utf-8", reportPage(r));
                case "ins.html" -> send(ex, 200, "text/html; charset=utf-8", INSTAGRAM_PAGE);
                case "contest.php" -> send(ex, 200, "text/html; charset=utf-8", sharePage(r));
                default -> {
                    String name = script.endsWith(".php") ? script.substring(0, script.length() - 4) : script;
                    String root = ROOTS.get(name);
                    if (root == null) { send(ex, 404, "text/plain; charset=utf-8", "Not found: " + path + "\n"); return; }
                    ReplyWriter x = new ReplyWriter(root, name.equals("details") ? NS_DETAIL : NS, base);
                    String xml;
                    try {
                        synchronized (this) { xml = api(name, r, x); }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        xml = new ReplyWriter(root, name.equals("details") ? NS_DETAIL : NS, base).result(500, "Server error: " + e).toString();
                    }
                    send(ex, 200, "text/xml; charset=utf-8", xml);
                }
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException { send(ex, status, type, body.getBytes(UTF_8)); }
    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }

    private static Req parse(HttpExchange ex, String base) throws IOException {
        Req r = new Req(base);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, r);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
        Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
        else form(new String(body, ISO_8859_1), r);
        return r;
    }

    private static void form(String s, Req r) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            r.add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /** Percent-decodes; the bytes are read as UTF-8, or as ISO-8859-1 when they are not valid UTF-8. */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '+') out.write(' ');
            else if (ch == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Character.digit(s.charAt(i + 1), 16) * 16 + Character.digit(s.charAt(i + 2), 16)); i += 2;
            } else out.write(ch); // the body was read as ISO-8859-1, so each char is one byte
        }
        byte[] bytes = out.toByteArray();
        try { return UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString(); }
        catch (CharacterCodingException e) { return new String(bytes, ISO_8859_1); }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(ISO_8859_1), next = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (headEnd < 0) break;
            String head = new String(body, start, headEnd - start, ISO_8859_1);
            int end = indexOf(body, next, headEnd + 4);
            if (end < 0) break;
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
            Matcher name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            Matcher cs = Pattern.compile("(?i)charset=\"?([\\w.:-]+)").matcher(head);
            if (name.find()) {
                if (file.find()) r.files.put(name.group(1), data);
                else {
                    Charset charset = UTF_8;
                    try { if (cs.find() && !cs.group(1).equalsIgnoreCase("US-ASCII")) charset = Charset.forName(cs.group(1)); } catch (Exception ignored) { }
                    r.add(name.group(1), new String(data, charset));
                }
            }
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** An uploaded picture, or else a plain solid-colour PNG whose colour follows from the name. */
    private void image(HttpExchange ex, String name) throws IOException {
        byte[] up;
        synchronized (this) { up = uploads.get(name); }
        if (up != null) { send(ex, 200, imageType(up), up); return; }
        boolean square = name.contains("avatar");
        BufferedImage im = new BufferedImage(square ? 200 : 480, square ? 200 : 320, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < im.getHeight(); y++) for (int x = 0; x < im.getWidth(); x++) im.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) return "image/jpeg";
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        return null;
    }

    /** Stores an uploaded picture and returns its URL (with {base}), or null when it is not an image. */
    private String store(byte[] data) {
        String type = data == null ? null : imageType(data);
        if (type == null) return null;
        String name = "up/" + nextUpload++ + "." + type.substring(6).replace("jpeg", "jpg");
        uploads.put(name, data);
        return "{base}/images/" + name;
    }

    // ---------------------------------------------------------------- API

    private String api(String script, Req r, ReplyWriter x) {
        switch (script) {
            case "login": return login(r, x);
            case "register": return register(r, x);
            case "fb_register_login": return facebook(r, x);
            case "forgetpassword": {
                String email = r.t("forgetpassword").isEmpty() ? r.t("email") : r.t("forgetpassword");
                if (email.isEmpty()) return x.result(400, "Please enter your e-mail").toString();
                Account a = byEmail(email);
                if (a == null) return x.result(404, "Email not found").toString();
                mail(a, "Password reset", "We received a request to reset your password. If it was you, follow the link in the e-mail we sent to " + a.email + ".");
                return x.result(200, OK).toString();
            }
            case "recommend": {
                x.result(200, OK);
                List<Contest> all = new ArrayList<>(contests.values());
                section(x, "Featured", all.stream().filter(c -> c.featured).collect(Collectors.toList()));
                section(x, "Popular", sorted(all, Comparator.comparingInt((Contest c) -> -c.participants)));
                section(x, "Countdown", sorted(all.stream().filter(this::live).collect(Collectors.toList()), Comparator.comparing((Contest c) -> c.end)));
                section(x, "HighestValue", sorted(all, Comparator.comparingLong((Contest c) -> -c.value)));
                return x.toString();
            }
            case "campaign": {
                x.result(200, OK);
                for (Contest c : contests.values()) if (matches(c, r)) item(x, c);
                return x.toString();
            }
            case "details": {
                Contest c = contests.get(num(r.t("campaign_id_join").isEmpty() ? r.t("campid") : r.t("campaign_id_join")));
                return detail(x, c).toString();
            }
            case "favouritecampaign": return favourites(r, x);
            case "invite": {
                Contest c = contests.get(num(r.t("campaign_id_join").isEmpty() ? r.t("campid") : r.t("campaign_id_join")));
                List<String> emails = r.list("inviteemail");
                if (c == null) return x.result(404, "Contest not found").toString();
                if (emails.isEmpty()) return x.result(400, "Please enter an e-mail address").toString();
                for (String e : emails) if (!EMAIL.matcher(e).matches()) return x.result(400, "Not an e-mail address: " + e).toString();
                emails.forEach(e -> invites.add(new String[]{String.valueOf(c.id), e, LocalDateTime.now().format(MINUTE)}));
                return x.result(200, OK).el("Invited", emails.size()).toString();
            }
            case "profile": return profile(r, x);
            case "profile_uploadimage": {
                Account a = auth(r);
                if (a == null) return profileXml(x, null, 401, "Please log in again");
                String url = store(r.files.get("upload"));
                if (url == null) return profileXml(x, a, 400, "Please choose a JPEG or PNG picture");
                a.avatar = url;
                return profileXml(x, a, 200, OK);
            }
            case "message": {
                Account a = auth(r);
                x.result(a == null ? 401 : 200, a == null ? "Please log in again" : OK).open("Content");
                if (a != null) for (int i = a.mail.size() - 1; i >= 0; i--) {
                    String[] m = a.mail.get(i);
                    x.open("Item").el("messagetitle", m[0]).el("message", m[1]).el("receivedate", m[2]).el("opendate", "").el("readmark", "0").close();
                }
                return x.toString();
            }
            case "history": {
                Account a = auth(r);
                x.result(a == null ? 401 : 200, a == null ? "Please log in again" : OK).open("HistoryUnit");
                if (a != null) for (Entry e : entries.values()) {
                    if (e.accId != a.id) continue;
                    Contest c = contests.get(e.contestId);
                    boolean won = works.values().stream().anyMatch(w -> w.entryId == e.id && w.winner);
                    x.open("Item").el("campaignID", c.id).el("name", c.name).el("imagelink", c.image).el("status", live(c) ? "Current" : "Past")
                            .el("type", TYPE_LABELS[c.type]).el("enddate", c.end.format(DAY)).el("joindate", e.joined.format(DAY))
                            .el("signup", c.participants).el("winnerstatus", won ? "Winner" : live(c) ? "Pending" : "Not selected").close();
                }
                return x.toString();
            }
            case "process_entryform": return process(r, x);
            case "vote": {
                Entry e = participant(r);
                if (e == null) return x.result(403, "Invalid participator or token").el("Type", "").open("Content").toString();
                Contest c = contests.get(e.contestId);
                x.result(200, OK).el("Type", c.type).open("Content");
                if (e.votedWork == 0 && votable(c))
                    for (Work w : works.values()) if (w.contestId == c.id && w.entryId != e.id) x.open("Item").el("workid", w.id)
                            .el("title", w.title).el("description", w.desc).el("work", shown(c) == 2 ? plain(w.content) : w.content).el("work_preview", preview(c, w)).close();
                return x.toString();
            }
            case "open_XML": {
                Map<String, String> rep = new LinkedHashMap<>();
                for (String k : List.of("topicId", "subject", "name", "email", "message", "campaign")) rep.put(k, r.t(k));
                if (rep.get("name").isEmpty() || rep.get("message").isEmpty()) return x.result(400, "Please fill in your name and message").toString();
                if (!EMAIL.matcher(rep.get("email")).matches()) return x.result(400, "Please enter a valid e-mail address").toString();
                rep.put("time", LocalDateTime.now().format(MINUTE));
                reports.add(rep);
                return x.result(200, OK).el("TicketID", reports.size()).toString();
            }
            default: throw new IllegalStateException(script);
        }
    }

    // accounts

    private Account byEmail(String email) {
        for (Account a : accounts.values()) if (a.email.equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    private String token() { return String.format("%016x", random.nextLong()); }

    private Account auth(Req r) {
        Account a = accounts.get(num(r.t("acc_id")));
        String t = r.has("logintoken") ? r.t("logintoken") : r.t("token");
        return a != null && a.tokens.contains(t) ? a : null;
    }

    private void mail(Account a, String title, String text) { a.mail.add(new String[]{title, text, LocalDateTime.now().format(MINUTE)}); }

    private String login(Req r, ReplyWriter x) {
        if (r.t("email").isEmpty() || r.p("password").isEmpty())
            return x.result(400, "Please enter your email and password").el("Acc_ID", "").el("LoginToken", "").toString();
        Account a = byEmail(r.t("email"));
        if (a == null || a.password.isEmpty() || !a.password.equals(r.p("password")))
            return x.result(401, "Invalid email or password").el("Acc_ID", "").el("LoginToken", "").toString();
        String t = token(); a.tokens.add(t);
        return x.result(200, OK).el("Acc_ID", a.id).el("LoginToken", t).toString();
    }

    private String register(Req r, ReplyWriter x) {
        String name = r.t("name"), email = r.t("email"), pass = r.p("password");
        String error = name.isEmpty() || email.isEmpty() || pass.isEmpty() ? "Please fill in your name, email and password"
                : !EMAIL.matcher(email).matches() ? "Please enter a valid email address"
                : pass.length() < 6 ? "Password must be at least 6 characters"
                : r.has("password_retype") && !pass.equals(r.p("password_retype")) ? "Passwords do not match" : null;
        if (error != null) return x.result(400, error).toString();
        if (byEmail(email) != null) return x.result(409, "Email already registered").toString();
        Account a = newAccount(name, email);
        a.password = pass;
        return x.result(200, OK).toString();
    }

    private Account newAccount(String name, String email) {
        Account a = new Account(); a.id = nextAccount++; a.email = email;
        int sp = name.trim().indexOf(' ');
        a.first = sp < 0 ? name.trim() : name.trim().substring(0, sp); a.last = sp < 0 ? "" : name.trim().substring(sp + 1).trim();
        accounts.put(a.id, a);
        mail(a, "Welcome", "Welcome, " + a.first + "! Your account is ready. Join a contest and good luck!");
        return a;
    }

    private String facebook(Req r, ReplyWriter x) {
        String fbid = r.t("fbid"), email = r.t("fbemail");
        if (fbid.isEmpty() && email.isEmpty()) return x.result(400, "Facebook login gave no id").el("Acc_ID", "").el("LoginToken", "").toString();
        Account a = null;
        for (Account o : accounts.values()) if (!fbid.isEmpty() && o.fbid.equals(fbid)) a = o;
        if (a == null && !email.isEmpty()) a = byEmail(email);
        if (a == null) { a = newAccount(r.t("fbname").isEmpty() ? email : r.t("fbname"), email); a.dob = dob(r.t("fbdob")); }
        if (a.fbid.isEmpty()) a.fbid = fbid;
        String t = token(); a.tokens.add(t);
        return x.result(200, OK).el("Acc_ID", a.id).el("LoginToken", t).toString();
    }

    /** A Facebook birthday (MM/DD/YYYY, D-M-YYYY or YYYY-M-D) as y-m-d, or "" when unreadable. */
    static String dob(String s) {
        Matcher m;
        if ((m = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})").matcher(s)).matches()) return m.group(3) + "-" + num(m.group(1)) + "-" + num(m.group(2));
        if ((m = Pattern.compile("(\\d{1,2})-(\\d{1,2})-(\\d{4})").matcher(s)).matches()) return m.group(3) + "-" + num(m.group(2)) + "-" + num(m.group(1));
        if ((m = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(s)).matches()) return m.group(1) + "-" + num(m.group(2)) + "-" + num(m.group(3));
        return "";
    }

    private String profile(Req r, ReplyWriter x) {
        Account a = auth(r);
        if (a == null) return profileXml(x, null, 401, "Please log in again");
        String cmd = r.t("cmd");
        if (cmd.equals("update")) {
            String pwd = r.p("pwd");
            if (!pwd.isEmpty()) {
                if (!pwd.equals(r.p("pwdcompare"))) return profileXml(x, a, 400, "Passwords do not match");
                if (pwd.length() < 6) return profileXml(x, a, 400, "Password must be at least 6 characters");
            }
            int y = num(r.t("year")), m = num(r.t("month")), d = num(r.t("day"));
            if (y > 0 && m >= 1 && m <= 12 && d >= 1 && d <= 31) a.dob = y + "-" + m + "-" + d;
            if (r.has("acc_fname")) a.first = r.t("acc_fname");
            if (r.has("acc_lname")) a.last = r.t("acc_lname");
            if (r.has("acc_num")) a.contact = r.t("acc_num");
            if (r.has("job")) a.job = r.t("job");
            if (r.has("acc_blog")) a.blog = r.t("acc_blog");
            if (r.has("nationality")) a.nationality = r.t("nationality");
            if (!pwd.isEmpty()) a.password = pwd;
            return profileXml(x, a, 200, OK);
        }
        if (!cmd.isEmpty() && !cmd.equals("display")) return profileXml(x, a, 400, "Unknown command " + cmd);
        return profileXml(x, a, 200, OK);
    }

    private String profileXml(ReplyWriter x, Account a, int code, String info) {
        Account p = a == null ? new Account() : a;
        String image = a == null ? "" : a.avatar.isEmpty() ? "{base}/images/avatar-" + a.id + ".png" : a.avatar;
        return x.result(code, info).el("ProfileImage", image).el("FirstName", p.first).el("LastName", p.last).el("ContactNumber", p.contact)
                .el("DOB", p.dob).el("JobTitle", p.job).el("Nationality", p.nationality).el("Email", p.email).el("Blog", p.blog).toString();
    }

    private String favourites(Req r, ReplyWriter x) {
        Account a = auth(r);
        if (a == null) return x.result(401, "Please log in again").toString();
        String cmd = r.t("cmd");
        int id = num(r.t("campid"));
        switch (cmd) {
            case "add":
                if (!contests.containsKey(id)) return x.result(404, "Contest not found").toString();
                a.favourites.add(id);
                return x.result(200, OK).toString();
            case "delete":
                return a.favourites.remove(id) ? x.result(200, OK).toString() : x.result(404, "Not in your favourites").toString();
            case "": case "list":
                x.result(200, OK);
                for (int f : a.favourites) if (contests.containsKey(f)) item(x, contests.get(f));
                return x.toString();
            default:
                return x.result(400, "Unknown command " + cmd).toString();
        }
    }

    // contests

    private boolean live(Contest c) { return !c.end.isBefore(LocalDate.now()); }
    private String status(Contest c) { return live(c) ? "LIVE" : "EXPIRED"; }
    private String timeLeft(Contest c) {
        long d = ChronoUnit.DAYS.between(LocalDate.now(), c.end);
        return d < 0 ? "Ended" : d == 0 ? "Ends today" : d == 1 ? "1 day left" : d + " days left";
    }
    private static String money(long v) { return String.format(Locale.ROOT, "$%,d", v); }
    private static List<Contest> sorted(List<Contest> l, Comparator<Contest> by) { List<Contest> s = new ArrayList<>(l); s.sort(by); return s; }
    /** Members can vote on entries, and the app has a vote list for the type (essay, photo, video). */
    private static boolean votable(Contest c) { return c.vote && Set.of(2, 3, 4, 5, 6).contains(c.type); }
    /** The EntryArea display the app draws for the type: 2 essay, 5 photo (design uploads too), 6 video, 1 none. */
    private static int shown(Contest c) {
        return switch (c.type) { case 2 -> 2; case 3, 5, 8, 9, 10, 11 -> 5; case 4, 6 -> 6; default -> 1; };
    }
    private static String preview(Contest c, Work w) {
        int s = shown(c);
        return s == 5 ? w.content : s == 6 ? "{base}/images/yt/" + w.content + ".png" : "";
    }

    private boolean matches(Contest c, Req r) {
        if (r.t("sort").equals("search")) {
            String key = r.t("key").toLowerCase(Locale.ROOT);
            return key.isEmpty() || (c.name + "\n" + c.company + "\n" + c.details + "\n" + c.desc).toLowerCase(Locale.ROOT).contains(key);
        }
        String type = r.t("type"), cat = r.t("categorykey"), loc = r.t("location");
        if (!type.isEmpty() && !(TYPE_KEYS[c.type].equalsIgnoreCase(type) || String.valueOf(c.type).equals(type))) return false;
        if (!cat.isEmpty() && !String.valueOf(c.category).equals(cat)) return false;
        return loc.isEmpty() || c.location.equalsIgnoreCase(loc) || COUNTRIES.getOrDefault(c.location, "").equalsIgnoreCase(loc);
    }

    private void section(ReplyWriter x, String name, List<Contest> list) {
        x.open(name);
        list.forEach(c -> item(x, c));
        x.close();
    }

    private void item(ReplyWriter x, Contest c) {
        x.open("Item").el("CampaignID", c.id).el("Name", c.name).el("Company", c.company).el("Details", c.details)
                .el("ImageFullSize", c.image).el("Status", status(c)).el("SignUp", c.participants + " joined")
                .el("TimeLeft", timeLeft(c)).el("Value", money(c.value)).open("Prize");
        for (String[] p : c.prizes) x.open("MainItem").el("prizename", p[0]).el("prizecontent", p[1]).close();
        x.close().close();
    }

    private ReplyWriter detail(ReplyWriter x, Contest found) {
        Contest c = found == null ? new Contest() : found;
        boolean none = found == null;
        x.result(none ? 404 : 200, none ? "Contest not found" : OK)
                .el("CampaignName", c.name).el("CampaignCreator", c.company).el("CampaignDesc", c.desc).el("ImageFullSize", c.image)
                .el("Announce", c.announce).el("ShareLink", none ? "" : "{base}/support/contest.php?id=" + c.id)
                .el("CampaignType", none ? "" : c.type).el("Winnerselection", none ? "" : c.vote ? "1" : "0")
                .el("Status", none ? "" : status(c)).el("Value", none ? "" : money(c.value)).el("Participants", none ? "" : c.participants)
                .el("Daysleft", none ? "" : timeLeft(c)).el("Category", none ? "" : CATEGORIES[c.category]).el("Rule", c.rule)
                .el("MiniEntry", c.minEntry).el("EntryBonus", c.entryBonus).el("EssayEntryTitle", c.essayTitle).el("Hashtag", c.hashtag)
                .el("Getinsid", c.instagram ? "{base}/support/ins.html" : "").el("Insnote", c.insNote).el("EntryPostFlag", c.entryPost)
                .open("EntryPost").el("EntryPostContent", c.postContent).el("EntryLaw", c.postLaw).close().open("Prize");
        for (String[] p : c.prizes) x.open("MainItem").el("prizename", p[0]).el("prizecontent", p[1]).el("prizecontent_des", p[2]).close();
        for (String[] p : c.consols) x.open("ConsolItem").el("prizename", p[0]).el("prizecontent", p[1]).el("prizecontent_des", p[2]).close();
        x.close().open("Milestone");
        for (String[] g : c.milestones) x.open("GroupItem").el("group", g[0]).el("group_prize", g[1]).close();
        x.close().open("Judger");
        for (String[] j : c.judges) x.open("JudgeItem").el("judge_name", j[0]).el("judge_bio", j[1]).el("judge_link", j[2]).close();
        x.close().open("Sponsor");
        for (String[] s : c.sponsors)
            x.open("SponsorItem").el("sponsor_name", s[0]).el("sponsor_desc", s[1]).el("sponsor_link", s[2]).el("sponsor_banner", s[3]).close();
        x.close().open("EntryArea").el("entry", shown(c));
        if (shown(c) != 1) for (Work w : works.values()) if (w.contestId == c.id) {
            String brief = shown(c) == 2 ? w.content.replaceAll("<[^>]*>", "") : preview(c, w);
            x.open("EntryUnit").el("entry_name", w.title).el("entry_brief", brief.length() > 120 ? brief.substring(0, 120) + "…" : brief)
                    .el("entry_content", w.content).el("entry_desc", w.desc).el("winner", w.winner ? "1" : "0").close();
        }
        x.close().open("JoinArea").el("CampaignID", none ? "" : c.id).el("ImportantRule", c.importantRule).el("Ref", "").el("To", "").open("QuestionArea");
        for (Question q : c.questions) {
            x.open("QuestionItem").el("question_id", q.id).el("question", q.text).el("question_type_value", q.type)
                    .el("question_compulsorymark", q.compulsory ? "Y" : "N").el("fbpagelink", q.fbLink);
            for (String[] o : q.options) x.open("QuestionUnit").el("question_answer_value", o[0]).el("question_answer", o[1]).close();
            x.close();
        }
        x.close().close().open("DesignContent").open("Slider");
        for (String[] s : c.sliders) x.open("slideroption").el("description-min", s[0]).el("description-max", s[1]).el("level", num(s[2])).close();
        x.close().open("Info");
        for (String[] i : c.infos) x.open("item").el("title", i[0]).el("value", i[1]).close();
        return x.close().close();
    }

    // joins, uploads and votes

    private Entry newEntry(Contest c, Account a, String fullName, String email) {
        Entry e = new Entry(); e.id = nextEntry++; e.contestId = c.id; e.accId = a == null ? 0 : a.id; e.token = token();
        e.fullName = fullName; e.email = email; e.joined = LocalDateTime.now();
        entries.put(e.id, e);
        return e;
    }

    private Work newWork(Entry e, String title, String desc, String content) {
        Work w = new Work(); w.id = nextWork++; w.entryId = e.id; w.contestId = e.contestId; w.title = title; w.desc = desc; w.content = content;
        works.put(w.id, w);
        return w;
    }

    /** The participation named by participator_id + onetimetoken (+ campid when given), or null. */
    private Entry participant(Req r) {
        Entry e = entries.get(num(r.t("participator_id")));
        if (e == null || !e.token.equals(r.t("onetimetoken"))) return null;
        return r.t("campid").isEmpty() || num(r.t("campid")) == e.contestId ? e : null;
    }

    /** Typed essay text as the HTML the app shows: escaped, blank lines → paragraphs, line breaks → <br>. */
    private static String essayHtml(String text) {
        return "<p>" + esc(text.strip()).replace("\r\n", "\n").replace("\n\n", "</p><p>").replace("\n", "<br>") + "</p>";
    }

    /** Essay HTML as the plain text the vote list shows (it sets the text as is): paragraphs and <br> → line breaks. */
    static String plain(String html) {
        return html.replace("</p><p>", "\n\n").replace("<br>", "\n").replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    /** YouTube video ids of the links, or null when one of them is not a YouTube link. */
    static List<String> youtube(List<String> links) {
        List<String> ids = new ArrayList<>();
        Pattern p = Pattern.compile("(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|shorts/|v/)|youtu\\.be/)([\\w-]{11})");
        for (String l : links) {
            Matcher m = p.matcher(l);
            if (m.find()) ids.add(m.group(1));
            else if (l.matches("[\\w-]{11}")) ids.add(l);
            else return null;
        }
        return ids;
    }

    private String joinReply(ReplyWriter x, Contest c, Entry e) {
        return x.result(200, OK).el("Error", "").el("Participator_ID", e.id).el("OneTimeToken", e.token).el("CampaignType", c.type)
                .el("Winnerselection", votable(c) && live(c) ? "1" : "0").toString();
    }

    private static String fail(ReplyWriter x, int code, String info, Contest c) {
        return x.result(code, info).el("Error", info).el("Participator_ID", "").el("OneTimeToken", "").el("CampaignType", c == null ? "" : c.type)
                .el("Winnerselection", "0").toString();
    }

    private String process(Req r, ReplyWriter x) {
        String cmd = r.t("cmd");
        if (cmd.equals("entryform")) return join(r, x);
        Entry e = participant(r);
        if (e == null) return fail(x, 403, "Invalid participator or token", null);
        Contest c = contests.get(e.contestId);
        int type = c.type;
        switch (cmd) {
            case "essaycontest": case "photocontest": case "videocontest": {
                if (e.votedWork != 0) return fail(x, 409, "You have already voted", c);
                if (!live(c) || !votable(c)) return fail(x, 400, "Voting is closed for this contest", c);
                String id = r.t("essay_id") + r.t("conphoto_id") + r.t("video_id") + r.t("workid");
                Work w = works.get(num(id));
                if (w == null || w.contestId != c.id) return fail(x, 404, "Entry not found", c);
                if (w.entryId == e.id) return fail(x, 400, "You cannot vote for your own entry", c);
                w.votes++; e.votedWork = w.id;
                return joinReply(x, c, e);
            }
            case "luckydrawinvite": {
                if (type != 1) return fail(x, 400, "This contest is not a lucky draw", c);
                List<String> list = r.list("luckylist");
                if (list.isEmpty()) return fail(x, 400, "Please enter an e-mail address", c);
                for (String m : list) if (!EMAIL.matcher(m).matches()) return fail(x, 400, "Not an e-mail address: " + m, c);
                e.invites.addAll(list);
                return joinReply(x, c, e);
            }
            case "useressaycontest": case "userphotocontest": case "uservideocontest": {
                if (!live(c)) return fail(x, 400, "This contest has ended", c);
                List<String[]> made = new ArrayList<>();
                if (cmd.equals("useressaycontest")) {
                    if (shown(c) != 2) return fail(x, 400, "This contest does not take essays", c);
                    if (r.t("title").isEmpty() || r.t("essay").isEmpty()) return fail(x, 400, "Please enter the essay title and text", c);
                    made.add(new String[]{r.t("title"), "By " + e.fullName, essayHtml(r.p("essay"))});
                } else if (cmd.equals("userphotocontest")) {
                    if (shown(c) != 5) return fail(x, 400, "This contest does not take photos", c);
                    byte[] photo = r.files.get("userupload");
                    if (photo == null || imageType(photo) == null) return fail(x, 400, "Please choose a JPEG or PNG photo", c);
                    made.add(new String[]{r.t("photoname").isEmpty() ? e.fullName : r.t("photoname"), r.t("description"), null});
                } else {
                    if (shown(c) != 6) return fail(x, 400, "This contest does not take videos", c);
                    List<String> ids = youtube(r.list("totalarray"));
                    if (ids == null || ids.isEmpty()) return fail(x, 400, "Please give YouTube video links", c);
                    ids.forEach(id -> made.add(new String[]{"Video by " + e.fullName, "", id}));
                }
                works.values().removeIf(w -> w.entryId == e.id); // the new upload replaces the earlier work
                for (String[] m : made) newWork(e, m[0], m[1], m[2] != null ? m[2] : store(r.files.get("userupload")));
                return joinReply(x, c, e);
            }
            default: return fail(x, 400, "Unknown command " + cmd, c);
        }
    }

    private String join(Req r, ReplyWriter x) {
        Contest c = contests.get(num(r.t("campid")));
        if (c == null) return fail(x, 404, "Contest not found", null);
        if (!live(c)) return fail(x, 400, "This contest has ended", c);
        if (c.entryPost.equals("Y") || c.entryPost.equals("C")) return fail(x, 400, "This contest takes entries by post only", c);
        Account a = null;
        if (!r.t("acc_id").isEmpty() && (a = accounts.get(num(r.t("acc_id")))) == null) return fail(x, 401, "Unknown account, please log in again", c);
        String name = r.t("com_fullname"), email = r.t("com_email");
        if (name.isEmpty()) return fail(x, 400, "Please fill in Full Name", c);
        if (!EMAIL.matcher(email).matches()) return fail(x, 400, "Please fill in a valid Email", c);
        for (Entry o : entries.values())
            if (o.contestId == c.id && (a != null ? o.accId == a.id : o.accId == 0 && o.email.equalsIgnoreCase(email)))
                return fail(x, 409, "You have already joined this contest", c);
        Map<String, String[]> answers = new LinkedHashMap<>();
        for (Question q : c.questions) {
            if (q.type.equals("8")) continue; // a Facebook like sends nothing
            String ans = r.t(q.id + "_answer");
            if (ans.isEmpty()) {
                if (q.compulsory) return fail(x, 400, "Please answer: " + q.text, c);
                continue;
            }
            if (!q.options.isEmpty()) for (String v : q.type.equals("2") ? ans.split(",") : new String[]{ans})
                if (q.options.stream().noneMatch(o -> o[0].equals(v.trim()))) return fail(x, 400, "Please choose one of the answers to: " + q.text, c);
            answers.put(q.id, new String[]{r.t(q.id + "_type"), ans});
        }
        List<String> lucky = List.of(), videos = List.of();
        byte[] photo = null;
        switch (shown(c) == 5 ? 5 : c.type) {
            case 1 -> {
                lucky = r.list("luckylist");
                for (String m : lucky) if (!EMAIL.matcher(m).matches()) return fail(x, 400, "Not an e-mail address: " + m, c);
            }
            case 2 -> { if (r.t("essayupload").isEmpty()) return fail(x, 400, "Please write your essay", c); }
            case 5 -> {
                photo = r.files.get("userupload");
                if (photo == null || imageType(photo) == null) return fail(x, 400, "Please choose a JPEG or PNG picture", c);
            }
            case 4, 6 -> {
                videos = youtube(r.list("totalarray"));
                if (videos == null || videos.isEmpty()) return fail(x, 400, "Please give at least one YouTube video link", c);
            }
            case 7 -> { if (r.t("instagramusername").isEmpty()) return fail(x, 400, "Please provide your Instagram ID", c); }
            default -> { }
        }
        Entry e = newEntry(c, a, name, email);
        e.answers.putAll(answers); e.invites.addAll(lucky); e.instagram = r.t("instagramusername");
        if (c.type == 2) newWork(e, c.essayTitle.isEmpty() ? "Essay" : c.essayTitle, "By " + name, essayHtml(r.p("essayupload")));
        if (photo != null) newWork(e, name, "", store(photo));
        for (String v : videos) newWork(e, "Video by " + name, "", v);
        c.participants++;
        if (a != null) mail(a, "You joined " + c.name, "Thanks for joining " + c.name + " by " + c.company + ". The contest ends on "
                + c.end.format(DAY) + ". Your participator ID is " + e.id + ".");
        return joinReply(x, c, e);
    }

    // ---------------------------------------------------------------- helpers and pages

    static int num(String s) { try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; } }

    /** XML/HTML text escape; drops characters XML 1.0 does not allow. */
    static String esc(String s) {
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '&' -> b.append("&amp;");
                case '<' -> b.append("&lt;");
                case '>' -> b.append("&gt;");
                case '"' -> b.append("&quot;");
                case '\'' -> b.append("&#39;");
                default -> { if (ch >= 0x20 || ch == '\t' || ch == '\n' || ch == '\r') if (ch != 0xFFFE && ch != 0xFFFF) b.append(ch); }
            }
        }
        return b.toString();
    }

    private String reportPage(Req r) {
        String campaign;
        synchronized (this) { Contest c = contests.get(num(r.t("campaign"))); campaign = c == null ? "" : c.name; }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Report a contest</title></head><body>\n<h1>Report a contest</h1>\n"
                + (campaign.isEmpty() ? "" : "<p>Contest: " + esc(campaign) + "</p>\n")
                + "<p>Tell us what is wrong with a contest (misleading prizes, unfair rules, spam).</p>\n"
                + "<form method=\"post\" action=\"open_XML.php\">\n<input type=\"hidden\" name=\"topicId\" value=\"4\">"
                + "<input type=\"hidden\" name=\"subject\" value=\"Report a campaign\"><input type=\"hidden\" name=\"campaign\" value=\"" + esc(r.t("campaign")) + "\">\n"
                + "<p><label>Name <input name=\"name\"></label></p>\n<p><label>E-mail <input name=\"email\" type=\"email\"></label></p>\n"
                + "<p><label>Message<br><textarea name=\"message\" rows=\"6\" cols=\"40\"></textarea></label></p>\n"
                + "<p><button type=\"submit\">Send report</button></p>\n</form>\n</body></html>\n";
    }

    private String sharePage(Req r) {
        Contest c;
        synchronized (this) { c = contests.get(num(r.t("id"))); }
        if (c == null) return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Contest</title></head><body><p>Contest not found.</p></body></html>\n";
        return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(c.name) + "</title></head><body>\n<h1>" + esc(c.name) + "</h1>\n<p>By "
                + esc(c.company) + " · " + status(c) + " · " + timeLeft(c) + "</p>\n<p><img src=\"" + esc(c.image) + "\" alt=\"\"></p>\n"
                + c.desc + "\n</body></html>\n").replace("{base}", r.base);
    }

    static final String INSTAGRAM_PAGE = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><title>Find your Instagram ID</title></head><body>
            <h1>Find your Instagram ID</h1>
            <ol>
            <li>Open Instagram and go to your profile.</li>
            <li>Your user name is shown at the top of the profile, e.g. <b>jane.tan</b>.</li>
            <li>Make sure your account is public, so that we can see your post with the contest hashtag.</li>
            <li>Enter the user name in the entry form, without the @.</li>
            </ol>
            </body></html>
            """;
}
