package com.galvitia.nanchuanfacecard.oil.entity;

/**
 * Reply of the image upload: data.file_url is the stored picture's address.
 */
public class OilApplyImage {

    private String status;
    private String info;
    private DataEntity data;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * The name must match the JSON key exactly, so it keeps its underscore.
         */
        private String file_url;

        public String getFile_url() {
            return file_url;
        }
    }
}
