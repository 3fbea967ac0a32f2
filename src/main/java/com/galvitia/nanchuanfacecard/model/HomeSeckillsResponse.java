package com.galvitia.nanchuanfacecard.model;

import java.util.List;

/**
 * The home promotions answer (adve): the pictures of the four promotion tiles.
 */
public class HomeSeckillsResponse {
    /**
     * Entries are in tile order. Check the size before indexing a tile.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
