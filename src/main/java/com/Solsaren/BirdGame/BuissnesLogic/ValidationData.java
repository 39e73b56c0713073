/*
 * Plain data holder whose public fields libGDX Json can fill or write by name.
 */
package com.Solsaren.BirdGame.BuissnesLogic;

import java.util.ArrayList;

public class ValidationData {
    public ArrayList<Integer> RandValues;
    public ArrayList<Float> DeltaTabs;
    public int Seed;
}
