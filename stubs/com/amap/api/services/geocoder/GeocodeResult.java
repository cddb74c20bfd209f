// Stand-in for AMap's search SDK (com.amap.api.services; its server cannot be reached from here): the
// answer of a geocoding by address, which the project never asks for (it only names the type).
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
