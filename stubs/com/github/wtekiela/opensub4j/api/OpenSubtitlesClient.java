// Stand-in for opensub4j's com.github.wtekiela.opensub4j.api.OpenSubtitlesClient (the library, a
// fork with getSubLanguage, is not served): the client calls the subtitle dialog makes.
package com.github.wtekiela.opensub4j.api;

import com.github.wtekiela.opensub4j.response.LanguageInfor;
import com.github.wtekiela.opensub4j.response.ListResponse;
import com.github.wtekiela.opensub4j.response.Response;
import com.github.wtekiela.opensub4j.response.SubtitleFile;
import com.github.wtekiela.opensub4j.response.SubtitleInfo;

import java.io.IOException;

public interface OpenSubtitlesClient {
    Response login(String user, String password, String language, String userAgent) throws IOException;

    boolean isLoggedIn();

    Response logout() throws IOException;

    /** Languages whose ISO 639 code is among the comma-separated codes. */
    ListResponse<LanguageInfor> getSubLanguage(String iso639Codes) throws IOException;

    ListResponse<SubtitleInfo> searchSubtitles(String subLanguageIds, String query, String season, String episode) throws IOException;

    ListResponse<SubtitleFile> downloadSubtitles(int subtitleFileId) throws IOException;
}
