package com.galvitia.nanchuanfacecard.oil.db;

/**
 * A goods item and its count, kept on the device; mapped by ProductDao.
 */
public class ProductDb {

    /**
     * Null until the object is inserted; the DAO then sets it to the row id.
     */
    private Long id;
    private String goods_id;
    /**
     * A primitive, so it reads 0 until set and always fills the NOT NULL NUM column.
     */
    private int num;

    public ProductDb() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
