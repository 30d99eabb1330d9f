package com.yy.a.appmodel.pojo.medal;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's medals of one kind, as the medal answer gives them (JSON keys are the field names):
 * each medal's image and its place among the user's medals.
 */
public class Medalist {
    private List<Medal> medals = new ArrayList<>();

    public List<Medal> getMedals() {
        return medals;
    }

    public static class Medal {
        private String medalUrl;
        private int priority;

        public String getMedalUrl() {
            return medalUrl;
        }

        public int getPriority() {
            return priority;
        }
    }
}
