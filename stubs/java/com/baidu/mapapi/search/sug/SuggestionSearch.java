// Stand-in for Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionSearch: requestSuggest posts one result on the
// main thread holding the places set with setMockSuggestions whose key or address contains the keyword and whose
// city matches (any city when the request's city is "全国"); none are set by default, so the list is empty.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private static final List<SuggestionResult.SuggestionInfo> places = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    /** Places later searches can find (tests / debug). */
    public static void setMockSuggestions(List<SuggestionResult.SuggestionInfo> list) {
        places.clear();
        if (list != null) {
            places.addAll(list);
        }
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggest(SuggestionSearchOption option) {
        if (destroyed || option == null || option.keyword == null) {
            return false;
        }
        final SuggestionResult result = new SuggestionResult();
        result.suggestions = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo info : places) {
            boolean word = contains(info.key, option.keyword) || contains(info.address, option.keyword);
            boolean city = option.city == null || "全国".equals(option.city) || option.city.equals(info.city);
            if (word && city) {
                result.suggestions.add(info);
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }
}
