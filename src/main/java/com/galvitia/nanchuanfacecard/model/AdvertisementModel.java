/*
 * Bean carrying four advertisement strings through getter and setter pairs.
 */
package com.galvitia.nanchuanfacecard.model;

public class AdvertisementModel {
    /**
     * The four fields have package-private access, so classes in this package can read and write
     * them directly as well as through the accessors; each is null until set.
     */
    String advertisement1;
    String advertisement2;
    String advertisement3;
    String advertisement4;

    public String getAdvertisement1() {
        return advertisement1;
    }

    public void setAdvertisement1(String advertisement1) {
        this.advertisement1 = advertisement1;
    }

    public String getAdvertisement2() {
        return advertisement2;
    }

    public void setAdvertisement2(String advertisement2) {
        this.advertisement2 = advertisement2;
    }

    public String getAdvertisement3() {
        return advertisement3;
    }

    public void setAdvertisement3(String advertisement3) {
        this.advertisement3 = advertisement3;
    }

    public String getAdvertisement4() {
        return advertisement4;
    }

    public void setAdvertisement4(String advertisement4) {
        this.advertisement4 = advertisement4;
    }
}
