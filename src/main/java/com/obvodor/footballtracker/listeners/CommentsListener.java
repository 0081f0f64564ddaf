package com.obvodor.footballtracker.listeners;

import com.obvodor.footballtracker.model.News;

/**
 * Told by a news card when the user opens its comments or the news itself.
 */
public interface CommentsListener {

    void onOpenComments(News news, boolean openKeyboard);

    void openNews(News news);
}
