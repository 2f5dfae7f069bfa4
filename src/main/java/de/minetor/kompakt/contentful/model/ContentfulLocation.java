package de.minetor.kompakt.contentful.model;

import java.io.Serializable;

/**
 * A place on a map card: Contentful's location field, latitude and longitude in degrees.
 */
public class ContentfulLocation implements Serializable {

    /**
     * Gson fills these from the JSON keys lat and lon; the class has no setters.
     */
    private double lat;

    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
