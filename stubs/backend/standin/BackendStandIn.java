// Stand-in for the app's backend and the outside web APIs (OpenWeatherMap, Google Distance Matrix, the CMS image hosts), used by tests and the README's run.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * Two local servers reached through the JVM's proxy properties: a plain HTTP proxy (weather,
 * images) and a TLS tunnel proxy answering CONNECT (the app's API, Distance Matrix). Every answer
 * is computed from the request and the data (see BackendData).
 */
public final class BackendStandIn implements AutoCloseable {
    private static final String UPLOADS = "http://cms.example/uploads/";
    private static final String PASSWORD = "changeit";

    private final BackendData data;
    private final MockWebServer plain = new MockWebServer();
    private final MockWebServer tunnel = new MockWebServer();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private BackendStandIn(BackendData data) {
        this.data = data;
    }

    /** Loads the data, starts both servers on free ports and points the proxy properties at them. */
    public static BackendStandIn start() throws Exception {
        BackendData data = new BackendData(new File(System.getProperty("standin.data", "stubs/backend/mahali-data.json")));
        BackendStandIn standIn = new BackendStandIn(data);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.serverKeyStore", "target/standin/server.p12"))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        standIn.plain.setDispatcher(standIn.new Routes(false));
        standIn.tunnel.setDispatcher(standIn.new Routes(true));
        standIn.tunnel.useHttps(tls.getSocketFactory(), true);
        standIn.plain.start();
        standIn.tunnel.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.plain.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(standIn.tunnel.getPort()));
        return standIn;
    }

    @Override
    public void close() throws IOException {
        plain.shutdown();
        tunnel.shutdown();
    }

    /** The account token handed out for that social id, or null. */
    public synchronized String tokenOf(String socialId) {
        return data.tokensBySocialId.get(socialId);
    }

    /** The push token stored for that account token, or null. */
    public synchronized String pushTokenOf(String userToken) {
        return data.pushTokens.get(userToken);
    }

    /** The place's reviews (rates) so far, those of the data file included; -1 for an unknown place. */
    public synchronized int reviewCount(long placeId) {
        List<BackendData.Review> list = data.reviews.get(placeId);
        return list == null ? -1 : list.size();
    }

    /**
     * Every request seen so far, as "METHOD host path?query"; a POST's form fields follow as if
     * they were query parameters. Tunnel CONNECTs are left out.
     */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private final class Routes extends Dispatcher {
        private final boolean tunnel;

        Routes(boolean tunnel) {
            this.tunnel = tunnel;
        }

        /** MockWebServer keeps answering CONNECT on a tunnel until this says "upgrade". */
        @Override
        public MockResponse peek() {
            return tunnel ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END) : super.peek();
        }

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            if ("CONNECT".equals(request.getMethod())) {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
            // getPath() is "/" for an absolute-form line, so the target comes from the request line.
            String line = request.getRequestLine();
            String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
            String host;
            if (target.startsWith("http://")) {
                int slash = target.indexOf('/', "http://".length());
                host = target.substring("http://".length(), slash);
                target = target.substring(slash);
            } else {
                host = request.getHeader("Host") != null ? request.getHeader("Host") : request.getHeader(":authority");
            }
            host = host.replaceFirst(":\\d+$", "");
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> params = new HashMap<>();
            if (q >= 0) {
                decode(target.substring(q + 1), params);
            }
            String seen = target;
            if ("POST".equals(request.getMethod())) {
                String form = request.getBody().readUtf8();
                decode(form, params);
                seen = form.isEmpty() ? target : target + (q < 0 ? "?" : "&") + form;
            }
            requests.add(request.getMethod() + " " + host + seen);
            return answer(host, path, params);
        }
    }

    private static void decode(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private synchronized MockResponse answer(String host, String path, Map<String, String> p) {
        if ((host.equals("cms.example") || host.equals("cms.app.example")) && path.startsWith("/uploads/")) {
            return image(path.substring("/uploads/".length()));
        }
        switch (host + path) {
            case "api.openweathermap.org/data/2.5/weather":
                return weather(p, false);
            case "api.openweathermap.org/data/2.5/forecast/daily":
                return weather(p, true);
            case "maps.googleapis.com/maps/api/distancematrix/json":
                return distance(p);
            case "api-host.example/api/register":
                return register(p);
            default:
                break;
        }
        if (!host.equals("api-host.example") || !path.startsWith("/api/")) {
            return error(404, "not found");
        }
        BackendData.User user = p.get("user") == null ? null : data.users.get(p.get("user"));
        if (user == null) {
            return error(401, "unknown user");
        }
        switch (path.substring("/api/".length())) {
            case "token":
                data.pushTokens.put(user.token, p.get("token"));
                JsonObject ok = new JsonObject();
                ok.addProperty("status", "ok");
                return json(200, ok);
            case "slider":
                return slider(data.city(user.city));
            case "guides":
                return guides(cityOf(user, p.get("location")));
            case "places":
                return places(user, cityOf(user, p.get("location")), Long.parseLong(p.get("category_id")));
            case "events":
                return events(cityOf(user, p.get("location")));
            case "movies":
                return movies(data.theater(Long.parseLong(p.get("theater_id"))));
            case "rate":
                return rate(user, p);
            case "reviews":
                return reviews(Long.parseLong(p.get("place_id")));
            case "trending":
                return trending();
            default:
                return error(404, "not found");
        }
    }

    /** The city a location parameter names (it becomes the user's city), else the user's city. */
    private JsonObject cityOf(BackendData.User user, String location) {
        if (location == null || location.trim().isEmpty()) {
            return data.city(user.city);
        }
        JsonObject city = data.city(location);
        if (city != null) {
            user.city = BackendData.text(city, "name");
        }
        return city;
    }

    private MockResponse register(Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        String name = p.getOrDefault("name", "");
        if (!"guest".equals(type) && name.isEmpty()) {
            return error(400, "name is required");
        }
        double latitude = number(p.get("latitude"));
        double longitude = number(p.get("longitude"));
        boolean located = !Double.isNaN(latitude) && !Double.isNaN(longitude) && (latitude != 0 || longitude != 0);
        JsonObject city = located ? data.nearestCity(latitude, longitude) : data.cities().get(0).getAsJsonObject();
        BackendData.User user = data.register(p.getOrDefault("social_id", ""), name, type, BackendData.text(city, "name"));
        JsonObject out = new JsonObject();
        out.addProperty("token", user.token);
        out.addProperty("location", user.city);
        out.add("latitude", located ? new JsonPrimitive(latitude) : city.get("latitude"));
        out.add("longitude", located ? new JsonPrimitive(longitude) : city.get("longitude"));
        return json(200, out);
    }

    private MockResponse slider(JsonObject city) {
        JsonArray events = new JsonArray();
        JsonArray adverts = new JsonArray();
        if (city != null) {
            long now = System.currentTimeMillis() / 1000;
            for (JsonElement e : city.getAsJsonArray("events")) {
                if (data.at(e.getAsJsonObject()) >= now) {
                    events.add(event(city, e.getAsJsonObject(), true));
                }
            }
            for (JsonElement a : city.getAsJsonArray("adverts")) {
                JsonObject advert = copy(a.getAsJsonObject(), "id", "image", "title");
                advert.add("location", city.get("name"));
                copyInto(advert, a.getAsJsonObject(), "latitude", "longitude", "address", "description", "contact");
                advert.addProperty("date", data.at(a.getAsJsonObject()));
                advert.addProperty("position", a.getAsJsonObject().get("position").getAsDouble());
                adverts.add(advert);
            }
        }
        JsonObject slider = new JsonObject();
        slider.add("event_slider", events);
        slider.add("advert_slider", adverts);
        JsonObject out = new JsonObject();
        out.add("slider", slider);
        return json(200, out);
    }

    /** One event item: the slider names the date "event_date" and adds "position", the list says "date". */
    private JsonObject event(JsonObject city, JsonObject e, boolean slider) {
        JsonObject event = copy(e, "id", "banner", "title");
        event.add("location", city.get("name"));
        copyInto(event, e, "latitude", "longitude", "address", "event_description", "contacts");
        event.addProperty(slider ? "event_date" : "date", data.at(e));
        if (slider) {
            event.addProperty("position", e.has("position") ? e.get("position").getAsDouble() : 0);
        }
        JsonObject item = new JsonObject();
        item.add("event", event);
        item.add("event_pics", imageObjects(e.getAsJsonArray("event_pics")));
        return item;
    }

    private MockResponse guides(JsonObject city) {
        JsonObject out = new JsonObject();
        JsonArray guides = new JsonArray();
        out.add("guides", guides);
        if (city == null) {
            return json(200, out);
        }
        JsonArray categories = new JsonArray();
        for (JsonElement g : data.root.getAsJsonArray("guides")) {
            JsonObject guide = g.getAsJsonObject();
            if (!city.getAsJsonArray("guide_ids").contains(guide.get("id"))) {
                continue;
            }
            JsonObject shown = copy(guide, "id", "name", "status");
            shown.addProperty("image", UPLOADS + BackendData.text(guide, "image"));
            guides.add(shown);
            for (JsonElement c : guide.getAsJsonArray("categories")) {
                JsonObject category = new JsonObject();
                category.add("guide_id", guide.get("id"));
                copyInto(category, c.getAsJsonObject(), "id", "category_name", "status");
                categories.add(category);
            }
        }
        JsonArray theaters = new JsonArray();
        for (JsonElement t : city.getAsJsonArray("theaters")) {
            theaters.add(copy(t.getAsJsonObject(), "id", "name", "price", "address", "latitude", "longitude"));
        }
        out.add("guide_categories", categories);
        out.add("theaters", theaters);
        return json(200, out);
    }

    private MockResponse places(BackendData.User user, JsonObject city, long categoryId) {
        JsonArray places = new JsonArray();
        if (city != null) {
            for (JsonElement p : city.getAsJsonArray("places")) {
                JsonObject place = p.getAsJsonObject();
                if (place.get("category_id").getAsLong() != categoryId) {
                    continue;
                }
                long id = place.get("id").getAsLong();
                JsonObject shown = copy(place, "id", "name", "address", "location", "latitude", "longitude",
                        "contact", "mail", "description");
                int sum = 0;
                for (BackendData.Review review : data.reviews.get(id)) {
                    sum += review.rate;
                }
                shown.addProperty("rating", sum);
                shown.addProperty("raters", data.reviews.get(id).size());
                shown.add("place_pics", imageObjects(place.getAsJsonArray("place_pics")));
                shown.add("reviews", reviewList(id));
                BackendData.Review own = data.ownReview(user, id);
                if (own != null) {
                    shown.add("user_review", review(own));
                }
                places.add(shown);
            }
        }
        JsonObject out = new JsonObject();
        out.add("places", places);
        return json(200, out);
    }

    private MockResponse events(JsonObject city) {
        JsonArray events = new JsonArray();
        if (city != null) {
            for (JsonElement e : city.getAsJsonArray("events")) {
                events.add(event(city, e.getAsJsonObject(), false));
            }
        }
        JsonObject out = new JsonObject();
        out.add("events", events);
        return json(200, out);
    }

    private MockResponse movies(JsonObject theater) {
        JsonArray movies = new JsonArray();
        if (theater != null) {
            for (JsonElement m : theater.getAsJsonArray("movies")) {
                JsonObject movie = m.getAsJsonObject();
                JsonObject shown = copy(movie, "id", "name", "type", "rate", "synopsis", "time");
                shown.addProperty("poster", UPLOADS + BackendData.text(movie, "poster"));
                copyInto(shown, movie, "trailer", "daily_show", "weekends");
                JsonArray screenshots = new JsonArray();
                for (JsonElement s : movie.getAsJsonArray("screenshots")) {
                    screenshots.add(UPLOADS + s.getAsString());
                }
                shown.add("screenshots", screenshots);
                JsonArray actors = new JsonArray();
                for (JsonElement a : movie.getAsJsonArray("actors")) {
                    JsonObject actor = copy(a.getAsJsonObject(), "name", "type");
                    actor.addProperty("image", UPLOADS + BackendData.text(a, "image"));
                    actors.add(actor);
                }
                shown.add("actors", actors);
                movies.add(shown);
            }
        }
        JsonObject out = new JsonObject();
        out.add("movies", movies);
        return json(200, out);
    }

    private MockResponse rate(BackendData.User user, Map<String, String> p) {
        long placeId = Long.parseLong(p.get("place_id"));
        if (data.place(placeId) == null) {
            return error(404, "unknown place");
        }
        int rate = (int) number(p.get("rate"));
        String text = p.getOrDefault("review", "");
        if (rate < (text.trim().isEmpty() ? 1 : 0) || rate > 5) {
            return error(400, "rate must be 1 to 5, or 0 with a review");
        }
        data.rate(user, placeId, rate, text);
        int sum = 0;
        for (BackendData.Review review : data.reviews.get(placeId)) {
            sum += review.rate;
        }
        JsonObject average = new JsonObject();
        average.addProperty("average_rating", (double) sum / data.reviews.get(placeId).size());
        average.addProperty("total_raters", data.reviews.get(placeId).size());
        JsonObject out = new JsonObject();
        out.add("average_rating", average);
        return json(200, out);
    }

    private MockResponse reviews(long placeId) {
        if (data.place(placeId) == null) {
            return error(404, "unknown place");
        }
        JsonObject out = new JsonObject();
        out.add("reviews", reviewList(placeId));
        return json(200, out);
    }

    /** All reviews of a place, newest first. */
    private JsonArray reviewList(long placeId) {
        List<BackendData.Review> list = new ArrayList<>(data.reviews.get(placeId));
        list.sort((a, b) -> Long.compare(b.date, a.date));
        JsonArray out = new JsonArray();
        for (BackendData.Review r : list) {
            out.add(review(r));
        }
        return out;
    }

    private static JsonObject review(BackendData.Review r) {
        JsonObject out = new JsonObject();
        out.addProperty("id", r.id);
        out.addProperty("rate", r.rate);
        out.addProperty("review", r.text);
        out.addProperty("review_date", r.date);
        out.addProperty("social_name", r.socialName);
        return out;
    }

    private MockResponse trending() {
        JsonArray items = new JsonArray();
        for (JsonElement t : data.root.getAsJsonArray("trending")) {
            JsonObject item = copy(t.getAsJsonObject(), "id", "image");
            item.addProperty("date", String.valueOf(data.at(t.getAsJsonObject())));
            copyInto(item, t.getAsJsonObject(), "title", "description", "link");
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("trending", items);
        return json(200, out);
    }

    /** OpenWeatherMap: current weather, or the daily forecast (cnt days from today 12:00 UTC). */
    private MockResponse weather(Map<String, String> p, boolean daily) {
        // OpenWeatherMap converts values to the units parameter, giving kelvin when it is absent,
        // and translates descriptions by lang. This stub ignores both and returns the data file's
        // numbers and text as they are.
        String key = p.containsKey("APPID") ? p.get("APPID") : p.get("appid");
        if (key == null || key.isEmpty()) {
            JsonObject out = new JsonObject();
            out.addProperty("cod", 401);
            out.addProperty("message", "Invalid API key");
            return json(401, out);
        }
        JsonObject city;
        // Here q must equal a data-file city name, ignoring case and outer spaces. OpenWeatherMap
        // also accepts forms such as a name followed by a country code, which this stub answers
        // with 404.
        if (p.containsKey("q")) {
            city = data.city(p.get("q"));
            if (city == null) {
                return owmError(404, "city not found");
            }
        } else {
            double lat = number(p.get("lat"));
            double lon = number(p.get("lon"));
            if (Double.isNaN(lat) || Double.isNaN(lon)) {
                return owmError(400, "wrong latitude");
            }
            // Coordinates resolve to the nearest data-file city and its stored weather, whereas
            // OpenWeatherMap reports for the point itself.
            city = data.nearestCity(lat, lon);
        }
        JsonObject weather = city.getAsJsonObject("weather");
        long now = System.currentTimeMillis() / 1000;
        JsonObject out = new JsonObject();
        if (!daily) {
            // The real current-weather answer has more members, such as coord, sys and clouds, and
            // its main also holds pressure. This stub returns only weather, main, wind, id, name
            // and dt.
            JsonObject current = weather.getAsJsonObject("current");
            JsonArray conditions = new JsonArray();
            conditions.add(copy(current, "id", "main", "description", "icon"));
            out.add("weather", conditions);
            out.add("main", copy(current, "temp", "temp_min", "temp_max", "humidity"));
            JsonObject wind = new JsonObject();
            wind.add("speed", current.get("wind_speed"));
            out.add("wind", wind);
            out.add("id", weather.get("id"));
            out.add("name", city.get("name"));
            out.addProperty("dt", now);
            return json(200, out);
        }
        int count = p.containsKey("cnt") ? (int) number(p.get("cnt")) : 7;
        count = Math.max(1, Math.min(16, count));
        JsonArray days = weather.getAsJsonArray("daily");
        JsonArray list = new JsonArray();
        for (int i = 0; i < count; i++) {
            // The data's daily entries repeat in a cycle, unlike the real forecast. With five
            // entries and the default of seven days, days 5 and 6 copy entries 0 and 1.
            JsonObject day = days.get(i % days.size()).getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("dt", now / 86400 * 86400 + 12 * 3600 + i * 86400L);
            entry.add("temp", copy(day, "day", "min", "max"));
            JsonArray conditions = new JsonArray();
            conditions.add(copy(day, "description", "icon"));
            entry.add("weather", conditions);
            entry.add("speed", day.get("speed"));
            list.add(entry);
        }
        out.add("city", copy(city, "name"));
        out.getAsJsonObject("city").add("id", weather.get("id"));
        out.addProperty("cnt", count);
        out.add("list", list);
        return json(200, out);
    }

    private static MockResponse owmError(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("cod", String.valueOf(code));
        out.addProperty("message", message);
        return json(code, out);
    }

    /** Google Distance Matrix: haversine distance, duration at 40 km/h, for "lat,lon" origins and destinations. */
    private MockResponse distance(Map<String, String> p) {
        // The Distance Matrix service measures road routes. This stub gives the great-circle
        // distance and a duration at a constant 40 km/h: 10,000 m gives 900 s, with the texts
        // "10.0 km" and "15 mins".
        JsonObject out = new JsonObject();
        JsonArray rows = new JsonArray();
        JsonArray origins = new JsonArray();
        JsonArray destinations = new JsonArray();
        out.add("origin_addresses", origins);
        out.add("destination_addresses", destinations);
        out.add("rows", rows);
        if (p.getOrDefault("key", "").isEmpty()) {
            out.addProperty("status", "REQUEST_DENIED");
            out.addProperty("error_message", "You must use an API key to authenticate each request.");
            return json(200, out);
        }
        // Only "lat,lon" pairs are read, and any other text makes the whole request
        // INVALID_REQUEST. The real service also accepts addresses.
        List<double[]> from = points(p.get("origins"));
        List<double[]> to = points(p.get("destinations"));
        if (from == null || to == null) {
            out.addProperty("status", "INVALID_REQUEST");
            return json(200, out);
        }
        // The addresses returned are the names of the nearest data-file cities, not resolved
        // street addresses.
        for (double[] o : from) {
            origins.add(BackendData.text(data.nearestCity(o[0], o[1]), "name"));
        }
        for (double[] d : to) {
            destinations.add(BackendData.text(data.nearestCity(d[0], d[1]), "name"));
        }
        for (double[] o : from) {
            JsonArray elements = new JsonArray();
            for (double[] d : to) {
                long metres = Math.round(BackendData.metres(o[0], o[1], d[0], d[1]));
                long seconds = Math.round(metres / (40000.0 / 3600));
                JsonObject distance = new JsonObject();
                distance.addProperty("text", metres < 1000 ? metres + " m"
                        : metres < 100000 ? String.format(Locale.US, "%.1f km", metres / 1000.0)
                        : Math.round(metres / 1000.0) + " km");
                distance.addProperty("value", metres);
                long minutes = Math.max(1, Math.round(seconds / 60.0));
                String time = (minutes % 60) + (minutes % 60 == 1 ? " min" : " mins");
                if (minutes >= 60) {
                    time = (minutes / 60) + (minutes / 60 == 1 ? " hour " : " hours ") + time;
                }
                JsonObject duration = new JsonObject();
                duration.addProperty("text", time);
                duration.addProperty("value", seconds);
                JsonObject element = new JsonObject();
                // Every element is OK in this stub, while the real service can report per-element
                // statuses such as NOT_FOUND or ZERO_RESULTS.
                element.addProperty("status", "OK");
                element.add("distance", distance);
                element.add("duration", duration);
                elements.add(element);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        out.addProperty("status", "OK");
        return json(200, out);
    }

    /** "lat,lon|lat,lon..." as pairs, or null when one is not a pair of numbers. */
    private static List<double[]> points(String text) {
        if (text == null) {
            return null;
        }
        List<double[]> points = new ArrayList<>();
        for (String point : text.split("\\|")) {
            String[] parts = point.split(",");
            double lat = parts.length == 2 ? number(parts[0]) : Double.NaN;
            double lon = parts.length == 2 ? number(parts[1]) : Double.NaN;
            if (Double.isNaN(lat) || Double.isNaN(lon)) {
                return null;
            }
            points.add(new double[] {lat, lon});
        }
        return points;
    }

    /** A solid-colour PNG, its colour from the name's hash, for every image the data names. */
    private MockResponse image(String name) {
        if (!data.imageNames.contains(name)) {
            return new MockResponse().setResponseCode(404).setBody("no image " + name);
        }
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage picture = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[160 * 120];
            Arrays.fill(pixels, name.hashCode() & 0xFFFFFF);
            picture.setRGB(0, 0, 160, 120, pixels, 0, 160);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(picture, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            png = out.toByteArray();
            images.put(name, png);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        copyInto(to, from, keys);
        return to;
    }

    private static void copyInto(JsonObject to, JsonObject from, String... keys) {
        for (String key : keys) {
            to.add(key, from.get(key));
        }
    }

    private static JsonArray imageObjects(JsonArray names) {
        JsonArray out = new JsonArray();
        for (JsonElement name : names) {
            JsonObject image = new JsonObject();
            image.add("image", name);
            out.add(image);
        }
        return out;
    }

    /** The number in the text, or NaN when there is none. */
    private static double number(String text) {
        if (text == null) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static MockResponse error(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("error", message);
        return json(code, out);
    }

    private static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }
}
