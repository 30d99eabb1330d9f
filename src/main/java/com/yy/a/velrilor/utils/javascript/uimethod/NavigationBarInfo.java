package com.yy.a.velrilor.utils.javascript.uimethod;

/**
 * The page's setNavigationBar request, read from its JSON: {"title": {"title": "..."}}.
 */
public class NavigationBarInfo {

    private Title title;

    public Title getTitle() {
        return title;
    }

    public static class Title {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
