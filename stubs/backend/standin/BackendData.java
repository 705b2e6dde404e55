// Stand-in for the app's backend and the outside web APIs (OpenWeatherMap, Google Distance Matrix, the CMS image hosts), used by tests and the README's run.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The data file, read once, and what the stand-in learns while it runs: users, push tokens and
 * reviews. Times in the file are offsets in hours from the moment the data was loaded.
 */
final class BackendData {

    static final class User {
        String token;
        String socialId;
        String name;
        String type;
        String city;
    }

    static final class Review {
        long id;
        String userToken;
        String socialName;
        int rate;
        String text;
        long date;
    }

    final JsonObject root;
    final long startSeconds = System.currentTimeMillis() / 1000;
    final Set<String> imageNames = new HashSet<>();
    final Map<String, User> users = new HashMap<>();
    final Map<String, String> tokensBySocialId = new HashMap<>();
    final Map<String, String> pushTokens = new HashMap<>();
    final Map<Long, List<Review>> reviews = new HashMap<>();
    private long nextReviewId = 10000;

    BackendData(File file) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            root = new JsonParser().parse(in).getAsJsonObject();
        }
        for (JsonElement g : root.getAsJsonArray("guides")) {
            imageNames.add(text(g, "image"));
        }
        for (JsonElement t : root.getAsJsonArray("trending")) {
            imageNames.add(text(t, "image"));
        }
        for (JsonElement c : cities()) {
            JsonObject city = c.getAsJsonObject();
            for (JsonElement p : city.getAsJsonArray("places")) {
                JsonObject place = p.getAsJsonObject();
                place.addProperty("location", text(city, "name"));
                addImages(place.getAsJsonArray("place_pics"));
                List<Review> list = new ArrayList<>();
                for (JsonElement r : place.getAsJsonArray("reviews")) {
                    Review review = new Review();
                    review.id = r.getAsJsonObject().get("id").getAsLong();
                    review.socialName = text(r, "social_name");
                    review.rate = r.getAsJsonObject().get("rate").getAsInt();
                    review.text = text(r, "review");
                    review.date = at(r.getAsJsonObject());
                    list.add(review);
                }
                reviews.put(place.get("id").getAsLong(), list);
            }
            for (JsonElement t : city.getAsJsonArray("theaters")) {
                for (JsonElement m : t.getAsJsonObject().getAsJsonArray("movies")) {
                    JsonObject movie = m.getAsJsonObject();
                    imageNames.add(text(movie, "poster"));
                    addImages(movie.getAsJsonArray("screenshots"));
                    for (JsonElement a : movie.getAsJsonArray("actors")) {
                        imageNames.add(text(a, "image"));
                    }
                }
            }
            for (JsonElement e : city.getAsJsonArray("events")) {
                imageNames.add(text(e, "banner"));
                addImages(e.getAsJsonObject().getAsJsonArray("event_pics"));
            }
            for (JsonElement a : city.getAsJsonArray("adverts")) {
                imageNames.add(text(a, "image"));
            }
        }
    }

    private void addImages(JsonArray names) {
        for (JsonElement name : names) {
            imageNames.add(name.getAsString());
        }
    }

    static String text(JsonElement object, String key) {
        return object.getAsJsonObject().get(key).getAsString();
    }

    /** Epoch seconds of an item's "date_offset_hours". */
    long at(JsonObject item) {
        return startSeconds + Math.round(item.get("date_offset_hours").getAsDouble() * 3600);
    }

    JsonArray cities() {
        return root.getAsJsonArray("cities");
    }

    /** The city of that name (case and surrounding spaces ignored), or null. */
    JsonObject city(String name) {
        if (name == null) {
            return null;
        }
        for (JsonElement c : cities()) {
            if (text(c, "name").equalsIgnoreCase(name.trim())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject nearestCity(double latitude, double longitude) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement c : cities()) {
            JsonObject city = c.getAsJsonObject();
            double d = metres(latitude, longitude, city.get("latitude").getAsDouble(), city.get("longitude").getAsDouble());
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        return nearest;
    }

    JsonObject place(long id) {
        for (JsonElement c : cities()) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("places")) {
                if (p.getAsJsonObject().get("id").getAsLong() == id) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    JsonObject theater(long id) {
        for (JsonElement c : cities()) {
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("theaters")) {
                if (t.getAsJsonObject().get("id").getAsLong() == id) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A known social id keeps its token; a guest (empty social id) always gets a new one. */
    User register(String socialId, String name, String type, String city) {
        String token = socialId.isEmpty() ? null : tokensBySocialId.get(socialId);
        User user = token == null ? new User() : users.get(token);
        if (token == null) {
            user.token = UUID.randomUUID().toString();
            users.put(user.token, user);
            if (!socialId.isEmpty()) {
                tokensBySocialId.put(socialId, user.token);
            }
        }
        user.socialId = socialId;
        user.name = name;
        user.type = type;
        user.city = city;
        return user;
    }

    /** Stores the user's review of the place, replacing an earlier one by the same user. */
    void rate(User user, long placeId, int rate, String text) {
        List<Review> list = reviews.get(placeId);
        Review review = ownReview(user, placeId);
        if (review == null) {
            review = new Review();
            review.id = nextReviewId++;
            review.userToken = user.token;
            list.add(review);
        }
        review.socialName = user.name;
        review.rate = rate;
        review.text = text;
        review.date = System.currentTimeMillis() / 1000;
    }

    Review ownReview(User user, long placeId) {
        for (Review review : reviews.get(placeId)) {
            if (user.token.equals(review.userToken)) {
                return review;
            }
        }
        return null;
    }

    /** Great-circle distance in metres (haversine, mean earth radius). */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
