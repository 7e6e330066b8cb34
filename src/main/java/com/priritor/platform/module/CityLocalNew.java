/*
 * Serializable city list with only the grouped part: citys holds CitysBean groups, each an index
 * string plus a list of CityBean keyword and srpId pairs. Its nested classes are distinct from
 * those in CityListInfo even though the fields match, so values move between the two only by
 * copying.
 */
package com.priritor.platform.module;

import java.io.Serializable;
import java.util.ArrayList;

public class CityLocalNew implements Serializable {
    private ArrayList<CitysBean> citys;

    public ArrayList<CitysBean> getCitys() {
        return citys;
    }

    /**
     * Keeps the given list by reference; a null list stays null for callers of getCitys.
     */
    public void setCitys(ArrayList<CitysBean> citys) {
        this.citys = citys;
    }

    public static class CitysBean implements Serializable {
        private String index;
        private ArrayList<CityBean> city;

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public ArrayList<CityBean> getCity() {
            return city;
        }

        public void setCity(ArrayList<CityBean> city) {
            this.city = city;
        }

        public static class CityBean implements Serializable {
            private String keyword;
            private String srpId;

            public String getKeyword() {
                return keyword;
            }

            public void setKeyword(String keyword) {
                this.keyword = keyword;
            }

            public String getSrpId() {
                return srpId;
            }

            public void setSrpId(String srpId) {
                this.srpId = srpId;
            }
        }
    }
}
