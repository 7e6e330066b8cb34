/*
 * Carries two lists, categorys of id and title pairs and guesslist of guess entries, each null
 * until set. Each GuessListBean has a type_id string, and no code in this class links it to a
 * CategorysBean id.
 */
package com.priritor.special.models;

import java.io.Serializable;
import java.util.ArrayList;

public class RaceCarGuessInfo implements Serializable {
    private ArrayList<CategorysBean> categorys;
    private ArrayList<GuessListBean> guesslist;

    /**
     * Returns the stored list, not a copy, so changes made through it are seen by every holder of
     * this object.
     */
    public ArrayList<CategorysBean> getCategorys() {
        return categorys;
    }

    public void setCategorys(ArrayList<CategorysBean> categorys) {
        this.categorys = categorys;
    }

    public ArrayList<GuessListBean> getGuesslist() {
        return guesslist;
    }

    public void setGuesslist(ArrayList<GuessListBean> guesslist) {
        this.guesslist = guesslist;
    }

    public static class CategorysBean implements Serializable {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class GuessListBean implements Serializable {
        private String id;
        private String title;
        private String description;
        /**
         * odds and total_reward are strings, so any arithmetic must parse them first, and a parse
         * throws on null or non-numeric text.
         */
        private String odds;
        /**
         * state is free text with no fixed set of values here; it starts null.
         */
        private String state;
        private String total_reward;
        private String type_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getOdds() {
            return odds;
        }

        public void setOdds(String odds) {
            this.odds = odds;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getTotal_reward() {
            return total_reward;
        }

        public void setTotal_reward(String total_reward) {
            this.total_reward = total_reward;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }
    }
}
