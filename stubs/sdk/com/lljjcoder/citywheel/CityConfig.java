// Stand-in for a city picker library, which no registry serves: the picker's settings (the
// callers use the defaults: province, city and district wheels).
package com.lljjcoder.citywheel;

public class CityConfig {

    private CityConfig() {
    }

    public static class Builder {

        /**
         * The library's Builder takes settings such as the title and the wheel type; this one has
         * none.
         */
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
