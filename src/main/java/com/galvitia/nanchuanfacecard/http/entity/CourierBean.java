/*
 * Serializable value object for a courier record whose four String fields are public and also
 * wrapped by getters and setters, with equality and hashing defined over all four fields.
 */
package com.galvitia.nanchuanfacecard.http.entity;

import java.io.Serializable;

public class CourierBean implements Serializable {

    public String delivery_id;
    public String name;
    public String nichen;
    public String express_rating;

    public String getDelivery_id() {
        return delivery_id;
    }

    public void setDelivery_id(String delivery_id) {
        this.delivery_id = delivery_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNichen() {
        return nichen;
    }

    public void setNichen(String nichen) {
        this.nichen = nichen;
    }

    public String getExpress_rating() {
        return express_rating;
    }

    public void setExpress_rating(String express_rating) {
        this.express_rating = express_rating;
    }

    /**
     * Two couriers are equal only when they share a runtime class and every field matches, with
     * two nulls counting as a match; a subclass instance never equals a CourierBean because
     * getClass is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CourierBean that = (CourierBean) o;

        if (delivery_id != null ? !delivery_id.equals(that.delivery_id) : that.delivery_id != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (nichen != null ? !nichen.equals(that.nichen) : that.nichen != null) return false;
        return express_rating != null ? express_rating.equals(that.express_rating) : that.express_rating == null;

    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order as result = 31 * result + field hash, with null
        // counting as 0, so four null fields give 0 and objects equal under equals share a hash.
        int result = delivery_id != null ? delivery_id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (nichen != null ? nichen.hashCode() : 0);
        result = 31 * result + (express_rating != null ? express_rating.hashCode() : 0);
        return result;
    }
}
