/*
 * Resolves a playable download URL for one item by fetching its metadata JSON from host and taking
 * the first listed file whose name ends in .mp3. Any failure, including an HTTP error status,
 * which makes getInputStream throw, ends in the catch and the empty-string return.
 */
package com.music.searchapi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class ApiServices {
    private String host;

    public ApiServices(String host) {
        this.host = host;
    }

    /**
     * Returns the download link of the item's first .mp3 file, or "" when it has none or the
     * request fails.
     */
    public String getDirectLink(String videoId) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(host + "/metadata/" + videoId).openConnection();
            String body;
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                // \A matches only the start of input, so next() returns the whole response body as
                // a single token.
                body = scanner.useDelimiter("\\A").next();
            } finally {
                // Disconnecting in finally releases the connection even when reading the body
                // throws.
                connection.disconnect();
            }
            JSONArray files = new JSONObject(body).optJSONArray("files");
            // A reply without a files array gives null from optJSONArray, so the loop never runs
            // and the method falls through to "".
            for (int i = 0; files != null && i < files.length(); i++) {
                String name = files.getJSONObject(i).getString("name");
                if (name.toLowerCase().endsWith(".mp3")) {
                    // URLEncoder uses form encoding, which turns spaces into +; swapping in %20
                    // makes a valid path segment, so "Song One.mp3" becomes "Song%20One.mp3".
                    return host + "/download/" + videoId + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
