// Part of the AppLovin MAX stand-in: the "no fill" error that every ad load reports.
package com.applovin.mediation;

public final class NoFill implements MaxError {
    public static final NoFill ERROR = new NoFill();

    private NoFill() {
    }

    @Override
    public int getCode() {
        return 204;
    }

    @Override
    public String getMessage() {
        return "No Fill";
    }
}
