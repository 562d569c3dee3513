/*
 * The eleven kinds of location a location screen can represent.
 */
package net.ixvavan.success.app.main.ingame.screens.locations;

public enum LocationType {
    BANK, CLOTHES, ELECTRONICS, FAST_FOOD, SUPERMARKET, GYM, HOME, OFFICE, SECOND_HAND, EMPLOYMENT, UNIVERSITY;
}
