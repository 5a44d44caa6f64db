/*
 * Declares the empty CoolingTower type, with no fields or methods.
 */
package com.example.wj_designassistant.core;

public class CoolingTower {
}
