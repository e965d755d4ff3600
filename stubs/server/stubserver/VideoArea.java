// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonObject;

/** api_2019/Video/...: how-to video metadata and view/dismiss counts per user and video. */
final class VideoArea {
    private VideoArea() {
    }

    static void register(StubServer s) {
        Store store = s.getStore();
        s.route("POST", "api_2019/Video/GetVideo", req -> {
            Sessions.requireUser(req, store);
            JsonObject video = video(req, store);
            JsonObject reply = new JsonObject();
            reply.add("Name", video.get("name"));
            reply.addProperty("URL", s.urlFor(video.get("url").getAsString()));
            reply.add("Collapsed", video.get("collapsed"));
            return Reply.json(200, reply);
        });
        s.route("POST", "api_2019/Video/LogVideoView", req -> count(req, store, "views"));
        s.route("POST", "api_2019/Video/LogVideoDismiss", req -> count(req, store, "dismissals"));
        s.route("GET", "Video/Play", Reply::page);
    }

    private static JsonObject video(Request req, Store store) {
        String link = req.param("Link");
        JsonObject video = store.find("videos", "id", link);
        if (video == null) {
            throw new StubServer.HttpError(404, "No video " + link);
        }
        return video;
    }

    /** Adds one to videoEvents[userId][videoId][kind]. */
    private static Reply count(Request req, Store store, String kind) {
        JsonObject user = Sessions.requireUser(req, store);
        String videoId = video(req, store).get("id").getAsString();
        JsonObject perUser = Store.child(Store.child(store.root(), "videoEvents"), user.get("id").getAsString());
        JsonObject counts = Store.child(perUser, videoId);
        counts.addProperty(kind, counts.has(kind) ? counts.get(kind).getAsInt() + 1 : 1);
        return Reply.json(200, new JsonObject());
    }
}
