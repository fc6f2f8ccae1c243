/*
 * Three int tire dimensions that default to 0 until set. CarModel stores the same three values as
 * strings, so moving data between the two needs parsing. The class declares no serialVersionUID,
 * so Java computes one from the class's shape.
 */
package com.evrovik.ybtteck.model;

import java.io.Serializable;

public class TireModel implements Serializable{

    private int tireWide;
    private int tireFlat;
    private int tireDiameter;

    public TireModel() {
    }


    public int getTireWide() {
        return tireWide;
    }

    public void setTireWide(int tireWide) {
        this.tireWide = tireWide;
    }

    public int getTireFlat() {
        return tireFlat;
    }

    public void setTireFlat(int tireFlat) {
        this.tireFlat = tireFlat;
    }

    public int getTireDiameter() {
        return tireDiameter;
    }

    public void setTireDiameter(int tireDiameter) {
        this.tireDiameter = tireDiameter;
    }
}
