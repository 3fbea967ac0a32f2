/*
 * Serializable category entry with an id, a name, a picture string, int local-resource markers and
 * its sub-entries kept as one raw String.
 */
package com.galvitia.nanchuanfacecard.model;

import java.io.Serializable;

public class TypesBean implements Serializable {

    /**
     * plate_id : 121
     * name : 目录5-4
     * scate_arr : [{"scate_id":"187","name":"路恩"},{"scate_id":"186","name":"地耐普"}]
     */

    public String plate_id;
    public String name;
    public String pic;
    /**
     * Like localType and resid, this int reads 0 when never set.
     */
    public int pic_resid;//图片资源
    //本地标志
    public int localType;
    public int resid;//判断读取本地图片还是网络图片
    /**
     * Unlike TypesResponse, the sub-entry list is kept here as a plain String, and it has no
     * accessor, so callers use the public field directly.
     */
    public String scate_arr;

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

    public int getPic_resid() {
        return pic_resid;
    }

    public void setPic_resid(int pic_resid) {
        this.pic_resid = pic_resid;
    }

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    /**
     * Holds one sub-entry's id and name as public Strings; unlike its outer class it does not
     * implement Serializable.
     */
    public static class ScateArrBean {
        /**
         * scate_id : 187
         * name : 路恩
         */

        public String scate_id;
        public String name;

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
