// Stand-in for opensub4j's com.github.wtekiela.opensub4j.impl.OpenSubtitlesClientImpl (the
// library is not served). Instead of XML-RPC it talks plain HTTP GET to the address it is given;
// every reply is a JSON object {"status": "200 OK", ...} (served here by stubs/standin/SubtitleServer):
//   <url>/login?username=&password=&language=&useragent=   -> "token"
//   <url>/languages?codes=en,fr                            -> "data": [{SubLanguageID, ISO639, LanguageName}]
//   <url>/search?token=&sublanguageid=&query=[&season=&episode=]
//                                  -> "data": [{IDSubtitleFile, SubFileName, LanguageName, SubSize, SubFormat}]
//   <url>/download?token=&id=                              -> "data": [{IDSubtitleFile, data (subtitle text)}]
//   <url>/logout?token=
package com.github.wtekiela.opensub4j.impl;

import com.github.wtekiela.opensub4j.api.OpenSubtitlesClient;
import com.github.wtekiela.opensub4j.response.LanguageInfor;
import com.github.wtekiela.opensub4j.response.ListResponse;
import com.github.wtekiela.opensub4j.response.Response;
import com.github.wtekiela.opensub4j.response.SubtitleFile;
import com.github.wtekiela.opensub4j.response.SubtitleInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A login whose status starts with 200 stores the token that search and download need, and both
 * throw IOException without it. Logout clears the token, and with no token it returns "200 OK"
 * without sending a request.
 */
public class OpenSubtitlesClientImpl implements OpenSubtitlesClient {
    private final String baseUrl;
    private String token;

    public OpenSubtitlesClientImpl(URL serverUrl) {
        String s = serverUrl.toString();
        baseUrl = s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    @Override
    public Response login(String user, String password, String language, String userAgent) throws IOException {
        JSONObject reply = call("login", "username", user, "password", password, "language", language, "useragent", userAgent);
        String status = reply.optString("status");
        token = reply.optString("token", null);
        if (!status.startsWith("200")) {
            token = null;
        }
        return new Response(status);
    }

    @Override
    public boolean isLoggedIn() {
        return token != null;
    }

    @Override
    public Response logout() throws IOException {
        if (token == null) {
            return new Response("200 OK");
        }
        JSONObject reply = call("logout", "token", token);
        token = null;
        return new Response(reply.optString("status"));
    }

    @Override
    public ListResponse<LanguageInfor> getSubLanguage(String iso639Codes) throws IOException {
        JSONObject reply = call("languages", "codes", iso639Codes);
        List<LanguageInfor> list = new ArrayList<>();
        JSONArray data = reply.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject o = data.optJSONObject(i);
            list.add(new LanguageInfor(o.optString("SubLanguageID"), o.optString("ISO639"), o.optString("LanguageName")));
        }
        return new ListResponse<>(reply.optString("status"), list);
    }

    @Override
    public ListResponse<SubtitleInfo> searchSubtitles(String subLanguageIds, String query, String season, String episode) throws IOException {
        ensureLoggedIn();
        JSONObject reply = call("search", "token", token, "sublanguageid", subLanguageIds, "query", query,
                "season", season, "episode", episode);
        List<SubtitleInfo> list = new ArrayList<>();
        JSONArray data = reply.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject o = data.optJSONObject(i);
            list.add(new SubtitleInfo(o.optInt("IDSubtitleFile"), o.optString("SubFileName"), o.optString("LanguageName"),
                    o.optLong("SubSize"), o.optString("SubFormat")));
        }
        return new ListResponse<>(reply.optString("status"), list);
    }

    @Override
    public ListResponse<SubtitleFile> downloadSubtitles(int subtitleFileId) throws IOException {
        ensureLoggedIn();
        JSONObject reply = call("download", "token", token, "id", String.valueOf(subtitleFileId));
        List<SubtitleFile> list = new ArrayList<>();
        JSONArray data = reply.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject o = data.optJSONObject(i);
            list.add(new SubtitleFile(o.optInt("IDSubtitleFile"), o.optString("data")));
        }
        return new ListResponse<>(reply.optString("status"), list);
    }

    private void ensureLoggedIn() throws IOException {
        if (token == null) {
            throw new IOException("not logged in");
        }
    }

    /** GETs baseUrl/method with the non-null name/value pairs as query and parses the JSON reply. */
    private JSONObject call(String method, String... params) throws IOException {
        StringBuilder url = new StringBuilder(baseUrl).append('/').append(method);
        char sep = '?';
        // A pair whose value is null is left out of the query, so a search without season or
        // episode sends neither; an odd trailing name is dropped.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] == null) {
                continue;
            }
            url.append(sep).append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            sep = '&';
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            // Any HTTP status other than 200 throws before the body is read, and a body that is
            // not a JSON object also becomes an IOException.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + method);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (JSONException e) {
            throw new IOException("bad reply from " + method, e);
        } finally {
            connection.disconnect();
        }
    }
}
