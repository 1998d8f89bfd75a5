/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. It is no part of the app; tests and the start command run it in-process,
 * and it can run alone.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A small working replacement for the servers the app talks to (the shell's API, the module's
 * API and its houzai paths, the news CMS, uploads and web pages), on 127.0.0.1. Its state lives
 * in memory ({@link SchoolState}), seeded from the data file school.json beside this class, and
 * each path answers from that state.
 * <p>
 * Tests: {@code StandInServer server = StandInServer.start();} (a free port), point the app at
 * {@link #url()} with the app's server setting (com.brilario.clasmanage.network.ServerHost, Java
 * system property {@code app.server.url}), read or change {@link #state()}, {@link #reset()}
 * between tests, {@link #stop()} at the end.
 * <p>
 * Alone: {@code java -cp <classes>:<gson.jar> standin.server.StandInServer [port]}, then run the
 * app with {@code -Dapp.server.url=<the printed URL>}.
 */
public final class StandInServer {

    /** Port of {@link #main} when none is given. */
    public static final int DEFAULT_PORT = 8765;

    /** The areas the server answers; a new area is one class and one line here. */
    static final List<Area> AREAS = Arrays.asList(
            new AccountArea(),
            new FileArea(),
            new AgreementArea(),
            new CmsArea(),
            new NoticeHomeworkArea(),
            new EvaluationArea(),
            new ChildRecordArea(),
            new HomeSchoolSharedArea(),
            new ModMainArea(),
            new HomeArea(),
            new SafetyArea(),
            new SpeakerArea(),
            new WorksArea(),
            new GrowthArea(),
            new ClassToolsArea(),
            new ClassAffairsArea(),
            new ClassFileArea(),
            new FamilyArea());

    private final HttpServer http;
    private final ExecutorService executor;
    private final SchoolState state;
    private final Routes routes = new Routes();

    private StandInServer(int port) throws IOException {
        state = new SchoolState();
        for (Area area : AREAS) {
            area.register(routes);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final AtomicInteger threads = new AtomicInteger();
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "standin-" + threads.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", exchange -> {
            Call call = new Call(exchange, this);
            try {
                Handler handler = routes.find(call.path());
                if (handler == null) {
                    log("no handler for " + call.method() + " /" + call.path());
                    JsonObject answer = new JsonObject();
                    answer.addProperty("code", "404");
                    answer.addProperty("message", "the stand-in does not answer /" + call.path());
                    call.send(404, answer);
                } else {
                    synchronized (state) {
                        handler.handle(call);
                    }
                    if (!call.answered()) {
                        throw new IllegalStateException("handler gave no answer");
                    }
                }
            } catch (Throwable t) {
                log("failed " + call.method() + " /" + call.path() + ": " + t);
                t.printStackTrace();
                if (!call.answered()) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("code", "500");
                    answer.addProperty("message", "stand-in error: " + t);
                    call.send(500, answer);
                }
            } finally {
                exchange.close();
            }
        });
        http.start();
    }

    /** Starts a server with fresh state on a free port of 127.0.0.1. */
    public static StandInServer start() throws IOException {
        return start(0);
    }

    /** Starts a server with fresh state on this port of 127.0.0.1 (0: a free one). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        log("listening at " + server.url());
        return server;
    }

    /** "http://127.0.0.1:PORT", the value for the app's server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public SchoolState state() {
        return state;
    }

    /** Back to the data file's state: no sessions, codes or uploads, the seeded passwords. */
    public void reset() {
        state.reset();
    }

    public void stop() {
        String url = url();
        http.stop(0);
        executor.shutdownNow();
        log("stopped " + url);
    }

    static void log(String message) {
        System.out.println("[standin] " + message);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = start(port);
        System.out.println(server.url());
        System.out.println("Run the app with -Dapp.server.url=" + server.url() + " to point it here.");
    }
}
