// Stand-in for the IP2Location Java component's IPResult: the status of a look-up and, when "OK", the
// country's ISO 3166 code ("-" where the database names no country).
package com.ip2location;

public class IPResult {
    private final String status;
    private final String countryShort;

    IPResult(String status, String countryShort) {
        this.status = status;
        this.countryShort = countryShort;
    }

    public String getStatus() {
        return status;
    }

    public String getCountryShort() {
        return countryShort;
    }

    @Override
    public String toString() {
        return "IPResult{status=" + status + ", countryShort=" + countryShort + "}";
    }
}
