package com.selmenix.videoplay.youtube;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.selmenix.videoplay.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads search suggestions for the typed text: the titles of the videos a search for it finds,
 * without repeats. Null or blank text, or a failed request, gives an empty list. The caller starts
 * it with forceLoad().
 */
public class SuggestionsLoader extends AsyncTaskLoader<List<String>> {
    private final String text;

    public SuggestionsLoader(Context context, String text) {
        super(context);
        this.text = text;
    }

    @Override
    public List<String> loadInBackground() {
        List<String> suggestions = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) {
            return suggestions;
        }
        try {
            YouTube.Search.List search = YouTubeSingleton.getYouTube().search().list("id,snippet");
            search.setKey(Utility.YOUTUBE_API_KEY);
            search.setQ(text);
            search.setType("video");
            search.setMaxResults(10L);
            SearchListResponse searchResponse = search.execute();
            if (searchResponse.getItems() != null) {
                for (SearchResult searchResult : searchResponse.getItems()) {
                    if (searchResult.getSnippet() == null) {
                        continue;
                    }
                    String title = searchResult.getSnippet().getTitle();
                    if (title != null && !suggestions.contains(title)) {
                        suggestions.add(title);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return suggestions;
    }
}
