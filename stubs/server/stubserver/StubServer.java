// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/** HTTP server on 127.0.0.1 answering the paths under /MyChart/ from an in-memory {@link Store}. */
public final class StubServer {

    /** Thrown by handlers; the server answers it with {@link Reply#error}. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private static final String PREFIX = "/MyChart/";

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store = Store.load("/stubserver/data.json");
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<Request> requests = new ArrayList<>();

    /** Every area of endpoints, one line each. */
    private static void registerAreas(StubServer s) {
        AuthenticationArea.register(s);
        SharedArea.register(s);
        ExtensibilityArea.register(s);
        VideoArea.register(s);
        TelemedicineArea.register(s);
        SchedulingArea.register(s);
        DocumentsArea.register(s);
        NowArea.register(s);
        TwoFactorArea.register(s);
        HomeArea.register(s);
        WebArea.register(s);
        BrandingArea.register(s);
        TestResultsArea.register(s);
        ToDoArea.register(s);
        EducationArea.register(s);
    }

    public static StubServer start() {
        return start(0);
    }

    public static StubServer start(int port) {
        StubServer s = new StubServer(port);
        registerAreas(s);
        s.server.start();
        return s;
    }

    private StubServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + PREFIX;
    }

    /** A URL of the data file: absolute as written, else relative to the base URL. */
    public String urlFor(String url) {
        return url.matches("[a-zA-Z][a-zA-Z0-9+.-]*:.*") ? url : getBaseUrl() + url;
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The requests received so far, in order. */
    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Adds a route; {@code pathRegex} must match the whole path after /MyChart/. First match wins. */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        String fullPath = ex.getRequestURI().getPath();
        Reply reply;
        try {
            Request req = new Request(ex, fullPath.startsWith(PREFIX) ? fullPath.substring(PREFIX.length()) : null);
            synchronized (requests) {
                requests.add(req);
            }
            reply = dispatch(req);
        } catch (HttpError e) {
            reply = Reply.error(e.status, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, String.valueOf(e));
        }
        System.err.println("stubserver: " + ex.getRequestMethod() + " " + fullPath + " " + reply.status);
        reply.send(ex);
    }

    private Reply dispatch(Request req) throws Exception {
        if (req.path() != null) {
            for (Route r : routes) {
                if (r.method.equalsIgnoreCase(req.method()) && r.path.matcher(req.path()).matches()) {
                    // handlers run one at a time against the store
                    synchronized (store) {
                        return r.handler.handle(req);
                    }
                }
            }
        }
        return Reply.error(404, "No such path: " + req.path());
    }

    /** Runs the server by hand: {@code java -cp ... stubserver.StubServer [port]}. */
    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.getBaseUrl());
        Thread.currentThread().join();
    }
}
