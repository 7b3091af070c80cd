// Stand-in for opensub4j's (forked) language record (the library is not served): a subtitle
// language as the server names it.
package com.github.wtekiela.opensub4j.response;

public class LanguageInfor {
    private final String subLanguageID;
    private final String iSO639;
    private final String languageName;

    public LanguageInfor(String subLanguageID, String iSO639, String languageName) {
        this.subLanguageID = subLanguageID;
        this.iSO639 = iSO639;
        this.languageName = languageName;
    }

    public String getSubLanguageID() {
        return subLanguageID;
    }

    public String getiSO639() {
        return iSO639;
    }

    public String getLanguageName() {
        return languageName;
    }
}
