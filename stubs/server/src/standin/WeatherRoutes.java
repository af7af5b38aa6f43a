/*
 * Stand-in routes of weather (WeatherActivity, SearchWeatherActivity).
 */
package standin;

final class WeatherRoutes {
    private WeatherRoutes() {
    }

    static void register(final StandInServer server) {
    }
}
