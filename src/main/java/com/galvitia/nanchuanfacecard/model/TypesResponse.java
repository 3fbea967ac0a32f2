/*
 * Response model for a category: id, name and picture as private Strings plus its sub-entries as a
 * typed list of ScateArrBean, all behind getters and setters.
 */
package com.galvitia.nanchuanfacecard.model;

import java.util.List;

public class TypesResponse {

    /**
     * plate_id : 121
     * name : 目录5-4
     * scate_arr : [{"scate_id":"187","name":"路恩"},{"scate_id":"186","name":"地耐普"}]
     */

    private String plate_id;
    private String name;
    private String pic;

    private List<ScateArrBean> scate_arr;

    public String getPlate_id() {
        return plate_id;
    }

    public void setPlate_id(String plate_id) {
        this.plate_id = plate_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<ScateArrBean> getScate_arr() {
        return scate_arr;
    }

    /**
     * The setter stores the given list reference and the getter returns that same reference, so
     * changes made through either one show in both.
     */
    public void setScate_arr(List<ScateArrBean> scate_arr) {
        this.scate_arr = scate_arr;
    }

    /**
     * Nested bean keeps its fields private, so they are reached only through its getters and
     * setters.
     */
    public static class ScateArrBean {
        /**
         * scate_id : 187
         * name : 路恩
         */

        private String scate_id;
        private String name;

        public String getScate_id() {
            return scate_id;
        }

        public void setScate_id(String scate_id) {
            this.scate_id = scate_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
