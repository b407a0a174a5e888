package com.selnovan.cqburkinafaso_lite;

import java.io.Serializable;

// holds the information about a single place.
class Place implements Serializable {
    String category;
    String name_english;
    String name_local;
    /**
     * x is checked against the west/east bounds and y against south/north; both are read with
     * getFloat.
     */
    double x;
    double y;
    int population;
}
