package com.galvitia.nanchuanfacecard.model;

/**
 * One row of the wallet history: time, amount and the balance after it.
 */
public class MyWalletInfo {

    private String time;
    /**
     * money and balance are text, so parse them before arithmetic. time is text too, in the form
     * it arrives in.
     */
    private String money;
    private String balance;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
