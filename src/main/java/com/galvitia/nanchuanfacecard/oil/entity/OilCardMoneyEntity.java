package com.galvitia.nanchuanfacecard.oil.entity;

/**
 * One recharge amount offered for an oil card, in yuan.
 */
public class OilCardMoneyEntity {

    private String money;

    public OilCardMoneyEntity(String money) {
        // Kept as text, for example "100", and passed on unchanged as recharge_money.
        this.money = money;
    }

    public String getMoney() {
        return money;
    }
}
