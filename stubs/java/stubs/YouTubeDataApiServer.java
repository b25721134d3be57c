/*
 * Stub: a small local replacement for the YouTube Data API v3 (https://www.googleapis.com/youtube/v3/),
 * which the app cannot reach here. Point the app at it with -Dyoutube.api.root=<rootUrl()>.
 * It serves a fixed catalog read once at start from youtube_catalog.json in the folder named by the
 * system property "stubs.data" (default "stubs/data") and answers, from that catalog:
 *   GET /youtube/v3/search         q (every word in title or description, any case), type, channelId,
 *                                  order=date (else relevance), maxResults (default 5)
 *   GET /youtube/v3/videos         id=a,b,c or chart=mostPopular&regionCode=XX, maxResults
 *   GET /youtube/v3/playlists      id=a,b,c
 *   GET /youtube/v3/playlistItems  playlistId, maxResults
 * A channel "UCxxxx" has an uploads playlist "UUxxxx" (its videos, newest first).
 * Every request needs a "key" parameter (any value); without it the answer is the API's 400 error,
 * an unknown path gets 404 in the same shape, an unknown id an empty "items". "part" and "fields"
 * are ignored. Plain JDK com.sun.net.httpserver, JSON via org.json; binds 127.0.0.1.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the catalog in the constructor before binding, so a missing or malformed
 * youtube_catalog.json stops start() with an IOException and no server. Requests run on a pool of
 * four threads and all read the same catalog maps, which nothing changes after loading. serve()
 * checks the path, then the key, then hands off to one handler per resource. Any exception in a
 * handler becomes a 500 in the API's error shape. Relevance sorting in search and the mostPopular
 * chart both rank by the views map, where a playlist or channel counts the sum of its videos'
 * views.
 */
public class YouTubeDataApiServer {

    private static final String PREFIX = "/youtube/v3/";

    private final HttpServer server;
    private final ExecutorService executor;

    private final List<JSONObject> videos = new ArrayList<>();
    private final List<JSONObject> playlists = new ArrayList<>();
    private final List<JSONObject> channels = new ArrayList<>();
    private final Map<String, JSONObject> videosById = new HashMap<>();
    private final Map<String, JSONObject> playlistsById = new HashMap<>();
    private final Map<String, JSONObject> channelsById = new HashMap<>();
    /** Views used for relevance: a video's own count, a playlist's or channel's sum over its videos. */
    private final Map<JSONObject, Long> views = new HashMap<>();

    private YouTubeDataApiServer(int port) throws IOException {
        loadCatalog();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public static YouTubeDataApiServer start(int port) throws IOException {
        return new YouTubeDataApiServer(port);
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        YouTubeDataApiServer server = start(port);
        System.out.println(server.rootUrl());
    }

    // ---- catalog ----

    private void loadCatalog() throws IOException {
        String dir = System.getProperty("stubs.data", "stubs/data");
        String text = new String(Files.readAllBytes(Paths.get(dir, "youtube_catalog.json")), StandardCharsets.UTF_8);
        try {
            JSONObject catalog = new JSONObject(text);
            JSONArray array = catalog.getJSONArray("channels");
            for (int i = 0; i < array.length(); i++) {
                JSONObject channel = array.getJSONObject(i);
                channels.add(channel);
                channelsById.put(channel.getString("id"), channel);
                views.put(channel, 0L);
            }
            array = catalog.getJSONArray("videos");
            for (int i = 0; i < array.length(); i++) {
                JSONObject video = array.getJSONObject(i);
                videos.add(video);
                videosById.put(video.getString("id"), video);
                views.put(video, video.getLong("viewCount"));
                JSONObject channel = channelsById.get(video.getString("channelId"));
                views.put(channel, views.get(channel) + video.getLong("viewCount"));
            }
            array = catalog.getJSONArray("playlists");
            for (int i = 0; i < array.length(); i++) {
                JSONObject playlist = array.getJSONObject(i);
                playlists.add(playlist);
                playlistsById.put(playlist.getString("id"), playlist);
                long sum = 0;
                JSONArray items = playlist.getJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    sum += videosById.get(items.getString(j)).getLong("viewCount");
                }
                views.put(playlist, sum);
            }
        } catch (JSONException e) {
            throw new IOException("bad youtube_catalog.json: " + e.getMessage(), e);
        }
    }

    private String channelTitle(String channelId) throws JSONException {
        JSONObject channel = channelsById.get(channelId);
        return channel == null ? "" : channel.getString("title");
    }

    /** The channel's videos, newest first: its uploads playlist. */
    private List<JSONObject> uploads(String channelId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject video : videos) {
            if (video.optString("channelId").equals(channelId)) {
                list.add(video);
            }
        }
        Collections.sort(list, NEWEST_FIRST);
        return list;
    }

    /** The playlist record for a "PL…" id, or a made-up one for a channel's uploads "UU…"; null if unknown. */
    private JSONObject playlist(String id) throws JSONException {
        JSONObject playlist = playlistsById.get(id);
        if (playlist != null || !id.startsWith("UU")) {
            return playlist;
        }
        JSONObject channel = channelsById.get("UC" + id.substring(2));
        if (channel == null) {
            return null;
        }
        JSONArray items = new JSONArray();
        for (JSONObject video : uploads(channel.getString("id"))) {
            items.put(video.getString("id"));
        }
        return new JSONObject()
                .put("id", id)
                .put("title", "Uploads from " + channel.getString("title"))
                .put("description", "")
                .put("channelId", channel.getString("id"))
                .put("publishedAt", channel.getString("publishedAt"))
                .put("thumbnails", channel.getJSONObject("thumbnails"))
                .put("items", items);
    }

    private static final Comparator<JSONObject> NEWEST_FIRST = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject a, JSONObject b) {
            return b.optString("publishedAt").compareTo(a.optString("publishedAt"));
        }
    };

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject body;
        try {
            Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            String resource = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
            if (!resource.equals("search") && !resource.equals("videos")
                    && !resource.equals("playlists") && !resource.equals("playlistItems")) {
                status = 404;
                body = error(404, "Not Found", "global", "notFound");
            } else if (!params.containsKey("key")) {
                status = 400;
                body = error(400, "API key not valid. Please pass a valid API key.", "usageLimits", "keyInvalid");
            } else if (resource.equals("search")) {
                body = search(params);
            } else if (resource.equals("videos")) {
                body = videos(params);
            } else if (resource.equals("playlists")) {
                body = playlists(params);
            } else {
                body = playlistItems(params);
            }
        } catch (Exception e) {
            status = 500;
            try {
                body = error(500, "Backend Error: " + e, "global", "backendError");
            } catch (JSONException e2) {
                body = new JSONObject();
            }
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static JSONObject error(int code, String message, String domain, String reason) throws JSONException {
        JSONObject detail = new JSONObject().put("message", message).put("domain", domain).put("reason", reason);
        return new JSONObject().put("error", new JSONObject()
                .put("code", code)
                .put("message", message)
                .put("errors", new JSONArray().put(detail)));
    }

    private static int maxResults(Map<String, String> params) {
        String value = params.get("maxResults");
        return value == null || value.isEmpty() ? 5 : Integer.parseInt(value);
    }

    private static List<String> idList(String ids) {
        List<String> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    private static JSONObject listResponse(String kind, JSONArray items, int total, int perPage) throws JSONException {
        return new JSONObject()
                .put("kind", kind)
                .put("pageInfo", new JSONObject().put("totalResults", total).put("resultsPerPage", perPage))
                .put("items", items);
    }

    /** snippet fields shared by every kind of item. */
    private JSONObject snippet(JSONObject record, String channelId) throws JSONException {
        return new JSONObject()
                .put("publishedAt", record.getString("publishedAt"))
                .put("channelId", channelId)
                .put("title", record.getString("title"))
                .put("description", record.getString("description"))
                .put("thumbnails", record.getJSONObject("thumbnails"))
                .put("channelTitle", channelTitle(channelId));
    }

    // ---- search ----

    private JSONObject search(Map<String, String> params) throws JSONException {
        final String[] words = words(params.get("q"));
        String type = params.get("type");
        String channelId = params.get("channelId");
        boolean wantVideos = type == null || type.isEmpty() || type.contains("video");
        boolean wantPlaylists = type == null || type.isEmpty() || type.contains("playlist");
        boolean wantChannels = (type == null || type.isEmpty() || type.contains("channel")) && channelId == null;

        List<JSONObject> found = new ArrayList<>();
        if (wantVideos) {
            for (JSONObject video : videos) {
                if ((channelId == null || channelId.equals(video.getString("channelId"))) && matches(video, words)) {
                    found.add(video);
                }
            }
        }
        if (wantPlaylists) {
            for (JSONObject playlist : playlists) {
                if ((channelId == null || channelId.equals(playlist.getString("channelId"))) && matches(playlist, words)) {
                    found.add(playlist);
                }
            }
        }
        if (wantChannels) {
            for (JSONObject channel : channels) {
                if (matches(channel, words)) {
                    found.add(channel);
                }
            }
        }
        if ("date".equals(params.get("order"))) {
            Collections.sort(found, NEWEST_FIRST);
        } else {
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    // The real API ranks by its own relevance model; here a record ranks higher
                    // the more query words its title holds, and ties go to more views. For q "cat
                    // video", a title holding both words comes before one holding only "cat",
                    // whatever their views.
                    int hits = titleHits(b, words) - titleHits(a, words);
                    return hits != 0 ? hits : Long.compare(views.get(b), views.get(a));
                }
            });
        }

        // Only a first page exists. pageToken is never read and no nextPageToken is returned,
        // whereas the real API pages through longer result lists.
        int max = maxResults(params);
        JSONArray items = new JSONArray();
        for (int i = 0; i < found.size() && i < max; i++) {
            JSONObject record = found.get(i);
            String id = record.getString("id");
            JSONObject resultId = new JSONObject();
            String owner;
            if (videosById.containsKey(id)) {
                resultId.put("kind", "youtube#video").put("videoId", id);
                owner = record.getString("channelId");
            } else if (playlistsById.containsKey(id)) {
                resultId.put("kind", "youtube#playlist").put("playlistId", id);
                owner = record.getString("channelId");
            } else {
                resultId.put("kind", "youtube#channel").put("channelId", id);
                owner = id;
            }
            items.put(new JSONObject()
                    .put("kind", "youtube#searchResult")
                    .put("id", resultId)
                    .put("snippet", snippet(record, owner).put("liveBroadcastContent", "none")));
        }
        // totalResults here is the exact number of matches, where the real API gives only an
        // estimate. regionCode is always "US", whatever the request holds.
        return listResponse("youtube#searchListResponse", items, found.size(), max)
                .put("regionCode", "US");
    }

    private static String[] words(String q) {
        if (q == null || q.trim().isEmpty()) {
            return new String[0];
        }
        return q.trim().toLowerCase(Locale.ROOT).split("\\s+");
    }

    private static boolean matches(JSONObject record, String[] words) {
        String text = (record.optString("title") + " " + record.optString("description")).toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static int titleHits(JSONObject record, String[] words) {
        String title = record.optString("title").toLowerCase(Locale.ROOT);
        int hits = 0;
        for (String word : words) {
            if (title.contains(word)) {
                hits++;
            }
        }
        return hits;
    }

    // ---- videos ----

    private JSONObject videos(Map<String, String> params) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        int total;
        int perPage;
        if (params.containsKey("id")) {
            for (String id : idList(params.get("id"))) {
                if (videosById.containsKey(id)) {
                    found.add(videosById.get(id));
                }
            }
            total = found.size();
            perPage = found.size();
        } else if ("mostPopular".equals(params.get("chart"))) {
            String region = params.get("regionCode");
            for (JSONObject video : videos) {
                if (region != null && region.equalsIgnoreCase(video.optString("regionCode"))) {
                    found.add(video);
                }
            }
            if (found.isEmpty()) {
                found.addAll(videos);
            }
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(views.get(b), views.get(a));
                }
            });
            total = found.size();
            perPage = maxResults(params);
            if (found.size() > perPage) {
                found = found.subList(0, perPage);
            }
        } else {
            total = 0;
            perPage = 0;
        }
        JSONArray items = new JSONArray();
        for (JSONObject video : found) {
            items.put(new JSONObject()
                    .put("kind", "youtube#video")
                    .put("id", video.getString("id"))
                    .put("snippet", snippet(video, video.getString("channelId")))
                    .put("contentDetails", new JSONObject().put("duration", video.getString("duration")))
                    .put("statistics", new JSONObject().put("viewCount", String.valueOf(video.getLong("viewCount")))));
        }
        return listResponse("youtube#videoListResponse", items, total, perPage);
    }

    // ---- playlists ----

    private JSONObject playlists(Map<String, String> params) throws JSONException {
        JSONArray items = new JSONArray();
        for (String id : idList(params.get("id"))) {
            JSONObject playlist = playlist(id);
            if (playlist != null) {
                items.put(new JSONObject()
                        .put("kind", "youtube#playlist")
                        .put("id", id)
                        .put("snippet", snippet(playlist, playlist.getString("channelId")))
                        .put("contentDetails", new JSONObject().put("itemCount", playlist.getJSONArray("items").length())));
            }
        }
        return listResponse("youtube#playlistListResponse", items, items.length(), items.length());
    }

    private JSONObject playlistItems(Map<String, String> params) throws JSONException {
        String playlistId = params.get("playlistId");
        JSONObject playlist = playlistId == null ? null : playlist(playlistId);
        JSONArray ids = playlist == null ? new JSONArray() : playlist.getJSONArray("items");
        int max = maxResults(params);
        JSONArray items = new JSONArray();
        for (int position = 0; position < ids.length() && position < max; position++) {
            JSONObject video = videosById.get(ids.getString(position));
            String owner = playlist.getString("channelId");
            String itemId = Base64.getUrlEncoder().withoutPadding()
                    .encodeToString((playlistId + "." + video.getString("id")).getBytes(StandardCharsets.UTF_8));
            items.put(new JSONObject()
                    .put("kind", "youtube#playlistItem")
                    .put("id", itemId)
                    .put("snippet", snippet(video, owner)
                            .put("playlistId", playlistId)
                            .put("position", position)
                            .put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", video.getString("id")))
                            .put("videoOwnerChannelId", video.getString("channelId"))
                            .put("videoOwnerChannelTitle", channelTitle(video.getString("channelId"))))
                    .put("contentDetails", new JSONObject()
                            .put("videoId", video.getString("id"))
                            .put("videoPublishedAt", video.getString("publishedAt"))));
        }
        // No nextPageToken is returned even when the playlist holds more than max videos, unlike
        // the real API. totalResults still gives the full length, which is what the player stub's
        // length request reads with maxResults=1.
        return listResponse("youtube#playlistItemListResponse", items, ids.length(), max);
    }
}
