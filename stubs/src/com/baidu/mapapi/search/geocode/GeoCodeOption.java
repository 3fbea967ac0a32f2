/*
 * Stand-in for the Baidu Map SDK (map servers, not rebuilt): what to geocode, an address within a city.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    String city = "";
    String address = "";

    public GeoCodeOption city(String city) {
        this.city = city == null ? "" : city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address == null ? "" : address;
        return this;
    }
}
