// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

/** Answers one request routed to it by {@link StubServer#route}. */
@FunctionalInterface
public interface Handler {
    Reply handle(Request req) throws Exception;
}
